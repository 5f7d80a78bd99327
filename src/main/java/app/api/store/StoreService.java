/*
 * Retrofit declarations for the restaurant table, room and order endpoints that StoreApi calls,
 * all under UrlPrefix.PREFIX. Write calls take a finished RequestBody and carry JSON Content-Type
 * and Accept headers. Reads are GETs whose query string is built from a map, so a key left out of
 * the map is absent from the URL. Each method returns an Observable of the server's ResData
 * wrapper around the decoded payload.
 */
package app.api.store;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.api.mall.store.bean.SaleOrderStat;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.litepal.DRRoom;
import com.priratix.db.litepal.DRTable;
import com.priratix.db.litepal.Product;

import app.url.UrlPrefix;
import order.summary.OrderSummary;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Several paths are declared more than once and told apart only by HTTP method or by the type the
 * reply is decoded into. GET order yields SaleOrder or DROrder, and GET details yields a Data page
 * of DROrderItem or SaleOrderDetail. temp/details returns OrderSummary for a POST with a body, but
 * Product for a GET with tableId in the query. Changing one of these paths or payload shapes means
 * checking its twin as well.
 */
public interface StoreService {
    /**
     * createTable and saveRoom use PUT, where the other body calls use POST.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(UrlPrefix.PREFIX + "/api/store/restaurant/table")
    Observable<ResData<DRTable>> createTable(@retrofit2.http.Body RequestBody request);

    /**
     * 获取临时订单的内容
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlPrefix.PREFIX + "/api/store/restaurant/table/temp/details")
    Observable<ResData<OrderSummary>> getTempOrderDetail(@retrofit2.http.Body RequestBody request);


    /**
     * 保存临时订单
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlPrefix.PREFIX + "/api/store/restaurant/table/temp/save")
    Observable<ResData<DROrder>> saveTempOrder(@retrofit2.http.Body RequestBody request);

    /**
     * 临时订单详情
     */
    @GET(UrlPrefix.PREFIX + "/api/store/restaurant/table/temp/details")
    Observable<ResData<Product>> getTempTableDetail(@QueryMap Map<String, Object> request);

    /**
     * 桌台列表
     */
    @GET(UrlPrefix.PREFIX + "/api/store/restaurant/tables")
    Observable<ResData<Data<DRTable>>> listTables(@QueryMap Map<String, Object> request);

    /**
     * 催菜
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlPrefix.PREFIX + "/api/store/restaurant/table/urge")
    Observable<ResData<SimpleBean>> urgeTable(@retrofit2.http.Body RequestBody requestBody);

    /**
     * 取消催菜
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlPrefix.PREFIX + "/api/store/restaurant/table/unurge")
    Observable<ResData<SimpleBean>> unurgeTable(@retrofit2.http.Body RequestBody requestBody);

    /**
     * 清台
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlPrefix.PREFIX + "/api/store/restaurant/table/clear")
    Observable<ResData<SimpleData>> clearTable(@retrofit2.http.Body RequestBody requestBody);

    /**
     * 转台
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlPrefix.PREFIX + "/api/store/restaurant/table/trans")
    Observable<ResData<SimpleBean>> transferTable(@retrofit2.http.Body RequestBody requestBody);

    /**
     * 退菜详情
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlPrefix.PREFIX + "/api/store/restaurant/table/return/details")
    Observable<ResData<List<SimpleBean>>> returnTableDetails(@retrofit2.http.Body RequestBody requestBody);

    /**
     * 保存房间
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT(UrlPrefix.PREFIX + "/api/store/restaurant/room")
    Observable<ResData<DRRoom>> saveRoom(@retrofit2.http.Body RequestBody request);

    /**
     * Same path as saveRoom; the two differ only in the method annotation, POST here and PUT there.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlPrefix.PREFIX + "/api/store/restaurant/room")
    Observable<ResData<DRRoom>> createRoom(@retrofit2.http.Body RequestBody request);

    /**
     * 房间列表
     */
    @GET(UrlPrefix.PREFIX + "/api/store/restaurant/rooms")
    Observable<ResData<Data<DRRoom>>> getRooms(@QueryMap Map<String, Object> request);

    /**
     * 订单列表
     */
    @GET(UrlPrefix.PREFIX + "/api/store/restaurant/orders")
    Observable<ResData<Data<SaleOrder>>> getSaleOrders(@QueryMap Map<String, Object> request);

    /**
     * 订单详情
     */
    @GET(UrlPrefix.PREFIX + "/api/store/restaurant/order")
    Observable<ResData<SaleOrder>> getSaleOrder(@QueryMap Map<String, Object> request);

    /**
     * 订单详情
     */
    @GET(UrlPrefix.PREFIX + "/api/store/restaurant/order")
    Observable<ResData<DROrder>> getOrder(@QueryMap Map<String, Object> request);

    /**
     * 订单商品列表
     * <p>
     * orderId
     */
    @GET(UrlPrefix.PREFIX + "/api/store/restaurant/details")
    Observable<ResData<Data<DROrderItem>>> getOrderItems(@QueryMap Map<String, Object> request);

    /**
     * 订单详情
     */
    @GET(UrlPrefix.PREFIX + "/api/store/restaurant/details")
    Observable<ResData<Data<SaleOrderDetail>>> getOrderDetail(@QueryMap Map<String, Object> request);

    /**
     * 支付订单
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(UrlPrefix.PREFIX + "/api/store/restaurant/order/pay")
    Observable<ResData<SimpleBean>> payOrder(@retrofit2.http.Body RequestBody request);

    /**
     * A GET with no headers, like the other reads. StoreApi fills its query from getParams and
     * then addParams on the same ReqOrder. Its path sits beside orders, which returns the sale
     * order list.
     */
    @GET(UrlPrefix.PREFIX + "/api/store/restaurant/orders/stat")
    Observable<ResData<SaleOrderStat>> getOrderStat(@QueryMap Map<String, Object> request);
}
