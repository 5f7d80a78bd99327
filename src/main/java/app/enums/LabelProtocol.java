package app.enums;

/**
 * Command language of the label printer.
 */
public enum LabelProtocol {
    ESC("ESC"),
    TSC("TSC"),
    ZPL("ZPL"),
    EPL("EPL");

    public String name;

    LabelProtocol(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
