/*
 * Plain holder for one purchase entry of a product: order number and date-time text, order and
 * product ids, total quantity, warehouse, size and color.
 */
package com.priratix.api.mall.store.stock;

import com.priratix.db.litepal.Warehouse;

/**
 * 采购单
 */

public class StockPurchase {

    public String orderNo;
    public String orderDateTime;
    public long orderId;
    public long productId;
    public double totalNumber;
    public Warehouse warehouse;
    public String size;
    public String color;
}
