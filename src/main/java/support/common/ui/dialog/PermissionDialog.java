/*
 * Shows a dialog that names the refused permission under the standard message. Its settings button
 * opens the system app details screen for this package, where permissions can be granted; cancel
 * only closes the dialog.
 */
package support.common.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.priratix.pda.R;

/**
 * Tells that a permission was refused and offers the app's system settings to grant it.
 */
public class PermissionDialog {

    public void showPermissionDenied(Activity activity, String permission) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.tips)
                .setMessage(activity.getString(R.string.permission_denied) + "\n" + permission)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.settings, (dialog, which) -> {
                    // The package: URI selects this app's details page.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .show();
    }
}
