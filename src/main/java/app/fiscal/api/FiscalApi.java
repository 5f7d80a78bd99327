/*
 * Wraps a Retrofit client for the SK fiscal service. The constructor turns a host into a base URL
 * and builds the service with Gson for the body and RxJava Observables for the call.
 * registerReceipt then posts an order bundle with Basic authorization.
 */
package app.fiscal.api;

import order.model2.OrderBundle;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The SK fiscal service: registers a receipt and answers whether it was accepted.
 */
public class FiscalApi {

    interface Service {
        @POST("api/receipts")
        Observable<ApiResponse> registerReceipt(@Header("Authorization") String authorization, @Body OrderBundle bundle);
    }

    public final Service service;
    public final String credential;

    /** host is "name[:port]" or a full http(s) URL. */
    public FiscalApi(String host, String credential) {
        String base = host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host;
        // Retrofit needs a base URL that ends in a slash before it can resolve the relative path
        // api/receipts.
        if (!base.endsWith("/")) {
            base += "/";
        }
        service = new Retrofit.Builder()
                .baseUrl(base)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Service.class);
        this.credential = credential;
    }

    public Observable<ApiResponse> registerReceipt(OrderBundle bundle) {
        // The credential goes after "Basic " unchanged; no encoding happens here.
        return service.registerReceipt("Basic " + credential, bundle);
    }
}
