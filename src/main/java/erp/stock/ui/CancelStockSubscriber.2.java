package erp.stock.ui;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;

import app.order.bean.StockOrder;

public class CancelStockSubscriber extends RxSubscriber<ResData<StockOrder>> {
  public final CancelStockConfirm confirm;

  public CancelStockSubscriber(CancelStockConfirm confirm, Context context, String msg) {
    super(context, msg);
    this.confirm = confirm;
  }

  @Override
  public void _onError(ErrData errData) {
    ToastUtil.getInstance().showToast(ChainOutboundFragment2.getHostActivity(confirm.host), errData);
  }

  @Override
  public void _onNext(ResData<StockOrder> data, int code) {
    // Success is judged only by a non-null payload. The flag is forced to false, not read from the
    // payload. The listener is then called, so recheck continues after the cancel.
    if (data.data != null) {
      confirm.stock.outStocked = false;
      confirm.host.adapter.notifyItemChanged(confirm.position);
      ChainOutboundFragment2.dispatchListener(confirm.host, confirm.stock, confirm.position);
    } else {
      // A null payload is routed to the error path with the response's error.
      _onError(data.error);
    }
  }
}
