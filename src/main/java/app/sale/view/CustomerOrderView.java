package app.sale.view;

import com.lorvatia.core.base.BaseView;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.OrderResult;

/**
 * 客户订单视图接口.
 * 定义客户订单视图的接口方法
 */
public interface CustomerOrderView extends BaseView {
    /**
     * 展示客户信息.
     *
     * @param customerInfo 客户信息
     */
    void showCustomerInfo(CustomerInfo customerInfo);

    /**
     * 展示客户订单结果.
     *
     * @param orderResult 客户订单结果
     */
    void showOrderResult(OrderResult orderResult);
}
