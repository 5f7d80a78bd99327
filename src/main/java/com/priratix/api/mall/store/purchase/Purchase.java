/*
 * Serializable purchase header as public fields: supplier, currency, price totals, quantity
 * totals, status strings and order identity.
 */
package com.priratix.api.mall.store.purchase;

import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.pos.bean.CurrencyInfo;

import java.io.Serializable;

public class Purchase implements Serializable{

    public boolean confirmed;
    public SimpleBean supplier;
    public long id;
    public long currencyId;
    public CurrencyInfo currency;
    public double totalPrice;
    /**
     * paidPrice is kept apart from totalPrice; nothing here computes the unpaid remainder.
     */
    public double paidPrice;
    public double totalBoxNumber;
    public double totalBagNumber;
    public double totalBigBagNumber;
    public double totalUnitNumber;
    public double totalNumber;
    /**
     * totalRecvNumber sits beside totalNumber, so received and ordered amounts can be compared.
     */
    public double totalRecvNumber;
    public int detailsCount;
    public String stockStatus;
    public String vatStockStatus;
    public long storeId;
    public String orderNo;
    public String memo;
    public String paidStatus;
    public String orderDateTime;

}
