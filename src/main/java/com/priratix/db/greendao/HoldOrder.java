/*
 * Holds one parked sale's header values as public fields, each also reachable through a getter and
 * setter pair. The full constructor assigns every field from a positional argument list in
 * declaration order, and the empty constructor leaves every field at its Java default.
 */
package com.priratix.db.greendao;

/**
 * A held (parked) sale: its totals and the sale settings to restore; its lines are HoldItems
 * with the same orderNo.
 */
public class HoldOrder {

    /**
     * A boxed Long, unlike the other numeric fields, so the id can be null rather than defaulting
     * to 0.
     */
    public Long id;
    /**
     * HoldItem lines carry this same value, so changing it here alone separates the header from
     * its lines.
     */
    public String orderNo;
    public String orderTime;
    public String memo;
    public int saleId;
    public int itemCount;
    /**
     * Kept as a double while itemCount is an int, so fractional quantities fit here but not in
     * itemCount.
     */
    public double qty;
    public double total;
    /**
     * Currency, warehouse and VIP are each stored as an id plus a name copied into this object,
     * with no link between the two halves, so both must be set together to stay consistent.
     */
    public int currencyId;
    public String currencyName;
    public int currencyDecimals;
    public long warehouseId;
    public String warehouseName;
    public double discount;
    public double reduce;
    public long vipId;
    public String vipName;

    /**
     * Leaves id and every String null and every number 0, so callers must set each field they rely
     * on afterwards.
     */
    public HoldOrder() {
    }

    /**
     * Arguments are positional in field order, and several neighbours share a type:
     * saleId/itemCount (int), qty/total (double), discount/reduce (double). Swapping any such pair
     * still compiles and silently stores values in the wrong fields.
     */
    public HoldOrder(Long id, String orderNo, String orderTime, String memo, int saleId, int itemCount, double qty, double total, int currencyId, String currencyName, int currencyDecimals, long warehouseId, String warehouseName, double discount, double reduce, long vipId, String vipName) {
        this.id = id;
        this.orderNo = orderNo;
        this.orderTime = orderTime;
        this.memo = memo;
        this.saleId = saleId;
        this.itemCount = itemCount;
        this.qty = qty;
        this.total = total;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.warehouseId = warehouseId;
        this.warehouseName = warehouseName;
        this.discount = discount;
        this.reduce = reduce;
        this.vipId = vipId;
        this.vipName = vipName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getSaleId() {
        return this.saleId;
    }

    public void setSaleId(int saleId) {
        this.saleId = saleId;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public double getQty() {
        return this.qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getTotal() {
        return this.total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getCurrencyId() {
        return this.currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyName() {
        return this.currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public long getWarehouseId() {
        return this.warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return this.warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public double getDiscount() {
        return this.discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getReduce() {
        return this.reduce;
    }

    public void setReduce(double reduce) {
        this.reduce = reduce;
    }

    public long getVipId() {
        return this.vipId;
    }

    public void setVipId(long vipId) {
        this.vipId = vipId;
    }

    public String getVipName() {
        return this.vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }
}
