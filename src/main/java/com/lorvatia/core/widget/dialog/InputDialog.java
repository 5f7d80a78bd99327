package com.lorvatia.core.widget.dialog;

import android.content.Context;

import com.priratix.pda.R;

/**
 * A one-line text input (a memo, a reason). Confirm hands the text to the listener and closes;
 * cancel only closes. Set the texts after show(), once the views exist.
 */
public class InputDialog extends KeyboardDialog {

    public interface OnInputListener {
        void onInput(String text);
    }

    public OnInputListener listener;

    public InputDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissDialog());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onInput(inputView.getText().toString());
            }
            dismissDialog();
        });
    }

    public void setInputText(String text) {
        inputView.setText(text);
        inputView.setSelection(inputView.length());
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }
}
