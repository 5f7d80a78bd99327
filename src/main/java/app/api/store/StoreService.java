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

import m.d0;

import p.v.f_2;
import p.v.j_2;
import p.v.n_2;
import p.v.o_2;
import p.v.t;

import rx.Observable;

/**
 * All paths start with UrlPrefix.PREFIX. Some paths are shared by two methods: getTempOrderDetail
 * and getTempTableDetail, getSaleOrder and getOrder, getOrderItems and getOrderDetail, saveRoom
 * and createRoom. Within each pair the methods differ in annotation, argument form or response
 * type, so change both when a path changes.
 */
public interface StoreService {
    /**
     * createTable and saveRoom use o_2, where the other body calls use n_2.
     */
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @o_2(UrlPrefix.PREFIX + "/api/store/restaurant/table")
    Observable<ResData<DRTable>> createTable(@p.v.a_2 d0 request);

    /**
     * 获取临时订单的内容
     */
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(UrlPrefix.PREFIX + "/api/store/restaurant/table/temp/details")
    Observable<ResData<OrderSummary>> getTempOrderDetail(@p.v.a_2 d0 request);


    /**
     * 保存临时订单
     */
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(UrlPrefix.PREFIX + "/api/store/restaurant/table/temp/save")
    Observable<ResData<DROrder>> saveTempOrder(@p.v.a_2 d0 request);

    /**
     * 临时订单详情
     */
    @f_2(UrlPrefix.PREFIX + "/api/store/restaurant/table/temp/details")
    Observable<ResData<Product>> getTempTableDetail(@t Map<String, Object> request);

    /**
     * 桌台列表
     */
    @f_2(UrlPrefix.PREFIX + "/api/store/restaurant/tables")
    Observable<ResData<Data<DRTable>>> listTables(@t Map<String, Object> request);

    /**
     * 催菜
     */
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(UrlPrefix.PREFIX + "/api/store/restaurant/table/urge")
    Observable<ResData<SimpleBean>> urgeTable(@p.v.a_2 d0 requestBody);

    /**
     * 取消催菜
     */
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(UrlPrefix.PREFIX + "/api/store/restaurant/table/unurge")
    Observable<ResData<SimpleBean>> unurgeTable(@p.v.a_2 d0 requestBody);

    /**
     * 清台
     */
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(UrlPrefix.PREFIX + "/api/store/restaurant/table/clear")
    Observable<ResData<SimpleData>> clearTable(@p.v.a_2 d0 requestBody);

    /**
     * 转台
     */
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(UrlPrefix.PREFIX + "/api/store/restaurant/table/trans")
    Observable<ResData<SimpleBean>> transferTable(@p.v.a_2 d0 requestBody);

    /**
     * 退菜详情
     */
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(UrlPrefix.PREFIX + "/api/store/restaurant/table/return/details")
    Observable<ResData<List<SimpleBean>>> returnTableDetails(@p.v.a_2 d0 requestBody);

    /**
     * 保存房间
     */
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @o_2(UrlPrefix.PREFIX + "/api/store/restaurant/room")
    Observable<ResData<DRRoom>> saveRoom(@p.v.a_2 d0 request);

    /**
     * Same path as saveRoom; the two differ only in the method annotation, n_2 here and o_2 there.
     */
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(UrlPrefix.PREFIX + "/api/store/restaurant/room")
    Observable<ResData<DRRoom>> createRoom(@p.v.a_2 d0 request);

    /**
     * 房间列表
     */
    @f_2(UrlPrefix.PREFIX + "/api/store/restaurant/rooms")
    Observable<ResData<Data<DRRoom>>> getRooms(@t Map<String, Object> request);

    /**
     * 订单列表
     */
    @f_2(UrlPrefix.PREFIX + "/api/store/restaurant/orders")
    Observable<ResData<Data<SaleOrder>>> getSaleOrders(@t Map<String, Object> request);

    /**
     * 订单详情
     */
    @f_2(UrlPrefix.PREFIX + "/api/store/restaurant/order")
    Observable<ResData<SaleOrder>> getSaleOrder(@t Map<String, Object> request);

    /**
     * 订单详情
     */
    @f_2(UrlPrefix.PREFIX + "/api/store/restaurant/order")
    Observable<ResData<DROrder>> getOrder(@t Map<String, Object> request);

    /**
     * 订单商品列表
     * <p>
     * orderId
     */
    @f_2(UrlPrefix.PREFIX + "/api/store/restaurant/details")
    Observable<ResData<Data<DROrderItem>>> getOrderItems(@t Map<String, Object> request);

    /**
     * 订单详情
     */
    @f_2(UrlPrefix.PREFIX + "/api/store/restaurant/details")
    Observable<ResData<Data<SaleOrderDetail>>> getOrderDetail(@t Map<String, Object> request);

    /**
     * 支付订单
     */
    @j_2({"Content-Type: application/json", "Accept: application/json"})
    @n_2(UrlPrefix.PREFIX + "/api/store/restaurant/order/pay")
    Observable<ResData<SimpleBean>> payOrder(@p.v.a_2 d0 request);

    /**
     * Takes the map that StoreApi.getOrderStat builds from getParams followed by addParams.
     */
    @f_2(UrlPrefix.PREFIX + "/api/store/restaurant/orders/stat")
    Observable<ResData<SaleOrderStat>> getOrderStat(@t Map<String, Object> request);
}
