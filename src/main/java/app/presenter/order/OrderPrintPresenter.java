/*
 * Turns sale orders into printed receipts and reports finished orders. The database, network and
 * printer work runs inside Rx map steps, and results come back through RxSubscriber callbacks.
 * reportOrder saves an order locally through OrderHelper and can also upload it, keeping the
 * outcome in the public orderResult field so repeated calls reuse it. printSaleOrder rebuilds a
 * local Order from a server SaleOrder, with one payment entry per non-zero amount and its detail
 * rows, then prints it, while printOrder prints an existing Order directly. Both print paths read
 * the copy count from app preferences and hand off to PrintPresenter.printOrderToDevice.
 */
package app.presenter.order;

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
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.bean.OrderResult;
import com.priratix.pos.bean.PayInfo;

import app.store.api.StoreApi;
import app.enums.PayType;
import app.orderupload.OrderUploader;
import app.print.PrintTask;
import app.print.presenter.PrintPresenter;
import app.context.SharePrefManager;
import app.sale.view.OrderResultView;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class OrderPrintPresenter extends BasePresenter<OrderResultView> {
    /**
     * Shared across reportOrder calls: a non-null value with savedLocal true is reused instead of
     * writing the order again, and an upload resets savedLocal to false so the next call writes
     * locally once more.
     */
    public OrderResult orderResult;
    
    public void reportOrder(final AppCompatActivity activity, final Order order, final boolean online) {
        // The "report" string is only a trigger value and is ignored; the local save and the
        // upload both happen inside this map step, not in the subscriber callbacks.
        Observable<OrderResult> observable = Observable.just("report").map(new Func1<String, OrderResult>() {
            @Override
            public OrderResult call(String s) {
                // The local write is skipped only when a result already exists and is marked
                // saved, so the first call, or any call after an upload, goes through
                // createOrUpdateOrder.
                if (null == orderResult || !orderResult.savedLocal) {
                    orderResult = OrderHelper.getInstance().createOrUpdateOrder(order);
                }
                if (online) {
                    // Falls back to the caller's order when the stored result carries none, so the
                    // uploader is handed an order object.
                    if (null == orderResult.order) {
                        orderResult.order = order;
                    }
                    // The upload outcome is kept in errData instead of failing the stream, so the
                    // view receives it through _onNext together with the order.
                    orderResult.errData = new OrderUploader().uploadOrder(activity, orderResult.order);
                    orderResult.savedLocal = false;
                }
                // Set on every path so the view can tell a local-only report from an uploaded one.
                orderResult.online = online;
                return orderResult;
            }
        });
        getRxManager().add(observable.compose(RxSchedulers.<OrderResult>normalSchedulers())
                .subscribe(new RxSubscriber<OrderResult>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                        // A failure anywhere in the chain yields a fresh result carrying only the
                        // error, leaving the orderResult field as it was.
                        OrderResult orderResult = new OrderResult();
                        orderResult.errData = errData;
                        getView().showOrderResult(orderResult);
                    }

                    @Override
                    public void _onNext(OrderResult orderResult, int what) {
                        getView().showOrderResult(orderResult);
                    }
                }));
    }

    public void printSaleOrder(final AppCompatActivity activity, final SaleOrder saleOrder, final PrintTask printTask) {
        // A null sale order is ignored silently: nothing is fetched, printed or toasted.
        if (saleOrder == null) return;
        Observable<ErrData> observable = Observable.just("print").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                // errData is a presenter field, reset on each print so an earlier failure cannot
                // block this one; the detail request's error callback writes into the same field.
                errData = new ErrData();
                final Order order = new Order();
                // dayIndex is the second '-'-separated part of orderNo, e.g. "S-0042-7" gives
                // "0042"; an orderNo without '-' throws here and the stream ends on its error
                // path, which shows a toast.
                order.dayIndex = saleOrder.orderNo.split("-")[1];
                order.orderNo = saleOrder.posOrderNo;
                order.soId = saleOrder.orderNo;
                order.orderTime = saleOrder.orderDateTime;
                // orderDate is the first ten characters of orderDateTime, so orderDateTime must be
                // at least ten characters long.
                order.orderDate = order.orderTime.substring(0, 10);
                order.total = saleOrder.totalPrice;
                if (saleOrder.currency != null) {
                    order.currencyName = saleOrder.currency.name;
                    order.currencyDecimals = saleOrder.currency.decimals;
                } else {
                    order.currencyName = "";
                    // Without currency info the receipt gets an empty currency name and two
                    // decimal places.
                    order.currencyDecimals = 2;
                }
                order.baseTotal = saleOrder.totalBasePrice;//店铺原货币
                order.total = saleOrder.totalPrice;
                order.totalPriceAfterTax = saleOrder.totalPriceAfterTax;
                order.totalTaxPrice = saleOrder.totalTaxPrice;// 税金金额
                order.totalPricePreTax = saleOrder.totalPricePreTax; //未税金额
                order.totalPayable = order.total;
                // Status is 1 only when paidStatus equals "Paid" ignoring case and 0 otherwise;
                // paidStatus must be non-null.
                order.status = saleOrder.paidStatus.equalsIgnoreCase("Paid") ? 1 : 0;
                order.pays = new ArrayList<>();
                // One PayInfo is added per non-zero amount, in the order cash, debit, credit, VIP
                // card, voucher, points; e.g. paidCash 50, paidCredit 0 and useVoucherPrice 10
                // give two entries, cash then voucher. With every amount at zero the payment list
                // stays empty.
                if (saleOrder.paidCash != 0) {
                    order.pays.add(new PayInfo(R.mipmap.pay_cash, PayType.Cash.getName(), activity.getString(R.string.pay_cash), saleOrder.paidCash));
                }
                if (saleOrder.paidDebit != 0) {
                    order.pays.add(new PayInfo(R.mipmap.pay_debit, PayType.Debit.getName(), activity.getString(R.string.pay_debit), saleOrder.paidDebit));
                }
                if (saleOrder.paidCredit != 0) {
                    order.pays.add(new PayInfo(R.mipmap.pay_credit, PayType.Credit.getName(), activity.getString(R.string.pay_credit), saleOrder.paidCredit));
                }
                if (saleOrder.paidVipCard != 0) {
                    order.pays.add(new PayInfo(R.mipmap.pay_vip, PayType.VipCard.getName(), activity.getString(R.string.pay_vip), saleOrder.paidVipCard));
                }
                if (saleOrder.useVoucherPrice != 0) {
                    order.pays.add(new PayInfo(R.mipmap.pay_voucher, PayType.Voucher.getName(), activity.getString(R.string.pay_voucher), saleOrder.useVoucherPrice));
                }
                if (saleOrder.paidPoints != 0) {
                    order.pays.add(new PayInfo(R.mipmap.erp_pay_voucher, PayType.Points.getName(), activity.getString(R.string.points_cash), saleOrder.paidPoints));
                }
                //wipedZero省略位数，reductionPrice满额减，releaseVoucher发放代金券
                order.wipedZero = saleOrder.totalWipedPrice;
                order.reductionPrice = saleOrder.reductionThresholdReduction;
                order.releaseVoucher = saleOrder.releaseVoucher;
                order.saleDetailType = 2;
                // saleDetails starts empty and keeps that value if the detail request brings back
                // no rows.
                order.saleDetails = new ArrayList<>();
                ReqCommon reqProduct = new ReqProduct();
                reqProduct.id = saleOrder.id;
                // Details are requested as one page of up to 999 rows for this sale order id; rows
                // beyond that are not fetched.
                reqProduct.limit = 999;
                reqProduct.page = 1;
                new StoreApi().getSaleDetails(reqProduct).subscribe(new RxSubscriber<ResData<Data<SaleOrderDetail>>>(activity) {
                    @Override
                    public void _onError(ErrData errData) {
                        OrderPrintPresenter.this.errData = errData;
                    }

                    @Override
                    public void _onNext(ResData<Data<SaleOrderDetail>> resData, int what) {
                        // Only a non-empty list replaces the empty default; a null response or an
                        // empty list leaves the order printable without detail rows.
                        if (resData != null && !ListUtils.isEmpty(resData.data.list)) {
                            order.saleDetails = resData.data.list;
                        }
                    }
                });

                // Printing happens only while errData has code 0; otherwise the stored error is
                // returned so the subscriber can toast it.
                if (errData.code == 0) {
                    // The copy count comes from the app_print_copy preference and defaults to 1
                    // when it was never set.
                    int copy = SharePrefManager.getInstance().getAppPrefs().getInt("app_print_copy", 1);
                    PrintPresenter printPresenter = new PrintPresenter();
                    printPresenter.printOrderToDevice(activity, copy, order, printTask, null);
                }
                return errData;
            }
        });
        getRxManager().add(observable.compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity, activity.getString(R.string.printing)) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(ErrData errData, int what) {
                        // Only a non-zero code is toasted; a successful print shows nothing
                        // further.
                        if (errData != null && errData.code != 0) {
                            ToastUtil.getInstance().showToast(activity, errData);
                        }
                    }
                }));
    }
    
    public void printOrder(final AppCompatActivity activity, final Order order, final PrintTask printTask) {
        // Prints an existing Order as it is, without the rebuilding or detail fetch that
        // printSaleOrder performs; a null order is ignored.
        if (order == null) return;
        
        Observable<Object> observable = Observable.just("print").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                int copy = SharePrefManager.getInstance().getAppPrefs().getInt("app_print_copy", 1);
                PrintPresenter printPresenter = new PrintPresenter();
                printPresenter.printOrderToDevice(activity, copy, order, printTask, null);
                // The map result is null because only errors matter here, and _onNext below does
                // nothing with it.
                return null;
            }
        });
        getRxManager().add(observable.compose(RxSchedulers.<Object>normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.printing)) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                    @Override
                    public void _onNext(Object object, int what) {

                    }
                }));
    }
}
