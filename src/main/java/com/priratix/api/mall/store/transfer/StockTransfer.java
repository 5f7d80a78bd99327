/*
 * Serializable transfer header as public fields: day index, operator, exec date-time, per-kind
 * totals, temp and stocked flags, and order identity.
 */
package com.priratix.api.mall.store.transfer;

import com.priratix.api.mall.store.bean.SimpleUser;

import java.io.Serializable;

/**
 * 调拨
 */

public class StockTransfer implements Serializable {

    public int dayIndex;
    public String memo;
    public int detailsCount;
    public SimpleUser operator;
    public String execDateTime;
    public double totalUnitNumber;
    public double totalBoxNumber;
    public double totalBagNumber;
    public double totalBigBagNumber;
    /**
     * totalNumber is stored beside the per-kind totals; nothing here adds them up.
     */
    public double totalNumber;
    public boolean temp;
    public boolean stocked;
    public long id;
    public String orderNo;
    public String orderDateTime;
    public long storeId;

}
