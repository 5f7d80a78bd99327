/*
 * Serializable table update carrying detail ids and a memo.
 */
package order.model;

import java.io.Serializable;
import java.util.List;

public class OrderUpdate implements Serializable {

    public long tableId;
    public List<Long> detailIds;
    public String memo;

}
