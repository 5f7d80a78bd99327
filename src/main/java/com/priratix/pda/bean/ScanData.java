/*
 * Groups scanned items with per-warehouse totals and one overall sum row.
 */
package com.priratix.pda.bean;

import com.priratix.db.greendao.ScanItem;

import java.util.List;

public class ScanData {

    public List<ScanItem> items;
    public List<WarehouseGroup> warehouses;
    public WarehouseGroup sum;
}
