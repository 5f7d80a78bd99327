/*
 * Pairs a currency id with an amount paid in that currency.
 */
package com.priratix.api.mall.store.bean;

public class PayInput {

    public long currencyId;
    public double paidPrice;

    /**
     * Leaves currencyId and paidPrice at zero until they are set.
     */
    public PayInput() {
    }

    public PayInput(long currencyId, double paidPrice) {
        this.currencyId = currencyId;
        this.paidPrice = paidPrice;
    }
}
