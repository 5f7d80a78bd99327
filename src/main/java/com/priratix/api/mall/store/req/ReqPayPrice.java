/*
 * Pairs a currency id with an amount paid in it.
 */
package com.priratix.api.mall.store.req;

public class ReqPayPrice {

    /**
     * This is the only constructor, so both values must be given.
     */
    public ReqPayPrice(long currencyId, double paidPrice) {
        this.currencyId = currencyId;
        this.paidPrice = paidPrice;
    }

    public double paidPrice;
    public long currencyId;
}
