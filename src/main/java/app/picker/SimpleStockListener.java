/*
 * Callback that receives a chosen SimpleStock through onSimpleStockSelected.
 */
package app.picker;

import com.priratix.pda.bean.SimpleStock;

public interface SimpleStockListener {
    void onSimpleStockSelected(SimpleStock simpleStock);
}
