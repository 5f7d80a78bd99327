package com.lorvatia.core.utils;

/**
 * String checks and lenient number parsing.
 */
public class StringUtils {

    /**
     * True for null and "". Whitespace counts as text.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for an optionally signed run of digits, e.g. "12" or "-3"; false for "1.5" or "".
     */
    public static boolean isNumer(String str) {
        return str != null && str.matches("-?\\d+");
    }

    /**
     * The trimmed text as an int, or 0 when it is empty or not a whole number.
     */
    public static int stringToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The trimmed text as a double, or 0 when it is empty or not a number.
     */
    public static double stringToDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
