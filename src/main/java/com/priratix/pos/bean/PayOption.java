/*
 * Bundles what a payment step needs: the operation kind, the pay request, an order summary, a DR
 * order and table, an industry type, and place-order and pay-order flags.
 */
package com.priratix.pos.bean;

import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.litepal.DRTable;

import order.summary.OrderSummary;
import lib.pos.enums.PayOperaType;

public class PayOption {

    public PayOperaType payOperaType;
    public ReqPay reqPay;//请求的支付信息
    public OrderSummary simpleOrder;
    public boolean placeOrder;

    public DROrder mDROrder;
    public DRTable mDRTable;

    public boolean payOrder;

    public int industryType; //行业类型

    /**
     * Only payOperaType gets a default here; the flags start false and the references null.
     */
    public PayOption() {
        this.payOperaType = PayOperaType.Default;
    }
}
