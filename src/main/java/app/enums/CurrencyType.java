package app.enums;

/**
 * Which of the store's currencies a sale uses (pref CurrencyType).
 */
public enum CurrencyType {
    BaseCurrency("BaseCurrency"),
    SecondCurrency("SecondCurrency"),
    ThirdCurrency("ThirdCurrency");

    public String name;

    CurrencyType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
