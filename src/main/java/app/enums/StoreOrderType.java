package app.enums;

/**
 * Order type code of a store package page.
 */
public enum StoreOrderType {
    Wholesale("Wholesale");

    public String name;

    StoreOrderType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
