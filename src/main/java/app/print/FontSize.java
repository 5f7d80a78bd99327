package app.print;

/**
 * Font types of a print item (PrintItemStyle.fontType) that print larger than the normal 12.
 * FONT_BIG prints at double height; FONT_BIG1 at the printer's big font size.
 */
public enum FontSize {
    FONT_BIG(16), FONT_BIG1(20);

    private final int value;

    FontSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
