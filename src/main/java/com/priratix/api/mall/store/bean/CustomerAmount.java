/*
 * Serializable record of one customer balance entry. It holds an amount with a separate sign
 * field, the order it relates to, and both the entry and order currency ids. The currency and
 * customer fields embed full records next to the plain ids.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.CurrencyInfo;

import java.io.Serializable;

public class CustomerAmount implements Serializable {


    public int id;
    public String sType;
    public String dateTime;
    public String financeDate;
    public String type;
    public String orderNo;
    public double amount;
    public double sign;
    public int currencyId;
    public int orderCurrencyId;
    public int customerId;
    public String memo;
    public int saleOrderId;
    public double totalPrice;
    public String paidStatus;
    public int unpaidCheckTransfer;
    public int unpaidBankTransfer;
    public CurrencyInfo currency;
    public Customer customer;

}
