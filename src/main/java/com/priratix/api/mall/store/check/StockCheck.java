/*
 * Serializable stock-check record as public fields: ids, order number, operator, a detail count,
 * per-unit-kind totals, and old, new and delta totals.
 */
package com.priratix.api.mall.store.check;

import com.priratix.api.mall.store.bean.SimpleUser;

import java.io.Serializable;

/**
 * 盘点记录
 */

public class StockCheck implements Serializable{

    public long id;
    public long storeId;
    public String orderNo;
    public String memo;
    public int detailsCount;
    public String stockStatus;
    public SimpleUser operator;
    /**
     * Totals are doubles, so fractional quantities fit; each starts at 0.0 until assigned.
     */
    public double totalUnitNumber;
    public double totalBoxNumber;
    public double totalBagNumber;
    public double totalBigBagNumber;
    public double totalOldNumber;
    public double totalNewNumber;
    public double totalDeltaNumber;
    public String orderDateTime;
}
