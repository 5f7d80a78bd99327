/*
 * Keeps one released coupon as plain data with no behaviour of its own. Each field is public and
 * is also read and written through a getter and setter that only return or assign it, with no
 * checks or derived values. The rule, order and currency are stored as copied values beside the
 * coupon rather than as references, so a row can be read without looking any of them up.
 */
package com.priratix.db.greendao;

/**
 * A coupon released with an order: a copy of its rule (title, price or discount, use dates)
 * and the order it came with.
 */
public class CouponRelease {

    /**
     * id is a boxed Long, so a new object can carry no key at all. Every other number here is a
     * primitive that starts at 0, and localRelease starts false.
     */
    public Long id;
    public String couponId;
    public long couponRuleId;
    public int couponMultiple;
    /**
     * The release points at its order three ways: the numeric releaseOrderId and the text ids
     * releaseOrderSoId and releasePosOrderId. Nothing in this class checks that they name the same
     * order.
     */
    public long releaseOrderId;
    public String releaseOrderSoId;
    public String releasePosOrderId;
    public boolean localRelease;
    public String type;
    public String couponRuleTitle;
    /**
     * Price and discount are both stored and neither is computed from the other, so this class
     * does not decide which one applies to a coupon.
     */
    public double couponRulePrice;
    public double couponRuleDiscount;
    /**
     * The use window is kept as two strings with no parsing or comparison here, so checking
     * whether a coupon is in date means parsing these where they are used.
     */
    public String couponRuleUseStartDate;
    public String couponRuleUseEndDate;
    public String couponRuleStatus;
    public String couponRuleMemo;
    public String memo;
    public int currencyId;
    public String currencyName;
    public String currencyCode;
    public int currencyDecimals;
    /**
     * exchangeRate is only stored; no amount in this class is multiplied or divided by it.
     */
    public double exchangeRate;

    /**
     * Leaves strings null and numbers 0, for code that fills the fields afterwards.
     */
    public CouponRelease() {
    }

    /**
     * Takes all 22 fields in declaration order. Three doubles and many strings sit among them, so
     * a call that swaps two arguments of the same type still compiles and stores the values in the
     * wrong fields.
     */
    public CouponRelease(Long id, String couponId, long couponRuleId, int couponMultiple, long releaseOrderId, String releaseOrderSoId, String releasePosOrderId, boolean localRelease, String type, String couponRuleTitle, double couponRulePrice, double couponRuleDiscount, String couponRuleUseStartDate, String couponRuleUseEndDate, String couponRuleStatus, String couponRuleMemo, String memo, int currencyId, String currencyName, String currencyCode, int currencyDecimals, double exchangeRate) {
        this.id = id;
        this.couponId = couponId;
        this.couponRuleId = couponRuleId;
        this.couponMultiple = couponMultiple;
        this.releaseOrderId = releaseOrderId;
        this.releaseOrderSoId = releaseOrderSoId;
        this.releasePosOrderId = releasePosOrderId;
        this.localRelease = localRelease;
        this.type = type;
        this.couponRuleTitle = couponRuleTitle;
        this.couponRulePrice = couponRulePrice;
        this.couponRuleDiscount = couponRuleDiscount;
        this.couponRuleUseStartDate = couponRuleUseStartDate;
        this.couponRuleUseEndDate = couponRuleUseEndDate;
        this.couponRuleStatus = couponRuleStatus;
        this.couponRuleMemo = couponRuleMemo;
        this.memo = memo;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.currencyCode = currencyCode;
        this.currencyDecimals = currencyDecimals;
        this.exchangeRate = exchangeRate;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public long getCouponRuleId() {
        return this.couponRuleId;
    }

    public void setCouponRuleId(long couponRuleId) {
        this.couponRuleId = couponRuleId;
    }

    public int getCouponMultiple() {
        return this.couponMultiple;
    }

    public void setCouponMultiple(int couponMultiple) {
        this.couponMultiple = couponMultiple;
    }

    public long getReleaseOrderId() {
        return this.releaseOrderId;
    }

    public void setReleaseOrderId(long releaseOrderId) {
        this.releaseOrderId = releaseOrderId;
    }

    public String getReleaseOrderSoId() {
        return this.releaseOrderSoId;
    }

    public void setReleaseOrderSoId(String releaseOrderSoId) {
        this.releaseOrderSoId = releaseOrderSoId;
    }

    public String getReleasePosOrderId() {
        return this.releasePosOrderId;
    }

    public void setReleasePosOrderId(String releasePosOrderId) {
        this.releasePosOrderId = releasePosOrderId;
    }

    /**
     * The boolean getter keeps the get prefix rather than is, matching the other accessors here.
     */
    public boolean getLocalRelease() {
        return this.localRelease;
    }

    public void setLocalRelease(boolean localRelease) {
        this.localRelease = localRelease;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCouponRuleTitle() {
        return this.couponRuleTitle;
    }

    public void setCouponRuleTitle(String couponRuleTitle) {
        this.couponRuleTitle = couponRuleTitle;
    }

    public double getCouponRulePrice() {
        return this.couponRulePrice;
    }

    public void setCouponRulePrice(double couponRulePrice) {
        this.couponRulePrice = couponRulePrice;
    }

    public double getCouponRuleDiscount() {
        return this.couponRuleDiscount;
    }

    public void setCouponRuleDiscount(double couponRuleDiscount) {
        this.couponRuleDiscount = couponRuleDiscount;
    }

    public String getCouponRuleUseStartDate() {
        return this.couponRuleUseStartDate;
    }

    public void setCouponRuleUseStartDate(String couponRuleUseStartDate) {
        this.couponRuleUseStartDate = couponRuleUseStartDate;
    }

    public String getCouponRuleUseEndDate() {
        return this.couponRuleUseEndDate;
    }

    public void setCouponRuleUseEndDate(String couponRuleUseEndDate) {
        this.couponRuleUseEndDate = couponRuleUseEndDate;
    }

    public String getCouponRuleStatus() {
        return this.couponRuleStatus;
    }

    public void setCouponRuleStatus(String couponRuleStatus) {
        this.couponRuleStatus = couponRuleStatus;
    }

    public String getCouponRuleMemo() {
        return this.couponRuleMemo;
    }

    public void setCouponRuleMemo(String couponRuleMemo) {
        this.couponRuleMemo = couponRuleMemo;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * The decimal count is returned as stored; no amount in this class is rounded to it.
     */
    public int getCurrencyDecimals() {
        return this.currencyDecimals;
    }

    public void setCurrencyDecimals(int currencyDecimals) {
        this.currencyDecimals = currencyDecimals;
    }

    public double getExchangeRate() {
        return this.exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }
}
