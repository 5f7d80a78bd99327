/*
 * Row of a daily summary list: a named value with its currency name and decimals, and optionally a
 * count, icon and memo. Each constructor fills only its own arguments, so for example the
 * four-argument form leaves count and iconId at 0 and type at 0. Only the one-argument constructor
 * sets type.
 */
package com.priratix.pos.bean;

import app.base.core.adapter.BaseRecyclerAdapter;

public class DailyInfo implements BaseRecyclerAdapter.ItemListener {

    public int type;
    public String currencyName;
    public int currencyId;
    public int currencyDecimals;
    public String name;
    public double value;
    public int count;//数量
    public int iconId;
    public String memo;//备注

    public DailyInfo() {
    }

    public DailyInfo(int type) {
        this.type = type;
    }

    public DailyInfo(String currencyName, int currencyDecimals, String name, double value, int count) {
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.name = name;
        this.value = value;
        this.count = count;
    }

    public DailyInfo(String currencyName, int currencyDecimals, String name, double value) {
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.name = name;
        this.value = value;
    }

    public DailyInfo(String currencyName, int currencyDecimals, int iconId, String name, double value) {
        this.currencyName = currencyName;
        this.currencyDecimals = currencyDecimals;
        this.iconId = iconId;
        this.name = name;
        this.value = value;
    }

    /**
     * Exposes the row type through BaseRecyclerAdapter.ItemListener.
     */
    @Override
    public int type() {
        return type;
    }
}
