/*
 * Declares the Retrofit endpoints for store orders: stock transfers, purchases, replenishment,
 * chain inbound and outbound, stock checks and sale-order picking. Reads are GETs whose map
 * entries become query parameters and whose results come back as Data of the item type inside
 * ResData. Writes are POST or PUT calls that take a prebuilt RequestBody and declare JSON content
 * and accept headers. Several paths are shared by a GET that lists details and a POST that saves
 * them, told apart only by the HTTP method. Every path starts with a slash, so Retrofit resolves
 * it from the host root and drops any path part of the base URL.
 */
package app.store.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.check.StockCheck;
import com.priratix.api.mall.store.check.StockCheckDetail;
import com.priratix.api.mall.store.purchase.Purchase;
import com.priratix.api.mall.store.purchase.PurchaseDetail;
import com.priratix.api.mall.store.transfer.StockTransfer;
import com.priratix.api.mall.store.transfer.StockTransferDetail;

import java.util.Map;

import app.order.bean.StockOrder;
import app.order.bean.StockOrderItem;
import app.order.request.OrderLineDetail;
import app.order.request.ShippingOrderParam;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface OrderService {

    @GET("/b/api/store/stock/transfer/orders")
    Observable<ResData<Data<StockTransfer>>> listStockTransferOrders(@QueryMap Map<String, Object> req);

    @GET("/b/api/store/stock/transfer/details")
    Observable<ResData<Data<StockTransferDetail>>> listStockTransferDetails(@QueryMap Map<String, Object> req);

    @GET("/b/api/store/purchase/orders")
    Observable<ResData<Data<Purchase>>> listPurchaseOrders(@QueryMap Map<String, Object> req);

    @GET("/b/api/store/purchase/details")
    Observable<ResData<Data<PurchaseDetail>>> listPurchaseDetails(@QueryMap Map<String, Object> req);

    /**
     * Replenish results use the app's own ShippingOrderParam and OrderLineDetail types, not the
     * library store beans that transfers, purchases and stock checks return.
     */
    @GET("/b/api/store/replenish/orders")
    Observable<ResData<Data<ShippingOrderParam>>> listReplenishOrders(@QueryMap Map<String, Object> req);

    @GET("/b/api/store/replenish/details")
    Observable<ResData<Data<OrderLineDetail>>> listReplenishDetails(@QueryMap Map<String, Object> req);

    /**
     * Chain inbound and outbound lookups share StockOrder for orders and StockOrderItem for detail
     * rows, under /chain/master/in and /chain/master/out.
     */
    @GET("/b/api/store/chain/master/in/orders")
    Observable<ResData<Data<StockOrder>>> listChainInOrders(@QueryMap Map<String, Object> req);

    @GET("/b/api/store/chain/master/in/details")
    Observable<ResData<Data<StockOrderItem>>> listChainInDetails(@QueryMap Map<String, Object> req);

    @GET("/b/api/store/chain/master/out/orders")
    Observable<ResData<Data<StockOrder>>> listChainOutOrders(@QueryMap Map<String, Object> req);

    @GET("/b/api/store/chain/master/out/details")
    Observable<ResData<Data<StockOrderItem>>> listChainOutDetails(@QueryMap Map<String, Object> req);


    @GET("/b/api/store/stock/check/details")
    Observable<ResData<Data<StockCheckDetail>>> listStockCheckDetails(@QueryMap Map<String, Object> req);

    @GET("/b/api/store/stock/check/orders")
    Observable<ResData<Data<StockCheck>>> listStockCheckOrders(@QueryMap Map<String, Object> req);

    /**
     * The only PUT in the interface; its reply wraps a SaleOrder in ResData.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT("/b/api/store/sale/order/shipping-status")
    Observable<ResData<SaleOrder>> updateShippingStatus(@Body RequestBody req);

    /**
     * Actions typed with SimpleData return no order object, while those typed with StockOrder,
     * StockTransfer, Purchase, StockCheck or ShippingOrderParam return one inside ResData.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/sale/order/split-picking")
    Observable<ResData<SimpleData>> splitSaleOrderPicking(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/sale/details/pick")
    Observable<ResData<SimpleData>> pickSaleDetails(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/chain/master/pick")
    Observable<ResData<StockOrder>> pickChainOutbound(@Body RequestBody req);

    /**
     * Branch inbound picking lives under /chain/branch/, while every other chain call here is
     * under /chain/master/.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/chain/branch/in/pick")
    Observable<ResData<StockOrder>> pickBranchInbound(@Body RequestBody req);

    /**
     * This and receivePurchaseDetails post to /b/api/pos/ rather than /b/api/store/.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/pos/stock/transfer/details/prepare")
    Observable<ResData<SimpleData>> prepareTransferDetails(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/pos/purchase/details/receive")
    Observable<ResData<SimpleData>> receivePurchaseDetails(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/purchase/orders/confirm")
    Observable<ResData<SimpleData>> confirmPurchaseOrders(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/purchase/orders/unconfirm")
    Observable<ResData<SimpleData>> unconfirmPurchaseOrders(@Body RequestBody req);

    /**
     * A POST to the same path that listReplenishDetails reads with GET;
     * OrderApi.saveReplenishOrder sends its save request through this method.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/replenish/details")
    Observable<ResData<ShippingOrderParam>> queryReplenishDetails(@Body RequestBody req);

    /**
     * Like savePurchaseDetails and saveStockCheck, this POST shares its path with a GET detail
     * lookup, so only the HTTP method decides whether details are read or written.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/stock/transfer/details")
    Observable<ResData<StockTransfer>> saveStockTransferDetails(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/stock/transfer/order/save")
    Observable<ResData<StockTransfer>> saveStockTransferOrder(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/purchase/order/save")
    Observable<ResData<Purchase>> savePurchaseOrder(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/purchase/details")
    Observable<ResData<Purchase>> savePurchaseDetails(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/purchase/orders/commit")
    Observable<ResData<SimpleData>> commitPurchaseOrders(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/purchase/orders/cancel")
    Observable<ResData<SimpleData>> cancelPurchaseOrders(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/stock/transfer/orders/commit")
    Observable<ResData<SimpleData>> commitStockTransferOrders(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/stock/transfer/orders/cancel")
    Observable<ResData<SimpleData>> cancelStockTransferOrders(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/stock/check/details")
    Observable<ResData<StockCheck>> saveStockCheck(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/stock/check/orders/commit")
    Observable<ResData<SimpleData>> commitStockCheckOrders(@Body RequestBody req);

    /**
     * Chain commit and cancel calls each take a body holding only orderId and return the affected
     * StockOrder.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/chain/master/in/commit")
    Observable<ResData<StockOrder>> commitChainInbound(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/chain/master/out/commit")
    Observable<ResData<StockOrder>> commitChainOutbound(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/chain/master/out/cancel")
    Observable<ResData<StockOrder>> cancelChainOutbound(@Body RequestBody req);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/b/api/store/chain/master/in/cancel")
    Observable<ResData<StockOrder>> cancelChainInbound(@Body RequestBody req);
}
