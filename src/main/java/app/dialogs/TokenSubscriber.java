/*
 * Receives a token response and writes its outcome into a LoginController: on a zero error code
 * the token becomes the controller's accessToken and is saved to both the given preferences and
 * the SP_AppGlobal store, otherwise the error is recorded on the controller.
 */
package app.dialogs;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.api.base.SimpleData;

/**
 * 获取Token
 */
public class TokenSubscriber extends RxSubscriber<ResData<SimpleData>> {

    private final LoginController controller;
    private final SharePreferenceUtils prefs;
    private final AppCompatActivity activity;

    public TokenSubscriber(final LoginController controller,
                            Context context,
                            SharePreferenceUtils prefs,
                    final AppCompatActivity activity) {
        super(context);
        this.controller = controller;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public void _onError(ErrData errData) {
        // Replaces any earlier error held by the controller, so the caller reads the latest
        // failure from controller.errData.
        controller.errData = errData;
    }

    @Override
    public void _onNext(ResData<SimpleData> resData, int what) {
        ErrData errData = resData.error;
        if (errData.code == 0) {
            controller.accessToken = resData.data.token;
            prefs.put("AccessToken", resData.data.token).commit();
            new SharePreferenceUtils(activity, "SP_AppGlobal")
                    .put("AccessToken", controller.accessToken).commit();
        } else {
            // A response with a nonzero code is handled the same way as a transport error.
            _onError(errData);
        }
    }

}
