/*
 * Confirm callback for a whole-order discount that closes the discount dialog, then hands the
 * entered text to the presenter's applyDiscount as a double percentage.
 */
package app.sale.presenter;

import android.app.Activity;

import com.priratix.pos.dialog.DiscountDialog;

import app.ui.dialog.ConfirmDialog;

public class DiscountConfirmListener implements ConfirmDialog.ConfirmListener {
    public final SalePresenter presenter;
    public final DiscountDialog dialog;
    public final Activity activity;
    public final String value;

    public DiscountConfirmListener(SalePresenter presenter, DiscountDialog dialog, Activity activity, String value) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onConfirm() {
        dialog.dismissDialog();
        // The text is parsed only here, at confirm time, so input that isn't a number makes
        // parseDouble throw before any item changes.
        presenter.applyDiscount(activity, Double.parseDouble(value));
    }
}
