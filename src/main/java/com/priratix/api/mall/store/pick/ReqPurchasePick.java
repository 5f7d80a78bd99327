/*
 * Request naming one detail by id, with a received quantity and a warehouse and zone.
 */
package com.priratix.api.mall.store.pick;

public class ReqPurchasePick {
    public long detailId;
    public double recvNumber;
    public long warehouseId;
    public String warehouseZone;
}
