/*
 * Lists store vouchers: the request object's fields become query parameters through getParams and
 * go to VoucherService unchanged. The token is either passed to the constructor or read from the
 * "AccessToken" app preference, and it is null when none is stored.
 */
package app.store.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;

import java.util.Map;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import rx.Observable;

public class VoucherApi extends Api<VoucherService> {

    public VoucherApi(String authToken) {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
        this.setAuthToken(authToken);
    }

    public VoucherApi() {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
        this.loadAuthToken();
    }

    /**
     * Returns this, so calling it again picks up a token stored after construction.
     */
    public VoucherApi loadAuthToken() {
        this.setAuthToken(SharePrefManager.getInstance().getAppPrefs().getString("AccessToken", null));
        return this;
    }

    @Override
    public Context getContext() {
        return AppSettings.getInstance().getAppContext();
    }

    public Observable queryVouchers(ReqCommon reqData) {

        Map<String, Object> req = this.getParams(reqData);
        return this.getApiService().listVouchers(req);
    }

    @Override
    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }
}
