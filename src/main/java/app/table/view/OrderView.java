/*
 * View contract that receives one loaded order.
 */
package app.table.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.db.greendao.DROrder;

public interface OrderView extends BaseView{
    void showOrder(DROrder order);
}
