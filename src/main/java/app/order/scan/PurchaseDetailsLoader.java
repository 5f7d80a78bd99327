/*
 * Map step for ScanPresenter.loadPurchaseDetails that builds the detail request for one purchase
 * order and starts the calls that fill local scan rows. Without a positive order id it first looks
 * the order up by number through PurchaseSubscriber, which writes the id into the same request or
 * an error into presenter.errData. The detail call runs only while errData still has code 0, and
 * the returned request is what the presenter hands to the view.
 */
package app.order.scan;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;

import app.store.api.OrderApi;

import rx.functions.Func1;

public class PurchaseDetailsLoader implements Func1<String, ReqCommon> {
    final ScanPresenter presenter;
    final String orderNo;
    final long orderId;
    final AppCompatActivity activity;
    final int scanType;
    final boolean zeroNumber;

    public PurchaseDetailsLoader(ScanPresenter presenter, String orderNo, long orderId, AppCompatActivity activity, int scanType, boolean zeroNumber) {
        this.presenter = presenter;
        this.orderNo = orderNo;
        this.orderId = orderId;
        this.activity = activity;
        this.scanType = scanType;
        this.zeroNumber = zeroNumber;
    }

    @Override
    public ReqCommon call(final String s) {
        // Reset so an error from an earlier load does not block this one.
        presenter.errData = new ErrData();
        final ReqCommon request = new ReqCommon();
        request.limit = 9999;
        request.orderNo = orderNo;
        if (orderId > 0) {
            request.id = orderId;
        } else {
            ReqCommon byNo = new ReqCommon();
            byNo.sw = orderNo;
            byNo.sb = "orderNo";
            byNo.limit = 1;
            new OrderApi().listPurchaseOrders(byNo).subscribe(new PurchaseSubscriber(this, activity, request));
        }
        // errData is read right after subscribe returns, so this step depends on the lookup having
        // delivered its result synchronously.
        if (presenter.errData.code == 0) {
            new OrderApi().listPurchaseDetails(request).subscribe(new PurchaseDetailSubscriber(this, activity, request));
        }
        return request;
    }
}
