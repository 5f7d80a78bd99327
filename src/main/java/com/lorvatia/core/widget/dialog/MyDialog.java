package com.lorvatia.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratix.pda.R;

/**
 * A message dialog around a content view the caller inflates (R.layout.dialog_content: iv_icon,
 * tv_title, tv_message, btn_cancel, btn_confirm). Call setCustomView first. A button without a
 * listener closes the dialog; with one, the listener decides.
 */
public class MyDialog extends Dialog {

    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public Button cancelButton;
    public Button confirmButton;

    public MyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCustomView(View view) {
        setContentView(view);
        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_message);
        cancelButton = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(v -> dismissDialog());
        confirmButton.setOnClickListener(v -> dismissDialog());
    }

    /**
     * An empty title hides the title line.
     */
    public void setTitleAndMessage(String title, String message) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        messageView.setText(message);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        setCancelListener(listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        setConfirmListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener != null ? listener : v -> dismissDialog());
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener != null ? listener : v -> dismissDialog());
    }

    /**
     * Leaves one button, with the given text and background, e.g. for an update that cannot be
     * skipped.
     */
    public void setSingleButton(String text, View.OnClickListener listener, int backgroundRes) {
        cancelButton.setVisibility(View.GONE);
        confirmButton.setBackgroundResource(backgroundRes);
        setConfirmButton(text, listener);
    }

    public void dismissDialog() {
        dismiss();
    }
}
