/*
 * Receives the response to a delete sent by DeleteConfirmListener. A reply with error code 0
 * reloads the order through the listener's presenter. Any other code goes to the same toast used
 * for transport errors, so the user sees one kind of message for both failure paths.
 */
package app.presenter.order;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.SimpleData;

public class DeleteResultSubscriber extends RxSubscriber<ResData<SimpleData>> {
    private final DeleteConfirmListener listener;

    public DeleteResultSubscriber(DeleteConfirmListener listener, Context context, boolean showLoading) {
        super(context, showLoading);
        this.listener = listener;
    }

    @Override
    public void _onError(ErrData error) {
        ToastUtil.getInstance().showToast(listener.presenter.getContext(), error);
    }

    @Override
    public void _onNext(ResData<SimpleData> data, int what) {
        if (data.error.code == 0) {
            listener.presenter.refreshOrder(listener.orderId);
        } else {
            _onError(data.error);
        }
    }
}
