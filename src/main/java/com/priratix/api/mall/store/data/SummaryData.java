/*
 * Holds a total, one CurrencyInfo, and a map of SaleSummary values keyed by string; it is not
 * Serializable.
 */
package com.priratix.api.mall.store.data;

import com.priratix.api.mall.store.bean.SaleSummary;
import com.priratix.pos.bean.CurrencyInfo;

import java.util.Map;

public class SummaryData {

    public int total;
    public CurrencyInfo currency;
    public Map<String,SaleSummary> list;



}
