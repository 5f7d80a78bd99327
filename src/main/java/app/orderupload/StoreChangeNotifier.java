package app.orderupload;

import android.app.Activity;
import android.content.Intent;

import app.context.SessionPrefKeys;
import app.data.manager.AppSettings;
import app.order.callback.ActionCallback;

/**
 * Runs after a login or a store switch has stored the POS store: when the store differs from the
 * one seen before in this process, the open screens are told through "action.SWITCH_STORE" so
 * they reload; then the caller's next step runs on the UI thread.
 */
public class StoreChangeNotifier {

    public interface Listener extends ActionCallback {
        void onBack();

        default void callback() {
            onBack();
        }
    }

    private static long lastStoreId;

    public void notifyChanged(final Activity activity, final ActionCallback next) {
        long storeId = AppSettings.getInstance().getPosStoreId();
        SessionPrefKeys.storeChanged = lastStoreId != 0 && lastStoreId != storeId;
        lastStoreId = storeId;
        activity.runOnUiThread(() -> {
            if (SessionPrefKeys.storeChanged) {
                activity.sendBroadcast(new Intent(SessionPrefKeys.Action.SWITCH_STORE));
            }
            if (next != null) next.callback();
        });
    }
}
