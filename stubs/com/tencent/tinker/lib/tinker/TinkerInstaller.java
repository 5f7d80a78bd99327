// Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerInstaller (Tinker is not served by a
// registry). Hot patching is not rebuilt: a received patch is reported and not applied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.util.Log;

public class TinkerInstaller {
    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Log.w("Tinker", "patch not applied: " + patchLocation);
    }
}
