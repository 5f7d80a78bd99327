/*
 * Drives a table-operation screen: loading and printing an order, urging or un-urging the current
 * table, transferring and releasing tables, and picking or adding a customer. Outer subscriptions
 * go into the presenter's Rx manager and run through RxSchedulers.normalSchedulers(). Their
 * subscribers treat a zero ErrData code as success and show a toast for any other code. loadOrder
 * and printOrder share the public order and error fields between their map step and their outer
 * subscriber, while the table methods report straight to the TableOperateView. releaseTable
 * changes the passed DRTable in place, and the customer picker updates the list inside its dialog.
 */
package app.table.presenter;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentManager;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.DROrderItem;
import com.priratix.db.greendao.Order;
import com.priratix.db.litepal.DRTable;
import com.priratix.pda.R;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.dialog.VipDialog;
import com.priratix.pos.print.BaseReceipt;

import app.product.api.PosApi;
import app.api.store.StoreApi;
import app.context.SharePrefManager;
import app.enums.TableStatus;
import app.pos.fragment.CustomerFragment;
import app.pos.fragment.InputDialogFragment;
import app.data.manager.AppSettings;
import pos.option.DRTableInfo;
import app.print.presenter.PrintPresenter;
import app.pos.order.OrderCalculator;
import app.print.PrintItem;
import app.table.view.TableOperateView;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TablePresenter extends BasePresenter<TableOperateView> {
    /**
     * Set to a fresh ErrData at the start of each loadOrder and printOrder; inner _onError
     * handlers replace it with a server error.
     */
    public ErrData error;
    /**
     * loadOrder resets this to an empty DROrder and printOrder leaves it as it is; only a
     * zero-code getOrder response overwrites it.
     */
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
                            // Non-zero codes go to _onError, which only records them for the value
                            // returned below.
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
                // The outer subscriber reads this error and the order field as they stand once
                // subscribe on getOrder has returned.
                return error;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(context, showProgress) {
            @Override
            public void _onNext(ErrData res, int what) {
                // On success the view gets the order together with the same showProgress flag; on
                // failure it gets null after the toast.
                if (res.code == 0)
                    getView().showOrderResult(order, showProgress);
                else
                    _onError(res);
            }

            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(context, err);
                getView().showOrderResult(null, showProgress);
            }
        }));
    }

    public void toggleTable(final Activity context, final boolean urged) {
        // The table to urge is not a parameter; it is read from the DR_tableId sale preference,
        // and is 0 when that preference is unset.
        final long tableId = SharePrefManager.getInstance().getSalePrefs().getLong("DR_tableId", 0L);
        final StoreApi storeApi = new StoreApi();
        Observable<ResData<SimpleBean>> observable;
        // An urged value of true calls urgeTable and false calls unurgeTable; both return a
        // SimpleBean response for that id.
        if (urged)
            observable = storeApi.urgeTable(tableId);
        else
            observable = storeApi.unurgeTable(tableId);
        getRxManager().add(observable.compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<SimpleBean>>(context) {
            @Override
            public void _onNext(ResData<SimpleBean> res, int what) {
                ErrData err = res.error;
                if (err.code == 0)
                    getView().showLoading(urged);
                else
                    _onError(err);
            }

            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(context, err);
            }
        }));
    }

    public void assignTable(final Activity context, final long tableId, final DRTable table) {
        final StoreApi storeApi = new StoreApi();
        // Moves tableId to the target table's sid on the server; the passed table object is not
        // modified here.
        getRxManager().add(storeApi.transferTable(tableId, table.sid).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<SimpleBean>>(context) {
            @Override
            public void _onNext(ResData<SimpleBean> res, int what) {
                ErrData err = res.error;
                if (err.code == 0)
                    getView().showError(err, tableId, table);
                else
                    _onError(err);
            }

            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(context, err);
            }
        }));
    }

    /**
     * With clear set to true, the server is asked to clear the table, and the table is reset to
     * Ready only after a zero code. With clear set to false, no request is made and the table is
     * set to Paid at once. Either way the passed DRTable is changed in place, and the view gets
     * the table with its position.
     */
    public void releaseTable(final Activity context, final DRTable table, final int position, boolean clear) {
        if (clear) {
            final StoreApi storeApi = new StoreApi();
            // The true argument fills the same constructor slot that loadOrder fills with
            // showProgress.
            getRxManager().add(storeApi.clearTable(table.sid).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<SimpleData>>(context, true) {
                @Override
                public void _onNext(ResData<SimpleData> res, int what) {
                    ErrData err = res.error;
                    if (err.code == 0) {
                        // Besides the Ready status, count and price go to zero and order and time
                        // go to null, the same reset as the Paid branch.
                        table.status = TableStatus.Ready.getName();
                        table.customerNumber = 0;
                        table.totalPrice = 0.0;
                        table.order = null;
                        table.orderDateTime = null;
                        getView().showTableStatus(table, position);
                    } else
                        _onError(err);
                }

                @Override
                public void _onError(ErrData err) {
                    ToastUtil.getInstance().showToast(context, err);
                }
            }));
        } else {
            table.status = TableStatus.Paid.getName();
            table.customerNumber = 0;
            table.totalPrice = 0.0;
            table.order = null;
            table.orderDateTime = null;
            getView().showTableStatus(table, position);
        }
    }


    /**
     * 顾客选择弹窗
     */
    public void showCustomerPicker(final Activity context, FragmentManager manager) {
        final InputDialogFragment inputFragment = new InputDialogFragment();
        inputFragment.setWindowRatio(2, 1, 4, 3);
        // The list starts from an empty string; later searches replace its request instead of
        // creating a new fragment.
        final CustomerFragment customerFragment = CustomerFragment.newInstance("");
        // Picking a row passes it to the view as a CustomerInfo and closes the whole dialog.
        customerFragment.setItemClickListener((data, position) -> {
            getView().showCustomer((CustomerInfo) data);
            inputFragment.dismiss();
        });
        inputFragment.setListener(new InputDialogFragment.OnInputListener() {
            @Override
            public void onEditorAction(String keyword) {
                // Each search builds a new ReqCustomer with the keyword in sw and reloads the same
                // list fragment.
                ReqCommon req = new ReqCustomer();
                req.sw = keyword;
                customerFragment.setRequest(req);
                customerFragment.reload();
            }

            @Override
            public void onConfirm(String phone) {
                // The add button opens a VipDialog; its listener is attached after show and saves
                // the customer through PosApi.
                final VipDialog dialog = new VipDialog(context);
                dialog.show();
                dialog.setListener(new VipDialog.VipConfirmListener() {
                    @Override
                    public void onConfirm(CustomerInfo customer) {
                        Observable<ResData<CustomerInfo>> observable = PosApi.getInstance().saveCustomer(customer);
                        getRxManager().add(observable.compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<CustomerInfo>>(context) {
                            @Override
                            public void _onNext(ResData<CustomerInfo> res, int what) {
                                ErrData err = res.error;
                                if (err.code == 0) {
                                    // The saved customer is selected in the list and the list
                                    // scrolls to the top; only the VipDialog closes, and the
                                    // picker stays open.
                                    customerFragment.selectCustomer(res.data);
                                    customerFragment.scrollToTop();
                                    ToastUtil.getInstance().showToast(context, context.getString(R.string.success));
                                    dialog.dismissDialog();
                                } else
                                    _onError(err);
                            }

                            @Override
                            public void _onError(ErrData err) {
                                // A failed save only shows a toast and leaves the VipDialog open.
                                ToastUtil.getInstance().showToast(context, err);
                            }
                        }));
                    }
                });
            }
        });
        // Content, title, button text and hint are all set before show, which uses the tag
        // customers.
        inputFragment.setContent(customerFragment, context.getString(R.string.select_customer));
        inputFragment.setButtonTextAndHint(context.getString(R.string.add_customer), context.getString(R.string.search_customer));
        inputFragment.show(manager, "customers");
    }


    public void printOrder(final AppCompatActivity context, final long orderId) {
        getRxManager().add(Observable.just("print").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                // Unlike loadOrder, this method does not reset order, so a value from an earlier
                // call stays until a zero-code getOrder replaces it.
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
                // Items are requested only while an order is held and this fetch succeeded.
                if (order != null && error.code == 0) {
                    // The same req, carrying the order id, fetches that order's items.
                    storeApi.getOrderItems(req).subscribe(new RxSubscriber<ResData<Data<DROrderItem>>>(context) {
                        @Override
                        public void _onNext(ResData<Data<DROrderItem>> res, int what) {
                            ErrData err = res.error;
                            if (err.code == 0) {
                                // With an empty list no receipt is built and error stays as it
                                // was, so nothing is shown.
                                if (!ListUtils.isEmpty(res.data.list)) {
                                    BaseReceipt receipt = AppSettings.getInstance().createReceipt(context);
                                    receipt.setItems(res.data.list);
                                    // Here order is the presenter field; OrderCalculator converts
                                    // it into a new Order that receives the table option below.
                                    Order order1 = new OrderCalculator().convert(new Order(), order);
                                    order1.option = new DRTableInfo();
                                    // A null table becomes an empty DRTable, so the receipt always
                                    // has a table object.
                                    if (order.table != null)
                                        order1.option.table = order.table;
                                    else
                                        order1.option.table = new DRTable();
                                    // option.enabled follows the EnablePrintAddress sale
                                    // preference and is false when that preference is unset.
                                    order1.option.enabled = SharePrefManager.getInstance().getSalePrefs().getBoolean("EnablePrintAddress", false);
                                    List<PrintItem> lines = receipt.buildReceiptLines(order1);
                                    // The lines go to the cash printers from AppSettings through a
                                    // new PrintPresenter.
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
                // The recorded error is passed on to the subscriber below.
                return error;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(context, context.getString(R.string.printing)) {
            @Override
            public void _onNext(ErrData res, int what) {
                // Only a non-zero code is shown; a successful print produces no message.
                if (res.code != 0)
                    _onError(res);
            }

            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(context, err);
            }
        }));
    }
}
