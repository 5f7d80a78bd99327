/*
 * Declares the store back end's HTTP endpoints as a Retrofit service interface. Retrofit builds
 * the implementation at run time and turns each method into one request, so the file holds no
 * logic, only paths, verbs, headers and the shapes of requests and replies. Reads are GETs whose
 * query string comes from a map the caller fills. Writes send a caller-built JSON RequestBody
 * through POST, PUT or a DELETE that carries a body. Every method but the last wraps its reply in
 * ResData and returns an rx.Observable, so the Retrofit instance needs an RxJava 1 call adapter.
 */
package app.store.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.base.DataCustom;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.store.bean.Buyer;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.bean.CustomerAmount;
import com.priratix.api.mall.store.bean.CustomerAmountStat;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.api.mall.store.bean.Finance;
import com.priratix.api.mall.store.bean.FinanceInfo;
import com.priratix.api.mall.store.bean.InvitationCode;
import com.priratix.api.mall.store.bean.RocketChatLogin;
import com.priratix.api.mall.store.bean.SaleHotProduct;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.api.mall.store.bean.SaleOrderStat;
import com.priratix.api.mall.store.bean.SaleSummary;
import com.priratix.api.mall.store.bean.Supplier;
import com.priratix.api.mall.store.bean.WholesaleOrderDetail;
import com.priratix.api.mall.store.bean.WholesaleOrderModify;
import com.priratix.api.mall.store.bean.WholesaleOrderResponse;
import com.priratix.api.mall.store.data.CurrenciesData;
import com.priratix.api.mall.store.data.StoreSettingsData;
import com.priratix.api.mall.store.stock.StockPurchase;
import com.priratix.api.mall.store.stock.StockSale;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.MarketReduction;
import com.priratix.db.litepal.Product;
import com.priratix.pda.bean.ProductInfo;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.bean.CustomerInfo;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Every path starts with "/", so Retrofit resolves it against the host of the base URL and drops
 * any path segment the base URL has. Several paths are shared by more than one method, and only
 * the HTTP verb tells them apart.
 */
public interface StoreApi2 {

    @GET("/b/api/store/reductions")
    Observable<ResData<Data<MarketReduction>>> getReductions(
            @QueryMap Map<String, Object> params
    );
    @GET("/b/api/store/settings/common")
    Observable<ResData<StoreSettingsData>> getCommonSettings(
            @QueryMap Map<String, Object> params
    );

    @POST("/b/api/store/product/category")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<Category>> addCategory(
            @Body RequestBody requestBody
    );

    /**
     * The account list and its totals come from two paths, and the stat path only appends "/stat"
     * to the list path.
     */
    @GET("/b/api/store/customer/account2/all")
    Observable<ResData<Data<CustomerAmount>>> getCustomerAccounts(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/customer/account2/all/stat")
    Observable<ResData<CustomerAmountStat>> getCustomerAccountStats(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/customer")
    Observable<ResData<CustomerInfo>> getCustomer(
            @QueryMap Map<String, Object> params
    );

    @PUT("/b/api/store/product/category")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<Category>> updateCategory(
            @Body RequestBody requestBody
    );

    /**
     * Unlike the other list calls, this reply is wrapped in DataCustom rather than Data.
     */
    @GET("/b/api/store/customers")
    Observable<ResData<DataCustom<Customer>>> getCustomers(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/customer/groups")
    Observable<ResData<Data<CustomerGroup>>> getCustomerGroups(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/product/sale/details")
    Observable<ResData<Data<StockSale>>> getStockSaleDetails(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/product/purchase/details")
    Observable<ResData<Data<StockPurchase>>> getPurchaseDetails(
            @QueryMap Map<String, Object> params
    );

    /**
     * GET, POST and DELETE share "/b/api/store/stocks", and the verb alone selects listing, saving
     * or removing. A single stock is updated through the singular "/b/api/store/stock" path
     * instead.
     */
    @GET("/b/api/store/stocks")
    Observable<ResData<Data<SimpleStock>>> getStocks(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/product/stocks")
    Observable<ResData<Data<SimpleStock>>> getProductStocks(
            @QueryMap Map<String, Object> params
    );

    @POST("/b/api/store/stocks")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<SimpleStock>> saveStocks(
            @Body RequestBody requestBody
    );

    @HTTP(hasBody = true, path = "/b/api/store/stocks", method = "DELETE")
    Observable<ResData<SimpleData>> deleteStocks(
            @Body RequestBody requestBody
    );

    @PUT("/b/api/store/stock")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<SimpleStock>> updateStock(
            @Body RequestBody requestBody
    );
    /**
     * Items come back as the Product class from the local database package, not as a separate API
     * bean.
     */
    @GET("/b/api/store/products")
    Observable<ResData<Data<Product>>> getProducts(
            @QueryMap Map<String, Object> params);
    @GET("/b/api/store/users")
    Observable<ResData<Data<MyProfile>>> getUsers(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/invitation/all-codes")
    Observable<ResData<Data<InvitationCode>>> getInvitationCodes(
            @QueryMap Map<String, Object> params
    );


    @PUT("/b/api/store/product")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<ProductInfo>> updateProduct(
            @Body RequestBody requestBody
    );

    /**
     * The summary and the hot-price list both sit under "/dashboard" and are fetched by separate
     * requests.
     */
    @GET("/b/api/store/dashboard/summary")
    Observable<ResData<SaleSummary>> getSaleSummary(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/dashboard/sale-hot-price")
    Observable<ResData<Data<SaleHotProduct>>> getSaleHotPrices(
            @QueryMap Map<String, Object> params
    );

    /**
     * This path sits under "/sale", unlike getStockSaleDetails, which uses "/product/sale". The
     * same "/b/api/store/sale/details" path is also written by saveSaleDetails (POST) and
     * deleteSaleDetails (DELETE), and clearSaleDetails posts to its "/clear" sub-path.
     */
    @GET("/b/api/store/sale/details")
    Observable<ResData<Data<SaleOrderDetail>>> getSaleDetails(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/sale/detail/number")
    Observable<ResData<SimpleData>> getSaleDetailNumber(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/currencies")
    Observable<ResData<CurrenciesData>> getCurrencies(
            @QueryMap Map<String, Object> params
    );

    @POST("/b/api/store/customer/pay")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<FinanceInfo>> payCustomer(
            @Body RequestBody requestBody
    );

    /**
     * Commit and cancel take the orders in a JSON body and reply only with SimpleData.
     */
    @POST("/b/api/store/sale/orders/commit")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<SimpleData>> commitSaleOrders(
            @Body RequestBody requestBody
    );

    @POST("/b/api/store/sale/orders/cancel")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<SimpleData>> cancelSaleOrders(
            @Body RequestBody requestBody
    );

    @GET("/b/api/store/sale/orders")
    Observable<ResData<Data<SaleOrder>>> getSaleOrders(
            @QueryMap Map<String, Object> params
    );
    @GET("/b/api/store/sale/orders/stat")
    Observable<ResData<SaleOrderStat>> getSaleOrderStats(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/sale/order")
    Observable<ResData<SaleOrder>> getSaleOrder(
            @QueryMap Map<String, Object> params
    );

    /**
     * Unpay and pay are separate POST paths, and both reply with a SaleOrder.
     */
    @POST("/b/api/store/sale/order/unpay")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<SaleOrder>> unpaySaleOrder(@Body RequestBody requestBody);


    @POST("/b/api/store/sale/order/pay")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<SaleOrder>> paySaleOrder(
            @Body RequestBody requestBody
    );

    @POST("/b/api/store/invitation/code")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<InvitationCode>> createInvitationCode(@Body RequestBody requestBody);


    @POST("/b/api/store/sale/order/buyer/confirm")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<SimpleData>> confirmBuyerOrder(
            @Body RequestBody requestBody
    );

    @GET("/b/api/store/buyers")
    Observable<ResData<Data<Buyer>>> getBuyers(
            @QueryMap Map<String, Object> params
    );

    @HTTP(path = "/b/api/store/products", method = "DELETE", hasBody = true)
    Observable<ResData<SimpleData>> deleteProducts(
            @Body RequestBody requestBody
    );
    /**
     * Suppliers are listed at the plural path and added at the singular "/supplier". Deletion
     * reuses the plural path with a body.
     */
    @GET("/b/api/store/suppliers")
    Observable<ResData<Data<Supplier>>> getSuppliers(
            @QueryMap Map<String, Object> params
    );

    @POST("/b/api/store/supplier")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<Supplier>> addSupplier(
            @Body RequestBody requestBody
    );

    @HTTP(path = "/b/api/store/suppliers", method = "DELETE", hasBody = true)
    Observable<ResData<SimpleData>> deleteSuppliers(
            @Body RequestBody requestBody
    );

    /**
     * The reply payload is typed Object, so its shape is left to the converter and callers cannot
     * rely on a specific class. clearSaleDetails, deleteSaleDetails, deleteInvitationCodes and
     * postSaleDetailCompact are typed the same way.
     */
    @POST("/b/api/store/halt")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<Object>> haltStore(
            @Body RequestBody requestBody
    );

    @POST("/b/api/store/sale/details")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<WholesaleOrderModify>> saveSaleDetails(
            @Body RequestBody requestBody
    );

    @POST("/b/api/store/sale/details/clear")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<Object>> clearSaleDetails(
            @Body RequestBody requestBody
    );

    /**
     * This path sits outside the "/b/api/store" tree the other calls use, under
     * "/b/api/rocket-chat", and yields a RocketChatLogin.
     */
    @POST("/b/api/rocket-chat/login/store")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<RocketChatLogin>> loginRocketChat(
            @Body RequestBody requestBody
    );

    @HTTP(path = "/b/api/store/sale/details", method = "DELETE", hasBody = true)
    Observable<ResData<Object>> deleteSaleDetails(
            @Body RequestBody requestBody
    );

    @PUT("/b/api/store/buyer")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<Buyer>> updateBuyer(
            @Body RequestBody requestBody
    );

    @PUT("/b/api/store/settings")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<SimpleData>> updateSettings(
            @Body RequestBody requestBody
    );

    /**
     * Listing (getInvitationCodes) and deleting share "/b/api/store/invitation/all-codes", while a
     * single code is created at "/b/api/store/invitation/code".
     */
    @HTTP(path ="/b/api/store/invitation/all-codes", method = "DELETE", hasBody = true)
    Observable<ResData<Object>> deleteInvitationCodes(
            @Body RequestBody requestBody
    );

    @POST("/b/api/store/product")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<ProductInfo>> addProduct(@Body RequestBody requestBody);


    @POST("/b/api/store/sale/detail/compact")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<Object>> postSaleDetailCompact(@Body RequestBody requestBody);

    /**
     * Price and quantity edits of a sale detail go through separate PUT paths. Like
     * saveSaleDetails, both reply with WholesaleOrderModify.
     */
    @PUT("/b/api/store/sale/detail/price")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<WholesaleOrderModify>> updateSaleDetailPrice(@Body RequestBody requestBody);

    @PUT("/b/api/store/sale/detail/number")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<WholesaleOrderModify>> updateSaleDetailNumber(@Body RequestBody requestBody);

    /**
     * The reply type is the nested WholesaleOrderLite class of WholesaleOrderDetail rather than a
     * top-level bean.
     */
    @GET("/b/api/store/product/sale-input-price")
    Observable<ResData<WholesaleOrderDetail.WholesaleOrderLite>> getSaleInputPrice(
            @QueryMap Map<String, Object> params
    );


    @GET("/b/api/store/sale/order-details")
    Observable<ResData<WholesaleOrderResponse>> getSaleOrderDetails(@QueryMap Map<String, Object> options);

    /**
     * Each of the three "/stat" calls here extends a list path with "/stat" and returns only a
     * SimpleData.
     */
    @GET("/b/api/store/product/sale/details/stat")
    Observable<ResData<SimpleData>> getSaleDetailStats(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/product/purchase/details/stat")
    Observable<ResData<SimpleData>> getPurchaseDetailStats(
            @QueryMap Map<String, Object> params
    );

    @GET("/b/api/store/product/stocks/stat")
    Observable<ResData<SimpleData>> getProductStockStats(
            @QueryMap Map<String, Object> params
    );
    /**
     * Returns the same SimpleStock page type as getStocks, but from the "by-key3" sub-path.
     */
    @GET("/b/api/store/stocks/by-key3")
    Observable<ResData<Data<SimpleStock>>> getStocksByKey3(
            @QueryMap Map<String, Object> params
    );

    /**
     * The whole batch goes in one JSON body, and the reply is a SimpleData.
     */
    @POST("/b/api/store/purchase/batch/import")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<SimpleData>> importPurchaseBatch(@Body RequestBody requestBody);

    @GET("/b/api/store/finance/classes")
    Observable<ResData<Data<Finance>>> getFinanceClasses(@QueryMap Map<String, Object> options);

    /**
     * This is the only method that skips ResData and any converter. It returns the raw OkHttp
     * ResponseBody, which the caller must read and close itself, because an unclosed body keeps
     * holding the connection's resources.
     */
    @GET("/b/api/store/products/existing")
    Observable<ResponseBody> getExistingProducts(@QueryMap Map<String, Object> options);
}
