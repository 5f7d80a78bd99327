/*
 * Holds an integer code and a name as public fields.
 */
package order.model2;

public class PaymentInfo {
    public int code;
    public String name;

    public PaymentInfo() { }
}
