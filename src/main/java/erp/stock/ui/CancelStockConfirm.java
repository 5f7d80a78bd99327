/*
 * Handles the confirm button of the cancel-stock dialog. It sends a cancel request for the order's
 * id through OrderApi on the usual schedulers and registers the subscription with the host
 * fragment's RxManager.
 */
package erp.stock.ui;

import com.lorvatia.core.rx.RxSchedulers;
import com.priratix.pda.R;

import app.ui.dialog.ConfirmDialog;
import app.store.api.OrderApi;
import app.order.bean.StockOrder;

public class CancelStockConfirm implements ConfirmDialog.ConfirmListener {
  public final ChainOutboundFragment2 host;
  public final StockOrder order;
  public final int position;

  public CancelStockConfirm(ChainOutboundFragment2 host, StockOrder order, int position) {
    this.host = host;
    this.order = order;
    this.position = position;
  }

  @Override
  public void onConfirm() {
    // The host's activity gives CancelStockSubscriber both its context and the submitting text, so
    // the host must already have run initView.
    ChainOutboundFragment2.getRxManager(host).add(new OrderApi().cancelChainOutbound(order.id)
        .compose(RxSchedulers.normalSchedulers())
        .subscribe(new CancelStockSubscriber(this, ChainOutboundFragment2.getHostActivity(host),
            ChainOutboundFragment2.getHostActivity(host).getString(R.string.submitting))));
  }
}
