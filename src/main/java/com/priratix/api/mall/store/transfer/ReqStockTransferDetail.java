/*
 * Serializable transfer request line naming a product, size and color, two warehouse and zone
 * pairs suffixed 1 and 2, and unit, box, bag and big-bag counts.
 */
package com.priratix.api.mall.store.transfer;

import java.io.Serializable;

public class ReqStockTransferDetail implements Serializable {

    public long productId;
    public String size;
    public String color;
    public long warehouseId1;
    public String warehouseZone1;
    public long warehouseId2;
    public String warehouseZone2;
    public double unitNumber;
    public double boxNumber;
    public double bagNumber;
    public double bigBagNumber;

    /**
     * This is the only constructor; it sets productId and unitNumber and leaves both warehouse ids
     * at 0 and the zone strings null unless they are assigned later.
     */
    public ReqStockTransferDetail(long productId, double unitNumber) {
        this.productId = productId;
        this.unitNumber = unitNumber;
    }
}
