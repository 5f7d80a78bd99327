/*
 * Serializable holder of an id, name, status text and memo.
 */
package order.summary;

import java.io.Serializable;

public class OrderStatus implements Serializable {

    public long id;
    public String name;
    public String status;
    public String memo;

}
