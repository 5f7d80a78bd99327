package com.priratix.pos.bean;

/**
 * Plain holder; every value starts at 0 or false until a caller fills it.
 */
public class SaleMore {

    public double discount;//折扣
    public double reduce;//立减
    public boolean has;//已添加字段
    public int decimals;//小数点位
    public double vatRate;//商品税率

}
