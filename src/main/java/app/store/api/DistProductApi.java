/*
 * Queries distributor products from the store backend and returns the DistProductService call as
 * an untyped Observable. The request object's fields become a parameter map, to which the method
 * adds the distributor filter and rewrites date-time filters into date-only ones.
 */
package app.store.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.priratix.api.mall.store.distributor.ReqDistProduct;

import java.util.Map;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import rx.Observable;

public class DistProductApi extends Api<DistProductService> {

    public DistProductApi(String authToken) {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
        this.setAuthToken(authToken);
    }

    /**
     * Reads the token from app preferences under "AccessToken"; if none is stored the token is
     * null.
     */
    public DistProductApi() {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
        this.loadAuthToken();
    }

    public DistProductApi loadAuthToken() {
        this.setAuthToken(SharePrefManager.getInstance().getAppPrefs().getString("AccessToken", null));
        return this;
    }

    @Override
    public Context getContext() {
        return AppSettings.getInstance().getAppContext();
    }

    public Observable queryDistProducts(ReqDistProduct reqData) {

        Map<String, Object> req = this.getParams(reqData);
        long distributorId = reqData.distributorId;
        // Only a positive id is sent; 0 leaves the key out of the query.
        if (distributorId > 0) {
            req.put("distributorId", distributorId);
        }
        // Date-time filters are sent as dates only (first 10 characters)
        if (req.containsKey("startDateTime")) {
            // The value must be a String of at least 10 characters: "yyyy-MM-dd HH:mm:ss" becomes
            // "yyyy-MM-dd" under startDate, while a shorter value throws
            // StringIndexOutOfBoundsException.
            String dateTime = (String) req.get("startDateTime");
            req.remove("startDateTime");
            req.put("startDate", dateTime.substring(0, 10));
        }
        if (req.containsKey("endDateTime")) {
            String dateTime = (String) req.get("endDateTime");
            req.remove("endDateTime");
            req.put("endDate", dateTime.substring(0, 10));
        }
        return this.getApiService().listDistProducts(req);
    }

    @Override
    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }
}
