/*
 * Serializable order for one table; details stays null and customerId zero after construction.
 */
package order.model;

import java.io.Serializable;
import java.util.List;

public class TableOrder implements Serializable {

    public long tableId;
    public List<OrderDetail2> details;
    public long customerId;

    public TableOrder(long tableId) {
        this.tableId = tableId;
    }

}
