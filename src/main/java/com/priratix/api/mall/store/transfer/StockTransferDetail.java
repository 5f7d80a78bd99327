/*
 * Serializable transfer line holding ids and SimpleBean objects for two warehouses suffixed 1 and
 * 2, their zones, a prepared quantity, packing sizes, counts, and a stock figure for each side.
 */
package com.priratix.api.mall.store.transfer;

import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.db.litepal.Product;

import java.io.Serializable;

public class StockTransferDetail implements Serializable {

    public Product product;
    public long storeId;
    public long orderId;
    public SimpleBean warehouse1;
    public long warehouseId2;
    public String warehouseZone1;
    public double prepareNumber;
    public String prepareDateTime;
    public SimpleBean warehouse2;
    public String warehouseZone2;
    public String color;
    public String size;
    public double packingBox;
    public double boxNumber;
    public double packingBag;
    public double bagNumber;
    public double packingBigBag;
    public double bigBagNumber;
    public double unitNumber;
    public double totalNumber;
    /**
     * stockNumber1 and stockNumber2 follow the 1 and 2 suffixes of the warehouse fields, and both
     * default to 0.0.
     */
    public double stockNumber1;
    public double stockNumber2;
    public long id;
    public long warehouseId1;
    public long productId;

}
