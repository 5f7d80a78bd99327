// Stand-in for Tinker's com.tencent.tinker.lib.tinker.Tinker (Tinker is not served by a
// registry). Hot patching is not rebuilt: no patch is ever loaded.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    private static Tinker instance;

    public static synchronized Tinker with(Context context) {
        if (instance == null) instance = new Tinker();
        return instance;
    }

    public boolean isTinkerLoaded() {
        return false;
    }

    /**
     * The result of the last load; it holds no package config since no patch is loaded.
     */
    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return new TinkerLoadResult();
    }

    /**
     * Space taken by patches, in KB.
     */
    public long getTinkerRomSpace() {
        return 0;
    }
}
