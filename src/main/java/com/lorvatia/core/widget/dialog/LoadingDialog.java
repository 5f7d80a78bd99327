package com.lorvatia.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, built in code. showLoading(context, ...) keeps the dialog it shows so
 * dismissLoading() can close it from anywhere; a newer one replaces an older one.
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog current;
    private final Context owner;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        owner = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(0xDD, 0x33, 0x33, 0x33));
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(0, pad / 2, 0, 0);
        root.addView(messageView);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * A dialog not yet shown; call showLoading() on it.
     */
    public static LoadingDialog create(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * Closes the one showing, then shows a new one.
     */
    public static LoadingDialog showLoading(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = create(context, message, cancelable);
        dialog.showLoading();
        return dialog;
    }

    /**
     * Closes the dialog that showLoading showed last, if it is still up.
     */
    public static void dismissLoading() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }

    public void showLoading() {
        if (current != this) {
            dismissLoading();
        }
        // A finishing activity has no window left to show in.
        if (owner instanceof Activity && ((Activity) owner).isFinishing()) {
            return;
        }
        current = this;
        show();
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (current == this) {
            current = null;
        }
    }
}
