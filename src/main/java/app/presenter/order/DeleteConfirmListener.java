/*
 * Handles the confirm button for deleting one order line. On confirm it sends a delete request for
 * that detail and passes the result to DeleteResultSubscriber, which reads this object's presenter
 * and order id to reload the order.
 */
package app.presenter.order;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.rx.RxSchedulers;
import com.priratix.api.mall.store.bean.WholesaleOrderDetail;

import app.ui.dialog.ConfirmDialog;
import app.store.api.StoreApi;

import java.util.ArrayList;
import java.util.List;

public class DeleteConfirmListener implements ConfirmDialog.ConfirmListener {
    final WholesaleOrderPresenter presenter;
    final WholesaleOrderDetail detail;
    final long orderId;
    final AppCompatActivity activity;

    public DeleteConfirmListener(WholesaleOrderPresenter presenter, WholesaleOrderDetail detail, long orderId, AppCompatActivity activity) {
        this.presenter = presenter;
        this.detail = detail;
        this.orderId = orderId;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The delete call takes a list of detail ids, so the single detail is wrapped in a
        // one-element list. The subscription is registered with the presenter's RxManager, and the
        // loading flag is true.
        List<Long> list = new ArrayList<>();
        list.add(detail.id);
        presenter.getRxManager().add(new StoreApi().deleteSaleDetails(orderId, list)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new DeleteResultSubscriber(this, activity, true))
        );
    }
}
