// Stand-in for the JPush demo module's cn.jiguang.demo.JPushHelper (no registry serves it).
package cn.jiguang.demo;

import android.content.Context;

import cn.jiguang.demo.baselibrary.SPUtils;
import cn.jpush.android.api.JPushInterface;

public class JPushHelper {
    public void setIsShowPrivacy(Context context, boolean accepted) {
        SPUtils.setShowPrivacy(context, accepted);
    }

    /**
     * Starts push only when the privacy terms were accepted.
     */
    public void initWithAuth(Context context) {
        if (SPUtils.isShowPrivacy(context)) {
            JPushInterface.setDebugMode(false);
            JPushInterface.init(context);
        }
    }
}
