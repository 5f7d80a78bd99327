/*
 * Handles an invitation code request's response for InvitationCodeListFragment: an error code of 0
 * makes the owner reload its list, while any other code, like a failed call, is shown as a toast
 * in the owner's context.
 */
package erp.stock.ui;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.store.bean.InvitationCode;

/**
 * 邀请码订阅
 */

public class InvitationCodeSubscriber extends RxSubscriber<ResData<InvitationCode>> {
    public final InvitationCodeListFragment owner;

    public InvitationCodeSubscriber(InvitationCodeListFragment owner, Context context, boolean showDef) {
        super(context, showDef);
        this.owner = owner;
    }

    @Override
    public void _onError(ErrData errData) {
        ToastUtil.getInstance().showToast(owner.requireContext(), errData);
    }

    @Override
    public void _onNext(ResData<InvitationCode> data, int what) {
        // The response's error object is read without a check, so every response must carry one,
        // with code 0 meaning success.
        ErrData errData = data.error;
        if (errData.code == 0) {
            owner.reload();
        } else {
            _onError(errData);
        }
    }
}
