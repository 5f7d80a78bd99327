/*
 * Shows a bottom-anchored form for a receiver's name, phone, address, fee and memo, fills it from
 * a customer lookup, and returns the result to a SaleCallback as an ItemRecord. create calls show
 * first, which runs onCreate and initView to bind the inputs, and only then sets the title and
 * listener. bindShipping or showCustomer, called after showing, can start loadCustomer, whose
 * asynchronous reply writes into the bound inputs. On confirm the trimmed input text is copied
 * onto the bound ItemRecord, or onto a new one, and sent to onResult before the dialog dismisses.
 */
package com.priratix.pda.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.pda.R;
import com.priratix.pos.bean.CustomerInfo;

import order.model.ItemRecord;
import app.store.api.StoreApi;
import app.pos.listener.SaleCallback;

/**
 * 收货人信息 地址
 */
public class SaleShippingDialog2 extends KeyboardDialog {

    /**
     * The record filled in on confirm. It stays null until bindShipping runs, and confirm then
     * creates a fresh ItemRecord. Its sequence field is used as a customer id for the lookup.
     */
    public ItemRecord shipping;

    public Context context;
    public EditText receiverPhoneInput;
    public EditText addressInput;
    public EditText feeInput;
    public EditText memoInput;

    public ImageView rightImage;

    public SaleCallback listener;

    public SaleShippingDialog2(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
    }

    public static SaleShippingDialog2 create(Context context, CharSequence title, SaleCallback listener) {
        SaleShippingDialog2 dialog = new SaleShippingDialog2(context);
        // show() must come before setTitleText because show triggers onCreate, which inflates and
        // binds the views that the title is written into.
        dialog.show();
        dialog.setTitleText(title);
        dialog.setListener(listener);
        return dialog;
    }


    public void setListener(SaleCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sale_shipping2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // The layout is inflated before initView so that the findViewById calls there find the
        // inputs.
        setContentView(this.getLayoutId());
        this.setCanceledOnTouchOutside(this.isDialogCancelable());
        this.setCancelable(this.isDialogCancelable());
        this.initView();
    }

    /**
     * Call only after the dialog is shown, because the lookup reply writes into inputs bound in
     * initView. Only a sequence above zero starts a lookup; zero or a negative value leaves the
     * inputs as they are.
     */
    public void bindShipping(ItemRecord shipping) {
        this.shipping = shipping;
        if (shipping.sequence > 0) {
            loadCustomer(shipping.sequence);
        }
    }

    /**
     * Strips leading and trailing whitespace, so "  Li " becomes "Li".
     */
    public String trimText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Field inputView is bound to the receiver name input here. loadCustomer and showCustomer write into
     * it.
     */
    @Override
    public void initView() {
        super.initView();
        inputView = findViewById(R.id.et_receiverName);
        receiverPhoneInput = findViewById(R.id.et_receiverPhone);
        addressInput = findViewById(R.id.et_shippingAddress);
        feeInput = findViewById(R.id.et_shippingFee);
        memoInput = findViewById(R.id.et_shippingMemo);

        rightImage = findViewById(R.id.iv_right);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // This closes nothing and collects no input; it only signals onDone to the
                    // caller.
                    listener.onDone();
                }
            }
        });

        // Dismisses whether or not a listener is set, but input is collected only when one exists.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) {
                // A bound record is changed in place, so any other holder of that object sees the
                // new values too.
                ItemRecord ship = this.shipping == null ? new ItemRecord() : this.shipping;
                ship.label = trimText(inputView);
                ship.title = trimText(receiverPhoneInput);
                ship.remark = trimText(addressInput);
                // The fee text is passed untrimmed to NumericFormat.getValue, which parses it into
                // the numeric ratio field.
                ship.ratio = NumericFormat.getValue(feeInput.getText().toString());
                ship.code = trimText(memoInput);
                listener.onResult(ship);
            }
            dismissDialog();
        });
    }

    /**
     * The name is shown at once so the field is not blank while the request runs; the reply then
     * overwrites it. An id of zero or below changes nothing, not even the name.
     */
    public void showCustomer(CustomerInfo cust) {
        if (cust.id > 0) {
            inputView.setText(cust.name);

            loadCustomer(cust.id);
        }
    }

    private void loadCustomer(long id) {
        ReqCustomer cust = new ReqCustomer();
        cust.id = id;
        // The subscription is registered with the inherited rxManager.
        rxManager.add(new StoreApi().getCustomer(cust)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<CustomerInfo>>(context, true) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(context, error);
                    }

                    @Override
                    public void _onNext(ResData<CustomerInfo> res, int what) {
                        // An error code of 0 counts as success.
                        if (res != null && res.error.code == 0) {
                            CustomerInfo info = res.data;

                            inputView.setText(info.name);

                            // Phone and address are replaced only by non-empty server values, so
                            // text the user typed survives blank fields. The name is always
                            // replaced.
                            if (!StringUtils.isEmpty(info.deliveryPhone)) {
                                receiverPhoneInput.setText(info.deliveryPhone);
                            }
                            if (!StringUtils.isEmpty(info.deliveryAddress)) {
                                addressInput.setText(info.deliveryAddress);
                            }
                        } else {
                            // A non-zero code is routed to the same toast as a transport error.
                            _onError(res.error);
                        }
                    }
                }));
    }


}
