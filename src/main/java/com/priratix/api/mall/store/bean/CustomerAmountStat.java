/*
 * Serializable set of nine double totals for a customer's balance, covering lending, recharge,
 * sale order payments and returns. It has no methods and no currency field.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;

public class CustomerAmountStat implements Serializable {

    public double saleOrderNoReceived;
    public double saleOrderNoPaid;
    public double lend;
    public double recharge;
    public double saleOrderUnpaid;
    public double saleOrderPay;
    public double saleOrderReturnNoPaid;
    public double saleOrderReturnUnpaid;
    public double saleOrderReturn;
}
