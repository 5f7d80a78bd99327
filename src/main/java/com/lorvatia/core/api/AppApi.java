package com.lorvatia.core.api;

import com.lorvatia.core.api.data.LogData;
import com.lorvatia.core.bean.PosBean;
import com.lorvatia.core.bean.UpdateEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import rx.Observable;

/**
 * The app's own calls: device (POS) registration on the SSO host, crash-log upload on the main
 * host, version check on the admin host. The host is given by the caller.
 */
public class AppApi extends Api<AppApi.AppService> {

    public interface AppService {
        @POST("/api/user/pos/register")
        Observable<ResData<PosBean>> posId(@Body RequestBody body);

        @PUT("/api/user/pos")
        Observable<ResData<Object>> updatePos(@Body RequestBody body);

        @POST("/b/api/pos/log")
        Observable<ResData<LogData>> log(@Body RequestBody body);

        @GET("/api/app/pda/version")
        Observable<ResData<UpdateEntity>> getPdaVersion();
    }

    /**
     * No token; callers that need one call setAuthToken.
     */
    public AppApi(String host) {
        super(host, 0, 0);
    }

    public AppApi(String host, String authToken) {
        super(host, 0, 0);
        setAuthToken(authToken);
    }

    /**
     * Registers this device for the store, or finds its earlier registration by mac. The reply
     * holds the POS id and whether the device is authorised.
     */
    public Observable<ResData<PosBean>> posId(String platform, long storeId, boolean login, String mac,
                                              String posName, String versionName) {
        Map<String, Object> body = new HashMap<>();
        body.put("platform", platform);
        body.put("storeId", storeId);
        body.put("login", login);
        body.put("mac", mac);
        body.put("posName", posName);
        body.put("versionName", versionName);
        return getApiService().posId(transferBody(body));
    }

    public Observable<ResData<Object>> updatePos(PosBean posBean) {
        return getApiService().updatePos(transferBody(posBean));
    }

    public Observable<ResData<LogData>> log(int deviceType, String log) {
        Map<String, Object> body = new HashMap<>();
        body.put("deviceType", deviceType);
        body.put("log", log);
        return getApiService().log(transferBody(body));
    }

    public Observable<ResData<UpdateEntity>> getPdaVersion() {
        return getApiService().getPdaVersion();
    }
}
