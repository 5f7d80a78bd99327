package store.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.my.bean.Privilege;

import java.util.Map;

import m.d0;

import p.v.a_2;
import p.v.f_2;
import p.v.j_2;
import p.v.n_2;
import p.v.t;

import rx.Observable;

/**
 * Account and store endpoints under /b/api/my. Every call except setStore takes a query map.
 */
public interface StoreService {

    @f_2("/b/api/my/stores")
    Observable<ResData<Data<MyStore>>> getStores(@t Map<String, Object> options);

    @f_2("/b/api/my/pos/privileges")
    Observable<ResData<Privilege>> getPrivileges(@t Map<String, Object> options);

    @f_2("/b/api/my/profile")
    Observable<ResData<MyProfile>> getProfile(@t Map<String, Object> options);

    @f_2("/b/api/my/store")
    Observable<ResData<MyStore>> getStore(@t Map<String, Object> options);

    /**
     * Only setStore sends a body, and these headers declare JSON for both the request and the
     * response.
     */
    @j_2({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @n_2("/b/api/my/set-store")
    Observable<ResData<Object>> setStore(@a_2 d0 body);
}
