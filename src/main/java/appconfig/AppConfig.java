/*
 * Fixed build settings: application id, release build type, version code and name, API version,
 * channel and platform id, with debug and verbose turned off.
 */
package appconfig;

public final class AppConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.priratix.pda";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 20;
  public static final String versionName = "1.1.2_512";
  public static final int apiVersion = 120;
  public static final String baseApkNote = "I am the base apk";
  public static final String channel = "all";
  public static final String platformId = "20";
  public static final Boolean verbose = false;
}
