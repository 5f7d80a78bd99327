// Stand-in for the JPush Android SDK's cn.jpush.android.api.JPushInterface (vendor push service,
// not served by a registry). No push server is reached: this keeps the state the app sets, where
// a run or test can read it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static boolean debugMode;
    public static boolean initialized;
    public static boolean pushStopped;
    /** The alias set last, null when none is set. */
    public static String alias;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
