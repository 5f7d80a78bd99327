/*
 * Map step for ScanPresenter.loadSaleDetails that builds the detail request for one sale order and
 * starts the calls that fill local scan rows. Without a positive order id it first searches orders
 * by number through SaleOrderSubscriber, which writes the id into the same request or an error
 * into presenter.errData. The detail call runs only while errData still has code 0, and the
 * returned request is what the presenter hands to the view.
 */
package app.order.scan;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.priratix.api.mall.store.bean.ReqOrder;

import app.store.api.StoreApi;

import rx.functions.Func1;

public class SaleDetailsLoader implements Func1<String, ReqCommon> {
    final ScanPresenter presenter;
    final String orderNo;
    final long orderId;
    final AppCompatActivity activity;
    final int scanType;
    /**
     * Set by ScanPresenter.loadSaleDetails from the scan type; SaleOrderDetailSubscriber uses it
     * to start each row's scanned count at 0.
     */
    final boolean isDistCheck;
    final boolean zeroNumber;

    public SaleDetailsLoader(ScanPresenter presenter, String orderNo, long orderId, AppCompatActivity activity, int scanType, boolean isDistCheck, boolean zeroNumber) {
        this.presenter = presenter;
        this.orderNo = orderNo;
        this.orderId = orderId;
        this.activity = activity;
        this.scanType = scanType;
        this.isDistCheck = isDistCheck;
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
            ReqOrder byNo = new ReqOrder();
            byNo.sw = orderNo;
            byNo.sb = "orderNo";
            byNo.limit = 1;
            new StoreApi().searchOrders(byNo).subscribe(new SaleOrderSubscriber(this, activity, request));
        }
        // errData is read right after subscribe returns, so this depends on the order search
        // having delivered its result synchronously.
        if (presenter.errData.code == 0) {
            new StoreApi().getSaleDetails(request).subscribe(new SaleOrderDetailSubscriber(this, activity, request));
        }
        return request;
    }
}
