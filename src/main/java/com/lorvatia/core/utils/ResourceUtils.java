package com.lorvatia.core.utils;

import android.content.Context;

/**
 * Resource ids looked up by name; 0 when there is none.
 */
public class ResourceUtils {

    /**
     * The id of the string resource with that name.
     */
    public static int getResId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getMipmapId(Context context, String name) {
        return getId(context, name, "mipmap");
    }

    private static int getId(Context context, String name, String type) {
        if (context == null || StringUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
