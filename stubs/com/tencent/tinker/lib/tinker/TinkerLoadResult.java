// Stand-in for Tinker's com.tencent.tinker.lib.tinker.TinkerLoadResult (Tinker is not served by a
// registry): the result of a load in which no patch was applied.
package com.tencent.tinker.lib.tinker;

public class TinkerLoadResult {
    public String getPackageConfigByName(String name) {
        return null;
    }
}
