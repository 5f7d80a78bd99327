/*
 * Reports loaded order items with count and message, or one changed item's position.
 */
package pos.callback;

import com.priratix.db.greendao.DROrderItem;

import java.util.List;

public interface OrderItemCallback {
    void onItemsLoaded(int size, String msg, List<DROrderItem> list);

    void onItemChanged(DROrderItem data, int position);
}
