package app.enums;

/**
 * Sale and scan unit. The value equals the ordinal (callers compare both); the order follows
 * PriceType and the price1..price4 columns (unit, bag, big bag, box).
 */
public enum UnitType {
    Unit("Unit", 0),
    Bag("Bag", 1),
    BigBag("BigBag", 2),
    Box("Box", 3),
    Single("Single", 4);

    public String name;
    public int value;

    UnitType(String name, int value) {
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
