package com.lorvatia.core.bean;

/**
 * The latest app version from the admin host (AppApi.getPdaVersion).
 */
public class UpdateEntity {
    public int versionCode;
    public String versionName;
    public String apkUrl;
    /**
     * Below this version code the update is forced.
     */
    public int minVersionCode;
    /**
     * Version codes that skip this update, each followed by ";".
     */
    public String ignoreVersionCodes;
    /**
     * Release notes; "\n" arrives escaped.
     */
    public String log;
    public boolean showUpgradeDialog;
    public boolean closeUpgrade;
    /**
     * Download and install without asking.
     */
    public boolean silent;
    public boolean enableCrash;
    /**
     * Patch URL and its id.
     */
    public String patch;
    public int tinkerId;
}
