package com.priratix.api.mall.pos.bean;

/**
 * A coupon released with a POS order, as sent with the order.
 */
public class ReqCouponRelease {
    public String couponId;
    public long couponRuleId;
    public String posOrderNo;
    public int multiple;
}
