/*
 * Receipt printing options; the printer field is typed as PaymentInfo.
 */
package order.model2;

public class ReceiptOptions {
    public boolean printLogo;
    public String footer;
    public PaymentInfo printer;
    public int copies;
    public String language;

    public ReceiptOptions() { }
}
