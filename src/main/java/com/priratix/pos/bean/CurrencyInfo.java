/*
 * Serializable currency description holding its display and rounding settings plus an exchange
 * rate.
 */
package com.priratix.pos.bean;

import java.io.Serializable;

public class CurrencyInfo implements Serializable {

    public int id;
    public String name;//货币名称
    public String code;
    public String symbol;//货币符号
    public int decimals;//小数点位
    public double exchangeRate;//汇率
    public int fixed;//固定小数点
    public boolean ahead;//符号前置
}
