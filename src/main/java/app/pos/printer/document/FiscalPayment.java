package app.pos.printer.document;

/**
 * One payment of a fiscal document: its currency, type ("CASH" or "CARD"), amount and exchange
 * rate.
 */
public class FiscalPayment {
    public String currency;
    public String type;
    public double amount;
    public double rate;

    public FiscalPayment(String currency, String type, double amount, double rate) {
        this.currency = currency;
        this.type = type;
        this.amount = amount;
        this.rate = rate;
    }
}
