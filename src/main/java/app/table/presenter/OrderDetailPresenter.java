/*
 * Fetches one order by id from the store API and hands it to a payment view, or reports the
 * failure. loadOrder wraps the request in a one-item Observable whose map step subscribes to
 * getOrder and returns an ErrData. The outer subscriber then reads the shared order field and
 * calls showPaymentResult. The public fields order and error carry the result between those two
 * stages, and each loadOrder call resets them.
 */
package app.table.presenter;

import android.app.Activity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.greendao.DROrder;

import app.api.store.StoreApi;
import app.table.view.PaymentView;

import rx.Observable;
import rx.functions.Func1;

public class OrderDetailPresenter extends BasePresenter<PaymentView> {
    /**
     * Set to a fresh ErrData at the start of each loadOrder; the inner _onError replaces it with
     * the server's error.
     */
    public ErrData error;
    public DROrder order;

    public void loadOrder(final Activity context, final long orderId, final boolean showProgress) {
        getRxManager().add(Observable.just("order").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String orderNo) {
                order = new DROrder();
                error = new ErrData();
                try {
                    ReqCommon req = new ReqCommon();
                    req.id = orderId;
                    StoreApi storeApi = new StoreApi();
                    storeApi.getOrder(req).subscribe(new RxSubscriber<ResData<DROrder>>(context) {
                        @Override
                        public void _onNext(ResData<DROrder> res, int what) {
                            ErrData err = res.error;
                            if (err.code == 0)
                                order = res.data;
                            else
                                _onError(err);
                        }

                        @Override
                        public void _onError(ErrData err) {
                            error = err;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns whatever the inner subscriber has stored in error by the time subscribe
                // returns; the outer subscriber decides by its code.
                return error;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(context, showProgress) {
            @Override
            public void _onNext(ErrData res, int what) {
                if (res.code == 0)
                    getView().showPaymentResult(order, showProgress);
                else
                    _onError(res);
            }

            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(context, err);
                getView().showPaymentResult(null, showProgress);
            }
        }));
    }
}
