/*
 * Offers to hold the current order with an optional note, or to open the held orders, and passes
 * each choice to a HoldListener. The note is read from the parent's inputView. Both action buttons
 * dismiss the dialog whether or not a listener is set.
 */
package com.priratix.pos.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.pda.R;

public class HoldDialog extends KeyboardDialog {

    public HoldListener listener;

    public HoldDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hold;
    }

    @Override
    public void initView() {
        super.initView();
        // The note is sent as typed, so an empty field gives an empty string.
        findViewById(R.id.btn1).setOnClickListener(view -> {
            if (listener != null)
                listener.onHoldWithNote(inputView.getText().toString());
            dismissDialog();
        });
        findViewById(R.id.btn).setOnClickListener(view -> {
            if (listener != null)
                listener.onShowHeldOrders();
            dismissDialog();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(view -> dismissDialog());
    }

    public static HoldDialog show(Context context, CharSequence message, HoldListener holdListener) {
        HoldDialog dialog = new HoldDialog(context);
        dialog.show();
        dialog.setTitleText(message);
        dialog.setListener(holdListener);
        return dialog;
    }

    public void setListener(HoldListener listener) {
        this.listener = listener;
    }

    public interface HoldListener {
        void onShowHeldOrders();
        void onHoldWithNote(String note);
    }
}
