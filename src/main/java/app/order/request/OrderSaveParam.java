/*
 * Carries an order id, a memo and a save flag as one request value.
 */
package app.order.request;

import java.io.Serializable;

public class OrderSaveParam implements Serializable {
    public long orderId;
    public String memo;
    public boolean saveOrder;
}
