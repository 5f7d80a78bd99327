/*
 * View contract that receives an order and whether its payment succeeded.
 */
package app.table.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.db.greendao.DROrder;

public interface PaymentView extends BaseView {
    void showPaymentResult(DROrder order,boolean isSuccess);
}
