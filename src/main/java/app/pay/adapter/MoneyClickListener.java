package app.pay.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorvatia.core.utils.NumericFormat;
import com.priratix.pos.bean.PayInfo;

import lib.base.ui.widget.dialog.NumberKeypadDialog;

/**
 * Handles a tap on a row's amount.
 */
public class MoneyClickListener implements View.OnClickListener {

    public final PayInfo item;
    public final TextView moneyTv;
    public final int position;
    public final PayAdapter adapter;

    public MoneyClickListener(PayAdapter adapter, PayInfo item, int position, TextView moneyTv) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.moneyTv = moneyTv;
    }

    @Override
    public void onClick(View v) {
        // Voucher rows open no keypad; they report their position to the callback instead.
        if (item.type == 3) {
            if (PayAdapter.callbackOf(adapter) != null) {
                PayAdapter.callbackOf(adapter).onSelected(position);
            }
            return;
        }

        NumberKeypadDialog keypadDialog = new NumberKeypadDialog(adapter.activity);
        keypadDialog.show();
        // The keypad is shown first, then filled with the row's current amount.
        keypadDialog.setText(NumericFormat.formatDigitToStr(item.value));
        // Typed values reach the row through MoneyInputCallback.
        keypadDialog.setCallback(new MoneyInputCallback(this, keypadDialog));
    }
}
