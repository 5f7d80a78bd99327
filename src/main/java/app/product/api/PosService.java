/*
 * Declares the POS back-end endpoints for Retrofit, each returning an Observable of the server's
 * ResData wrapper, with list results further wrapped in Data. GET methods take a QueryMap, whose
 * entries become query parameters. PUT and POST methods take a ready RequestBody and declare JSON
 * content and accept headers. PosApi is the only caller shown and builds every argument.
 */
package app.product.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.pos.data.OrderData;
import com.priratix.api.mall.pos.data.OrdersData;
import com.priratix.api.mall.pos.data.SettingsCommonData;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.bean.ProductInfo;
import com.priratix.pos.bean.CustomerInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface PosService {

    /**
     * Each map entry becomes a query parameter, so the filters and the tp tag built in
     * PosApi.listProducts reach the server here.
     */
    @GET("/b/api/pos/products")
    Observable<ResData<Data<Product>>> getProducts(@QueryMap Map<String, Object> options);

    @GET("/b/api/pos/customers")
    Observable<ResData<Data<CustomerInfo>>> getCustomers(@QueryMap Map<String, Object> options);

    @GET("/b/api/pos/product/categories")
    Observable<ResData<Data<Category>>> getCategories(@QueryMap Map<String, Object> options);

    /**
     * These JSON headers belong to the PUT below; the blank line between annotations does not
     * detach them.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @PUT("/b/api/pos/settings")
    Observable<ResData<Object>> saveSettings(@Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @POST("/b/api/pos/sale/details")
    Observable<ResData<OrderData>> saveOrderDetails(@Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @POST("/b/api/pos/sale/orders")
    Observable<ResData<OrdersData>> saveOrders(@Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @POST("/b/api/pos/product")
    Observable<ResData<Product>> saveProduct(@Body RequestBody body);

    /**
     * Same path as getProductInfo and as the POST saveProduct; the two GETs differ only in result
     * type, Product here and ProductInfo there.
     */
    @GET("/b/api/pos/product")
    Observable<ResData<Product>> getProduct(@QueryMap Map<String, Object> options);

    @GET("/b/api/pos/product")
    Observable<ResData<ProductInfo>> getProductInfo(@QueryMap Map<String, Object> options);

    @GET("/b/api/pos/settings/common")
    Observable<ResData<SettingsCommonData>> getCommonSettings(@QueryMap Map<String, Object> options);

    @GET("/b/api/pos/customer")
    Observable<ResData<CustomerInfo>> getCustomer(@QueryMap Map<String, Object> options);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @POST("/b/api/pos/customer")
    Observable<ResData<CustomerInfo>> saveCustomer(@Body RequestBody body);

    /**
     * Update and add share the store customer path and differ only in PUT versus POST;
     * PosApi.saveStoreCustomer picks one by the customer's sid.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @PUT("/b/api/store/customer")
    Observable<ResData<Customer>> updateStoreCustomer(@Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @POST("/b/api/store/customer")
    Observable<ResData<Customer>> addStoreCustomer(@Body RequestBody body);

    @GET("/b/api/pos/warehouses")
    Observable<ResData<Data<Warehouse>>> getWarehouses(@QueryMap Map<String, Object> options);

}
