/*
 * Drives the sale screen's pop-up flows and writes their results to sale preferences, the local
 * sale-item table or the remote customer API. The discount and reduce dialogs store a figure. A
 * whole-order discount passes through a confirm dialog and DiscountConfirmListener back into
 * applyDiscount, which reprices the stored items in an Rx chain. The warehouse and customer
 * pickers wrap a list fragment in an input dialog whose search text reloads the list. Each Rx
 * subscription is registered with the presenter's Rx manager, and results reach the screen through
 * getView(), so a view must be attached when they arrive.
 */
package app.sale.presenter;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.dialog.DiscountDialog;
import com.priratix.pos.dialog.VipDialog;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.pos.fragment.CustomerFragment;
import app.pos.fragment.InputDialogFragment;
import app.pos.fragment.WarehouseFragment;
import app.product.api.PosApi;

import app.ui.dialog.ConfirmDialog;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class SalePresenter extends BasePresenter<SalePresenter.SaleView> {
    /**
     * Screen side of the presenter: setLoading(false) follows each stored setting change,
     * setReady(true) follows a finished whole-order discount, and showCustomer receives a picked
     * or loaded customer.
     */
    public interface SaleView extends BaseView {
        void setLoading(boolean loading);
        void setReady(boolean ready);
        void showCustomer(CustomerInfo ci);
    }

    /**
     * Opens the discount input prefilled with value; the listener's isAll flag chooses between
     * repricing every cart item and just storing the rate.
     */
    public void showDiscountDialog(SharePreferenceUtils spu, Activity activity, String value) {
        DiscountDialog dialog = new DiscountDialog(activity);
        dialog.show();
        dialog.setInputText(value);
        dialog.setHintText(activity.getString(R.string.discount));
        dialog.setListener((input, isAll) -> {
            // On the whole-order path nothing is written here; the confirm dialog's listener
            // dismisses this dialog and calls applyDiscount with the same input text.
            if (isAll) {
                ConfirmDialog.show(activity, "", activity.getString(R.string.whole_discount) + "？", new DiscountConfirmListener(this, dialog, activity, input));
            } else {
                // The single path only saves the rate under "Discount" and leaves stored sale
                // items untouched; input that isn't numeric makes parseFloat throw before the
                // commit.
                spu.put("Discount", Float.parseFloat(input)).commit();
                getView().setLoading(false);
                dialog.dismissDialog();
            }
        });
    }

    /**
     * Uses the same dialog as the discount one with the whole-order button hidden; the listener
     * ignores isAll and always stores the entered amount under "Reduce".
     */
    public void showReduceDialog(SharePreferenceUtils spu, Activity activity, String value) {
        DiscountDialog dialog = new DiscountDialog(activity);
        dialog.show();
        dialog.setInputText(value);
        dialog.setHintText(activity.getString(R.string.reduce));
        dialog.hideDiscountButton();
        dialog.setListener((input, isAll) -> {
            spu.put("Reduce", Float.parseFloat(input)).commit();
            getView().setLoading(false);
            dialog.dismissDialog();
        });
    }

    /**
     * Shows a searchable warehouse list: tapping a row saves its sid and name as the sale
     * warehouse, and typed text reloads the list.
     */
    public void showWarehouseDialog(AppCompatActivity activity) {
        InputDialogFragment newFragment = new InputDialogFragment();
        newFragment.setWindowRatio(2, 1, 4, 3);
        WarehouseFragment fragment = WarehouseFragment.newInstance("");
        fragment.setItemClickListener((object, id) -> {
            Warehouse w = (Warehouse)object;
            SharePrefManager.getInstance().getSalePrefs().put("WarehouseId", w.sid)
                    .put("WarehouseName", w.name).commit();
            getView().setLoading(false);
            newFragment.dismiss();
        });
        newFragment.setListener(new InputDialogFragment.OnInputListener() {
            @Override
            public void onEditorAction(String v) {
                // The search text is passed as the fragment's argument, then reload fetches the
                // filtered list.
                fragment.putArguments(v);
                fragment.reload();
            }

            @Override
            public void onConfirm(String v) {
                // Pressing the confirm button searches exactly as the keyboard action does.
                onEditorAction(v);
            }
        });
        newFragment.setContent(fragment, activity.getString(R.string.warehouse));
        newFragment.setButtonTextAndHint(activity.getString(R.string.search), activity.getString(R.string.search_warehouse));
        newFragment.show(activity.getSupportFragmentManager(), "common");
    }

    /**
     * Applies a percentage discount to every price-changeable cart item in one transaction, then
     * stores the rate and marks the view ready.
     */
    public void applyDiscount(Activity activity, double value) {
        // The emitted string only starts the chain; map ignores it and does the database work on
        // whatever thread normalSchedulers assigns.
        Subscription subscription = Observable.just("discount")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // Prices are rounded to the configured currency decimals: a basePrice of
                        // 20 with value 15 gives 20 × (1 − 0.15) = 17.
                        int decimals = AppSettings.getInstance().getCurrencyDecimals();
                        List<SaleItem> items = GreenManager.getSaleItems();
                        // An empty cart skips the write but still emits, so the rate is saved and
                        // the view is marked ready anyway.
                        if (items.size() > 0) {
                            for (SaleItem si : items) {
                                // Items whose price can't change keep their discount and price,
                                // yet the whole list is still written back below.
                                if (si.priceChangeable) {
                                    si.discount = value;
                                    si.soPrice = NumericFormat.formatDigit(si.basePrice * (1 - value * 0.01), decimals);
                                    // resetTotal runs after soPrice is set, so whatever it derives
                                    // sees the new price.
                                    si.resetTotal(decimals);
                                }
                            }
                            GreenDaoManager.getInstance().getSession().getSaleItemDao().updateInTx(items);
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(activity, activity.getString(R.string.applying)) {
                    @Override
                    public void _onNext(Object o, int what) {
                        // Going through value + "" turns the double into text, so 15.0 becomes
                        // "15.0", which parseFloat reads back as 15.0f for the float preference.
                        SharePrefManager.getInstance().getSalePrefs().put("Discount", Float.parseFloat(value + "")).commit();
                        getView().setLoading(false);
                        getView().setReady(true);
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }
                });
        getRxManager().add(subscription);
    }

    /**
     * Shows a searchable customer list: picking a row sends the customer to the view, typed text
     * searches, and the confirm button opens a form to add a new customer.
     */
    public void showCustomerDialog(AppCompatActivity activity) {
        InputDialogFragment newFragment = new InputDialogFragment();
        newFragment.setWindowRatio(2, 1, 4, 3);
        CustomerFragment fragment = CustomerFragment.newInstance("");
        fragment.setItemClickListener((object, id) -> {
            CustomerInfo ci = (CustomerInfo) object;
            getView().showCustomer(ci);
            newFragment.dismiss();
        });
        newFragment.setListener(new InputDialogFragment.OnInputListener() {
            @Override
            public void onEditorAction(String v) {
                // The search text goes in the request's sw field, and reload runs the query with
                // it.
                ReqCommon body = new ReqCommon();
                body.sw = v;
                fragment.setRequest(body);
                fragment.reload();
            }

            @Override
            public void onConfirm(String v) {
                // The add form opens over the list and is dismissed only when the save succeeds.
                final VipDialog dialog = new VipDialog(activity);
                dialog.show();
                dialog.setListener(new VipDialog.VipConfirmListener() {
                    @Override
                    public void onConfirm(CustomerInfo customer) {
                        Subscription subscription = PosApi.getInstance().saveCustomer(customer)
                                .compose(RxSchedulers.normalSchedulers())
                                .subscribe(new RxSubscriber<ResData<CustomerInfo>>(activity) {
                                    @Override
                                    public void _onNext(ResData<CustomerInfo> customerInfoResData, int what) {
                                        ErrData errData = customerInfoResData.error;
                                        // An error code of 0 marks success, and the new customer
                                        // is then selected and scrolled to in the list; any other
                                        // code is routed through _onError as a toast.
                                        if (errData.code == 0) {
                                            fragment.selectCustomer(customerInfoResData.data);
                                            fragment.scrollToTop();
                                            ToastUtil.getInstance().showToast(activity, activity.getString(R.string.success));
                                            dialog.dismissDialog();
                                        } else {
                                            _onError(errData);
                                        }
                                    }

                                    @Override
                                    public void _onError(ErrData errData) {
                                        ToastUtil.getInstance().showToast(activity, errData);
                                    }
                                });
                        getRxManager().add(subscription);
                    }
                });
            }
        });
        newFragment.setContent(fragment, activity.getString(R.string.select_customer));
        newFragment.setButtonTextAndHint(activity.getString(R.string.add_customer), activity.getString(R.string.search_customer));
        newFragment.show(activity.getSupportFragmentManager(), "customers");
    }

    /**
     * Fetches one customer by id and passes it to the view; a nonzero error code or a failed call
     * only shows a toast.
     */
    public void loadCustomer(Activity activity, long customerId) {
        Subscription subscription = PosApi.getInstance()
                .getCustomer(customerId)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<CustomerInfo>>(activity) {
                    @Override
                    public void _onNext(ResData<CustomerInfo> customerInfoResData, int what) {
                        ErrData errData = customerInfoResData.error;
                        if (errData.code == 0) {
                            getView().showCustomer(customerInfoResData.data);
                        } else {
                            _onError(errData);
                        }
                    }

                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(activity, errData);
                    }

                });
        getRxManager().add(subscription);
    }
}
