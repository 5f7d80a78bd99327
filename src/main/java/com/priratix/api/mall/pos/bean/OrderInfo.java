/*
 * Serializable order model: currency, id, number, batch and date. It carries per-method payment
 * amounts with change and wiped change, discount, tax rate and price group, line details,
 * customer, receiver and shipping info, vouchers, salesperson, the completed flag, service fee and
 * VIP price.
 */
package com.priratix.api.mall.pos.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单数据模型
 */
public class OrderInfo implements Serializable {

    public long currencyId;//订单货币
    public long orderId;//订单id
    public String orderDateTime;

    public String posOrderNo;//订单编号
    public String batchId;

    /**
     * Each payment method has its own amount; the order keeps no separate total field.
     */
    public double cashPrice;
    public double pixPrice;
    public double creditPrice;

    public double debitPrice;
    public double wipedChange;
    public double changePrice;
    public boolean isPayment;

    public double discount;//折扣
    public int type;

    //订单明细
    public List<OrderDetail> details;

    //客户信息
    public SimpleCustomer customer;
    /**
     * Kept next to the embedded customer, and nothing here keeps the two in step.
     */
    public long customerId;

    public boolean returnGoods;//退货标识
    public String memo;

    public int priceGroup;
    public double taxRate;

    //收货人信息
    public String receiverName;//收货人名字
    public String receiverPhone;//收货人电话
    public String shippingAddress;//收货人地址

    public String shipperName;//发货人信息
    public String shippingAutoNo;//快递单号
    public String shippingMemo;//快递备注

    public ReqVouchers useVouchers;//使用券

    public int salerId;//销售员标识
    public boolean end;//是否是完结单

    public double serviceFee;//服务费

    //会员价
    public double vipPrice;
}
