/*
 * Plain holder for one sale entry of a product: order number and date-time text, order and product
 * ids, size, color, total quantity and warehouse.
 */
package com.priratix.api.mall.store.stock;

import com.priratix.db.litepal.Warehouse;

/**
 * 销售单
 */

public class StockSale {

    public String orderNo;
    public String orderDateTime;
    public long orderId;
    public long productId;
    public String size;
    public String color;
    public double totalNumber;
    public Warehouse warehouse;
}
