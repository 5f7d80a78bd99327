/*
 * Runs after the user accepts the stocking dialog and passes whether the purchase is currently
 * fully stocked, which decides between cancel and commit.
 */
package erp.stock.ui;

import app.ui.dialog.ConfirmDialog;

public class StockCallback implements ConfirmDialog.ConfirmListener {

    public final StockClickListener listener;

    public StockCallback(StockClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        PurchaseListFragment.updateStockStatusStatic(listener.fragment, listener.purchase, listener.purchase.stockStatus.equalsIgnoreCase("All"), listener.position);
    }
}
