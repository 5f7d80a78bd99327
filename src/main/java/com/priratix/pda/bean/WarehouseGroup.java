/*
 * Holds one warehouse's scanned total and expected total.
 */
package com.priratix.pda.bean;

public class WarehouseGroup {
    public String warehouseName;
    public String warehouseZone = "";
    public long warehouseId;
    public double sumScanNumber;
    public double sumNumber;
}
