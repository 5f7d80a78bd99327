/*
 * Declares the Retrofit GET that lists distributor products, sending each map entry as a query
 * parameter and returning a DataCustom of DistProduct inside ResData.
 */
package app.store.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.DataCustom;
import com.priratix.api.mall.store.distributor.DistProduct;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface DistProductService {

    @GET("/b/api/store/distributor/dist/products")
    Observable<ResData<DataCustom<DistProduct>>> listDistProducts(@QueryMap Map<String, Object> req);
}
