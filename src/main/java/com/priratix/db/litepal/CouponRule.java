package com.priratix.db.litepal;

import com.google.gson.annotations.SerializedName;
import com.priratix.pos.bean.CurrencyInfo;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A coupon rule: orders whose total lies between releaseMinPrice and releaseMaxPrice (in the
 * rule's currency), or any order when discount > 0, release a coupon worth price or discount % that
 * can be used from useStartDate to useEndDate. Rules are released while status is Enabled and today
 * lies in the release dates.
 */
public class CouponRule extends LitePalSupport {
    @SerializedName("id")
    public long sid;
    public long ID;
    public String title;
    /**
     * "Discount" for a percentage coupon; other types are worth price.
     */
    public String type;
    public String status;
    public double price;
    public double discount;
    public double releaseMinPrice;
    public double releaseMaxPrice;
    public String releaseStartDate;
    public String releaseEndDate;
    public String useStartDate;
    public String useEndDate;
    public String memo;
    /**
     * Stored flattened into the currency columns below.
     */
    @Column(ignore = true)
    public CurrencyInfo currency;
    public int currencyId;
    public String currencyCode;
    public String currencyName;
    public int currencyDecimals;
    public double exchangeRate;
}
