/*
 * Builds an order's detail rows and runs its single-order upload, batch upload of pending orders
 * and printing, each as an Rx pipeline: work done in a `map` step, composed with the shared
 * `RxSchedulers` transformer and delivered to an `RxSubscriber`. Results reach the `OrderView`
 * through `showDetail`, `onUploaded` or `showToast`. The batch upload shares `loadingDialog`,
 * `subscription` and the `SessionPrefKeys.orderUploadCancelled` flag between its pipeline and the
 * dialog's dismiss listener, so dismissing the dialog during an upload both unsubscribes and marks
 * the batch cancelled. Printing reads the configured copy count and hands the work to a new
 * `PrintPresenter`.
 */
package order.detail;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.bean.OrderMore;
import com.priratix.pos.bean.PayInfo;

import app.enums.ErrorCode;
import app.context.SharePrefManager;
import app.context.SessionPrefKeys;
import app.orderupload.OrderUploader;
import app.print.presenter.PrintPresenter;
import app.print.PrintTask;
import app.sound.ErrorHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class OrderPresenter extends PrintPresenter<OrderPresenter.OrderView> {

    /**
     * Used only by `uploadPendingOrders`; set to null after each dismissal so later dismiss paths
     * skip it.
     */
    public LoadingDialog loadingDialog;
    /**
     * The batch-upload subscription is kept here instead of in `getRxManager()`, so the dismiss
     * listener can cancel it.
     */
    public Subscription subscription;

    public interface OrderView extends BaseView {
        void showDetail(Order order, List<OrderMore> list);

        void onUploaded();

        void showToast(ErrData errData);
    }

    /**
     * 显示订单详细
     */
    public void showOrderDetail(final Order detailOrder) {
        // The "load" seed only starts the chain; the `map` step builds label/value rows in display
        // order from the order's fields.
        getRxManager().add(Observable.just("load").map(new Func1<String, List<OrderMore>>() {
            @Override
            public List<OrderMore> call(String strings) {
                String currencyName = detailOrder.currencyName;
                int currencyDecimals = detailOrder.currencyDecimals;
                List<OrderMore> list = new ArrayList<OrderMore>();
                list.add(new OrderMore(getContext().getString(R.string.order_no), detailOrder.orderNo));
                list.add(new OrderMore(getContext().getString(R.string.order_time), detailOrder.orderTime));
                list.add(new OrderMore(getContext().getString(R.string.pos_id), "" + detailOrder.posId));
                list.add(new OrderMore(getContext().getString(R.string.seller), detailOrder.saleName));
                list.add(new OrderMore(getContext().getString(R.string.order_total), NumericFormat.formatDouble(detailOrder.baseTotal) + currencyName));
                // A discount row appears only when `baseTotal` exceeds `total`, rounded to the
                // currency's decimals; e.g. `baseTotal` 100 and `total` 85 give a discount of 15,
                // while an equal or higher total adds no row.
                if (detailOrder.baseTotal > detailOrder.total) {
                    double discount2 = NumericFormat.formatDigit(detailOrder.baseTotal - detailOrder.total, currencyDecimals);
                    list.add(new OrderMore(getContext().getString(R.string.discount2), NumericFormat.formatDouble(discount2) + currencyName));
                }
                // Service charge and whole discount are percentages shown with a sign; a value of
                // exactly zero adds no row.
                if (detailOrder.serviceCharge != 0.0) {
                    list.add(new OrderMore(getContext().getString(R.string.service_charge), "+" + NumericFormat.formatDouble(detailOrder.serviceCharge) + "%"));
                }
                if (detailOrder.wholeDiscount != 0.0) {
                    list.add(new OrderMore(getContext().getString(R.string.whole_discount), "-" + NumericFormat.formatDouble(detailOrder.wholeDiscount) + "%"));
                }
                if (detailOrder.wipedZero != 0.0) {
                    list.add(new OrderMore(getContext().getString(R.string.wipe_zero), NumericFormat.formatDouble(detailOrder.wipedZero) + currencyName));
                }
                // Payable and change use the three-argument form with 1, and payments use 2,
                // setting these rows apart from the plain label/value rows.
                list.add(new OrderMore(1, getContext().getString(R.string.payable), NumericFormat.formatDouble(detailOrder.totalPayable) + currencyName));
                // An empty `paysJson` adds no payment rows; otherwise there is one row per parsed
                // `PayInfo`, in JSON order.
                if (!StringUtils.isEmpty(detailOrder.paysJson)) {
                    List<PayInfo> payInfos = Json2Bean.getList(detailOrder.paysJson, PayInfo.class);
                    for (int i = 0; i < payInfos.size(); i++) {
                        PayInfo payInfo = payInfos.get(i);
                        list.add(new OrderMore(2, payInfo, currencyName));
                    }
                }
                list.add(new OrderMore(1, getContext().getString(R.string.change_cur), NumericFormat.formatDouble(detailOrder.changerCur) + currencyName));
                // Member rows appear only for a positive `vipId`; the balance row also needs a
                // positive `vipPay`.
                if (detailOrder.vipId > 0) {
                    list.add(new OrderMore(getContext().getString(R.string.vip_name), detailOrder.vipName));
                    list.add(new OrderMore(getContext().getString(R.string.phone), detailOrder.vipPhone));
                    //余额
                    if (detailOrder.vipPay > 0) {
                        list.add(new OrderMore(getContext().getString(R.string.vip_balance), NumericFormat.formatDouble(detailOrder.balanceAfterPay) + currencyName));
                    }
                }

                return list;
            }
        }).compose(RxSchedulers.<List<OrderMore>>normalSchedulers())
                .subscribe(new RxSubscriber<List<OrderMore>>(getContext()) {
                    // Failures while building rows are dropped, so the view is not updated.
                    @Override
                    public void _onError(ErrData errData) {

                    }

                    @Override
                    public void _onNext(List<OrderMore> list, int what) {
                        // The view gets the original order along with the rows built from it.
                        getView().showDetail(detailOrder, list);
                    }

                }));
    }

    /**
     * Uploads one order; the subscriber is given the uploading message, and the result is reported
     * through the view.
     */
    public void uploadOrder(final AppCompatActivity activity, final Order order) {
        getRxManager().add(Observable.just("order").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String id) {
                // The uploader's result is also stored in `errData` before being emitted.
                errData = new OrderUploader().uploadOrder(activity, order);
                return errData;
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity, activity.getString(R.string.uploading)) {
            @Override
            public void _onError(ErrData errData) {
                getView().showToast(errData);
            }

            @Override
            public void _onNext(ErrData errData, int requestCode) {
                // Code 0 is success; any other code goes through `_onError`, so thrown errors and
                // non-zero results both end in `showToast`.
                if (errData.code == 0) {
                    ToastUtil.getInstance().showToast(activity, OrderPresenter.this.getContext().getString(R.string.success));
                    getView().onUploaded();
                } else {
                    _onError(errData);
                }
            }
        }));
    }

    /**
     * Uploads every pending order for the stored user behind a loading dialog; dismissing the
     * dialog is the way to cancel.
     */
    public void uploadPendingOrders(final AppCompatActivity activity) {
        String message = activity.getString(R.string.uploading);
        loadingDialog = LoadingDialog.create(activity, message, false);
        // Touches outside the dialog do not dismiss it, so they cannot cancel the upload.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Set on every dismissal, including the ones `_onNext` and `_onError` make after
                // the work is done.
                SessionPrefKeys.orderUploadCancelled = true;
                // Only an active subscription is cancelled; the fields are cleared only in that
                // branch.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                    subscription = null;
                    loadingDialog = null;
                }
            }
        });
        loadingDialog.showLoading();

        // The subscription is assigned after the dialog is shown, so the listener sees it for any
        // dismissal that happens later.
        subscription = Observable.just("order").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String id) {
                // A missing `UserId` preference reads as 0.
                long userId = SharePrefManager.getInstance().getAppPrefs().getLong("UserId", 0L);
                int orderNum = OrderHelper.getInstance().getUploadOrderCount(userId, 9999, 0);

                // The flag is cleared before the upload starts, so it records only dismissals made
                // while this call runs.
                SessionPrefKeys.orderUploadCancelled = false;
                // With no pending orders, an ERR result carrying the no-data message is returned
                // and the uploader is never called.
                if (orderNum <= 0) {
                    errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR);
                    errData.message = activity.getString(R.string.no_data);
                } else {
                    errData = new OrderUploader().uploadPendingOrders(activity, orderNum, userId);
                }

                // A dismissal during the upload replaces any result with ERR_CANCEL, even a
                // successful one.
                if (SessionPrefKeys.orderUploadCancelled) {
                    errData = ErrorHelper.getInstance().createErrData(ErrorCode.ERR_CANCEL);
                    errData.message = activity.getString(R.string.cancelled);
                }
                return errData;
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity) {
            @Override
            public void _onError(ErrData errData) {
                // Dismissing here also runs the dismiss listener, which sets orderUploadCancelled to true.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                getView().showToast(errData);
            }

            @Override
            public void _onNext(ErrData errData, int requestCode) {
                // The dialog is closed before the result is inspected, for success and failure
                // alike.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // As in `uploadOrder`, only code 0 counts as success.
                if (errData.code == 0) {
                    ToastUtil.getInstance().showToast(activity, OrderPresenter.this.getContext().getString(R.string.success));
                    getView().onUploaded();
                } else {
                    _onError(errData);
                }
            }
        });
    }

    /**
     * A null order returns at once, with no dialog and no pipeline.
     */
    public void printOrder(final AppCompatActivity activity, final Order order, final PrintTask printTask) {
        if (order == null) return;

        getRxManager().add(Observable.just("print").map(new Func1<String, Object>() {
            @Override
            public Object call(String id) {
                // Copy count comes from `app_print_copy`, defaulting to 1.
                int copies = SharePrefManager.getInstance().getAppPrefs().getInt("app_print_copy", 1);
                // Printing runs on a new `PrintPresenter`, not on this one, with a null last
                // argument.
                PrintPresenter printPresenter = new PrintPresenter();
                printPresenter.printOrderToDevice(activity, copies, order, printTask, null);
                // Nothing is emitted for use; `_onNext` ignores the value, and only errors are
                // reported.
                return null;
            }
        }).compose(RxSchedulers.<Object>normalSchedulers()).subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.printing)) {
            @Override
            public void _onError(ErrData errData) {
                // Print errors are toasted directly, not routed through the view.
                ToastUtil.getInstance().showToast(activity, errData);
            }

            @Override
            public void _onNext(Object resultData, int requestCode) {
            }
        }));
    }

}
