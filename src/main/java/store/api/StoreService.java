/*
 * Declares the account endpoints under /b/api/my for Retrofit. The four GETs take a QueryMap,
 * which StoreApi always passes, even when empty. setStore alone posts a JSON body. Every result is
 * wrapped in ResData, and the store list is further wrapped in Data.
 */
package store.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.my.bean.Privilege;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface StoreService {

    @GET("/b/api/my/stores")
    Observable<ResData<Data<MyStore>>> getStores(@QueryMap Map<String, Object> options);

    @GET("/b/api/my/pos/privileges")
    Observable<ResData<Privilege>> getPrivileges(@QueryMap Map<String, Object> options);

    @GET("/b/api/my/profile")
    Observable<ResData<MyProfile>> getProfile(@QueryMap Map<String, Object> options);

    @GET("/b/api/my/store")
    Observable<ResData<MyStore>> getStore(@QueryMap Map<String, Object> options);

    /**
     * These JSON headers apply only to setStore; the GET methods declare none.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @POST("/b/api/my/set-store")
    Observable<ResData<Object>> setStore(@Body RequestBody body);
}
