/*
 * Cancels the in-stock state of one chain order once the user confirms the dialog opened from a
 * ChainOutboundFragment row. It keeps the fragment, order and row position so that
 * CancelStockSubscriber can update that row when the response arrives.
 */
package erp.stock.ui;

import app.store.api.OrderApi;
import app.order.bean.StockOrder;
import com.lorvatia.core.rx.RxSchedulers;
import com.priratix.pda.R;

import app.ui.dialog.ConfirmDialog;

public class CancelStockConfirmListener implements ConfirmDialog.ConfirmListener {
    public final ChainOutboundFragment fragment;
    public final StockOrder order;
    public final int position;

    public CancelStockConfirmListener(ChainOutboundFragment chainOutboundFragment, StockOrder item, int position) {
        this.fragment = chainOutboundFragment;
        this.order = item;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        OrderApi api = new OrderApi();
        // Sends cancelChainInbound for the order id and adds the subscription to the fragment's
        // RxManager. The host activity comes from initView, so it must have run before the dialog
        // is confirmed. It supplies both the submitting message and the subscriber's context.
        ChainOutboundFragment.rxManagerOf(fragment)
                .add(api.cancelChainInbound(order.id)
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new CancelStockSubscriber(this, ChainOutboundFragment.getHostActivity(fragment), ChainOutboundFragment.getHostActivity(fragment).getString(R.string.submitting))
                        ));
    }
}
