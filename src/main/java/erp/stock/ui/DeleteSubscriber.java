/*
 * Handles the server's reply to a product delete. On success it drops the row from the fragment's
 * list and the product from the local database; otherwise it shows the error as a toast.
 */
package erp.stock.ui;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.SimpleData;
import com.priratix.db.litepal.LitePalManager;

public class DeleteSubscriber extends RxSubscriber<ResData<SimpleData>> {
    public final DeleteConfirmListener confirmListener;

    public DeleteSubscriber(DeleteConfirmListener listener, Context context, String loadingMessage) {
        super(context, loadingMessage);
        this.confirmListener = listener;
    }

    @Override
    public void _onError(ErrData error) {
        ToastUtil.getInstance().showToast(confirmListener.fragment.hostActivity, error);
    }

    @Override
    public void _onNext(ResData<SimpleData> resData, int what) {
        // A code of 0 counts as success; any other code goes through the same toast path as a
        // transport error.
        if (resData.error.code == 0) {
            confirmListener.fragment.removeRow(confirmListener.position);
            LitePalManager.getInstance().deleteProduct(confirmListener.product.pid);
        } else {
            _onError(resData.error);
        }
    }
}
