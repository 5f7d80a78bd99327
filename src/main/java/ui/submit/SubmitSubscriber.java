/*
 * Handles the reply to a supplier submit request: on success it toasts a message through the given
 * activity and tells the callback, otherwise it toasts the error.
 */
package ui.submit;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.priratix.api.mall.store.bean.Supplier;
import com.priratix.pda.R;
import com.priratix.pda.activity.SearchFragmentActivity;

import app.base.common.listener.action.SubmitCallback;

public class SubmitSubscriber extends RxSubscriber<ResData<Supplier>> {
    public final SearchFragmentActivity activity;
    public final SubmitCallback callback;

    public SubmitSubscriber(SearchFragmentActivity searchFragmentActivity, Context context, String loadingMessage, SubmitCallback submitCallback) {
        // The context and loading message go to RxSubscriber, while toasts go through the
        // activity.
        super(context, loadingMessage);
        this.activity = searchFragmentActivity;
        this.callback = submitCallback;
    }

    @Override
    public void _onError(ErrData resErr) {
        activity.showToast(resErr);
    }

    @Override
    public void _onNext(ResData<Supplier> resData, int what) {
        if (resData != null && resData.error.code == 0) {
            activity.showToast(activity.getString(R.string.submit_succeeded));

            callback.onSubmitSucceeded();
            return;
        }
        // A non-zero error code gets the same toast as a failed request through _onError; a null
        // response shows nothing.
        if (resData != null) {
            _onError(resData.error);
        }
    }
}
