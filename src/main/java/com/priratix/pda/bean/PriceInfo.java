/*
 * Plain holder for a product's base retail, sale and customer-specific prices, plus a promotion
 * flag.
 */
package com.priratix.pda.bean;

public class PriceInfo {
    public double basePrice;    // 基准零售价格
    public double soPrice;      // 销售价格
    public double customPrice;  // 用户客制化零售价格

    public boolean hasPromo;    // 是否有促销
}
