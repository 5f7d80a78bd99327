/*
 * Serializable voucher record that tracks where it was released and where it was used, each by
 * order id, order number and pay id. It holds a price in a currency, a date range as strings, and
 * start, expire and used flags.
 */
package com.priratix.api.mall.store.bean;

import com.priratix.pos.bean.CurrencyInfo;

import java.io.Serializable;

public class Voucher implements Serializable {
    public long id;
    public String voucherId;
    public long storeId;
	public long useOrderId;
	public String useOrderNo;
	public int useTime;
	public int usePayId;

    public String releaseType;
    public long releaseOrderId;
	public String releaseOrderNo;
	public long releasePayId;
    public double price;
    public int financeId;
    public int currencyId;
    public double createTime;
    public String startDate;
    public String endDate;

    public boolean isStart;
    public boolean isExpire;
    public boolean used;
    public CurrencyInfo currency;
}
