/*
 * Declares the sign-on endpoints as a Retrofit interface returning RxJava Observables; the POST
 * methods take a prebuilt JSON body and the GET methods take a query map.
 */
package app.user.api;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.bean.LoginQRCode;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.api.sso.data.AreaData;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Each path begins with a slash, so Retrofit resolves it from the host root and ignores any path
 * segment in the base URL.
 */
public interface UserApiService {
    //登录
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/user/login/password")
    Observable<ResData<UserInfo>> loginByPassword(@Body RequestBody body);


    /**
     * Unlike the other calls, this response is a bare list, not wrapped in ResData.
     */
    @GET("/api/user/common/services")
    Observable<List<ServiceInfo>> getServices(@QueryMap Map<String, Object> params);

    //获取qrcode
    @GET("/api/user/login/qrcode/new")
    Observable<ResData<LoginQRCode>> createLoginQrCode(@QueryMap Map<String, Object> params);

    //验证qrcode
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/user/login/qrcode/verification")
    Observable<ResData<SimpleData>> verifyQrCode(@Body RequestBody body);

    @GET("/api/user/my/stores")
    Observable<ResData<Data<MyStore>>> getMyStores(@QueryMap Map<String, Object> params);

    @GET("/api/user/common/areas")
    Observable<ResData<AreaData>> getAreas(@QueryMap Map<String, Object> params);

    /**
     * Like the other POST calls, logout declares JSON content and accept headers on the request.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/user/logout")
    Observable<ResData<Object>> logout(@Body RequestBody body);
}
