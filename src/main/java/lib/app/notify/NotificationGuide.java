/*
 * Records in private preferences that the notification hint was shown, then opens a dialog whose
 * settings button leads to the app's notification page. isShown reads the same flag, so a caller
 * can check it before calling show and keep the dialog to one appearance. show itself never checks
 * the flag.
 */
package lib.app.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.priratix.pda.R;

/**
 * Tells the user once that notifications are off and offers the app's notification settings.
 */
public class NotificationGuide {

    public static final String PREFS = "NotificationGuide";
    public static final String KEY_SHOWN = "shown";

    public static boolean isShown(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOWN, false);
    }

    public static void show(final Activity activity) {
        // The flag is written before the dialog appears, so it stays set even if the user cancels
        // or leaves before choosing.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOWN, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.tips)
                .setMessage(R.string.notification_guide)
                .setPositiveButton(R.string.settings, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent;
                    // From Android O the per-app notification screen exists and takes the package
                    // as an extra. Older versions fall back to the app details screen, addressed
                    // by a package: URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                    } else {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                    }
                    activity.startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
