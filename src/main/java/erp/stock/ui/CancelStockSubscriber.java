/*
 * Handles the reply to a cancel request for a single list row. When the reply carries data, it
 * clears the row's stock flag, redraws that row and hands the order on to the owning fragment's
 * listener. Otherwise the error is shown as a toast. Whichever constructor is used decides which
 * path runs: the confirm path when confirm is non-null, else the confirmListener path.
 */
package erp.stock.ui;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;

import app.order.bean.StockOrder;

/**
 * Handles the cancel response for one confirmed row: of ChainOutboundFragment (confirmListener)
 * or of ChainOutboundFragment2 (confirm); the other one is null.
 */
public class CancelStockSubscriber extends RxSubscriber<ResData<StockOrder>> {
    public final CancelStockConfirmListener confirmListener;
    public final CancelStockConfirm confirm;

    public CancelStockSubscriber(CancelStockConfirmListener listener, Context context, String str) {
        super(context, str);
        this.confirmListener = listener;
        this.confirm = null;
    }

    public CancelStockSubscriber(CancelStockConfirm confirm, Context context, String msg) {
        super(context, msg);
        this.confirmListener = null;
        this.confirm = confirm;
    }

    @Override
    public void _onError(ErrData error) {
        if (confirm != null) {
            ToastUtil.getInstance().showToast(ChainOutboundFragment2.getHostActivity(confirm.host), error);
            return;
        }
        ToastUtil.getInstance().showToast(ChainOutboundFragment.getHostActivity(confirmListener.fragment), error);
    }

    @Override
    public void _onNext(ResData<StockOrder> data, int requsetCode) {
        if (confirm != null) {
            if (data.data != null) {
                // The flag is cleared before notifyItemChanged so that the rebind draws the row as
                // not out-stocked. Only after that is the listener dispatched.
                confirm.order.outStocked = false;
                confirm.host.adapter.notifyItemChanged(confirm.position);
                ChainOutboundFragment2.dispatchListener(confirm.host, confirm.order, confirm.position);
            } else {
                _onError(data.error);
            }
            return;
        }
        if (data.data != null) {
            // Cleared before the row is refreshed and before notifyActionOf, so the rebound row
            // and the listener both see the order as no longer stocked.
            confirmListener.order.stocked = false;
            confirmListener.fragment.adapter.notifyItemChanged(confirmListener.position);
            ChainOutboundFragment.notifyActionOf(confirmListener.fragment, confirmListener.order, confirmListener.position);
        } else {
            this._onError(data.error);
        }
    }
}
