package com.priratix.pos.bean;

/**
 * 显示多种支付方式结果
 */
public class PayDetail {

    public int payType;//付款方式

    /**
     * Cash and card amounts are kept apart within one mixed payment.
     */
    public double cash;//现金
    public double card;//刷卡

}
