package com.lorvatia.tinker;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * The app's Application (named in the manifest). getApp returns the running instance.
 */
public class SampleApplication extends TinkerApplication {
    public static SampleApplication app;

    public SampleApplication() {
        app = this;
    }

    public static SampleApplication getApp() {
        return app;
    }
}
