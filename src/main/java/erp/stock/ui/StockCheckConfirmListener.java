/*
 * Submits the stock check once the user confirms. It reads the fragment, check and position kept
 * by the click listener that opened the dialog.
 */
package erp.stock.ui;

import app.ui.dialog.ConfirmDialog;

public class StockCheckConfirmListener implements ConfirmDialog.ConfirmListener {
    public final StockCheckClickListener clickListener;

    public StockCheckConfirmListener(StockCheckClickListener stockCheckClickListener) {
        this.clickListener = stockCheckClickListener;
    }

    @Override
    public void onConfirm() {
        // The check's current stockStatus is passed along together with its row position.
        StockCheckFragment.submitCheck(clickListener.fragment, clickListener.check, clickListener.check.stockStatus, clickListener.position);
    }
}
