/*
 * Serializable stock-check request line as public fields: a product, its size and color, a
 * warehouse and zone, and four separate quantity counts.
 */
package com.priratix.api.mall.store.check;

import java.io.Serializable;

public class ReqStockCheckDetail implements Serializable{

    public long productId;
    public String size;
    public String color;
    public long warehouseId;
    public String warehouseZone;
    public double unitNumber;
    public double boxNumber;
    public double bagNumber;
    public double bigBagNumber;

    public ReqStockCheckDetail() {

    }

    /**
     * Sets only productId and unitNumber; the other counts stay 0.0, the strings stay null and
     * warehouseId stays 0.
     */
    public ReqStockCheckDetail(long productId, double unitNumber) {
        this.productId = productId;
        this.unitNumber = unitNumber;
    }
}
