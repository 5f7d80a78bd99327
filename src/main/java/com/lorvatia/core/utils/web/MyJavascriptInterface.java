package com.lorvatia.core.utils.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Script access from a web page to the activity showing it.
 */
public class MyJavascriptInterface {

    private final Activity activity;

    public MyJavascriptInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lets the page close its screen.
     */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::finish);
    }
}
