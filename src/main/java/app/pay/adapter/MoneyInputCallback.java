/*
 * Receives keypad results for one payment row: the fill-total action puts the adapter's order
 * total into the dialog, and confirming stores the value on the row's PayInfo, redraws its amount
 * text and notifies the adapter's callback.
 */
package app.pay.adapter;

import com.lorvatia.core.utils.NumericFormat;

import lib.common.widget.dialog.AmountDialog;

public class MoneyInputCallback implements AmountDialog.AmountListener {

    public final MoneyClickListener listener;
    public final AmountDialog dialog;

    public MoneyInputCallback(MoneyClickListener holder, AmountDialog keypadDialog) {
        this.listener = holder;
        this.dialog = keypadDialog;
    }

    @Override
    public void onFillTotal(double total) {
        // The double passed in is not used; the adapter's total field supplies the amount.
        dialog.setAmount(NumericFormat.formatDigitToStr(listener.adapter.total));
    }

    @Override
    public void onConfirm(double value) {
        listener.item.value = value;
        // A zero amount is shown as blank text, the same way PayAdapter.convert draws it.
        if (listener.item.value == 0.0) {
            listener.moneyTv.setText("");
        } else {
            listener.moneyTv.setText(NumericFormat.formatDigitToStr(listener.item.value));
        }
        if (PayAdapter.callbackOf(listener.adapter) != null) {
            PayAdapter.callbackOf(listener.adapter).onDone();
        }
    }
}
