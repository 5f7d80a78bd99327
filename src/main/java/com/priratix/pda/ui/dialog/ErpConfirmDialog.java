/*
 * Shows a centered, wrap-content confirmation dialog with a close icon, a message, and cancel and
 * confirm buttons. onCreate sizes the window, inflates the layout and calls initView, which looks
 * up the views and wires both buttons. The static showConfirm helper shows the dialog first and
 * only then fills in the icon, message and listener. Each button passes this dialog to the
 * optional ConfirmListener and then dismisses it.
 */
package com.priratix.pda.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.pda.ui.R;

public class ErpConfirmDialog extends KeyboardDialog {


    public ImageView closeImage;
    public TextView messageView;
    public Button cancelButton;
    public Button confirmButton;
    /**
     * Set to this in onCreate so the button lambdas can hand the dialog itself to the listener.
     */
    public Dialog dialog;
    public Context context;

    public ErpConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Views exist only after show() runs onCreate/initView, so show() must come before the
     * setters; calling them earlier hits null fields.
     */
    public static ErpConfirmDialog showConfirm(Context context, int iconResource,String msg,ConfirmListener listener){
        ErpConfirmDialog dialog = new ErpConfirmDialog(context);
        dialog.show();
        dialog.setCloseIcon(iconResource);
        dialog.setMessage(msg);
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_confirm_dialog;
    }

    @Override
    public void initView() {
        super.initView();
        closeImage = (ImageView) findViewById(R.id.iv_close);
        messageView = (TextView) findViewById(R.id.tv_msg);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // The listener is read at click time, so a listener set after show (as showConfirm does)
        // still gets the callback; with no listener the button just dismisses.
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(dialog);
            }
            dismissDialog();
        });
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel(dialog);
            }
            dismissDialog();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = this;
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setContentView(getLayoutId());
        // Outside taps and the back key both follow isDialogCancelable, so one override controls
        // both.
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());
        // initView runs last, after setContentView, because findViewById needs the inflated
        // layout.
        initView();
    }

    /**
     * Only valid after show(); cancelButton is null before initView.
     */
    public ErpConfirmDialog setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
        return this;
    }

    /**
     * Returns this so the text setters can be chained; like setCancelText it needs the views from
     * initView.
     */
    public ErpConfirmDialog setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
        return this;
    }

    private void setCloseIcon(int resId) {
        closeImage.setImageResource(resId);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    public ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm(Dialog dialog);
        void onCancel(Dialog dialog);
    }
}
