/*
 * Serializable customer summary that pairs single double totals with per-currency lists of
 * CurrencyOption, such as totalSalePrice beside totalSalePrices. It also holds a total count and
 * counts of unpaid and paid sale orders.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.CurrencyOption;

import java.io.Serializable;
import java.util.List;

public class CustomerStat implements Serializable {


    public int total;
    public int saleUnpaidOrderCount;
    public int salePayOrderCount;
    public double totalSaleUnpaid;
    public double totalSalePrice;
    public double totalCustomerPay;
    public double totalSalePay;
    public List<CurrencyOption> totalSalePrices;
    public List<CurrencyOption> totalCustomerPays;
    public List<CurrencyOption> totalSalePays;
    public List<CurrencyOption> totalSaleUnpaids;

}
