/*
 * Serializable dashboard summary of today's sales count, price, profit and quantities by unit,
 * bag, big bag and box, plus totals for stock, products and customers. todaySaleCount is a double,
 * while the product and customer counts are ints. currency1 and totalCostPrices give the currency
 * context.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CurrencyOption;

import java.io.Serializable;
import java.util.List;

public class SaleSummary implements Serializable {
    public double todaySaleCount;
    public double todaySalePrice;
    public double todaySaleUnitNumber;
    public double todaySaleBoxNumber;
    public double totalUnitPrice;
    public double totalStock;
    public double todaySaleBigBagNumber;
    public double todaySaleProfit;
    public double todayFinancePlusAmount;
    public double todaySaleBagNumber;
    public double todaySaleNumber;
    public CurrencyInfo currency1;
    public List<CurrencyOption> totalCostPrices;

    public int totalProduct;
    public int todayProductCount;
    public int totalCustomer;
    public int todayCustomerCount;
}
