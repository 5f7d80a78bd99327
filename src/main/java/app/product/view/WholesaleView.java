/*
 * Callbacks for showing a sale order, and a wholesale order response with a printOrder flag.
 */
package app.product.view;

import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.WholesaleOrderResponse;

public interface WholesaleView{

    void showSaleOrder(SaleOrder order);


    void showWholesaleResult(WholesaleOrderResponse resp, boolean printOrder);

}
