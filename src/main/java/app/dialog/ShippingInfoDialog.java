/*
 * Bottom-sheet dialog that collects shipping details for a sale Order and hands the edited order
 * to an OnOrderConfirmListener. showShippingDialog shows it, and showing runs onCreate and
 * initView, which inflate and wire the fields. bindOrder then attaches the order. When sale
 * preferences hold a customer id, bindOrder also fills the fields through fillCustomerInfo, from
 * either the remote store API or the local LitePal cache. On confirm, the trimmed field texts are
 * copied into the bound order, the listener is called and the dialog is dismissed.
 */
package app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.NonNull;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.db.greendao.Order;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.activity.customer.CustomersActivity;
import com.priratix.pos.bean.CustomerInfo;

import com.priratix.pda.R;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.store.api.StoreApi;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class ShippingInfoDialog extends KeyboardDialog {
    public AppCompatActivity activity;
    /**
     * Set by bindOrder. The confirm handler writes the shipping fields into this same object, so
     * bindOrder must run before confirm is pressed.
     */
    public Order order;
    public EditText shippingAutoNoView;
    public TextView customerNameView;
    public EditText receiverNameView;
    public EditText receiverPhoneView;
    public EditText shippingAddressView;
    public EditText shippingMemoView;
    /**
     * Optional. When it is null, confirm only dismisses the dialog and the order is left
     * unchanged.
     */
    public OnOrderConfirmListener onConfirmListener;

    public ShippingInfoDialog(@NonNull AppCompatActivity activity) {
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
    }


    @Override
    public int getLayoutId() {
        return R.layout.erp_dialog_sale_shipping;
    }

    @Override
    public void initView() {
        super.initView();
        this.customerNameView = findViewById(R.id.tv_customerName);
        // The shipper-name field is kept in the inherited inputView rather than in a field of this
        // class, and the confirm handler reads it from there.
        this.inputView = findViewById(R.id.et_shipperName);
        this.shippingAutoNoView = findViewById(R.id.et_shippingAutoNo);

        this.receiverNameView = findViewById(R.id.et_receiverName);
        this.receiverPhoneView = findViewById(R.id.et_receiverPhone);
        this.shippingAddressView = findViewById(R.id.et_shippingAddress);

        this.shippingMemoView = findViewById(R.id.et_shippingMemo);

        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                    if (onConfirmListener != null) {
                        // The bound order is edited in place, so the listener receives the same
                        // instance that was passed to bindOrder.
                        Order orderToConfirm = order;

                        orderToConfirm.shipperName = getTrimmedText(inputView);
                        orderToConfirm.shippingAutoNo = getTrimmedText(shippingAutoNoView);

                        orderToConfirm.receiverName = getTrimmedText(receiverNameView);
                        orderToConfirm.receiverPhone = getTrimmedText(receiverPhoneView);
                        orderToConfirm.shippingAddress = getTrimmedText(shippingAddressView);

                        orderToConfirm.shippingMemo = getTrimmedText(shippingMemoView);
                        // The sale preference SaleAutoSaleCustomer, false when unset, is stored on
                        // the order as 1 or 0 in autoSave.
                        boolean autoSaleCustomer = SharePrefManager.getInstance().getSalePrefs().getBoolean("SaleAutoSaleCustomer", false);
                        orderToConfirm.autoSave = autoSaleCustomer ? 1 : 0;
                        onConfirmListener.onOrderConfirmed(orderToConfirm);
                    }
                    // Dismissal happens whether or not a listener is set.
                    dismissDialog();
                }
        );

        findViewById(R.id.iv_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer list is started from the host activity with request code 1002 and
                // the FragmentForResult flag. Its result therefore reaches that activity's
                // onActivityResult, not this dialog.
                Intent intent = new Intent(activity, CustomersActivity.class);
                intent.putExtra("FragmentForResult", true);
                activity.startActivityForResult(intent, 1002);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window dialogWindow = getWindow();
        // The window is made full-width, as tall as its content and pinned to the bottom before
        // the layout is set.
        dialogWindow.setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

        setContentView(getLayoutId());
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());
        // initView runs after setContentView because its findViewById calls need the inflated
        // layout.
        initView();

    }

    /**
     * Attaches the order and prefills the customer fields. A VipId of 0 or less loads nothing.
     * VipType 0 selects the remote lookup, which runs only when the network is available; any
     * other type reads the local cache. For example, VipId 42 with VipType 0 while offline leaves
     * every field empty. Both loads finish asynchronously and write into the views, so call this
     * after the dialog has been shown.
     */
    public void bindOrder(Order order) {
        this.order = order;
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();
        long vipId = salePrefs.getLong("VipId", 0);
        if (vipId > 0) {
            int vipType = salePrefs.getInt("VipType", 0);
            if (vipType == 0) {
                if (NetUtil.isNetworkAvailable(getContext()))
                    loadRemoteCustomer(vipId);
            } else {
                loadLocalCustomer(vipId);
            }
        }
    }


    private void loadLocalCustomer(long customerId) {
        // The cache read is placed inside map on a one-item Observable, so it runs under the
        // schedulers that normalSchedulers applies and is tracked by rxManager.
        Observable<String> _observable = Observable.just("load");

        rxManager.add(_observable.map(new Func1<String, CustomerInfo>() {
            @Override
            public CustomerInfo call(String s) {
                Customer cacheCustomer = LitePalManager.getInstance().getCustomerByLocal(customerId);
                if (cacheCustomer != null) {
                    CustomerInfo customerInfo = new CustomerInfo();
                    customerInfo.name = cacheCustomer.name;
                    customerInfo.phone = cacheCustomer.phone;
                    customerInfo.email = cacheCustomer.email;
                    customerInfo.deliveryAddress = cacheCustomer.deliveryAddress;
                    customerInfo.address = cacheCustomer.address;
                    customerInfo.autoNumber = cacheCustomer.autoNumber;
                    customerInfo.deliveryPhone = cacheCustomer.deliveryPhone;
                    customerInfo.memo = cacheCustomer.memo;
                    return customerInfo;
                }
                // A missing cache entry yields null, which _onNext ignores, so the fields keep
                // their current text.
                return null;
            }
        })
                .compose(RxSchedulers.<CustomerInfo>normalSchedulers())
                .subscribe(new RxSubscriber<CustomerInfo>(activity) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(CustomerInfo customerInfo, int what) {
                        if (customerInfo != null) {
                            fillCustomerInfo(customerInfo);
                        }
                    }
                }));

    }


    /**
     * Removes leading and trailing whitespace, so "  A-7  " becomes "A-7" and a field holding only
     * spaces becomes empty.
     */
    public String getTrimmedText(EditText view) {
        return view.getText().toString().trim();
    }


    private void loadRemoteCustomer(long customerId) {
        ReqCustomer req = new ReqCustomer();
        req.id = customerId;
        StoreApi api = new StoreApi();


        Observable<ResData<CustomerInfo>> observable = api.getCustomer(req);
        Subscription subscription = observable.compose(RxSchedulers.<ResData<CustomerInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<CustomerInfo>>(activity, true) {

                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }


                    @Override
                    public void _onNext(ResData<CustomerInfo> res, int what) {
                        // An error code of 0 marks success. Any other code is passed to _onError,
                        // so the server's error is shown as a toast.
                        if (res != null && res.error.code == 0) {
                            CustomerInfo customerInfo = res.data;
                            fillCustomerInfo(customerInfo);
                        } else {
                            _onError(res.error);
                        }
                    }
                });

        rxManager.add(subscription);

    }

    public static ShippingInfoDialog showShippingDialog(AppCompatActivity activity, CharSequence title, OnOrderConfirmListener onConfirmListener) {
        // show() comes first because it triggers onCreate and initView, so the views exist before
        // the title is set. The caller still has to call bindOrder on the returned dialog before
        // confirm is used.
        ShippingInfoDialog dialog = new ShippingInfoDialog(activity);
        dialog.show();
        dialog.setTitleText(title);
        dialog.setOnConfirmListener(onConfirmListener);
        return dialog;
    }


    public void setOnConfirmListener(OnOrderConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * The customer name fills both the read-only label and the editable receiver name, and the
     * cursor is moved to the end of the receiver name. Phone and address come from AppSettings
     * helpers that pick them from the CustomerInfo.
     */
    public void fillCustomerInfo(CustomerInfo customerInfo) {
        this.customerNameView.setText(customerInfo.name);
        this.receiverNameView.setText(customerInfo.name);
        this.receiverNameView.setSelection(this.receiverNameView.length());
        this.shippingAutoNoView.setText(customerInfo.autoNumber);
        this.receiverPhoneView.setText(AppSettings.getInstance().getVipContactPhone(customerInfo));
        this.shippingAddressView.setText(AppSettings.getInstance().getVipAddress(customerInfo));
        this.shippingMemoView.setText(customerInfo.memo);
    }

    /**
     * Receives the order after the confirm handler has copied the trimmed field values into it.
     */
    public interface OnOrderConfirmListener {
        void onOrderConfirmed(Order order);
    }
}
