/*
 * Runs after the user accepts the audit dialog and toggles the purchase's confirmed flag through
 * the list fragment, passing its current value.
 */
package erp.stock.ui;

import app.ui.dialog.ConfirmDialog;

public class ConfirmCallback implements ConfirmDialog.ConfirmListener {

    public final ConfirmClickListener listener;

    public ConfirmCallback(ConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        PurchaseListFragment.updateConfirmedStatic(listener.fragment, listener.purchase, listener.purchase.confirmed, listener.position);
    }
}
