package com.lorvatia.core.utils.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Reports the soft keyboard's height, also in full-screen activities where the window does not
 * resize. An invisible, zero-width popup that does resize is laid over the activity; the part of
 * the screen its visible frame loses is the keyboard.
 */
public class FullScreenKeyboardProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface HeightListener {
        /**
         * The keyboard height in pixels; 0 when it has closed.
         */
        void onHeightChanged(int height);
    }

    private final Activity activity;
    private final View popupView;
    private HeightListener listener;
    private int lastHeight = -1;

    public FullScreenKeyboardProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new View(activity);
        setContentView(popupView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public FullScreenKeyboardProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts watching once the activity's window is attached.
     */
    public FullScreenKeyboardProvider init() {
        final View parent = activity.getWindow().getDecorView();
        parent.post(() -> {
            if (!isShowing() && parent.getWindowToken() != null && !activity.isFinishing()) {
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            }
        });
        return this;
    }

    /**
     * Stops reporting; dismiss closes the popup.
     */
    public void clear() {
        listener = null;
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        popupView.getWindowVisibleDisplayFrame(frame);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int height = Math.max(screenHeight - frame.bottom, 0);
        if (height != lastHeight && listener != null) {
            lastHeight = height;
            listener.onHeightChanged(height);
        }
    }
}
