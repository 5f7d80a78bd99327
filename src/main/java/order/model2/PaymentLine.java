/*
 * Payment method name with an integer amount, unlike ReceiptDocument's double amounts.
 */
package order.model2;

public class PaymentLine {
    public String method;
    public int amount;

    public PaymentLine() { }
}
