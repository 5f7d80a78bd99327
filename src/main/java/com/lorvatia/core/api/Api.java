package com.lorvatia.core.api;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvatia.tinker.SampleApplication;
import com.priratix.api.mall.store.bean.ReqOrder;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.context.SharePrefManager;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the HTTP clients: builds Retrofit (OkHttp, Gson, RxJava 1) for the service interface S
 * named by the subclass, at https://host/. Services return rx.Observable; calls run on the thread
 * that subscribes, so a call inside map() has its result before subscribe returns.
 */
public abstract class Api<S> {
    public static final String HEADER_TOKEN = "X-Auth-Token";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Used when a timeout of 0 or less is given.
     */
    public static final int DEFAULT_TIMEOUT_SECONDS = 30;

    public static Gson gson = new Gson();

    /**
     * Sent as X-Auth-Token on every request while it is not empty. Read at request time, so a
     * later setAuthToken applies to this client's next call.
     */
    public String mAuthToken;
    public String mHost;
    public S mApiService;

    /**
     * @param host           host name, optionally with :port; a full http(s) URL is also taken
     * @param connectTimeout seconds, 0 for the default
     * @param readTimeout    seconds, 0 for the default
     */
    public Api(String host, int connectTimeout, int readTimeout) {
        this.mHost = host;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout > 0 ? connectTimeout : DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(readTimeout > 0 ? readTimeout : DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(readTimeout > 0 ? readTimeout : DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl(host))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(getServiceClass());
    }

    /**
     * With loadToken, the token saved under "AccessToken" in SP_AppGlobal is used from the start.
     */
    public Api(String host, int connectTimeout, int readTimeout, boolean loadToken) {
        this(host, connectTimeout, readTimeout);
        if (loadToken) {
            setAuthToken(SharePrefManager.getInstance().getAppPrefs().getString("AccessToken", null));
        }
    }

    public static String getBaseUrl(String host) {
        String url = host.startsWith("http://") || host.startsWith("https://") ? host : "https://" + host;
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The service interface: the type argument S of the subclass's generic superclass.
     */
    @SuppressWarnings("unchecked")
    public Class<S> getServiceClass() {
        Class<?> cls = getClass();
        while (cls != null && cls != Api.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == Api.class) {
                return (Class<S>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            cls = cls.getSuperclass();
        }
        throw new IllegalStateException("no service type on " + getClass().getName());
    }

    public S getApiService() {
        return mApiService;
    }

    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    public Context getContext() {
        return SampleApplication.getApp();
    }

    /**
     * A bean or a map as a JSON request body.
     */
    public RequestBody transferBody(Object body) {
        return RequestBody.create(JSON, gson.toJson(body));
    }

    /**
     * Query map of a list request: page and limit when positive, sw, sb, orderBy and order when
     * not empty, then every non-null entry of params (which may replace those).
     */
    public Map<String, Object> getParams(ReqCommon req) {
        Map<String, Object> map = new HashMap<>();
        if (req == null) {
            return map;
        }
        if (req.page > 0) {
            map.put("page", req.page);
        }
        if (req.limit > 0) {
            map.put("limit", req.limit);
        }
        putText(map, "sw", req.sw);
        putText(map, "sb", req.sb);
        putText(map, "orderBy", req.orderBy);
        putText(map, "order", req.order);
        if (req.params != null) {
            for (Map.Entry<String, Object> entry : req.params.entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }

    /**
     * Adds the order filters: type, paidStatus, startDateTime and endDateTime when not empty,
     * stockStatus and returnGoods always (0 when unset).
     */
    public void addParams(Map<String, Object> map, ReqOrder req) {
        putText(map, "type", req.type);
        putText(map, "paidStatus", req.paidStatus);
        map.put("stockStatus", req.stockStatus);
        map.put("returnGoods", req.returnGoods);
        putText(map, "startDateTime", req.startDateTime);
        putText(map, "endDateTime", req.endDateTime);
    }

    private static void putText(Map<String, Object> map, String key, String value) {
        if (value != null && value.length() > 0) {
            map.put(key, value);
        }
    }

    /**
     * Adds the JSON accept header and the current token.
     */
    public class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder()
                    .header("Accept", "application/json");
            String token = mAuthToken;
            // A client that keeps no token of its own (UserApi) sends the one saved at login.
            if (token == null || token.length() == 0) {
                token = SharePrefManager.getInstance().getAppPrefs().getString("AccessToken", null);
            }
            if (token != null && token.length() > 0) {
                builder.header(HEADER_TOKEN, token);
            }
            return chain.proceed(builder.build());
        }
    }
}
