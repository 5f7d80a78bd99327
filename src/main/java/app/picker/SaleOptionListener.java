/*
 * Callback that receives a chosen SaleOption through onSaleOptionSelected.
 */
package app.picker;

import com.priratix.pos.bean.SaleOption;

public interface SaleOptionListener {
    void onSaleOptionSelected(SaleOption saleOption);
}
