/*
 * Payment method entry for a list: an icon, key, name and amount, with currency details, a cap,
 * and an optional bank transfer, voucher id, member card id and request code. Setters return this
 * so the optional parts can be chained after the four-argument constructor. The type value is
 * exposed through BaseRecyclerAdapter.ItemListener.
 */
package com.priratix.pos.bean;

import com.priratix.api.mall.store.bean.BankTransfer;

import app.base.core.adapter.BaseRecyclerAdapter;

public class PayInfo implements BaseRecyclerAdapter.ItemListener {

    public int type;
    public int icon;
    public String value2;
    public String name;
    public String key;
    public String unit;
    public String vipCardId;//支付会员卡ID
    public int currencyDecimals;
    public long currencyId;
    public String currencyName;
    /**
     * Set only through setMax; it stays 0 when no cap is chained.
     */
    public double max;
    public double value;
    public BankTransfer transfer;

    public String voucherId;
    public int requestCode;
    @Override
    public int type() {
        return type;
    }

    public PayInfo() {
    }

    /**
     * Leaves type, max, unit, transfer and the currency fields at their defaults.
     */
    public PayInfo(int icon, String key, String name, double value) {
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.value = value;
    }

    public PayInfo setMax(double max) {
        this.max = max;
        return this;
    }
    /**
     * Chaining setter, e.g. new PayInfo(icon, key, name, 10).setMax(50).setRequestCode(2) returns
     * the same object.
     */
    public PayInfo setRequestCode(int requestCode){
        this.requestCode =requestCode;
        return this;
    }
    public PayInfo setTransfer(BankTransfer transfer) {
        this.transfer = transfer;
        return this;
    }

    public PayInfo setType(int type) {
        this.type = type;
        return this;
    }


    public PayInfo setUnit(String unit) {
        this.unit = unit;
        return this;
    }

}
