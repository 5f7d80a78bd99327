package com.lorvatia.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding and text forms of amounts and quantities. Rounding is half up. The "ToStr" forms drop
 * trailing zeros (12.50 gives "12.5", 3.0 gives "3"), except formatFixedDigitToStr, which always
 * shows the given number of decimals.
 */
public class NumericFormat {

    /**
     * Decimals kept by formatDouble, enough for any price or quantity and short of the binary
     * noise of doubles (0.1 + 0.2 gives "0.3").
     */
    private static final int MAX_DECIMALS = 6;

    /**
     * The value without trailing zeros: 2.0 gives "2", 1.25 gives "1.25".
     */
    public static String formatDouble(double value) {
        return formatDigitToStr(value, MAX_DECIMALS);
    }

    /**
     * formatDouble with thousand separators: 12345.5 gives "12,345.5".
     */
    public static String formatDoubleSeparator(double value) {
        return addThousandSeparator(formatDouble(value));
    }

    /**
     * Rounded to two decimals.
     */
    public static double formatDigit(double value) {
        return formatDigit(value, 2);
    }

    /**
     * The value rounded half up to the given decimals: 2.345 at 2 gives 2.35.
     */
    public static double formatDigit(double value, int decimals) {
        return round(value, decimals).doubleValue();
    }

    /**
     * Two decimals at most.
     */
    public static String formatDigitToStr(double value) {
        return formatDigitToStr(value, 2);
    }

    /**
     * Rounded to at most the given decimals, trailing zeros dropped: 12.499 at 2 gives "12.5".
     */
    public static String formatDigitToStr(double value, int decimals) {
        return plain(round(value, decimals));
    }

    /**
     * formatDigitToStr with thousand separators.
     */
    public static String formatDigitToStrSeparator(double value, int decimals) {
        return addThousandSeparator(formatDigitToStr(value, decimals));
    }

    /**
     * Always the given number of decimals: 12.5 at 2 gives "12.50".
     */
    public static String formatFixedDigitToStr(double value, int decimals) {
        return round(value, decimals).toPlainString();
    }

    /**
     * Cut, not rounded, to the given decimals: 12.349 at 2 gives "12.34".
     */
    public static String subToStr(double value, int decimals) {
        BigDecimal exact = BigDecimal.valueOf(value).setScale(10, RoundingMode.HALF_UP);
        return plain(exact.setScale(Math.max(decimals, 0), RoundingMode.DOWN));
    }

    /**
     * Comma separators in the whole part: "-1234567.5" gives "-1,234,567.5".
     */
    public static String addThousandSeparator(String number) {
        return addThousandSeparator(number, ",");
    }

    public static String addThousandSeparator(String number, String separator) {
        if (StringUtils.isEmpty(number)) {
            return number;
        }
        int start = (number.startsWith("-") || number.startsWith("+")) ? 1 : 0;
        int end = number.indexOf('.');
        if (end < 0) {
            end = number.length();
        }
        StringBuilder sb = new StringBuilder(number);
        for (int i = end - 3; i > start; i -= 3) {
            sb.insert(i, separator);
        }
        return sb.toString();
    }

    /**
     * The text as a double, or 0 when it is empty or not a number.
     */
    public static double getValue(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The text as an int, or 0 when it is empty or not a whole number.
     */
    public static int getIntValue(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static BigDecimal round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = 0;
        }
        return BigDecimal.valueOf(value).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP);
    }

    private static String plain(BigDecimal value) {
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }
}
