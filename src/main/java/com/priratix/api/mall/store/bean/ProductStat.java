/*
 * Serializable product stock summary. It splits stock totals into plus, minus and zero buckets and
 * holds unit and cost price sums and a box count. The currency is given as both id and object,
 * with per-currency cost totals in totalCostPrices.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CurrencyOption;

import java.io.Serializable;
import java.util.List;

public class ProductStat implements Serializable{


    public double totalStock;
    public double totalPlusStock;
    public double totalMinusStock;
    public double totalZeroStock;
    public double totalUnitPrice;
    public double totalCostPrice;
    public double totalBoxNumber;
    public int currencyId;
    public double total;
    public CurrencyInfo currency;
    public List<CurrencyOption> totalCostPrices;

}
