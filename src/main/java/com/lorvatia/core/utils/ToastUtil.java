package com.lorvatia.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lorvatia.core.api.ErrData;

/**
 * Shows toasts from any thread. showToast reuses one short toast, so a new message replaces the
 * one on screen; showLongToast shows a long toast of its own. Empty messages show nothing.
 */
public class ToastUtil {

    private static ToastUtil instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showToast(Context context, CharSequence msg) {
        if (context == null || StringUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        runOnMain(() -> {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    public void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    /**
     * Shows the error's message, or its code when the message is empty.
     */
    public void showToast(Context context, ErrData errData) {
        if (errData != null) {
            showToast(context, StringUtils.isEmpty(errData.message) ? String.valueOf(errData.code) : errData.message);
        }
    }

    public void showLongToast(Context context, CharSequence msg) {
        if (context == null || StringUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(() -> Toast.makeText(context, msg, Toast.LENGTH_LONG).show());
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
