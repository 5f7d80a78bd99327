/*
 * Describes one product's stock in one warehouse: quantity, size and colour, zone, min and max
 * limits, weighted unit price and owning store.
 */
package com.priratix.pda.bean;

import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.bean.SimpleProduct;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can be passed through Java serialization.
 */
public class SimpleStock implements Serializable {
    public long id;
    public long productId;          // 对应的产品ID
    public double number;           // 数量	double
    public String memo;             // 备注	String
    public String size;             // 尺寸	String
    public String color;            // 颜色	String
    public long warehouseId;        // 到仓库的id
    public String warehouseName;    // 到仓库的name
    public String warehouseZone;
    public String updateDateTime;
    public String productNumber;
    public String createDateTime;
    public SimpleProduct product;
    public SimpleBean warehouse;
    public double maxNumber;        //最多库存限制
    public double minNumber;        //最少库存限制
    public double totalUnitPrice;   //加权单价
    public long storeId;            //仓库所属商店id
}
