/*
 * Serializable purchase request line with product, color, size, expiry text, warehouse and zone,
 * unit count and price1.
 */
package com.priratix.api.mall.store.purchase;

import java.io.Serializable;

public class ReqPurchaseDetail implements Serializable{

    public long productId;
    public String memo;
    public String color;
    public String size;
    public String expireDate;
    public long warehouseId;
    public String warehouseZone;
    public double unitNumber;
    public double price1;

    public ReqPurchaseDetail() {

    }

    /**
     * Sets only productId and unitNumber; price1 stays 0.0 and memo, color, size, expireDate and
     * warehouseZone stay null.
     */
    public ReqPurchaseDetail(long productId, double unitNumber) {
        this.productId = productId;
        this.unitNumber = unitNumber;
    }
}
