/*
 * Holds a single store setting, DefaultStockAlarm, as a double.
 */
package com.priratix.api.mall.store.bean;

public class StoreSettings {


    public double DefaultStockAlarm;

}
