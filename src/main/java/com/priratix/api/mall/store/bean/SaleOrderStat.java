/*
 * Serializable sale order statistics with single double totals, order counts by payment state, and
 * per-currency breakdowns as lists of TotalInfo.
 */
package com.priratix.api.mall.store.bean;

import java.io.Serializable;
import java.util.List;

public class SaleOrderStat implements Serializable {


    public double totalPaidPrice;
    public double totalUnpaidPrice;
    public double totalPrice;
    public double totalNumber;
    public double totalBoxNumber;
    public int payingCount;
    public int paidCount;
    public int unpaidCount;
    public int notpaidCount;
    public int totalSaleCount;
    public double totalSalePriceAfterTax;
    public double totalSaleTaxPrice;
    public int notpaidSaleCount;
    public int total;
    /**
     * TotalInfo extends CurrencyInfo and adds amount, totalPrice and the currency id and name, so
     * each list entry pairs a sum with its currency.
     */
    public List<TotalInfo> totalSaleNotpaidPrices;
    public List<TotalInfo> totalSalePrices;
    public List<TotalInfo> totalSaleUnpaidPrices;
    public List<TotalInfo> totalPrices;
    public List<TotalInfo> totalNotpaidPrices;
    public List<TotalInfo> totalPaidPrices;
    public List<TotalInfo> totalUnpaidPrices;
    public List<TotalInfo> totalReturnPrices;


}
