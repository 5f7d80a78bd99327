package app.sale.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.pos.bean.OrderResult;

/**
 * 订单结果视图接口.
 * 定义订单结果视图的方法
 */
public interface OrderResultView extends BaseView {
    /**
     * 展示订单结果.
     *
     * @param orderResult 订单结果
     */
    void showOrderResult(OrderResult orderResult);
}
