// Stand-in for the JPush demo module's cn.jiguang.demo.baselibrary.SPUtils (no registry serves
// it): whether the push privacy terms were accepted.
package cn.jiguang.demo.baselibrary;

import android.content.Context;

public class SPUtils {
    private static final String FILE = "jpush_demo";
    private static final String KEY_PRIVACY = "isShowPrivacy";

    public static boolean isShowPrivacy(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_PRIVACY, false);
    }

    public static void setShowPrivacy(Context context, boolean accepted) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_PRIVACY, accepted).apply();
    }
}
