/*
 * Quantity held at one warehouse and zone, with the warehouse name alongside.
 */
package com.priratix.api.mall.store.stock;

public class StockWarehouse {

    public long warehouseId;
    public String warehouseZone;
    public double number;
    public String warehouseName;
}
