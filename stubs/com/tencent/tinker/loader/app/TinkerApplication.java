// Stand-in for Tinker's com.tencent.tinker.loader.app.TinkerApplication (Tinker is not served by a
// registry). Hot patching is not rebuilt: this is the plain Application the app's own
// Application extends, holding the running instance.
package com.tencent.tinker.loader.app;

import android.app.Application;

public class TinkerApplication extends Application {
    private static TinkerApplication instance;

    public TinkerApplication() {
        instance = this;
    }

    /**
     * The running application, used as a Context.
     */
    public static TinkerApplication getInstance() {
        return instance;
    }
}
