/*
 * Converts between units with the display metrics of the context's resources.
 */
package com.lorvatia.core.utils;

import android.content.Context;

/**
 * dp, sp and px conversions and the screen size.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
        // plus 0.5 gives 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        // Returns a float without rounding, unlike dip2px.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
