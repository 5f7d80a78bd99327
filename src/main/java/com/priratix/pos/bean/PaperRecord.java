/*
 * Payment amount and page number recorded as a paper entry.
 */
package com.priratix.pos.bean;

import app.enums.PayType;

public class PaperRecord {

    public double payMoney;
    public int page;
    public int payType;


    public PaperRecord() {
    }

    public PaperRecord(double payMoney, int page) {
        this.payMoney = payMoney;
        this.page = page;
        // The two-argument form always marks the record as a cash payment.
        this.payType = PayType.Cash.getValue();
    }
}
