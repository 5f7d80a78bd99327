/*
 * Handles the search for a sale order by number for SaleDetailsLoader. With at least one hit it
 * copies the first order's id and order number into the loader's detail request; an empty result
 * or a failed call leaves an error in presenter.errData instead, which stops the loader from
 * requesting details.
 */
package app.order.scan;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.pda.R;

public class SaleOrderSubscriber extends RxSubscriber<ResData<Data<SaleOrder>>> {
    private final SaleDetailsLoader loader;
    private final ReqCommon request;

    public SaleOrderSubscriber(SaleDetailsLoader loader, Context context, ReqCommon request) {
        super(context);
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void _onError(ErrData error) {
        loader.presenter.errData = error;
    }

    @Override
    public void _onNext(ResData<Data<SaleOrder>> data, int what) {
        ErrData err = data.error;
        if (err.code == 0) {
            if (!ListUtils.isEmpty(data.data.list)) {
                // Only the first hit is used; the loader asks for at most one.
                request.id = data.data.list.get(0).id;
                request.orderNo = data.data.list.get(0).orderNo;
            } else {
                // Example: order number SO-3 not found gives the order_not_exist text followed by
                // [SO-3].
                loader.presenter.errData = new ErrData(loader.activity.getString(R.string.order_not_exist) + "[" + loader.orderNo + "]");
            }
        } else {
            loader.presenter.errData = err;
        }
    }
}
