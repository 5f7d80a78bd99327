/*
 * Handles a tap on a payment row's amount. Rows of type 3 are reported by position to the
 * adapter's OrderCallback. Any other row opens an amount keypad prefilled with the row's current
 * value, and MoneyInputCallback writes the keypad's result back.
 */
package app.pay.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorvatia.core.utils.NumericFormat;
import com.priratix.pos.bean.PayInfo;

import lib.common.widget.dialog.AmountDialog;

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
        // Type 3 rows never open the keypad; they return after notifying the callback, which is
        // skipped while no callback is set.
        if (item.type == 3) {
            if (PayAdapter.callbackOf(adapter) != null) {
                PayAdapter.callbackOf(adapter).onSelected(position);
            }
            return;
        }

        AmountDialog keypadDialog = new AmountDialog(adapter.activity);
        keypadDialog.show();
        keypadDialog.setAmount(NumericFormat.formatDigitToStr(item.value));
        keypadDialog.setListener(new MoneyInputCallback(this, keypadDialog));
    }
}
