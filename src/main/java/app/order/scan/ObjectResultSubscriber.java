/*
 * Handles a request whose payload is ignored, copying either the response's error object, whatever
 * its code, or a transport error into the shared presenter's errData, where the outcome is left.
 */
package app.order.scan;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;

public class ObjectResultSubscriber extends RxSubscriber<ResData<Object>> {
    public final ScanPresenter presenter;

    public ObjectResultSubscriber(ScanPresenter scanPresenter, Context context){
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
