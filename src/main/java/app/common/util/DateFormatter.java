package app.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text in the app's formats: "yyyy-MM-dd HH:mm:ss" for times, "yyyyMMddHHmmss" for
 * the compact current time, and the minutes since a time.
 */
public class DateFormatter {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String COMPACT = "yyyyMMddHHmmss";

    /**
     * The current time as yyyyMMddHHmmss, e.g. "20240131094500".
     */
    public String format() {
        return new SimpleDateFormat(COMPACT, Locale.US).format(new Date());
    }

    /**
     * A time in milliseconds as yyyy-MM-dd HH:mm:ss.
     */
    public String format(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date(millis));
    }

    /**
     * String.format with the given pattern, e.g. format("%s m", 25) gives "25 m".
     */
    public String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

    /**
     * Milliseconds given as text (e.g. "1700000000000") as yyyy-MM-dd HH:mm:ss; "" when the text
     * is not a number.
     */
    public String formatMillisText(String millis) {
        try {
            return format(Long.parseLong(millis.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    public long toMillis(Date date) {
        return date == null ? 0 : date.getTime();
    }

    /**
     * Seconds since 1970, the time the order upload throttle counts in.
     */
    public int currentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Whole minutes from a yyyy-MM-dd HH:mm:ss time until now, as text ("0" for a time that
     * cannot be read or lies ahead).
     */
    public String elapsedMinutes(String dateTime) {
        try {
            Date date = new SimpleDateFormat(DATE_TIME, Locale.US).parse(dateTime);
            long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
            return String.valueOf(Math.max(minutes, 0));
        } catch (ParseException | NullPointerException e) {
            return "0";
        }
    }
}
