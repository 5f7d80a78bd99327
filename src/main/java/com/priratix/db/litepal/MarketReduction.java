package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.LitePalSupport;

/**
 * A sale threshold rule: a total in [minPrice, maxPrice) takes value off ("Reduction") or value %
 * off ("Discount"), while active.
 */
public class MarketReduction extends LitePalSupport {
    @SerializedName("id")
    public String sid;
    public String type;
    public boolean active;
    public double minPrice;
    public double maxPrice;
    public double value;
}
