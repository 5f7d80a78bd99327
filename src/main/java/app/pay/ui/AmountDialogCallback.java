/*
 * Handles the amount dialog's two callbacks for one payment row. Fill Total ignores the dialog's
 * argument and loads the adapter's total due. Confirm stores the entered amount in the row's
 * PayInfo and shows it in the row's text view.
 */
package app.pay.ui;

import android.widget.TextView;

import com.lorvatia.core.utils.NumericFormat;
import com.priratix.pos.bean.PayInfo;

import lib.common.widget.dialog.AmountDialog;

public class AmountDialogCallback implements AmountDialog.AmountListener {

    public final PayMethodAdapter adapter;
    public final PayInfo info;
    public final TextView amountView;
    public final AmountDialog dialog;

    public AmountDialogCallback(PayMethodAdapter adapter, PayInfo info, TextView amountView, AmountDialog dialog) {
        this.adapter = adapter;
        this.info = info;
        this.amountView = amountView;
        this.dialog = dialog;
    }

    @Override
    public void onFillTotal(double amount) {
        dialog.setAmount(NumericFormat.formatDigitToStr(adapter.amount));
    }

    @Override
    public void onConfirm(double amount) {
        info.value = amount;
        // A zero amount leaves the field empty instead of showing a formatted zero, as
        // PayMethodAdapter does when it binds a row.
        if (info.value == 0) {
            amountView.setText("");
        } else {
            amountView.setText(NumericFormat.formatDigitToStr(info.value));
        }
    }
}
