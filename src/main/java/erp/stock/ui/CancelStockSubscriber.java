package erp.stock.ui;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;

import app.order.bean.StockOrder;

/**
 * Handles the cancel response for one confirmed row.
 */
public class CancelStockSubscriber extends RxSubscriber<ResData<StockOrder>> {
    public final CancelStockConfirmListener confirmListener;

    public CancelStockSubscriber(CancelStockConfirmListener listener, Context context, String str) {
        super(context, str);
        this.confirmListener = listener;
    }

    @Override
    public void _onError(ErrData error) {
        ToastUtil.getInstance().showToast(ChainOutboundFragment.getHostActivity(confirmListener.fragment), error);
    }

    @Override
    public void _onNext(ResData<StockOrder> data, int requsetCode) {
        // Success is judged by a non-null payload, not by the error code.
        if (data.data != null) {
            // Updated locally so the row rebinds as not stocked without a reload.
            confirmListener.order.stocked = false;
            confirmListener.fragment.adapter.notifyItemChanged(confirmListener.position);
            // The cancelled order then continues to the action listener, like an unstocked row.
            ChainOutboundFragment.notifyActionOf(confirmListener.fragment, confirmListener.order, confirmListener.position);
        } else {
            // A missing payload is reported through the same toast path as a failed request.
            this._onError(data.error);
        }
    }
}
