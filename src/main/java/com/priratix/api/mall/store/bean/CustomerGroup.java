package com.priratix.api.mall.store.bean;

import java.io.Serializable;

/**
 * A customer group and the sale terms of its members: discount %, amount off (minus), the price
 * group (PriceGroup name) and whether promo prices apply.
 */
public class CustomerGroup implements Serializable {
    public long id;
    public String name;
    public double discount;
    public double minus;
    public String priceGroup;
    public boolean usePromo;
    public String memo;
}
