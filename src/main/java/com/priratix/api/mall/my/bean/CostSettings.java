package com.priratix.api.mall.my.bean;

/**
 * 成本设置: the store's paid package; packageExpiresTime is when it ends, in epoch seconds.
 */
public class CostSettings {
    public long packageExpiresTime;
}
