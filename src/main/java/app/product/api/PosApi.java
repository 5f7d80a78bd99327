/*
 * Builds request parameters for the POS back end and hands them to the PosService Retrofit
 * interface, returning the service's Observable unchanged. Read calls either start from getParams
 * on a ReqCommon or use a fresh map, then add filters. Write calls fill a map, or pass an object
 * through transferBody, to get the RequestBody the service takes. One shared client lives in the
 * volatile instance field; getInstance creates it on demand and clearInstance discards it. With
 * Retrofit's Rx support, nothing is sent until the returned Observable is subscribed.
 */
package app.product.api;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.api.ReqCommon;
import com.priratix.api.mall.pos.bean.OrderInfo;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.db.litepal.Product;
import com.priratix.pos.bean.CustomerInfo;

import app.data.manager.AppSettings;
import app.fiscal.format.TextUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Observable;

public class PosApi extends Api<PosService> {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile PosApi instance;

    /**
     * The host is read from AppSettings only here, so a changed host reaches requests only after
     * clearInstance and a new getInstance call.
     */
    public PosApi() {
        super(AppSettings.getInstance().getHost(), 0, 0, true);
    }

    public static PosApi getInstance() {
        if (instance == null) {
            synchronized (PosApi.class) {
                if (instance == null) {
                    instance = new PosApi();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance call builds a new client from the current settings.
     */
    public static void clearInstance() {
        instance = null;
    }

    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    @Override
    public Context getContext() {
        return AppSettings.getInstance().getAppContext();
    }

    public Observable listWarehouses(ReqCommon reqCommon) {
        // This changes the caller's object before getParams reads it, so the caller's ReqCommon
        // keeps the limit of 9999 afterwards.
        reqCommon.limit = 9999;
        Map<String, Object> options = getParams(reqCommon);
        // Put after getParams, so it replaces any operational key already in the map.
        options.put("operational", true);
        return getApiService().getWarehouses(options);
    }

    public Observable listProducts(ReqProduct req) {
        Map<String, Object> options = getParams(req);
        // request tag: POS id, store id and a random number
        String tp = AppSettings.getInstance().getPosId()
                + "_" + AppSettings.getInstance().getPosStoreId()
                + "_" + new Random().nextInt();
        // With POS id 3, store id 7 and a random draw of -42, the tag is "3_7_-42"; nextInt can be
        // negative, so the suffix may carry a minus sign.
        options.put("tp", tp);
        // Extra params are copied after tp and before the typed fields. A params entry can
        // therefore replace tp, but sb, sw, productId, categoryId, updateTime and updateDay set
        // below win over params entries with the same key.
        if (req.params != null && req.params.size() > 0) {
            for (Map.Entry<String, Object> entry : req.params.entrySet()) {
                options.put(entry.getKey(), entry.getValue());
            }
        }

        // Accurate search is added only when the setting is on and the keyword is non-empty;
        // otherwise this method adds neither sb nor sw.
        if (AppSettings.getInstance().isAccurateEnabled() && !TextUtils2.isEmpty(req.sw)) {
            options.put("sb", "accurate");
            options.put("sw", req.sw);
        }
        // Ids, categories and day counts of zero or less mean no filter, so their keys are left
        // out.
        if (req.id > 0) {
            options.put("productId", req.id);
        }
        if (req.categoryId > 0) {
            options.put("categoryId", req.categoryId);
        }
        if (!TextUtils2.isEmpty(req.updateTime)) {
            options.put("updateTime", req.updateTime);
        }
        if (req.updateDay > 0) {
            options.put("updateDay", req.updateDay);
        }
        return getApiService().getProducts(options);
    }

    public Observable listCustomers(ReqCommon reqCommon) {
        Map<String, Object> options = getParams(reqCommon);
        return getApiService().getCustomers(options);
    }

    public Observable listCategories(ReqCommon reqCommon) {
        Map<String, Object> options = getParams(reqCommon);
        return getApiService().getCategories(options);
    }

    public Observable listSubCategories(ReqCommon reqCommon, long categoryId) {
        Map<String, Object> options = getParams(reqCommon);
        options.put("parentId", categoryId);
        return getApiService().getCategories(options);
    }

    /**
     * Sends one setting as a single-entry map, e.g. name "theme" with value 2 becomes the entry
     * theme→2 before transferBody.
     */
    public Observable saveSettings(String name, Object value) {
        Map<String, Object> options = new HashMap<>();
        options.put(name, value);
        return getApiService().saveSettings(transferBody(options));
    }

    public Observable saveOrders(List<OrderInfo> orders) {
        Map<String, Object> options = new HashMap<>();
        // All orders go in one request under the orders key.
        options.put("orders", orders);
        return getApiService().saveOrders(transferBody(options));
    }

    public Observable saveOrderDetails(OrderInfo order) {
        // The order object itself becomes the body, with no wrapping map.
        return getApiService().saveOrderDetails(transferBody(order));
    }

    public Observable getProduct(long productId) {
        // Full, non-simple lookup through queryProduct.
        return queryProduct(productId, false);
    }

    public Observable saveProduct(Product product) {
        Map<String, Object> options = new HashMap<>();
        options.put("productNumber", product.productNumber);
        options.put("title1", product.title1);
        options.put("title2", product.title2);
        options.put("title3", product.title3);
        options.put("barcode1", product.barcode1);
        options.put("price1", product.price1);
        options.put("costPrice", product.costPrice);
        // Local stock is sent under the key number.
        options.put("number", product.stock);
        options.put("imageIds", product.imageIds);
        return getApiService().saveProduct(transferBody(options));
    }

    public Observable getProductInfo(ReqProduct product) {
        Map<String, Object> options = new HashMap<>();
        // Without a positive id the query map stays empty, and the request carries no id at all.
        if (product.id > 0) {
            options.put("id", product.id);
        }
        return getApiService().getProductInfo(options);
    }

    public Observable getProductDetail(long productId) {
        Map<String, Object> options = new HashMap<>();
        options.put("id", productId);
        return getApiService().getProductInfo(options);
    }

    public Observable getCommonSettings(ReqCommon reqCommon) {
        // Like listWarehouses, this leaves the caller's ReqCommon with a limit of 9999.
        reqCommon.limit = 9999;
        Map<String, Object> options = getParams(reqCommon);
        return getApiService().getCommonSettings(options);
    }

    public Observable getCustomer(long customerId) {
        Map<String, Object> options = new HashMap<>();
        options.put("id", customerId);
        return getApiService().getCustomer(options);
    }

    public Observable saveCustomer(CustomerInfo customer) {
        Map<String, Object> options = new HashMap<>();
        options.put("name", customer.name);
        options.put("gender", customer.gender);
        options.put("email", customer.email);
        options.put("phone", customer.phone);
        options.put("repeatError", true);
        return getApiService().saveCustomer(transferBody(options));
    }

    public Observable saveStoreCustomer(Customer customer) {
        Map<String, Object> options = new HashMap<>();
        // The customer's sid decides the call: sid 15 sends id 15 and uses the update endpoint,
        // while sid 0 sends no id and uses the add endpoint.
        if (customer.sid > 0) {
            options.put("id", customer.sid);
        }
        options.put("name", customer.name);
        options.put("phone", customer.phone);
        options.put("email", customer.email);
        options.put("vatId", customer.vatId);
        options.put("autoNumber", customer.autoNumber);
        options.put("address", customer.address);
        options.put("memo", customer.memo);
        options.put("groupId", customer.groupId);
        options.put("repeatError", true);
        if (customer.sid > 0) {
            return getApiService().updateStoreCustomer(transferBody(options));
        } else {
            return getApiService().addStoreCustomer(transferBody(options));
        }
    }

    /**
     * Shared by getProduct; simple is sent to the server as a query flag.
     */
    public Observable queryProduct(long productId, boolean simple) {
        Map<String, Object> options = new HashMap<>();
        options.put("id", productId);
        options.put("simple", simple);
        return getApiService().getProduct(options);
    }
}
