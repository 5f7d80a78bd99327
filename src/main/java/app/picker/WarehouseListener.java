/*
 * Callback that receives a chosen Warehouse through onWarehouseSelected.
 */
package app.picker;

import com.priratix.db.litepal.Warehouse;

public interface WarehouseListener {
    void onWarehouseSelected(Warehouse warehouse);
}
