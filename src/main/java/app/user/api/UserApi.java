/*
 * Wraps the sign-on user service: each method builds a parameter map or request body and passes it
 * to the UserApiService obtained from the Api base class. POST calls convert their argument
 * through transferBody, while GET calls pass the map as query parameters. The shared instance is
 * created lazily, and clearInstance drops it so that the next getInstance builds a new one.
 */
package app.user.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.bean.LoginQRCode;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.bean.QRCodeRegister;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.api.sso.data.AreaData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.manager.AppSettings;
import rx.Observable;

public class UserApi extends Api<UserApiService> {
    /**
     * Marked volatile so that a thread reading instance outside the lock sees a fully constructed
     * object, which the double-checked locking in getInstance depends on.
     */
    public static volatile UserApi instance;

    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }

    @Override
    public Context getContext() {
        return AppSettings.getInstance().getAppContext();
    }

    @Override
    public void setAuthToken(String token) {

    }

    public UserApi() {
        // The host is read from AppSettings when the object is built; calling clearInstance and
        // then getInstance reads it again.
        super(AppSettings.getInstance().getErpSsoHost(), 0, 0);
    }

    public UserApi(String host) {
        super(host, 0, 0);
    }

    public Observable<ResData<UserInfo>> loginByPassword(ReqSso reqParam) {
        return getApiService().loginByPassword(
                transferBody(reqParam));
    }

    public Observable<List<ServiceInfo>> getServices() {
        Map<String, Object> params = new HashMap<>();
        return getApiService().getServices(params);
    }


    /**
     * loginName is sent under the qrcode key and size is sent as validitySecond; server, storeId
     * and userId are added only when register is non-null.
     */
    public Observable<ResData<LoginQRCode>> createLoginQrCode(String loginName, int size, QRCodeRegister register) {
        Map<String, Object> params = new HashMap<>();
        params.put("qrcode", loginName);
        params.put("validitySecond", size);
        if (register != null) {
            params.put("server", register.server);
            params.put("storeId", register.storeId);
            params.put("userId", register.userId);
        }
        return getApiService().createLoginQrCode(params);
    }


    public Observable<ResData<SimpleData>> verifyQrCode(String qrcode) {
        Map<String, Object> params = new HashMap<>();
        params.put("qrcode", qrcode);
        return getApiService().verifyQrCode(transferBody(params));
    }


    /**
     * Only req.sw is taken from the request; the results are always requested sorted by expires in
     * ascending order.
     */
    public Observable<ResData<Data<MyStore>>> getMyStores(ReqCommon req) {
        Map<String, Object> params = new HashMap<>();
        params.put("sw", req.sw);
        params.put("orderBy", "expires");
        params.put("order", "asc");
        return getApiService().getMyStores(params);
    }


    public Observable<ResData<AreaData>> getAreas() {
        Map<String, Object> params = new HashMap<>();
        return getApiService().getAreas(params);
    }

    public void clearInstance() {
        instance = null;
    }

    public Observable<ResData<Object>> logout() {
        Map<String, Object> params = new HashMap<>();
        return getApiService().logout(transferBody(params));
    }
}
