package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.priratix.pda.R;

/**
 * Asks the user to confirm: shows the title (none when empty) and the message with a confirm and a
 * cancel button; the listener hears only the confirm. showAlert has the confirm button alone.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public static AlertDialog show(Context context, String title, String message, ConfirmListener listener) {
        return build(context, title, message, listener)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static AlertDialog showAlert(Context context, String title, String message, ConfirmListener listener) {
        return build(context, title, message, listener).show();
    }

    private static AlertDialog.Builder build(Context context, String title, String message, final ConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder;
    }
}
