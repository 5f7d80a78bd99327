/*
 * Declares the Retrofit GET that lists store vouchers, sending every map entry as a query
 * parameter and returning Data of Voucher inside ResData.
 */
package app.store.api;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.bean.Voucher;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface VoucherService {

    @GET("/b/api/store/vouchers")
    Observable<ResData<Data<Voucher>>> listVouchers(@QueryMap Map<String, Object> req);
}
