package app.enums;

/**
 * Kind of order the POS makes (pref OrderType, Order.type).
 */
public enum OrderType {
    Retail("Retail", 0),
    Sale("Sale", 1),
    Webshop("Webshop", 2),
    Restaurant("Restaurant", 3);

    public String name;
    public int value;

    OrderType(String name, int value) {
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
