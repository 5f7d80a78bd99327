package com.lorvatia.core.utils;

import android.util.Log;

/**
 * Debug lines to logcat under one tag.
 */
public class LogUtils {

    public static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
