/*
 * Receives order actions from the user: click, print, delete, or an item action identified by an
 * integer code.
 */
package app.order.callback;

import com.priratix.db.greendao.Order;

public interface OrderActionListener {
    void onOrderClick(Order order);
    void onOrderPrint(Order order);
    void onOrderDelete(Order order);
    void onOrderItemAction(int action, Order order);
}
