/*
 * Pairs a ReceiptDocument header with one PaymentLine payer; both start null.
 */
package order.model2;

public class OrderBundle {
    public ReceiptDocument header;
    public PaymentLine payer;

    public OrderBundle() { }
}
