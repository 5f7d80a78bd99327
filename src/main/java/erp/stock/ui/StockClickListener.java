/*
 * Handles taps on a purchase row's stock icon, showing a prompt to cancel stocking when
 * stockStatus is "All" and to commit it otherwise; accepting the prompt runs StockCallback.
 */
package erp.stock.ui;

import android.view.View;

import com.priratix.api.mall.store.purchase.Purchase;
import com.priratix.pda.R;

import app.ui.dialog.ConfirmDialog;

public class StockClickListener implements View.OnClickListener {

    public final PurchaseListFragment fragment;
    public final Purchase purchase;
    public final int position;

    public StockClickListener(PurchaseListFragment fragment, Purchase purchase, int position) {
        this.fragment = fragment;
        this.purchase = purchase;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The comparison ignores case, matching the test in StockCallback so the prompt and the
        // action agree.
        final String message = purchase.stockStatus.equalsIgnoreCase("All") ? fragment.getString(R.string.confirm_cancel_stock) : fragment.getString(R.string.confirm_commit_stock);
        ConfirmDialog.show(PurchaseListFragment.getHostActivity(fragment), "", message,
                new StockCallback(this));
    }
}
