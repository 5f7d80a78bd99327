/*
 * Order detail row of label, value and type, or a payment row that holds a PayInfo.
 */
package com.priratix.pos.bean;

import app.base.core.adapter.BaseRecyclerAdapter;

public class OrderMore implements BaseRecyclerAdapter.ItemListener {

    public int type;
    public String name;
    public String value;
    public String value2;

    public PayInfo payInfo;

    public OrderMore(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public int type() {
        return type;
    }

    /**
     * This form stores the text in value2, not value, and leaves name null.
     */
    public OrderMore(int type, PayInfo payInfo, String value) {
        this.type = type;
        this.payInfo = payInfo;
        this.value2 = value;
    }

    /**
     * Sets type, name and value; the two-argument form leaves type at 0.
     */
    public OrderMore(int type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
