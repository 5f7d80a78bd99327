package app.enums;

/**
 * Price column of a sale: Unit=price1, Bag=price2, BigBag=price3, Box=price4, Price5, Price6,
 * Promo=promoPrice (the order of PriceType). The name is the code the server and the settings use.
 */
public enum PriceGroup {
    Unit("Unit", 0),
    Bag("Bag", 1),
    BigBag("BigBag", 2),
    Box("Box", 3),
    Price5("Price5", 4),
    Price6("Price6", 5),
    Promo("Promo", 6);

    public String name;
    public int value;

    PriceGroup(String name, int value) {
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
