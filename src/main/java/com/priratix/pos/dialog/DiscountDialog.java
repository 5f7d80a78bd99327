/*
 * Asks for a discount percentage through an on-screen number keyboard and reports it to a
 * DiscountListener. initView binds the title and input views itself, attaches KeyboardUtil to the
 * input, and wires confirm, cancel, close and an apply-to-all button. Confirm and the apply-to-all
 * button both turn empty input into "0" and reject values above 100 with a toast while keeping the
 * dialog open. They then pass the text on with allItems false or true. The static helpers create
 * and show the dialog before filling its texts.
 */
package com.priratix.pos.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.priratix.pda.R;

import app.ui.keyboard.KeyboardUtil;
import app.data.manager.AppController;

/**
 * 折扣dialog
 *
 */

public class DiscountDialog extends KeyboardDialog {


    public Button confirmButton;
    public Button cancelButton;
    public Button discountButton;
    public DiscountListener listener;

    public MyKeyBoardView keyboardView;
    public KeyboardUtil keyboard;
    public TextView unitView;

    public DiscountDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(DiscountListener listener) {
        this.listener = listener;
    }

    public void setHintText(String hint) {
        inputView.setHint(hint);
        titleView.setText(hint);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_discount;
    }

    @Override
    public void initView() {
        // This initView sets titleView and inputView from this layout itself rather than calling
        // the parent's initView.
        titleView = findViewById(R.id.tv);
        inputView = findViewById(R.id.et);
        unitView = findViewById(R.id.tv_unit);

        findViewById(R.id.iv_close).setOnClickListener(view -> dismissDialog());

        keyboardView = findViewById(R.id.keyboard_view);
        AppController.getInstance().applyKeyTheme(keyboardView);
        inputView.setSelection(inputView.length());
        // Hiding the cursor and attaching KeyboardUtil makes the custom number keyboard the way
        // the value is entered.
        inputView.setCursorVisible(false);
        keyboard = new KeyboardUtil((Activity) dialogContext, keyboardView, R.xml.keyboard_number_k, false, true);
        keyboard.attachTo(inputView);

        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        discountButton = findViewById(R.id.btn_discount);
        confirmButton.setOnClickListener(view -> {
            if (listener != null) {
                String discount = inputView.getText().toString();
                if (StringUtils.isEmpty(discount)) {
                    discount = "0";
                }
                // A rejected value returns before dismissDialog so the user can correct it;
                // without a listener the check is skipped and the dialog just closes.
                if (exceedsLimit(discount)) return;

                listener.onDiscountSelected(discount, false);
            }
            dismissDialog();
        });
        cancelButton.setOnClickListener(view -> dismissDialog());
        discountButton.setOnClickListener(view -> {
            String discount = inputView.getText().toString();
            if (StringUtils.isEmpty(discount)) {
                discount = "0";
            }
            // Here the limit is checked even when no listener is set, so an over-limit value keeps
            // the dialog open either way.
            if (exceedsLimit(discount)) return;

            if (listener != null) {
                listener.onDiscountSelected(discount, true);
            }
            dismissDialog();
        });
    }

    private boolean exceedsLimit(String discount) {
        // The bound is inclusive: "100" passes and "100.5" is rejected.
        if (Double.parseDouble(discount) > 100) {
            ToastUtil.getInstance().showToast(dialogContext, "不能超过100%");
            return true;
        }
        return false;
    }

    /**
     * Sets both button labels and the initial input text, and sets the title only when a title
     * view was found.
     */
    private void fillFields(CharSequence title, CharSequence okText, CharSequence cancelText, String s) {
        confirmButton.setText(okText);
        cancelButton.setText(cancelText);
        inputView.setText(s);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void hideDiscountButton() {
        if (discountButton != null) {
            discountButton.setVisibility(View.GONE);
        }
    }

    public static DiscountDialog show(Context context, CharSequence title) {
        DiscountDialog dialog = new DiscountDialog(context);
        dialog.show();
        dialog.setTitleText(title);
        return dialog;
    }

    /**
     * The dialog is shown first, and only then filled and given its listener.
     */
    public static DiscountDialog showDetailed(Context context, CharSequence message, CharSequence ok, CharSequence cancel, String input, DiscountListener listener, int type) {
        DiscountDialog dialog = new DiscountDialog(context);
        dialog.show();
        dialog.fillFields(message, ok, cancel, input);
        dialog.setListener(listener);
        return dialog;
    }

    public void setInputText(String text) {
        inputView.setText(text);
    }

    public void setUnitText(String text) {
        if (unitView != null)
            unitView.setText(text);
    }

    public interface DiscountListener {
        void onDiscountSelected(String discount, boolean allItems);
    }

}
