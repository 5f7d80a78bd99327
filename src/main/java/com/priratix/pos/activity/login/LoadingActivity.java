/*
 * Splash screen that shows the app version and then routes to the next screen. A device flagged
 * WASTE_EQUIPMENT = 1 in device preferences gets a disabled message with its serial and closes
 * without routing. Otherwise, after a 200 ms delay, Android 6.0+ devices with more than one
 * display must grant overlay permission first; the system settings screen is opened and the flow
 * resumes in onActivityResult. navigateNext then picks a home or login activity from stored login
 * flags and a session switch, and closes the splash.
 */
package com.priratix.pos.activity.login;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.IntentUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.pda.R;
import com.priratix.pda.activity.Home2Activity;
import com.priratix.pda.activity.Home2Activity2;
import com.priratix.pda.activity.LoginActivity;
import com.priratix.pda.activity.LoginActivity2;

import app.data.manager.AppSettings;
import app.context.SessionPrefKeys;
import app.context.SharePrefManager;

public class LoadingActivity extends BaseActivity {
    /**
     * Request code for the overlay-permission settings screen, matched in onActivityResult.
     */
    public int overlayRequestCode = 1;

    @Override
    public float getFontScale() {
        return AppSettings.getInstance().getFontScale();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_loading;
    }

    @Override
    public boolean isUseFullScreenMode() {
        return true;
    }

    @Override
    public void initView() {
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("v" + AppUtils.getVersionName(mActivity));

        // An unset flag reads as 0, so only an explicit 1 blocks the device.
        int wasteDevice = SharePrefManager.getInstance().getDevicePrefs().getInt("WASTE_EQUIPMENT", 0);
        if (wasteDevice == 1) {
            String mac = "";
            // If the serial lookup throws, the message still shows, with an empty identifier.
            try {
                mac = AppSettings.getInstance().getDeviceSn(mActivity);
            } catch (Exception e) {
            }
            showToast(getString(R.string.device_disabled) + "\nMacAddress\n" + mac);
            terminate(null);
        } else {
            // Routing is deferred 200 ms after initView.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //在Android6.0上的悬浮窗权限被授权问题
                        if (isSecondaryDisplay()) {
                            if (!Settings.canDrawOverlays(mActivity)) {
                                //启动Activity，让用户授权
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, overlayRequestCode);
                            } else {
                                navigateNext();
                            }
                        } else navigateNext();
                    } else navigateNext();
                }
            }, 200);
        }
    }

    /**
     * Returns true when DisplayManager reports more than one display; below API 17 it is always
     * false.
     */
    public boolean isSecondaryDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayManager dm = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
            Display[] displays = dm.getDisplays();
            return displays.length > 1;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A denied permission shows the alert for that settings action and closes the app
                // without navigating.
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    showAlertPermissionDenied(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    terminate(null);
                } else {
                    navigateNext();
                }
            }
        }
    }

    /**
     * Four outcomes: SessionPrefKeys.defaultEnabled chooses the "2" variants of the activities.
     * Both "Remember" and "IsLogin" must be true to go straight to home with silent = true; for
     * example, Remember true and IsLogin false goes to login.
     */
    private void navigateNext() {
        final SharePreferenceUtils preferences = SharePrefManager.getInstance().getAppPrefs();
        boolean isLogin = preferences.getBoolean("IsLogin", false);

        if (SessionPrefKeys.defaultEnabled) {
            if (preferences.getBoolean("Remember", false) && isLogin) {
                Bundle b = new Bundle();
                b.putBoolean("silent", true);
                UIHelper.jumpActivityWithBundle(mActivity, Home2Activity2.class, b);
            } else {
                IntentUtils.toActivity(mActivity, new Intent(mActivity, LoginActivity2.class));
            }
        } else {
            if (preferences.getBoolean("Remember", false) && isLogin) {
                Bundle b = new Bundle();
                b.putBoolean("silent", true);
                UIHelper.jumpActivityWithBundle(mActivity, Home2Activity.class, b);
            } else {
                IntentUtils.toActivity(mActivity, new Intent(mActivity, LoginActivity.class));
            }
        }
        // The splash closes after whichever activity was launched.
        terminate(null);
    }
}
