/*
 * View contract for table operations: a table's status with its list position, a customer, loading
 * toggles, errors tagged with a long and a table, and order results.
 */
package app.table.view;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.litepal.DRTable;
import com.priratix.pos.bean.CustomerInfo;

public interface TableOperateView extends BaseView {
    void showTableStatus(DRTable table,int position);
    void showCustomer(CustomerInfo customerInfo);
    void showLoading(boolean isShow);
    void showError(ErrData errData, long tag,DRTable table);
    void showOrderResult(DROrder order,boolean isSuccess);
}
