package app.base.util.click;

import android.os.SystemClock;

/**
 * Guards an action against repeated taps: true when the last accepted tap was less than
 * MIN_INTERVAL ms ago (the tap is then to be dropped).
 */
public class ClickUtil {

    public static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
