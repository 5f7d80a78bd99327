/*
 * Loads an order for an order view and prints a receipt for an order, both through the store API.
 * Each public method wraps its work in a one-item Observable. The map step subscribes to the API
 * calls, records the outcome in the shared order and error fields, and returns error; the outer
 * subscriber turns a non-zero code into a toast. printOrder chains two requests, the order and
 * then its items, and builds receipt lines only when both responses carry a zero code and the item
 * list is non-empty.
 */
package app.table.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.Order;
import com.priratix.db.litepal.DRTable;
import com.priratix.pda.R;
import com.priratix.pos.print.BaseReceipt;

import app.api.store.StoreApi;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import pos.option.DRTableInfo;
import app.print.presenter.PrintPresenter;
import app.pos.order.OrderCalculator;
import app.print.PrintItem;
import app.table.view.OrderView;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class OrderPrintPresenter extends BasePresenter<OrderView> {
    /**
     * Shared between the map step and the outer subscriber. loadOrder starts it as an empty
     * DROrder and printOrder starts it as null; only a zero-code getOrder response replaces it.
     */
    public DROrder order;
    public ErrData error;

    public void loadOrder(final AppCompatActivity context, final long orderId, final boolean showProgress) {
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
                            // A zero code means success; any other code goes through _onError into
                            // the shared error field, where the outer subscriber sees it.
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
                return error;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(context, showProgress) {
            @Override
            public void _onNext(ErrData res, int what) {
                // On a zero code the view gets the fetched order; otherwise the toast in _onError
                // is followed by showOrder(null).
                if (res.code == 0)
                    getView().showOrder(order);
                else
                    _onError(res);
            }

            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(context, err);
                getView().showOrder(null);
            }
        }));
    }


    public void printOrder(final AppCompatActivity context, final long orderId) {
        getRxManager().add(Observable.just("print").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                // Both fields are reset here, so a failed fetch leaves no earlier order behind.
                order = null;
                error = new ErrData();
                StoreApi storeApi = new StoreApi();

                ReqCommon req = new ReqCommon();
                req.id = orderId;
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
                // Only a successful getOrder sets order, so this check ties the item request to
                // that fetch.
                if (order != null) {
                    // The item request reuses req, so it asks for the items of the same order id.
                    storeApi.getOrderItems(req).subscribe(new RxSubscriber<ResData<Data<DROrderItem>>>(context) {
                        @Override
                        public void _onNext(ResData<Data<DROrderItem>> res, int what) {
                            ErrData err = res.error;
                            if (err.code == 0) {
                                // An empty item list prints nothing and leaves error untouched, so
                                // the user sees no message.
                                if (!ListUtils.isEmpty(res.data.list)) {
                                    BaseReceipt receipt = AppSettings.getInstance().createReceipt(context);
                                    receipt.setItems(res.data.list);
                                    // Here order is the presenter field holding the fetched
                                    // DROrder; OrderCalculator converts it into a new Order, and
                                    // the receipt builds its lines from that Order.
                                    Order order1 = new OrderCalculator().convert(new Order(), order);
                                    order1.option = new DRTableInfo();
                                    // A missing table is replaced by an empty DRTable, so
                                    // option.table is set before the lines are built.
                                    if (order.table != null)
                                        order1.option.table = order.table;
                                    else
                                        order1.option.table = new DRTable();
                                    // option.enabled is read from the EnablePrintAddress sale
                                    // preference and defaults to false.
                                    order1.option.enabled = SharePrefManager.getInstance().getSalePrefs().getBoolean("EnablePrintAddress", false);
                                    List<PrintItem> lines = receipt.buildReceiptLines(order1);
                                    // The built lines are sent through a new PrintPresenter to the
                                    // printers that AppSettings returns as cash printers.
                                    new PrintPresenter<>().sendToPrinters(AppSettings.getInstance().getCashPrinters(), 1, lines);
                                }
                            } else
                                _onError(err);
                        }

                        @Override
                        public void _onError(ErrData err) {
                            error = err;
                        }
                    });
                }
                // The subscriber below reports a recorded error to the user.
                return error;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(context, context.getString(R.string.printing)) {
            @Override
            public void _onNext(ErrData res, int what) {
                // Success produces no message and a null result is ignored; only a non-zero code
                // reaches the toast.
                if (res != null && res.code != 0)
                    _onError(res);
            }

            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(context, err);
            }
        }));
    }
}
