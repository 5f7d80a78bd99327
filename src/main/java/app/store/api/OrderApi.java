/*
 * Turns store-order requests into OrderService calls. Lookups turn the request object into a query
 * map with getParams, sometimes adding orderId. Save, commit, cancel, confirm and pick actions
 * build a fresh HashMap, or pass a whole request object, and serialize it with transferBody into
 * the RequestBody the service expects. Every method returns the service Observable without its
 * type, so callers must subscribe and cast the ResData payload themselves. The token comes either
 * from the constructor or from AppSettings.
 */
package app.store.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.utils.DateUtil;
import com.priratix.api.mall.store.check.ReqStockCheck;
import com.priratix.api.mall.store.check.ReqStockCheckDetail;
import com.priratix.api.mall.store.pick.ReqChainOutboundPick;
import com.priratix.api.mall.store.pick.ReqPurchasePick;
import com.priratix.api.mall.store.pick.ReqSaleDetailPick;
import com.priratix.api.mall.store.pick.ReqTransferPick;
import com.priratix.api.mall.store.purchase.ReqPurchase;
import com.priratix.api.mall.store.purchase.ReqPurchaseDetail;
import com.priratix.api.mall.store.transfer.ReqStockTransfer;
import com.priratix.api.mall.store.transfer.ReqStockTransferDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.manager.AppSettings;
import app.order.request.OrderSaveParam;
import app.order.request.StockItemParam;
import rx.Observable;

public class OrderApi extends Api<OrderService> {

    public OrderApi(String authToken) {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
        this.setAuthToken(authToken);
    }

    /**
     * Unlike the DistProductApi and VoucherApi no-argument constructors, this one takes the token
     * from AppSettings.getAccessToken instead of reading the "AccessToken" preference directly.
     */
    public OrderApi() {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
        this.loadAuthToken();
    }

    /**
     * Returns this, so a token stored after construction can be picked up and a call chained in
     * one expression.
     */
    public OrderApi loadAuthToken() {
        this.setAuthToken(AppSettings.getInstance().getAccessToken());
        return this;
    }

    @Override
    public Context getContext() {
        return AppSettings.getInstance().getAppContext();
    }

    /**
     * Plain list lookups pass the getParams map through unchanged; the filters are whatever fields
     * reqData carries.
     */
    public Observable listStockTransferOrders(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        return this.getApiService().listStockTransferOrders(req);
    }

    /**
     * The detail lookups copy reqData.id into orderId only when it is positive, so an id of 0
     * sends the query with no orderId key at all.
     */
    public Observable listStockTransferDetails(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        long orderId = (reqData).id;
        if (orderId > 0) {
            req.put("orderId", orderId);
        }
        return this.getApiService().listStockTransferDetails(req);
    }

    public Observable listPurchaseOrders(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        return this.getApiService().listPurchaseOrders(req);
    }

    /**
     * The Inbound and Outbound list methods here call the service's ChainIn and ChainOut methods,
     * which sit under /chain/master/.
     */
    public Observable listChainInboundOrders(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        return this.getApiService().listChainInOrders(req);
    }

    /**
     * Batch actions send the ids as one JSON array under orderIds; an empty list is not checked
     * here and is still sent.
     */
    public Observable cancelPurchaseOrders(List<Long> orderIds) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderIds", orderIds);
        return this.getApiService().cancelPurchaseOrders(transferBody(req));
    }

    public Observable listPurchaseDetails(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        long orderId = (reqData).id;
        if (orderId > 0) {
            req.put("orderId", orderId);
        }
        return this.getApiService().listPurchaseDetails(req);
    }

    public Observable listReplenishDetails(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        long orderId = (reqData).id;
        if (orderId > 0) {
            req.put("orderId", orderId);
        }
        return this.getApiService().listReplenishDetails(req);
    }

    public Observable listReplenishOrders(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        return this.getApiService().listReplenishOrders(req);
    }

    public Observable listStockCheckDetails(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        long orderId = (reqData).id;
        if (orderId > 0) {
            req.put("orderId", orderId);
        }
        return this.getApiService().listStockCheckDetails(req);
    }

    public Observable listStockCheckOrders(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        return this.getApiService().listStockCheckOrders(req);
    }

    /**
     * Unlike the other detail lookups, both chain detail methods pass getParams through without
     * adding orderId from reqData.id.
     */
    public Observable listChainInboundDetails(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        return this.getApiService().listChainInDetails(req);
    }

    public Observable listChainOutboundDetails(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        return this.getApiService().listChainOutDetails(req);
    }


    public Observable listChainOutboundOrders(ReqCommon reqData) {
        Map<String, Object> req = this.getParams(reqData);
        return this.getApiService().listChainOutOrders(req);
    }

    /**
     * The four chain commit and cancel methods share this shape: a body holding only orderId,
     * differing only in which endpoint receives it.
     */
    public Observable commitChainOutbound(Long orderId) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderId", orderId);
        return this.getApiService().commitChainOutbound(transferBody(req));
    }

    public Observable commitChainInbound(Long orderId) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderId", orderId);
        return this.getApiService().commitChainInbound(transferBody(req));
    }

    public Observable cancelChainOutbound(Long orderId) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderId", orderId);
        return this.getApiService().cancelChainOutbound(transferBody(req));
    }

    public Observable cancelChainInbound(Long orderId) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderId", orderId);
        return this.getApiService().cancelChainInbound(transferBody(req));
    }

    public Observable commitStockCheckOrders(List<Long> orderIds) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderIds", orderIds);
        return this.getApiService().commitStockCheckOrders(transferBody(req));
    }

    /**
     * A zero orderId is omitted rather than sent as 0. The save and commit flags go through as
     * orderData holds them, and orderDateTime comes from DateUtil.getCurDateStr with the given
     * pattern at call time, not from orderData.
     */
    public Observable saveStockCheck(ReqStockCheck orderData, List<ReqStockCheckDetail> details) {
        Map<String, Object> req = new HashMap<>();
        long orderId = orderData.orderId;
        if (orderId > 0) {
            req.put("orderId", orderId);
        }
        req.put("orderDateTime", DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss"));
        req.put("memo", orderData.memo);
        req.put("save", orderData.save);
        req.put("commit", orderData.commit);
        req.put("details", details);
        return this.getApiService().saveStockCheck(transferBody(req));
    }

    /**
     * The saleDetails argument is sent under the key shippingStatus, and this is the only request
     * in the class sent with PUT.
     */
    public Observable updateShippingStatus(long orderId, String saleDetails) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderId", orderId);
        req.put("shippingStatus", saleDetails);
        return this.getApiService().updateShippingStatus(transferBody(req));
    }

    public Observable splitSaleOrderPicking(long orderId) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderId", orderId);
        return this.getApiService().splitSaleOrderPicking(transferBody(req));
    }

    /**
     * Pick lists go under pickingNumbers here and in pickChainOutbound.
     */
    public Observable pickSaleDetails(long orderId, List<ReqSaleDetailPick> details) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderId", orderId);
        req.put("pickingNumbers", details);
        return this.getApiService().pickSaleDetails(transferBody(req));
    }

    public Observable pickChainOutbound(long orderId, List<ReqChainOutboundPick> details) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderId", orderId);
        req.put("pickingNumbers", details);
        return this.getApiService().pickChainOutbound(transferBody(req));
    }

    /**
     * Although it takes the same ReqChainOutboundPick list as pickChainOutbound, this call sends
     * it under actualNumbers and posts to the branch inbound path.
     */
    public Observable pickBranchInbound(long orderId, List<ReqChainOutboundPick> details) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderId", orderId);
        req.put("actualNumbers", details);
        return this.getApiService().pickBranchInbound(transferBody(req));
    }

    /**
     * This and receivePurchaseDetails post to /b/api/pos/ paths rather than /b/api/store/.
     */
    public Observable prepareTransferDetails(long orderId, List<ReqTransferPick> details) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderId", orderId);
        req.put("details", details);
        return this.getApiService().prepareTransferDetails(transferBody(req));
    }

    public Observable receivePurchaseDetails(long orderId, List<ReqPurchasePick> details) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderId", orderId);
        req.put("details", details);
        return this.getApiService().receivePurchaseDetails(transferBody(req));
    }

    public Observable confirmPurchaseOrders(List<Long> orderIds) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderIds", orderIds);
        return this.getApiService().confirmPurchaseOrders(transferBody(req));
    }

    public Observable unconfirmPurchaseOrders(List<Long> orderIds) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderIds", orderIds);
        return this.getApiService().unconfirmPurchaseOrders(transferBody(req));
    }

    /**
     * Sends saveOrder, memo and details, plus orderId only when it is positive, through the
     * service's queryReplenishDetails, a POST to the same path that listReplenishDetails reads
     * with GET; the reply carries a ShippingOrderParam.
     */
    public Observable saveReplenishOrder(OrderSaveParam orderParam, List<StockItemParam> details) {
        Map<String, Object> req = new HashMap<>();
        req.put("saveOrder", orderParam.saveOrder);
        long orderId = orderParam.orderId;
        if (orderId > 0) {
            req.put("orderId", orderId);
        }
        req.put("details", details);
        req.put("memo", orderParam.memo);
        return this.getApiService().queryReplenishDetails(transferBody(req));
    }

    /**
     * The whole ReqStockTransfer goes to transferBody, so its own fields decide the JSON keys,
     * unlike saveStockTransferDetails, which picks out only orderId, memo and details.
     */
    public Observable saveStockTransferOrder(ReqStockTransfer orderData) {
        return this.getApiService().saveStockTransferOrder(transferBody(orderData));
    }

    public Observable saveStockTransferDetails(ReqStockTransfer orderData, List<ReqStockTransferDetail> details) {
        Map<String, Object> req = new HashMap<>();
        long orderId = orderData.orderId;
        if (orderId > 0) {
            req.put("orderId", orderId);
        }
        req.put("details", details);
        req.put("memo", orderData.memo);
        return this.getApiService().saveStockTransferDetails(transferBody(req));
    }

    /**
     * As with saveStockTransferOrder, the entire ReqPurchase is serialized as the body.
     */
    public Observable savePurchaseOrder(ReqPurchase orderData) {
        return this.getApiService().savePurchaseOrder(transferBody(orderData));
    }

    /**
     * Takes a bare orderId instead of a request object, and like the other savers sends it only
     * when positive.
     */
    public Observable savePurchaseDetails(long orderId, List<ReqPurchaseDetail> details) {
        Map<String, Object> req = new HashMap<>();
        if (orderId > 0) {
            req.put("orderId", orderId);
        }
        req.put("details", details);
        return this.getApiService().savePurchaseDetails(transferBody(req));
    }

    public Observable commitPurchaseOrders(List<Long> orderIds) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderIds", orderIds);
        return this.getApiService().commitPurchaseOrders(transferBody(req));
    }

    public Observable commitStockTransferOrders(List<Long> orderIds) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderIds", orderIds);
        return this.getApiService().commitStockTransferOrders(transferBody(req));
    }

    public Observable cancelStockTransferOrders(List<Long> orderIds) {
        Map<String, Object> req = new HashMap<>();
        req.put("orderIds", orderIds);
        return this.getApiService().cancelStockTransferOrders(transferBody(req));
    }

    @Override
    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }
}
