/*
 * Holds two string constants, an application id and a settings name.
 */
package app.context;

public class IflytekSettings {
  public static final String APP_ID = "YOUR_IFLYTEK_APP_ID";
  public static final String SETTING_NAME = "com.iflytek.setting";
}
