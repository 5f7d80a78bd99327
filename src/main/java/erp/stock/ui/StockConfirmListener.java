/*
 * Confirm-dialog listener for the stock icon: on confirmation it has the fragment mark the clicked
 * order stocked, using the position captured at bind time.
 */
package erp.stock.ui;

import app.ui.dialog.ConfirmDialog;

public class StockConfirmListener  implements ConfirmDialog.ConfirmListener{
    public final StockStatusClickListener outer;

    public StockConfirmListener(StockStatusClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirm() {
        StockStatusClickListener listener = outer;
        SaleOrderListFragment.setStockedAndRefresh(listener.fragment, listener.order, true, listener.position);
    }
}
