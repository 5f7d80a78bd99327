/*
 * Gates a sale action behind an authorization check: if the EnableSaleAuthorize preference is off,
 * or enableGrantPrivileges is on, the listener gets success at once; otherwise a LoginDialog is
 * shown and its result is relayed to the listener.
 */
package app.orderupload;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pda.R;

import app.context.SharePrefManager;
import app.dialog2.LoginDialog;

/**
 * 销售授权验证
 */
public class AuthorizeHelper {

    /**
     * 检查授权
     * @param manager              rx
     * @param listener             验证结果
     */
    public void checkAuthorization(AppCompatActivity activity, RxManager manager, LoginDialog.LoginListener listener) {
        // Defaults to true, so authorization is required unless the key has been turned off.
        boolean enable = SharePrefManager.getInstance().getSalePrefs().getBoolean("EnableSaleAuthorize", true);
        if (!enable) {
            listener.onLoginResult(true);
            return;
        }
        boolean privileged = SharePrefManager.getInstance().getSalePrefs().getBoolean("enableGrantPrivileges", false);
        if (privileged) {
            listener.onLoginResult(true);
            return;
        }

        final LoginDialog dialog = new LoginDialog(activity);
        dialog.show();
        // The dialog is shown before init. A failed login only shows a toast and keeps the dialog
        // open for another try. Success forwards true and then dismisses the dialog.
        dialog.init(manager, new LoginDialog.LoginListener() {
            @Override
            public void onLoginResult(boolean ok) {
                if (ok) {
                    listener.onLoginResult(ok);
                    dialog.dismissDialog();
                } else {
                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.account_not_authorized));
                }
            }
            @Override
            public void cancel() {
                listener.cancel();
            }
        });
    }
}
