package com.lorvatia.core.utils;

import android.content.Context;

/**
 * Static access to the one file "sp_utils": values go in by their type and come back as the type
 * of the default, e.g. get(ctx, "CRASH", 0) returns an Integer.
 */
public class SPUtils {

    public static final String FILE_NAME = "sp_utils";

    public static void put(Context context, String key, Object value) {
        prefs(context).put(key, value).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharePreferenceUtils prefs = prefs(context);
        if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float || defaultValue instanceof Double) {
            float value = prefs.getFloat(key, ((Number) defaultValue).floatValue());
            if (defaultValue instanceof Double) {
                return (double) value;
            }
            return value;
        }
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        prefs(context).remove(key).apply();
    }

    private static SharePreferenceUtils prefs(Context context) {
        return new SharePreferenceUtils(context, FILE_NAME);
    }
}
