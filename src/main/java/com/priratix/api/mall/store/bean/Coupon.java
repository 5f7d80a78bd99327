package com.priratix.api.mall.store.bean;

/**
 * A coupon chosen for a payment. While one is chosen, no threshold reduction applies.
 */
public class Coupon {
}
