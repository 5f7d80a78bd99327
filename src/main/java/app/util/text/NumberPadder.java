package app.util.text;

/**
 * Pads receipt columns with spaces. Widths are printer columns: a CJK or full-width character
 * takes two, every other character one.
 */
public class NumberPadder {

    /**
     * Left-aligns the text in a column of the given width. Text that is already as wide or wider
     * is returned unchanged.
     */
    public String pad(String text, int width) {
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        for (int w = displayWidth(text); w < width; w++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * Right-aligns the text in the last column of a line.
     */
    public String padLastColumn(String text, int width) {
        StringBuilder sb = new StringBuilder();
        for (int w = displayWidth(text); w < width; w++) {
            sb.append(' ');
        }
        return sb.append(text == null ? "" : text).toString();
    }

    public static int displayWidth(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += isWide(text.charAt(i)) ? 2 : 1;
        }
        return width;
    }

    private static boolean isWide(char c) {
        return (c >= 0x1100 && c <= 0x115F) || (c >= 0x2E80 && c <= 0xA4CF) || (c >= 0xAC00 && c <= 0xD7A3)
                || (c >= 0xF900 && c <= 0xFAFF) || (c >= 0xFE30 && c <= 0xFE4F) || (c >= 0xFF00 && c <= 0xFF60)
                || (c >= 0xFFE0 && c <= 0xFFE6);
    }
}
