/*
 * Turns table, room and order requests into StoreService calls and returns their Observables.
 * Write calls gather fields into a map, or pass a request object to transferBody, and send the
 * result as a request body. Read calls start from getParams and add query keys, often copying
 * request.id under the name the endpoint expects. One shared instance is kept in a volatile static
 * field: getInstance creates it lazily and clearInstance drops it.
 */
package app.api.store;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.bean.ReqOrder;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.api.mall.store.bean.SaleOrderStat;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.litepal.DRRoom;
import com.priratix.db.litepal.DRTable;
import com.priratix.db.litepal.Product;

import order.model.ItemRecord;
import order.model.OrderQuery;
import order.model.OrderUpdate;
import order.model.TableOrder;
import order.summary.OrderSummary;
import app.data.manager.AppSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class StoreApi extends Api<StoreService> {
    public StoreApi() {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
    }

    /**
     * Volatile so the double-checked read in getInstance sees a fully built object. After
     * clearInstance sets it to null, the next getInstance builds a new StoreApi, which reads the
     * host from AppSettings again.
     */
    public static volatile StoreApi instance;

    public static void clearInstance() {
        instance = null;
    }

    /**
     * The outer null check skips locking once an instance exists. The inner check, under the class
     * lock, stops two threads that both saw null from each building one.
     */
    public static StoreApi getInstance() {
        if (instance == null) {
            synchronized (StoreApi.class) {
                if (instance == null) {
                    instance = new StoreApi();
                }
            }
        }
        return instance;
    }

    /**
     * Only stores the token in mAuthToken; getInstance does not set a token on the instance it
     * builds.
     */
    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    @Override
    public Context getContext() {
        return AppSettings.getInstance().getAppContext();
    }

    /**
     * Reuses OrderQuery fields under other names: categoryId goes out as roomId and pageIndex as
     * customerNumber. So id 0, categoryId 3 and pageIndex 4 send {id: 0, roomId: 3,
     * customerNumber: 4}.
     */
    public Observable<ResData<DRTable>> createTable(OrderQuery request) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", request.id);
        params.put("roomId", request.categoryId);
        params.put("customerNumber", request.pageIndex);

        RequestBody requestBody = transferBody(params);

        return getApiService().createTable(requestBody);
    }

    /**
     * 催菜
     */
    public Observable<ResData<SimpleBean>> urgeTable(long tableId) {

        Map<String, Object> params = new HashMap<>();
        params.put("tableId", tableId);

        RequestBody requestBody = transferBody(params);

        return getApiService().urgeTable(requestBody);
    }

    /**
     * 取消催菜
     */
    public Observable<ResData<SimpleBean>> unurgeTable(long tableId) {

        Map<String, Object> params = new HashMap<>();
        params.put("tableId", tableId);

        RequestBody requestBody = transferBody(params);

        return getApiService().unurgeTable(requestBody);
    }

    /**
     * 清台
     */
    public Observable<ResData<SimpleData>> clearTable(long tableId) {

        Map<String, Object> params = new HashMap<>();
        params.put("tableId", tableId);

        RequestBody requestBody = transferBody(params);

        return getApiService().clearTable(requestBody);
    }


    public Observable<ResData<Data<DRTable>>> listTables(OrderQuery request) {
        Map<String, Object> params = getParams(request);
        // roomId is sent only for a positive categoryId, and status only for a non-empty keyword;
        // otherwise the key is left out of the query.
        if (request.categoryId > 0)
            params.put("roomId", request.categoryId);
        if (!StringUtils.isEmpty(request.keyword))
            params.put("status", request.keyword);
        return getApiService().listTables(params);
    }

    /**
     * 保存房间
     *
     * @param room 房间
     */
    public Observable<ResData<DRRoom>> saveRoom(DRRoom room) {
        // The whole room object goes to transferBody. saveRoom and createRoom build the same body
        // and differ only in the service method they call.
        RequestBody requestBody = transferBody(room);
        return getApiService().saveRoom(requestBody);
    }

    public Observable<ResData<DRRoom>> createRoom(DRRoom room) {
        RequestBody requestBody = transferBody(room);
        return getApiService().createRoom(requestBody);
    }

    /**
     * 房间列表
     */
    public Observable<ResData<Data<DRRoom>>> getRooms(ReqCommon request) {
        Map<String, Object> params = getParams(request);

        return getApiService().getRooms(params);
    }

    /**
     * 保存临时订单
     */
    public Observable<ResData<DROrder>> saveTempOrder(long customerId, long tableId, ItemRecord orderInfo) {
        // customerId is sent only when positive, while tableId is always sent, even when it is
        // zero.
        Map<String, Object> params = new HashMap<>();
        if (customerId > 0)
            params.put("customerId", customerId);
        params.put("tableId", tableId);

        // ItemRecord fields are mapped onto order keys: recordId to orderId, label to
        // receiverName, title to receiverPhone, remark to shippingAddress, ratio to shippingFee
        // and code to shippingMemo. Each is sent only when positive or non-empty, and a null
        // orderInfo sends only the customer and table keys.
        if (orderInfo != null) {
            if (orderInfo.recordId > 0)
                params.put("orderId", orderInfo.recordId);
            if (!StringUtils.isEmpty(orderInfo.label))
                params.put("receiverName", orderInfo.label);
            if (!StringUtils.isEmpty(orderInfo.title))
                params.put("receiverPhone", orderInfo.title);
            if (!StringUtils.isEmpty(orderInfo.remark))
                params.put("shippingAddress", orderInfo.remark);
            if (orderInfo.ratio > 0)
                params.put("shippingFee", orderInfo.ratio);
            if (!StringUtils.isEmpty(orderInfo.code))
                params.put("shippingMemo", orderInfo.code);
        }

        RequestBody requestBody = transferBody(params);

        return getApiService().saveTempOrder(requestBody);
    }


    /**
     * 获取临时订单的内容
     */
    public Observable<ResData<OrderSummary>> getTempOrder(TableOrder request) {
        // The request object itself becomes the body, with no fields picked out here;
        // returnTableDetails and payOrder work the same way.
        RequestBody requestBody = transferBody(request);

        return getApiService().getTempOrderDetail(requestBody);
    }

    /**
     * 转台
     */
    public Observable<ResData<SimpleBean>> transferTable(long tableId1, long tableId2) {
        Map<String, Object> params = new HashMap<>();
        params.put("tableId1", tableId1);
        params.put("tableId2", tableId2);
        RequestBody requestBody = transferBody(params);

        return getApiService().transferTable(requestBody);
    }

    /**
     * 退菜详情
     */
    public Observable<ResData<List<SimpleBean>>> returnTableDetails(OrderUpdate request) {
        RequestBody requestBody = transferBody(request);

        return getApiService().returnTableDetails(requestBody);
    }

    /**
     * 临时订单详情
     */
    public Observable<ResData<Product>> getTempTableDetail(ReqCommon request) {
        Map<String, Object> params = getParams(request);
        // put runs after getParams, so request.id replaces any tableId key that getParams
        // produced.
        params.put("tableId", request.id);

        return getApiService().getTempTableDetail(params);
    }

    /**
     * 获取订单内容
     */
    public Observable<ResData<DROrder>> getOrder(ReqCommon request) {
        Map<String, Object> params = getParams(request);
        // getOrder and getSaleOrder send the same id key to the same path and differ only in the
        // type the reply is read as.
        params.put("id", request.id);

        return getApiService().getOrder(params);
    }

    /**
     * 订单详情
     */
    public Observable<ResData<Data<DROrderItem>>> getOrderItems(ReqCommon request) {
        Map<String, Object> params = getParams(request);
        // Here request.id is the order id and goes out as orderId, as in getOrderDetail, which
        // calls the same path.
        params.put("orderId", request.id);

        return getApiService().getOrderItems(params);
    }

    /**
     * 获取订单详情
     */
    public Observable<ResData<SaleOrder>> getSaleOrder(ReqCommon request) {
        Map<String, Object> params = getParams(request);
        params.put("id", request.id);

        return getApiService().getSaleOrder(params);
    }

    public Observable<ResData<Data<SaleOrder>>> getSaleOrders(ReqCommon request) {
        Map<String, Object> params = getParams(request);

        return getApiService().getSaleOrders(params);
    }

    /**
     * 订单详情
     */
    public Observable<ResData<Data<SaleOrderDetail>>> getOrderDetail(ReqCommon request) {
        Map<String, Object> params = getParams(request);
        params.put("orderId", request.id);

        return getApiService().getOrderDetail(params);
    }

    /**
     * 支付订单
     */
    public Observable<ResData<SimpleBean>> payOrder(ReqPay request) {
        RequestBody requestBody = transferBody(request);

        return getApiService().payOrder(requestBody);
    }

    /**
     * 订单统计信息
     */
    public Observable<ResData<SaleOrderStat>> getOrderStat(ReqOrder request) {
        Map<String, Object> params = getParams(request);
        // Both helpers are applied to the same request, with addParams writing into the map that
        // getParams returned.
        addParams(params, request);

        return getApiService().getOrderStat(params);
    }

}
