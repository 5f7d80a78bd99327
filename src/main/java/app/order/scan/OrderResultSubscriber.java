/*
 * Reports a stock order request's outcome only through the shared presenter's errData. It copies
 * the response's error object regardless of code, or the transport error, and discards the
 * returned order.
 */
package app.order.scan;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;

import app.order.bean.StockOrder;

public class OrderResultSubscriber extends RxSubscriber<ResData<StockOrder>> {
    public final ScanPresenter presenter;

    public OrderResultSubscriber(ScanPresenter scanPresenter, Context context){
        super(context);
        this.presenter = scanPresenter;
    }

    @Override
    public void _onError(ErrData error) {
        presenter.errData = error;
    }

    @Override
    public void _onNext(ResData<StockOrder> res, int what) {
        presenter.errData = res.error;
    }
}
