/*
 * Holds two custom permission names for push messaging, nested in PushPermissions.
 */
package appconfig;

public final class Permissions {

  public static final class PushPermissions {
    public static final String pushMessagePermission = "com.priratix.pda.permission.JPUSH_MESSAGE";
    public static final String mipushReceivePermission = "com.priratix.pda.permission.MIPUSH_RECEIVE";
  }
}
