/*
 * Handles a request whose payload is ignored. Either the response's error object, whatever its
 * code, or a transport error is copied into the shared presenter's errData, leaving the outcome in
 * that field.
 */
package app.order.scan;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;

public class ObjectResultAckSubscriber extends RxSubscriber<ResData<Object>> {
    public final ScanPresenter presenter;

    public ObjectResultAckSubscriber(ScanPresenter scanPresenter, Context context){
        super(context);
        this.presenter = scanPresenter;
    }

    @Override
    public void _onError(ErrData error) {
        presenter.errData = error;
    }

    @Override
    public void _onNext(ResData<Object> res, int what) {
        presenter.errData = res.error;
    }
}
