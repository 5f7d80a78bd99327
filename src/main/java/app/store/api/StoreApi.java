/*
 * Wraps store operations (categories, products, stock, suppliers, customers, buyers, sale orders,
 * payments, invitation codes and settings) as calls on the StoreApi2 service from getApiService,
 * handing each rx Observable back to the caller. Query-style methods start from the map getParams
 * builds for a request object, add or remove keys and pass the map on. Write-style methods either
 * assemble a map of chosen fields or take a whole bean, and wrap it with transferBody. Both
 * constructors point the base Api at the host from AppSettings; the auth token comes from the
 * caller or from the "AccessToken" preference.
 */
package app.store.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.Buyer;
import com.priratix.api.mall.store.bean.FinanceInfo;
import com.priratix.api.mall.store.bean.QuickAddProductRequest;
import com.priratix.api.mall.store.bean.ReqOrder;
import com.priratix.api.mall.store.bean.StoreSettings;
import com.priratix.api.mall.store.bean.Supplier;
import com.priratix.api.mall.store.bean.WholesaleOrderDetail;
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.api.mall.store.req.ReqPayPrice;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.db.litepal.Category;
import com.priratix.pda.bean.ProductInfo;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.bean.ImageInfo;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.common.util.DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 单据相关接口实现
 */
public class StoreApi extends Api<StoreApi2> {

    /**
     * Supplies the application context held by the AppSettings singleton rather than one passed in
     * by the caller.
     */
    @Override
    public Context getContext() {
        return AppSettings.getInstance().getAppContext();
    }

    /**
     * Stores the token in the inherited mAuthToken field. A null value is stored as-is, which is
     * what loadAuthToken passes when no token was saved.
     */
    @Override
    public void setAuthToken(String mAuthToken) {
        this.mAuthToken = mAuthToken;
    }

    /**
     * Uses a token the caller already holds, so it never reads shared preferences.
     */
    public StoreApi(String mAuthToken) {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
        setAuthToken(mAuthToken);
    }

    /**
     * Reads the saved token at construction time. An instance made before the preference is
     * written keeps a null token until loadAuthToken is called again.
     */
    public StoreApi() {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
        loadAuthToken();
    }

    /**
     * 从本地配置读取 AccessToken
     */
    public StoreApi loadAuthToken() {
        // Defaults to null when the "AccessToken" key is absent. The method returns this so a
        // reload can be chained straight into a request call.
        String mAuth = SharePrefManager.getInstance().getAppPrefs().getString("AccessToken", null);
        setAuthToken(mAuth);
        return this;
    }

    /**
     * Sends the raw id array under "ids" in one request body. deleteInvitationCodes uses the same
     * shape.
     */
    public Observable deleteSuppliers(long[] ids) {
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        return getApiService().deleteSuppliers(transferBody(map));
    }

    /**
     * parentId is sent only when it is positive, so a category with parentId 0 is created without
     * that key.
     */
    public Observable createCategory(Category category) {
        Map<String, Object> map = new HashMap<>();
        if (category.parentId > 0) map.put("parentId", category.parentId);
        map.put("name", category.name);
        map.put("code", category.code);
        ImageInfo image = category.image;
        // imageId is added only when an image is attached and its id is non-empty. A category
        // without a usable image leaves the key out rather than sending null.
        if (image != null && !StringUtils.isEmpty(image.id)) {
            map.put("imageId", category.image.id);
        }
        return getApiService().addCategory(transferBody(map));
    }

    /**
     * Unlike updateProduct, the entire ProductInfo object is serialized, so every field it carries
     * goes into the request.
     */
    public Observable addProduct(ProductInfo productInfo) {
        // Same main-image reordering as in updateProduct. The reordered list is written back into
        // productInfo before the whole object is serialized, so the caller sees the new order.
        if (!ListUtils.isEmpty(productInfo.imageIds)
                && (productInfo.mainImagePosition > 0
                && productInfo.mainImagePosition < productInfo.imageIds.size())) {
            //主图置前，非主图后移
            List<String> mutableImageIds = new ArrayList<>();
            // Example: imageIds [a,b,c,d] with mainImagePosition 2. The loop copies [a,b,d],
            // skipping index 2, then c is inserted at the front, giving [c,a,b,d].
            int mainPosition = productInfo.mainImagePosition;
            for (int i = 0; i < productInfo.imageIds.size(); i++) {
                if (mainPosition == i) continue;
                mutableImageIds.add(productInfo.imageIds.get(i));
            }
            mutableImageIds.add(0, productInfo.imageIds.get(mainPosition));
            productInfo.imageIds = mutableImageIds;
        }
        productInfo.imageIds = productInfo.imageIds;
        return getApiService().addProduct(transferBody(productInfo));
    }

    /**
     * Builds the body field by field, so only the keys listed here reach the server. A field added
     * to ProductInfo is not sent until it is put here too.
     */
    public Observable updateProduct(ProductInfo productInfo) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", productInfo.pid);
        body.put("productNumber", productInfo.productNumber);
        body.put("costPrice", productInfo.costPrice);
        body.put("price1", productInfo.price1);
        body.put("price2", productInfo.price2);
        body.put("price3", productInfo.price3);
        body.put("price4", productInfo.price4);
        body.put("price5", productInfo.price5);
        body.put("price6", productInfo.price6);
        body.put("promoPrice", productInfo.promoPrice);
        body.put("promoStartDate", productInfo.promoStartDate);
        body.put("promoEndDate", productInfo.promoEndDate);
        body.put("expireDate", productInfo.expireDate);
        body.put("barcode1", productInfo.barcode1);
        body.put("barcode2", productInfo.barcode2);
        body.put("title1", productInfo.title1);
        body.put("title2", productInfo.title2);
        body.put("title3", productInfo.title3);
        body.put("packingBox", productInfo.packingBox);
        body.put("packingBigBag", productInfo.packingBigBag);
        body.put("packingBag", productInfo.packingBag);
        body.put("packingDb", productInfo.packingDb);
        body.put("unitWeight", productInfo.unitWeight);
        body.put("unitVolume", productInfo.unitVolume);
        if (!ListUtils.isEmpty(productInfo.imageIds)) {
            // A position of 0 is already first, and a position at or past the list size would fail
            // on get. In both cases the list is sent unchanged.
            if (productInfo.mainImagePosition > 0 && productInfo.mainImagePosition < productInfo.imageIds.size()) {
                //主图置前，非主图后移
                List<String> mutableImageIds = new ArrayList<>();
                int mainPosition = productInfo.mainImagePosition;
                for (int i = 0; i < productInfo.imageIds.size(); i++) {
                    if (mainPosition == i) continue;
                    mutableImageIds.add(productInfo.imageIds.get(i));
                }
                mutableImageIds.add(0, productInfo.imageIds.get(mainPosition));
                // Writes the reordered list back into the caller's ProductInfo, so its
                // mainImagePosition no longer points at the main image afterwards.
                productInfo.imageIds = mutableImageIds;
            }
            body.put("imageIds", productInfo.imageIds);
        } else {
            // With no images, an empty list is sent instead of leaving the key out, so the request
            // always carries "imageIds". videoIds follows the same rule below.
            body.put("imageIds", new ArrayList<>());
        }
        if (!ListUtils.isEmpty(productInfo.videoIds)) {
            body.put("videoIds", productInfo.videoIds);
        } else {
            body.put("videoIds", new ArrayList<>());
        }
        // categoryId and supplierId are omitted when zero or negative, so the body carries no id
        // for an unassigned category or supplier.
        if (productInfo.categoryId > 0) body.put("categoryId", productInfo.categoryId);
        if (productInfo.supplierId > 0) body.put("supplierId", productInfo.supplierId);
        body.put("memo", productInfo.memo);
        body.put("description1", productInfo.description1);
        body.put("description2", productInfo.description2);
        body.put("description3", productInfo.description3);
        body.put("priceChangeable", productInfo.priceChangeable);
        body.put("saleable", productInfo.saleable);
        body.put("inWebshop", productInfo.inWebshop);
        body.put("isNew", productInfo.isNew);
        body.put("isRecommend", productInfo.isRecommend);
        body.put("isSpecialPrice", productInfo.isSpecialPrice);
        body.put("outofStock", productInfo.outofStock);
        body.put("needWeighted", productInfo.needWeighted);
        body.put("taxRate", productInfo.taxRate);
        body.put("stockAlarm", productInfo.stockAlarm);
        return getApiService().updateProduct(transferBody(body));
    }

    public Observable getSuppliers(ReqCommon req) {
        Map<String, Object> reqCommon = getParams(req);
        return getApiService().getSuppliers(reqCommon);
    }

    public Observable getUsers(ReqCommon req) {
        Map<String, Object> reqCommon = getParams(req);
        return getApiService().getUsers(reqCommon);
    }

    /**
     * The argument is sent under the "date" key despite its parameter name.
     */
    public Observable getSaleSummary(String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("date", path);
        return getApiService().getSaleSummary(map);
    }

    /**
     * expireTime is derived only for a non-empty date. The date is shifted by
     * getSpecifiedDayBefore2 with an offset of 1 in "yyyy-MM-dd" form, then converted to
     * milliseconds through DateFormatter.
     */
    public Observable createInvitationCode(int num, String date) {
        long mLeftTime = 0;
        if (!StringUtils.isEmpty(date)) {
            String mYesterday = DateUtil.getSpecifiedDayBefore2(date, 1, "yyyy-MM-dd");
            DateFormatter df = new DateFormatter();
            mLeftTime = df.toMillis(DateUtil.str2Date(mYesterday, "yyyy-MM-dd"));
        }
        Map<String, Object> map = new HashMap<>();
        // An empty date leaves mLeftTime at 0, so expireTime is omitted. With num 0 "times" is
        // omitted too, and the body can be an empty map.
        if (mLeftTime > 0) {
            map.put("expireTime", mLeftTime);
        }
        if (num > 0) {
            map.put("times", num);
        }
        return getApiService().createInvitationCode(transferBody(map));
    }

    public Observable createInvitationCode(int num) {
        // Same calculation as createInvitationCode(num, date), anchored to the day before today.
        // Here both expireTime and times are always sent, including a num of 0.
        String mYesterday = DateUtil.getSpecifiedDayBefore2(DateUtil.getCurDateStr("yyyy-MM-dd"), 1, "yyyy-MM-dd");
        DateFormatter df = new DateFormatter();
        Map<String, Object> map = new HashMap<>();
        map.put("expireTime", df.toMillis(DateUtil.str2Date(mYesterday, "yyyy-MM-dd")));
        map.put("times", num);
        return getApiService().createInvitationCode(transferBody(map));
    }

    /**
     * Unlike createCategory, the server id comes from sid, and parentId is never sent, so this
     * call cannot move a category to another parent.
     */
    public Observable saveCategory(Category category) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", category.sid);
        map.put("name", category.name);
        map.put("code", category.code);
        ImageInfo image = category.image;
        if (image != null && !StringUtils.isEmpty(image.id)) {
            map.put("imageId", category.image.id);
        }
        return getApiService().updateCategory(transferBody(map));
    }

    public Observable getProductStocks(ReqCommon ec) {
        Map<String, Object> map = getParams(ec);
        // ec.id is always sent as productId, even when it is 0. The five methods that follow set
        // their id key the same way.
        map.put("productId", ec.id);
        return getApiService().getProductStocks(map);
    }

    public Observable getProductStockStats(ReqCommon ec) {
        Map<String, Object> map = getParams(ec);
        map.put("productId", ec.id);
        return getApiService().getProductStockStats(map);
    }

    public Observable getSaleDetailStats(ReqCommon ec) {
        Map<String, Object> map = getParams(ec);
        map.put("productId", ec.id);
        return getApiService().getSaleDetailStats(map);
    }

    public Observable getStockSaleDetails(ReqCommon ec) {
        Map<String, Object> map = getParams(ec);
        map.put("productId", ec.id);
        return getApiService().getStockSaleDetails(map);
    }

    public Observable getPurchaseDetails(ReqCommon ec) {
        Map<String, Object> map = getParams(ec);
        map.put("productId", ec.id);
        return getApiService().getPurchaseDetails(map);
    }

    public Observable getPurchaseDetailStats(ReqCommon ec) {
        Map<String, Object> map = getParams(ec);
        map.put("productId", ec.id);
        return getApiService().getPurchaseDetailStats(map);
    }

    public Observable getSaleOrder(ReqCommon ec) {
        Map<String, Object> map = getParams(ec);
        map.put("id", ec.id);
        return getApiService().getSaleOrder(map);
    }

    public Observable getSaleOrderDetails(ReqCommon ec) {
        Map<String, Object> map = getParams(ec);
        map.put("id", ec.id);
        return getApiService().getSaleOrderDetails(map);
    }

    public Observable getCustomer(ReqCustomer ec) {
        Map<String, Object> map = getParams(ec);
        // The id is added only when positive, so a request with id 0 goes out with only the
        // getParams keys.
        if (ec.id > 0) map.put("id", ec.id);
        return getApiService().getCustomer(map);
    }

    public Observable clearSaleDetails(long id) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        return getApiService().clearSaleDetails(transferBody(map));
    }

    /**
     * Keys are applied in order, so later puts override earlier ones. Entries from ec.params can
     * replace the "id" and "groupId" values set just above.
     */
    public Observable listCustomers(ReqCustomer ec) {
        Map<String, Object> map = getParams(ec);
        if (ec.id > 0) map.put("id", ec.id);
        if (ec.groupId > 0) map.put("groupId", ec.groupId);
        if (ec.params != null && ec.params.size() > 0) {
            for (Map.Entry<String, Object> entry : ec.params.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        // Runs after the params copy, so the field decides the outcome. Any "isDistributor" entry
        // from ec.params or getParams is removed when ec.isDistributor is 0 or negative.
        if (ec.isDistributor > 0) {
            map.put("isDistributor", ec.isDistributor);
        } else {
            map.remove("isDistributor");
        }
        return getApiService().getCustomers(map);
    }

    public Observable getCustomerGroups(ReqCommon ec) {
        Map<String, Object> map = getParams(ec);
        return getApiService().getCustomerGroups(map);
    }

    public Observable getBuyers(ReqCommon ec) {
        Map<String, Object> map = getParams(ec);
        return getApiService().getBuyers(map);
    }

    /**
     * Nests the whole StoreSettings object under a "settings" key instead of sending its fields at
     * the top level.
     */
    public Observable saveSettings(StoreSettings storeSettings) {
        Map<String, Object> params = new HashMap<>();
        params.put("settings", storeSettings);
        return getApiService().updateSettings(transferBody(params));
    }

    /**
     * Serializes the entire SimpleStock, whereas addStock below sends only seven chosen fields.
     */
    public Observable updateStock(SimpleStock stock) {
        return getApiService().updateStock(transferBody(stock));
    }

    public Observable addStock(SimpleStock stock) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", stock.productId);
        params.put("warehouseId", stock.warehouseId);
        params.put("warehouseZone", stock.warehouseZone);
        params.put("color", stock.color);
        params.put("size", stock.size);
        params.put("number", stock.number);
        params.put("memo", stock.memo);
        return getApiService().saveStocks(transferBody(params));
    }

    /**
     * Only userId, status, priceGroup and storeMemo are sent. Other Buyer fields never reach the
     * server through this call.
     */
    public Observable saveBuyer(Buyer buyer) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", buyer.userId);
        params.put("status", buyer.status);
        params.put("priceGroup", buyer.priceGroup);
        params.put("storeMemo", buyer.storeMemo);
        return getApiService().updateBuyer(transferBody(params));
    }

    public Observable saveSupplier(Supplier supplier) {
        return getApiService().addSupplier(transferBody(supplier));
    }

    public Observable getCustomerAccountStats(ReqCustomer ec) {
        Map<String, Object> map = getParams(ec);
        // Sent as "customerId", not "id" as in getCustomer, and only when positive.
        if (ec.id > 0) map.put("customerId", ec.id);
        return getApiService().getCustomerAccountStats(map);
    }

    /**
     * Each payment list goes into the body only when non-empty, so a payment made only in cash
     * carries just "cashPays" among the list keys.
     */
    public Observable payOrder(ReqPay rp) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", rp.orderId);
        // financeClassId is fixed at 1 for every payment made through this method.
        params.put("financeClassId", 1);
        if (!StringUtils.isEmpty(rp.accountDate))
            params.put("accountDate", rp.accountDate);
        if (!ListUtils.isEmpty(rp.cashPays))
            params.put("cashPays", rp.cashPays);
        if (!ListUtils.isEmpty(rp.debitPays))
            params.put("debitPays", rp.debitPays);
        if (!ListUtils.isEmpty(rp.creditPays))
            params.put("creditPays", rp.creditPays);
        if (!ListUtils.isEmpty(rp.checkTransfers))
            params.put("checkTransfers", rp.checkTransfers);
        if (!ListUtils.isEmpty(rp.bankTransfers))
            params.put("bankTransfers", rp.bankTransfers);
        // Any non-zero amount counts, negative ones included, and unpaidCurrencyId is sent only
        // together with it.
        if (rp.unpaidPrice != 0) {
            params.put("unpaidPrice", rp.unpaidPrice);
            params.put("unpaidCurrencyId", rp.unpaidCurrencyId);
        }
        // A non-zero points amount becomes a one-element "pointsPays" list. Example: pointsPrice
        // 50 gives [ReqPayPrice(0L, 50)].
        if (rp.pointsPrice != 0) {
            List<ReqPayPrice> pays = new ArrayList<>();
            ReqPayPrice ppp = new ReqPayPrice(0L, rp.pointsPrice);
            pays.add(ppp);
            params.put("pointsPays", pays);
        }
        // Unlike the points and unpaid amounts, this one is sent only when strictly positive.
        if (rp.reductionThresholdReduction > 0)
            params.put("reductionThresholdReduction", rp.reductionThresholdReduction);
        if (rp.useVouchers != null)
            params.put("useVouchers", rp.useVouchers);
        // Sent unconditionally, so its default value is included even when the caller never set
        // it.
        params.put("wipedChange", rp.wipedChange);
        if (!ListUtils.isEmpty(rp.changes))
            params.put("changes", rp.changes);
        if (!StringUtils.isEmpty(rp.memo))
            params.put("memo", rp.memo);
        return getApiService().paySaleOrder(transferBody(params));
    }

    public Observable getSaleDetails(ReqCommon rc) {
        Map<String, Object> map = getParams(rc);
        map.put("orderId", rc.id);
        return getApiService().getSaleDetails(map);
    }

    /**
     * Unlike searchOrders, the request's extra fields are applied through addParams instead of a
     * manual copy of ro.params.
     */
    public Observable getSaleOrderStats(ReqOrder ro) {
        Map<String, Object> map = getParams(ro);
        addParams(map, ro);
        return getApiService().getSaleOrderStats(map);
    }

    public Observable searchOrders(ReqOrder ro) {
        Map<String, Object> map = getParams(ro);
        if (ro.params != null && ro.params.size() > 0) {
            for (Map.Entry<String, Object> entry : ro.params.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        // Set after the params copy, so any "orderBy" supplied in ro.params is overridden. Results
        // are always requested ordered by "orderDateTime".
        map.put("orderBy", "orderDateTime");
        return getApiService().getSaleOrders(map);
    }

    public Observable getCurrencies() {
        Map<String, Object> map = new HashMap<>();
        // A limit of 9999 lets one request return up to 9999 rows instead of paging. getFinanceClasses
        // and loadColorSize use the same limit.
        map.put("limit", 9999);
        return getApiService().getCurrencies(map);
    }

    public Observable getFinanceClasses(String sign) {
        Map<String, Object> map = new HashMap<>();
        map.put("sign", sign);
        // showSys is always true. Only the sign filter varies between calls.
        map.put("showSys", true);
        map.put("limit", 9999);
        return getApiService().getFinanceClasses(map);
    }

    public Observable getSaleInputPrice(Map<String, Object> params) {
        return getApiService().getSaleInputPrice(params);
    }

    public Observable getExistingProducts(Map<String, Object> params) {
        return getApiService().getExistingProducts(params);
    }

    /**
     * tableNames is a fixed list of eight names in a set order, and caption is sent as "content".
     * The "comma" flag follows splitWarehouse while "space" is always false.
     */
    public Observable importPurchaseBatch(long warehouseId, String warehouseZone, String caption, boolean splitWarehouse) {
        List<String> tableNames = new ArrayList<>();
        tableNames.add("productNumber");
        tableNames.add("color");
        tableNames.add("size");
        tableNames.add("unitNumber");
        tableNames.add("warehouse");
        tableNames.add("warehouseZone");
        tableNames.add("poPrice");
        tableNames.add("price1");

        Map<String, Object> map = new HashMap<>();
        map.put("comma", splitWarehouse);
        map.put("space", false);
        // The warehouse id and zone are omitted when unset (id 0 or less, empty zone).
        if (warehouseId > 0) map.put("warehouseId", warehouseId);
        if (!StringUtils.isEmpty(warehouseZone)) map.put("warehouseZone", warehouseZone);
        map.put("tableNames", tableNames);
        map.put("content", caption);
        return getApiService().importPurchaseBatch(transferBody(map));
    }

    public Observable getInvitationCodes(ReqCommon req) {
        Map<String, Object> reqCommon = getParams(req);
        return getApiService().getInvitationCodes(reqCommon);
    }

    public Observable updateSaleDetailPrice(HashMap<String, Object> params) {
        return getApiService().updateSaleDetailPrice(transferBody(params));
    }

    public Observable getReductions(String sw) {
        Map<String, Object> params = new HashMap<>();
        params.put("sw", sw);
        return getApiService().getReductions(params);
    }

    /**
     * 查询指定尺码颜色的条目
     */
    public Observable loadColorSize(long productId, String color, String size) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 9999);
        params.put("productId", productId);
        // A null or empty color or size is replaced by "", so both keys are always present in the
        // query. The limit of 9999 matches getCurrencies.
        color = StringUtils.isEmpty(color) ? "" : color;
        params.put("color", color);
        size = StringUtils.isEmpty(size) ? "" : size;
        params.put("size", size);
        return getApiService().getStocksByKey3(params);
    }

    public Observable getProducts(String sw, String typeTag) {
        Map<String, Object> params = new HashMap<>();
        params.put("sw", sw);
        // The type tag is sent under "sb" only when non-empty. sw is always sent, null included.
        if (!StringUtils.isEmpty(typeTag))
            params.put("sb", typeTag);
        return getApiService().getProducts(params);
    }

    public Observable getCommonSettings() {
        HashMap<String, Object> params = new HashMap<>();
        return getApiService().getCommonSettings(params);
    }

    /**
     * The body is an empty map. customerId is not added to it.
     */
    public Observable loginRocketChat(long customerId) {
        HashMap<String, Object> map = new HashMap<>();
        return getApiService().loginRocketChat(transferBody(map));
    }

    public Observable getSaleHotPrices(int num) {
        Map<String, Object> params = new HashMap<>();
        params.put("days", num);
        // days comes from num, while the limit is fixed at 3.
        params.put("limit", 3);
        return getApiService().getSaleHotPrices(params);
    }

    public Observable getCustomerAccounts(ReqCustomer ec) {
        Map<String, Object> map = getParams(ec);
        if (ec.id > 0) map.put("customerId", ec.id);
        // The tabs' sign: 1 deposits, -1 consumption, 0 (all) is not sent.
        if (ec.sign != 0) map.put("sign", ec.sign);
        // An empty onlyType or "all" in any case, such as "ALL", adds nothing, so the server
        // receives no type filter.
        if (StringUtils.isEmpty(ec.onlyType) || ec.onlyType.equalsIgnoreCase("all")) {

        } else {
            map.put("onlyType", ec.onlyType);
        }
        return getApiService().getCustomerAccounts(map);
    }

    public Observable unpaySaleOrder(Long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", id);
        return getApiService().unpaySaleOrder(transferBody(params));
    }

    public Observable getSaleDetailNumber(Map<String, Object> params) {
        return getApiService().getSaleDetailNumber(params);
    }

    /**
     * The order id and the detail ids to remove travel together in one body.
     */
    public Observable deleteSaleDetails(long orderId, List<Long> longList) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("detailIds", longList);
        return getApiService().deleteSaleDetails(transferBody(params));
    }

    public Observable saveSaleDetails(HashMap<String, Object> paramMap) {
        return getApiService().saveSaleDetails(transferBody(paramMap));
    }

    public Observable saveCompactProduct(WholesaleOrderDetail.CompactProduct product) {
        return getApiService().postSaleDetailCompact(transferBody(product));
    }

    public Observable updateSaleDetailNumber(HashMap<String, Object> map) {
        return getApiService().updateSaleDetailNumber(transferBody(map));
    }

    /**
     * Posts to the same service method as updateProduct, but serializes the whole
     * QuickAddProductRequest.
     */
    public Observable quickAddProduct(QuickAddProductRequest request) {
        return getApiService().updateProduct(transferBody(request));
    }

    public Observable confirmBuyerOrder(long orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        return getApiService().confirmBuyerOrder(transferBody(map));
    }

    /**
     * Wraps the single id in a one-element list, so it shares the multi-delete endpoint. Example:
     * pid 7 is sent as ids [7].
     */
    public Observable deleteProduct(long pid) {
        List<Long> longList = new ArrayList<>();
        longList.add(pid);
        Map<String, Object> params = new HashMap<>();
        params.put("ids", longList);
        return getApiService().deleteProducts(transferBody(params));
    }

    public Observable deleteInvitationCodes(long[] ids) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        return getApiService().deleteInvitationCodes(transferBody(params));
    }

    public Observable haltStore(long storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        return getApiService().haltStore(transferBody(params));
    }

    /**
     * Commits every listed order in one request. cancelSaleOrders below uses the same "orderIds"
     * shape.
     */
    public Observable commitSaleOrders(List<Long> longList) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderIds", longList);
        return getApiService().commitSaleOrders(transferBody(map));
    }

    public Observable cancelSaleOrders(List<Long> longList) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderIds", longList);
        return getApiService().cancelSaleOrders(transferBody(map));
    }

    public Observable deleteStocks(List<Long> longList) {
        Map<String, Object> map = new HashMap<>();
        map.put("ids", longList);
        return getApiService().deleteStocks(transferBody(map));
    }

    /**
     * Boolean values from ro.params are sent as 1 or 0, so true becomes 1 and false becomes 0.
     * Other values are copied unchanged.
     */
    public Observable queryStock(ReqStock ro) {
        Map<String, Object> map = getParams(ro);
        if (ro.params != null && ro.params.size() > 0) {
            for (Map.Entry<String, Object> entry : ro.params.entrySet()) {
                Object object = entry.getValue();
                if (object instanceof Boolean) {
                    int isBug = (boolean) object ? 1 : 0;
                    map.put(entry.getKey(), isBug);
                } else {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Put after the params copy, so a positive warehouseId or precisePn replaces any
        // same-named entry from ro.params. The warehouse id is sent under the key "warehouseIds".
        if (ro.warehouseId > 0) map.put("warehouseIds", ro.warehouseId);
        if (ro.precisePn > 0) map.put("precisePn", ro.precisePn);
        return getApiService().getStocks(map);
    }

    /**
     * Serializes the whole FinanceInfo object as the request body.
     */
    public Observable payCustomer(FinanceInfo financeInfo) {
        return getApiService().payCustomer(transferBody(financeInfo));
    }
}
