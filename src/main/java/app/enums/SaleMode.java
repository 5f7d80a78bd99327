package app.enums;

/**
 * Restaurant sale mode (pref DR_saleMode): Online keeps the tables' orders on the server.
 */
public enum SaleMode {
    Default("Default", 0),
    Online("Online", 1);

    public String name;
    public int value;

    SaleMode(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
