/*
 * Wraps the account and store-selection endpoints of StoreService, building small query maps or a
 * JSON body for each call. One shared client is held in the volatile instance field and managed
 * with the same getInstance and clearInstance pattern as PosApi. Unlike PosApi, both constructors
 * set the auth token themselves. Each method returns the service Observable as is.
 */
package store.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;

import app.data.manager.AppSettings;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class StoreApi extends Api<StoreService> {

    public static volatile StoreApi instance;

    /**
     * Reads host and access token from AppSettings once; getInstance uses this form, so a new
     * token applies to the shared client only after clearInstance.
     */
    public StoreApi() {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
        setAuthToken(AppSettings.getInstance().getAccessToken());
    }

    /**
     * Builds a separate client with a caller-supplied token; it is never stored in the shared
     * instance.
     */
    public StoreApi(String accessToken) {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
        setAuthToken(accessToken);
    }

    public static StoreApi getInstance() {
        if (instance == null) {
            synchronized (StoreApi.class) {
                if (instance == null) {
                    instance = new StoreApi();
                }
            }
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    public Observable listStores(ReqCommon reqCommon) {
        Map<String, Object> options = new HashMap<>();
        // Only the keyword is sent, with a fixed ascending order by expiry; paging fields of
        // reqCommon are not passed on.
        options.put("sw", reqCommon.sw);
        options.put("orderBy", "expires");
        options.put("order", "asc");
        return getApiService().getStores(options);
    }

    public Observable listPrivileges() {
        Map<String, Object> options = new HashMap<>();
        return getApiService().getPrivileges(options);
    }

    public Observable setStore(long storeId) {
        Map<String, Object> options = new HashMap<>();
        options.put("storeId", storeId);
        // Posts the chosen store id as the single entry of a JSON body.
        return getApiService().setStore(transferBody(options));
    }

    public Observable getProfile() {
        Map<String, Object> options = new HashMap<>();
        return getApiService().getProfile(options);
    }

    public Observable getStore() {
        Map<String, Object> options = new HashMap<>();
        return getApiService().getStore(options);
    }

    @Override
    public Context getContext() {
        return AppSettings.getInstance().getAppContext();
    }
}
