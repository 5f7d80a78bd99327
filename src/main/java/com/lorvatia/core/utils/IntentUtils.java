package com.lorvatia.core.utils;

import android.app.Activity;
import android.content.Intent;

public class IntentUtils {

    /**
     * Starts the intent's screen from the activity; the caller decides whether to finish.
     */
    public static void toActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
