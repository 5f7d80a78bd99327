/*
 * Handles taps on a purchase row's audit icon: it picks the cancel or confirm prompt from the
 * purchase's current confirmed flag and shows a dialog whose callback performs the change.
 */
package erp.stock.ui;

import android.view.View;

import com.priratix.api.mall.store.purchase.Purchase;
import com.priratix.pda.R;

import app.ui.dialog.ConfirmDialog;

public class ConfirmClickListener implements View.OnClickListener {

    public final PurchaseListFragment fragment;
    public final Purchase purchase;
    public final int position;

    public ConfirmClickListener(PurchaseListFragment fragment, Purchase purchase, int position) {
        this.fragment = fragment;
        this.purchase = purchase;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // The message matches the action that will run, so an already confirmed purchase is
        // offered un-auditing.
        final String message = purchase.confirmed ? fragment.getString(R.string.confirm_cancel_audit) : fragment.getString(R.string.confirm_audit);
        ConfirmDialog.show(PurchaseListFragment.getHostActivity(fragment), "", message,
                new ConfirmCallback(this));
    }
}
