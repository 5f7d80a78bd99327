/*
 * Plain serializable record of one point-of-sale order with public fields and no behavior. It
 * links the buyer through an embedded CustomerInfo and keeps two order number strings, orderNo and
 * posOrderNo, side by side.
 */
package com.priratix.api.mall.pos.data;

import com.priratix.pos.bean.CustomerInfo;

import java.io.Serializable;

public class OrderData implements Serializable {


    public long id;
    public long orderId;
    public int storeId;
    public String orderNo;
    public String posOrderNo;
    public String orderDateTime;
    public double totalNumber;
    public double totalPrice;
    public double totalPriceAfterTax;
    public String source;
    public boolean temp;
    public boolean returnGoods;
    public int dayIndex;
    public int detailsCount;
    public String orderDate;
    public CustomerInfo customer;


}
