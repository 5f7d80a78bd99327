package com.priratix.db;

import com.lorvatia.core.utils.Logger;

/**
 * Reports a failed database call. Callers swallow the exception after this, so the log is the
 * only trace of it.
 */
public class DBErrorHelper {

    public static final String TAG = "DBError";

    public static void error(Exception e) {
        Logger.e(TAG, e.getClass().getSimpleName() + ": " + e.getMessage());
        e.printStackTrace();
    }
}
