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

import m.d0;

import p.v.a_2;
import p.v.f_2;
import p.v.j_2;
import p.v.n_2;
import p.v.o_2;
import p.v.t;

import rx.Observable;

/**
 * Endpoint definitions for PosApi. Bodies come from transferBody as JSON, and list calls wrap
 * their items in Data inside ResData.
 */
public interface PosService {

    @f_2("/b/api/pos/products")
    Observable<ResData<Data<Product>>> getProducts(@t Map<String, Object> options);

    @f_2("/b/api/pos/customers")
    Observable<ResData<Data<CustomerInfo>>> getCustomers(@t Map<String, Object> options);

    @f_2("/b/api/pos/product/categories")
    Observable<ResData<Data<Category>>> getCategories(@t Map<String, Object> options);

    /**
     * Settings are saved to /b/api/pos/settings but read from /b/api/pos/settings/common.
     */
    @j_2({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @o_2("/b/api/pos/settings")
    Observable<ResData<Object>> saveSettings(@a_2 d0 body);

    @j_2({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @n_2("/b/api/pos/sale/details")
    Observable<ResData<OrderData>> saveOrderDetails(@a_2 d0 body);

    @j_2({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @n_2("/b/api/pos/sale/orders")
    Observable<ResData<OrdersData>> saveOrders(@a_2 d0 body);

    /**
     * /b/api/pos/product is declared three times: this body call and the two query calls below.
     */
    @j_2({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @n_2("/b/api/pos/product")
    Observable<ResData<Product>> saveProduct(@a_2 d0 body);

    /**
     * getProduct and getProductInfo share a path and differ only in the parsed type, Product or
     * ProductInfo.
     */
    @f_2("/b/api/pos/product")
    Observable<ResData<Product>> getProduct(@t Map<String, Object> options);

    @f_2("/b/api/pos/product")
    Observable<ResData<ProductInfo>> getProductInfo(@t Map<String, Object> options);

    @f_2("/b/api/pos/settings/common")
    Observable<ResData<SettingsCommonData>> getCommonSettings(@t Map<String, Object> options);

    @f_2("/b/api/pos/customer")
    Observable<ResData<CustomerInfo>> getCustomer(@t Map<String, Object> options);

    @j_2({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @n_2("/b/api/pos/customer")
    Observable<ResData<CustomerInfo>> saveCustomer(@a_2 d0 body);

    /**
     * Update and add share /b/api/store/customer, which lies under store rather than pos.
     * PosApi.saveStoreCustomer picks between them by sid.
     */
    @j_2({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @o_2("/b/api/store/customer")
    Observable<ResData<Customer>> updateStoreCustomer(@a_2 d0 body);

    @j_2({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @n_2("/b/api/store/customer")
    Observable<ResData<Customer>> addStoreCustomer(@a_2 d0 body);

    @f_2("/b/api/pos/warehouses")
    Observable<ResData<Data<Warehouse>>> getWarehouses(@t Map<String, Object> options);

}
