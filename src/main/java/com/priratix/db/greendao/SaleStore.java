/*
 * Holds a sale record: an ID, name, total, saleOrderId and soId, memo, currency name and digit
 * count, and a creation time kept as a string. All three constructors and every accessor only
 * assign or return fields. Nothing here computes total.
 */
package com.priratix.db.greendao;

/**
 * 销售收银单
 */
public class SaleStore  {
    /**
     * Boxed so it can be null; the no-arg and name-only constructors leave it null.
     */
    public Long ID;
    public String name;
    /**
     * Stored as given; no code here sums SaleItem totals into it.
     */
    public double total;
    public long saleOrderId;
    public String soId;
    public String memo;
    public String currencyName;
    /**
     * Defaults to 2 for the no-arg and name-only constructors, unlike SaleItem, whose
     * currencyDecimals starts at 0. The full constructor replaces it with its argument, 0
     * included.
     */
    public int currencyDecimals = 2;
    /**
     * A plain string; no format is checked when it is set.
     */
    public String createTime;

    public SaleStore(Long ID, String name, double total, long saleOrderId, String soId, String memo, String currencyName, int currencyDecimals, String createTime) {
        this.ID = ID;
        this.name = name;
        this.total = total;
        this.saleOrderId = saleOrderId;
        this.soId = soId;
        this.memo = memo;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.createTime = createTime;
    }
    public SaleStore(String name) {
        this.name = name;
    }
    public SaleStore() {
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public Long getID() {
        return this.ID;
    }

    public String getMemo() {
        return this.memo;
    }


    public String getName() {
        return this.name;
    }

    public long getSaleOrderId() {
        return this.saleOrderId;
    }

    public String getSoId() {
        return this.soId;
    }

    public double getTotal() {
        return this.total;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setSaleOrderId(long saleOrderId) {
        this.saleOrderId = saleOrderId;
    }

    public void setSoId(String soId) {
        this.soId = soId;
    }

    public void setTotal(double total) {
        this.total = total;
    }


  
}
