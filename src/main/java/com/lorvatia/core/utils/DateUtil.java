package com.lorvatia.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the patterns the callers pass (SimpleDateFormat patterns, local time zone). Weeks
 * run from Monday to Sunday.
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The current time in the pattern; an empty pattern gives "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurDateStr(String pattern) {
        return date2Str(new Date(), pattern);
    }

    public static String date2Str(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /**
     * The text parsed with the pattern, or null when it does not match.
     */
    public static Date str2Date(String str, String pattern) {
        try {
            return format(pattern).parse(str);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Minutes since midnight as "HH:mm": 510 gives "08:30", 1440 gives "24:00".
     */
    public static String toHHmm(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * The date, read with the pattern, moved back by the given days and written with the same
     * pattern. A negative count moves forward: ("2024-01-10", -7) gives "2024-01-17".
     */
    public static String getSpecifiedDayBefore(String date, int days, String pattern) {
        Date d = str2Date(date, pattern);
        if (d == null) {
            return date;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return date2Str(c.getTime(), pattern);
    }

    public static String getSpecifiedDayBefore2(String date, int days, String pattern) {
        return getSpecifiedDayBefore(date, days, pattern);
    }

    /**
     * The date, read with the pattern, with amount added to the Calendar field (Calendar.HOUR is
     * 10, so (now, 10, 120, p) is five days later), written with the same pattern.
     */
    public static String getSpecifiedTime(String date, int field, int amount, String pattern) {
        Date d = str2Date(date, pattern);
        if (d == null) {
            return date;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(field, amount);
        return date2Str(c.getTime(), pattern);
    }

    /**
     * Whole days from the first date to the second, read from their "yyyy-MM-dd" start (a time
     * part is ignored): ("2024-01-01", "2024-01-03") gives 2, the other way round -2.
     */
    public static int daysBetween(String from, String to) {
        Date d1 = str2Date(dayPart(from), "yyyy-MM-dd");
        Date d2 = str2Date(dayPart(to), "yyyy-MM-dd");
        if (d1 == null || d2 == null) {
            return 0;
        }
        // Rounded, so a daylight-saving day of 23 or 25 hours still counts as one.
        return (int) Math.round((double) (d2.getTime() - d1.getTime()) / DAY_MILLIS);
    }

    public static int twoDateDistance(String from, String to) {
        return daysBetween(from, to);
    }

    /**
     * Monday of the week holding the date, at the same time of day.
     */
    public static Date getFirstDayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -offset);
        return c.getTime();
    }

    /**
     * Sunday of the week holding the date, at the same time of day.
     */
    public static Date getLastDayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(getFirstDayOfWeek(date));
        c.add(Calendar.DAY_OF_MONTH, 6);
        return c.getTime();
    }

    /**
     * The last day of a "yyyy-MM" month as "yyyy-MM-dd": "2024-02" gives "2024-02-29".
     */
    public static String getLastDayOfMonth(String month) {
        Date d = str2Date(month, "yyyy-MM");
        if (d == null) {
            return month;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return date2Str(c.getTime(), "yyyy-MM-dd");
    }

    private static String dayPart(String date) {
        return date != null && date.length() > 10 ? date.substring(0, 10) : date;
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(StringUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern, Locale.US);
    }
}
