/*
 * Callback that receives a chosen SaleItem through onSaleItemSelected.
 */
package app.picker;

import com.priratix.db.greendao.SaleItem;

public interface SaleItemListener {
    void onSaleItemSelected(SaleItem saleItem);
}
