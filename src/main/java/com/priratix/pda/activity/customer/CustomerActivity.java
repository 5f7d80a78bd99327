/*
 * Form for creating a customer, or for editing one passed in the "customer" extra. fillForm
 * guarantees a Customer object exists and copies its fields into the inputs. The save button runs
 * collectAndSave, which copies the inputs back and requires a name. It then saves to the server
 * when the network is available, or to local LitePal storage otherwise. On success both paths
 * return RESULT_OK with the customer in the "customer" extra and close the screen. A group picked
 * in the dialog is applied to the customer only at save time.
 */
package com.priratix.pda.activity.customer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pda.activity.base.ERPTitleActivity;

import app.product.api.PosApi;
import app.dialogs.PickerDialogs;
import app.picker.CustomerGroupListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CustomerActivity extends ERPTitleActivity {

    @BindView(R.id.et_customerName)
    public EditText et_customerName;

    @BindView(R.id.et_phone)
    public EditText et_phone;

    @BindView(R.id.et_address)
    public EditText et_address;

    @BindView(R.id.et_shippingAutoNo)
    public EditText et_shippingAutoNo;

    @BindView(R.id.et_email)
    public EditText et_email;

    @BindView(R.id.et_memo)
    public EditText et_memo;

    @BindView(R.id.tv_group)
    public TextView tv_group;

    public Customer customer;
    public CustomerGroup group;

    /**
     * Static accessor for mActivity, used inside the anonymous Func1 of saveOffline to load a
     * string resource.
     */
    public static AppCompatActivity getActivity(CustomerActivity activity) {
        return activity.mActivity;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        // Without the extra, customer stays null and the form works in add mode under the default
        // title from getTitleId.
        if (intent != null && intent.hasExtra("customer")) {
            customer = (Customer) intent.getSerializableExtra("customer");
        }


        if (customer != null) {
            tvTitle.setText(R.string.update_customer);
        }

        fillForm();
    }

    /**
     * Reached through the debouncing click listeners set up in CustomerActivity_ViewBinding.
     */
    @OnClick({R.id.rl_group, R.id.btn})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_group:
                showGroupPicker();
                break;
            case R.id.btn:
                collectAndSave();
                break;
        }
    }




    /**
     * collectAndSave writes into customer without a null check, so this method must run first; it
     * creates a blank Customer in add mode.
     */
    private void fillForm() {
        if (customer == null) {
            customer = new Customer();
        }
        et_customerName.setText(customer.name);
        et_phone.setText(customer.phone);
        et_address.setText(customer.address);
        et_shippingAutoNo.setText(customer.autoNumber);
        et_email.setText(customer.email);
        et_memo.setText(customer.memo);
        // The group label is filled from the customer's group object; groupId is only changed
        // later, in collectAndSave.
        if (customer.group != null) {
            tv_group.setText(customer.group.name);
        }
    }

    private void collectAndSave() {

        customer.name = et_customerName.getText().toString();
        customer.phone = et_phone.getText().toString();
        customer.address = et_address.getText().toString();
        customer.autoNumber = et_shippingAutoNo.getText().toString();
        customer.email = et_email.getText().toString();
        customer.memo = et_memo.getText().toString();
        // group is set only by the picker, so an unpicked group leaves the existing groupId
        // untouched.
        if (group != null) {
            customer.groupId = group.id;
        }

        // Validation happens after the inputs are copied, so a rejected save still leaves the
        // typed values on customer.
        if (StringUtils.isEmpty(customer.name)) {
            showToast(getString(R.string.name_is_required));
            et_customerName.requestFocus();
            return;
        }

        if (NetUtil.isNetworkAvailable(mActivity)) {
            saveOnline(customer);
        } else {
            saveOffline(customer);
        }

    }

    private void saveOffline(final Customer customer) {
        mRxManager.add(Observable.just("save").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {

                ErrData errData = new ErrData();

                // A customer with a positive local ID is saved as an existing record without a
                // name check. A new one is first looked up by name; a match yields code 1 with a
                // name-exists message and nothing is saved.
                if (customer != null && customer.ID > 0) {
                    List<Customer> customers = new ArrayList<>();
                    customers.add(customer);
                    LitePalManager.getInstance().saveCustomers(customers);

                } else {
                    Customer find = LitePalManager.getInstance().getCustomer(customer.name);
                    if (find != null) {
                        errData.code = 1;
                        errData.message = getActivity(CustomerActivity.this).getString(R.string.name_already_exists);
                    } else {
                        List<Customer> customers = new ArrayList<>();
                        customers.add(customer);
                        LitePalManager.getInstance().saveCustomers(customers);
                    }
                }

                return errData;
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {
            @Override
            public void _onNext(ErrData errData, int what) {
                // Only code 0 counts as success. Unlike saveOnline, the local customer object
                // itself is returned, with no "add" flag.
                if (errData.code == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("customer", customer);
                    setResult(RESULT_OK, intent);

                    showToast(getString(R.string.success));
                    terminate(null);
                } else {
                    showToast(errData);
                }
            }

            @Override
            public void _onError(ErrData err) {
                showToast(err);
            }
        }));
    }

    /**
     * The returned customer is the server's copy from resData.data. "add" tells the caller whether
     * this was a new record: a sid of 0 or below means it was not yet known to the server.
     */
    private void saveOnline(final Customer customer) {
        mRxManager.add(PosApi.getInstance().saveStoreCustomer(customer)
                .compose(RxSchedulers.<ResData<Customer>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Customer>>(mActivity, getString(R.string.submitting)) {
                    @Override
                    public void _onNext(ResData<Customer> resData, int what) {
                        ErrData error = resData.error;
                        if (error.code == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("customer", resData.data);
                            if (customer.sid > 0) {
                                intent.putExtra("add", false);
                            } else {
                                intent.putExtra("add", true);
                            }
                            setResult(RESULT_OK, intent);

                            showToast(getString(R.string.success));
                            terminate(null);
                        } else {
                            showToast(error);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        showToast(err);
                    }
                }));
    }

    /**
     * The chosen group is only stored and shown here; it reaches the customer when collectAndSave
     * runs.
     */
    private void showGroupPicker() {
        new PickerDialogs().showCustomerGroupPicker(mActivity, mRxManager, 0,
                new CustomerGroupListener() {
                    @Override
                    public void onCustomerGroupSelected(CustomerGroup customerGroup) {
                        group = customerGroup;
                        tv_group.setText(customerGroup.name);
                    }
                });
    }

    /**
     * This is the add title; initView replaces it with the update title when a customer was passed
     * in.
     */
    @Override
    public int getTitleId() {
        return R.string.add_customer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_customer;
    }

}
