/*
 * Callback for showing the result of an order.
 */
package app.product.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.pos.bean.OrderResult;

public interface OrderResultView extends BaseView {

    void showOrderResult(OrderResult result);
}
