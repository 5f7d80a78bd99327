package com.lorvatia.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.priratix.pda.R;

/**
 * The installed version, and the press-back-twice exit.
 */
public class AppUtils {

    /**
     * Back presses closer together than this finish the screen.
     */
    public static final long EXIT_INTERVAL = 2000;
    private static long lastBackTime;

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The first back press shows a hint; a second one within EXIT_INTERVAL finishes the activity.
     */
    public static void againstClick(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (lastBackTime > 0 && now - lastBackTime < EXIT_INTERVAL) {
            lastBackTime = 0;
            activity.finish();
        } else {
            lastBackTime = now;
            ToastUtil.getInstance().showToast(activity, R.string.press_again_to_exit);
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
