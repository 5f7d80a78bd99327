package shared.pos.fiscal.model;

/**
 * A receipt line under its name in the device's language: name, VAT code, quantity, unit price,
 * line total and discount.
 */
public class LocalizedName {
    public String name;
    public String vatCode;
    public double quantity;
    public double price;
    public double total;
    public double discount;

    public LocalizedName(String name, String vatCode, double quantity, double price, double total, double discount) {
        this.name = name;
        this.vatCode = vatCode;
        this.quantity = quantity;
        this.price = price;
        this.total = total;
        this.discount = discount;
    }
}
