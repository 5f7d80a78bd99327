/*
 * Posts status-bar notifications and reports whether the user allows them. showNotification makes
 * sure the notification channel exists on Android O and later, then wraps the intent in a
 * PendingIntent keyed by the notification id. It posts under that same id, so a second call with
 * an id replaces the earlier notification instead of adding one.
 */
package app.barcode;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.priratix.pda.R;

/**
 * The app's status-bar notifications: whether the user allows them, and posting one that opens
 * the given screen when tapped.
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "app_messages";

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Posts (or replaces) notification id; a tap starts intent and clears the notification.
     */
    public static void showNotification(Context context, int id, String title, String message, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service, nothing is posted and the caller is not told.
        if (manager == null) {
            return;
        }
        // The channel is created only once; its importance is fixed then, and later calls find it
        // and skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // FLAG_IMMUTABLE exists only from API 23, so older devices get update-current alone, which
        // refreshes the extras of a matching pending intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The id doubles as the request code, so notifications with different ids keep separate
        // pending intents rather than sharing one whose extras the last call overwrote.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
