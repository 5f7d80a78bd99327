/*
 * Handles a stock order response without using the returned order. Its error object, including a
 * zero-code success, or any transport error replaces the shared presenter's errData.
 */
package app.order.scan;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;

import app.order.bean.StockOrder;

public class OrderAckSubscriber extends RxSubscriber<ResData<StockOrder>> {
    public final ScanPresenter presenter;

    public OrderAckSubscriber(ScanPresenter scanPresenter, Context context){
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
