/*
 * Both show paths dim the activity window before showing. The listener installed in the
 * constructor restores alpha 1 and then runs the OnDismissCallback. A transparent background
 * drawable is set, so only the content view is visible.
 */
package com.lorvatia.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A focusable popup that dims the activity behind it while it shows (window alpha, 0.5 unless
 * setBackgroundAlpha says otherwise) and closes on a touch outside. On dismissal the activity is
 * undimmed and the OnDismissCallback runs.
 */
public class TranslucentPopupWindow extends PopupWindow {

    public interface OnDismissCallback {
        void callback();
    }

    private final Activity activity;
    private float backgroundAlpha = 0.5f;
    private OnDismissCallback dismissCallback;

    public TranslucentPopupWindow(Activity activity, View contentView, int width, int height) {
        super(contentView, width, height, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // The listener is installed on super. Calling setOnDismissListener later would replace it
        // and leave the activity dimmed, so dismissal code belongs in setOnDismissCallback.
        super.setOnDismissListener(() -> {
            setWindowAlpha(1f);
            if (dismissCallback != null) {
                dismissCallback.callback();
            }
        });
    }

    public void setBackgroundAlpha(float alpha) {
        this.backgroundAlpha = alpha;
    }

    public void setOnDismissCallback(OnDismissCallback callback) {
        this.dismissCallback = callback;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Routed to the four-argument form with the platform's default gravity, so the dimming is
        // applied in one place.
        showAsDropDown(anchor, xoff, yoff, Gravity.TOP | Gravity.START);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        setWindowAlpha(backgroundAlpha);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setWindowAlpha(backgroundAlpha);
        super.showAtLocation(parent, gravity, x, y);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha applies to the whole activity window, from 0 for transparent to 1 for opaque.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
