package com.lorvatia.core.utils;

import java.nio.charset.Charset;

/**
 * Cuts text by its printed width in bytes: GBK, the code page of the label printers, where a
 * Chinese character takes two bytes and a Latin one one byte.
 */
public class StringByteUtil {

    private static final Charset GBK = Charset.isSupported("GBK") ? Charset.forName("GBK") : Charset.forName("UTF-8");

    /**
     * The longest start of text that fits in maxBytes, never cutting a character in half: ("AB中文", 4)
     * gives "AB中". Null gives "".
     */
    public String splitByByte(String text, int maxBytes) {
        if (text == null) {
            return "";
        }
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            int width = text.substring(end, next).getBytes(GBK).length;
            if (bytes + width > maxBytes) {
                break;
            }
            bytes += width;
            end = next;
        }
        return text.substring(0, end);
    }
}
