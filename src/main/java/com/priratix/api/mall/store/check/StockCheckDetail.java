/*
 * One stock-check line as public fields, holding both plain ids (productId, warehouseId,
 * operatorId) and the full Product, Warehouse and SimpleUser objects, plus packing sizes, counts,
 * and old, new and delta figures.
 */
package com.priratix.api.mall.store.check;

import com.priratix.api.mall.store.bean.SimpleUser;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;

import java.io.Serializable;

/**
 * 盘点记录详情
 */

public class StockCheckDetail implements Serializable{

    public Product product;
    /**
     * storeId, operatorId, warehouseId and orderId are int here, while id and productId are long,
     * so these four hold only values up to Integer.MAX_VALUE.
     */
    public int storeId;
    public int operatorId;
    public SimpleUser operator;
    public int warehouseId;
    public Warehouse warehouse;
    public String warehouseZone;
    public String color;
    public String size;
    public String memo;
    /**
     * Each packing field sits beside its matching count for boxes, bags and big bags; nothing in
     * this class combines them into totalNumber.
     */
    public double packingBox;
    public double boxNumber;
    public double packingBag;
    public double bagNumber;
    public double packingBigBag;
    public double bigBagNumber;
    public double unitNumber;
    public double totalNumber;
    public double oldNumber;
    public double newNumber;
    public double deltaNumber;
    public double deltaUnitPrice;
    public double deltaCostPrice;
    public boolean stocked;
    public long id;
    public int orderId;
    public long productId;
    public String orderDateTime;
}
