/*
 * One receipt line with product number, quantity, price, tax rate, name, group and unit.
 */
package order.model2;

public class ReceiptLine {
    public String name;
    public String group;
    public String unit = "";
    public double taxRate = 20.0;
    public String productNumber;
    public double quantity;
    public double price;

    /**
     * Leaves taxRate at its 20.0 default; use the four-argument constructor for another rate.
     */
    public ReceiptLine(String productNumber, double quantity, double price) {
        this.productNumber = productNumber;
        this.quantity = quantity;
        this.price = price;
    }

    public ReceiptLine(String productNumber, double quantity, double price, double taxRate) {
        this.productNumber = productNumber;
        this.quantity = quantity;
        this.price = price;
        this.taxRate = taxRate;
    }

    /**
     * setGroup and setUnit return this, so calls can be chained after construction.
     */
    public ReceiptLine setGroup(String value) {
        group = value;
        return this;
    }

    public ReceiptLine setUnit(String value) {
        unit = value;
        return this;
    }
}
