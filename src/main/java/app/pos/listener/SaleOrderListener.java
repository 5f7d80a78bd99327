/*
 * Callback fired when a sale order at a position is selected.
 */
package app.pos.listener;

import com.priratix.api.mall.store.bean.SaleOrder;

/**
 * 销售模型列表回调接口
 */
public interface SaleOrderListener {

    void onOrderSelected(int position, SaleOrder saleOrder);
}
