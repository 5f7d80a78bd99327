/*
 * Drives payment and customer lookup for a `CustomerOrderView` through Rx pipelines composed with
 * the shared scheduler transformer. `pay` saves the order with `OrderHelper.createOrUpdateOrder`
 * and passes the `OrderResult` to `showOrderResult`. `loadCustomerById` waits one second, then
 * searches the in-memory `DemoDataSeeder.customers` list.
 */
package order.payment;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.OrderResult;

import app.print.presenter.PrintPresenter;
import app.demo.DemoDataSeeder;
import app.sale.view.CustomerOrderView;

import rx.Observable;
import rx.functions.Func1;

public class PaymentPresenter extends PrintPresenter<CustomerOrderView> {

    public void pay(final Order order) {
        getRxManager().add(Observable.just("pay").map(new Func1<String, OrderResult>() {
            @Override
            public OrderResult call(String id) {
                OrderResult orderResult = OrderHelper.getInstance().createOrUpdateOrder(order);
                return orderResult;
            }
        }).compose(RxSchedulers.<OrderResult>normalSchedulers()).subscribe(new RxSubscriber<OrderResult>(getContext(), true) {
            @Override
            public void _onError(ErrData errData) {
                // Save failures are shown as a toast instead of being passed to the view.
                ToastUtil.getInstance().showToast(PaymentPresenter.this.getContext(), errData);
            }

            @Override
            public void _onNext(OrderResult orderResult, int requestCode) {
                getView().showOrderResult(orderResult);
            }
        }));
    }

    public void loadCustomerById(final long customerId) {
        getRxManager().add(Observable.just("customer").map(new Func1<String, CustomerInfo>() {
            @Override
            public CustomerInfo call(String id) {
                try {
                    // The one-second pause comes before the search; if interrupted, the trace is
                    // printed and the search still runs.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Linear scan; the first customer whose id matches is returned.
                for (int i = 0; i < DemoDataSeeder.customers.size(); i++) {
                    if (customerId == DemoDataSeeder.customers.get(i).id)
                        return DemoDataSeeder.customers.get(i);
                }

                // With no match, null is emitted and still passed to `showCustomerInfo`.
                return null;
            }
        }).compose(RxSchedulers.<CustomerInfo>normalSchedulers()).subscribe(new RxSubscriber<CustomerInfo>(getContext()) {
            // Lookup errors are ignored, so the view is not updated.
            @Override
            public void _onError(ErrData errData) {

            }

            @Override
            public void _onNext(CustomerInfo customerInfo, int requestCode) {
                getView().showCustomerInfo(customerInfo);
            }
        }));
    }
}
