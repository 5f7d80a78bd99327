/*
 * After the dialog is accepted, it passes the transfer's current stocked flag on, so a stocked
 * order is cancelled and an unstocked one committed.
 */
package erp.stock.ui;

import app.ui.dialog.ConfirmDialog;

public class StockActionConfirmListener implements ConfirmDialog.ConfirmListener {
    public final StockActionClickListener clickListener;

    public StockActionConfirmListener(StockActionClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onConfirm() {
        StockTransferFragment.changeStockStatus(clickListener.owner, clickListener.transfer, clickListener.transfer.stocked, clickListener.position);
    }
}
