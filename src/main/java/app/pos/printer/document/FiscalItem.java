package app.pos.printer.document;

/**
 * One sold line of a fiscal document; vatCode is the device's VAT group, such as "A00".
 */
public class FiscalItem {
    public String name;
    public double price;
    public double quantity;
    public String vatCode;

    public FiscalItem(String name, double price, double quantity, String vatCode) {
        this.name = name;
        this.price = price;
        this.quantity = quantity;
        this.vatCode = vatCode;
    }
}
