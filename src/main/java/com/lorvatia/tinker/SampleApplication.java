package com.lorvatia.tinker;

import com.tencent.mmkv.MMKV;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.manager.AppManager;

/**
 * The app's Application (named in the manifest). getApp returns the running instance.
 */
public class SampleApplication extends TinkerApplication {
    public static SampleApplication app;

    public SampleApplication() {
        app = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        // From here on AppManager knows every open screen, so that it can close them all.
        AppManager.getInstance();
    }

    public static SampleApplication getApp() {
        return app;
    }
}
