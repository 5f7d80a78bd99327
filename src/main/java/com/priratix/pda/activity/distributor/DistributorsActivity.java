package com.priratix.pda.activity.distributor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.ClearEditText;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.base.activity.ERPBaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.customer.CustomerActivity;
import com.priratix.pos.fragment.ListFragment;

import app.common.ui.widget.dialog.BaseDialog;
import app.product.api.PosApi;
import app.picker.CustomerGroupListener;
import erp.stock.ui.CustomerFragment;
import app.dialogs.PickerDialogs;

/**
 * Lists customers. In select mode a tapped customer is returned to the caller. Otherwise it opens
 * that customer's products.
 */
public class DistributorsActivity extends ERPBaseTitleActivity {


    @BindView(R.id.et)
    public ClearEditText et;

    public CustomerFragment listFragment;
    public Customer customer;
    public int position;//选中客户的位置
    public boolean selectMode;


    @Override
    public int getLayoutId() {
        return R.layout.erp_act_distributors;
    }

    @Override
    public int getTitleId() {
        return R.string.distributor;
    }

    @Override
    public void initView() {

        super.initView();

        Intent intent = getIntent();
        if (intent != null) {
            // Select mode is off when the extra is absent or there is no intent.
            selectMode = intent.getBooleanExtra("select", false);
        }

        listFragment = CustomerFragment.newInstance();
        listFragment.setItemClickListener(new ListFragment.ItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                Customer customer = (Customer) data;

                if (selectMode) {//选择模式
                    Intent intent = new Intent();
                    // The "customer" extra is what DistriProductsActivity reads when it gets
                    // RESULT_OK.
                    intent.putExtra("customer", customer);
                    setResult(RESULT_OK, intent);
                    terminate(null);
                } else {
                    Bundle bd = new Bundle();
                    bd.putSerializable("customer", customer);
                    // Request code 1011 is shared with the edit screen. Either one returning
                    // RESULT_OK reloads the list.
                    UIHelper.jumpActivityWithBundleForResult(mActivity, DistriProductsActivity.class, bd, 1011);

                }
            }
        });


        listFragment.setListener(new CustomerFragment.CustomerListener() {
            @Override
            public void onGroupClick(Customer customer, int position) {
                // The customer and position are stored before the picker opens because the
                // callback reads them through customerOf/positionOf, not these parameters. Another
                // group click before a selection overwrites them.
                setCustomer(DistributorsActivity.this, customer);
                setPosition(DistributorsActivity.this, position);


                new PickerDialogs().showCustomerGroupPicker(activityForGroupPicker(DistributorsActivity.this), rxManagerOf(DistributorsActivity.this), customer.groupId, new CustomerGroupListener() {
                    @Override
                    public void onCustomerGroupSelected(CustomerGroup group) {
                        // A customer may have no group object yet. One is created so id and name
                        // can be set.
                        if (customerOf(DistributorsActivity.this).group == null) {
                            customerOf(DistributorsActivity.this).group = new CustomerGroup();
                        }

                        // groupId and group.id are kept equal.
                        customerOf(DistributorsActivity.this).groupId = group.id;
                        customerOf(DistributorsActivity.this).group.id = group.id;
                        customerOf(DistributorsActivity.this).group.name = group.name;
                        // No dialog is passed, so nothing is dismissed after saving.
                        saveCustomer(DistributorsActivity.this, null, customerOf(DistributorsActivity.this), positionOf(DistributorsActivity.this));
                    }
                });
            }

            @Override
            public void onEditClick(Customer customer, int position) {
                Bundle bd = new Bundle();
                bd.putSerializable("customer", customer);
                UIHelper.jumpActivityWithBundleForResult(activityForEdit(DistributorsActivity.this), CustomerActivity.class, bd, 1011);
            }

            @Override
            public void onBalanceClick(Customer customer, int position) {
            }
        });

        getSupportFragmentManager().beginTransaction().replace(
                R.id.container, listFragment).commit();

        et.setHint(R.string.distributor);

        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String input) {
                UIHelper.hideSystemKeyBoard(et);
                // The text is read from the field. Selecting all of it lets the next typing
                // replace the keyword.
                String key = et.getText().toString();
                et.setSelection(0, key.length());

                searchCustomers(DistributorsActivity.this, key);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Relies on customer and position having been set by an earlier group click. The id
            // falls back to 0 when the extra is missing.
            case 1009://选择客户组
                long groupId = data.getLongExtra("id", 0);
                String groupName = data.getStringExtra("name");

                if (customer.group == null) {
                    customer.group = new CustomerGroup();
                }
                customer.groupId = groupId;
                customer.group.id = groupId;
                customer.group.name = groupName;

                saveCustomerWithDialog(null, customer, position);//保存客户组

                break;
            case 1011:
                listFragment.reload();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_products, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            listFragment.toggleDrawer();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_filter).setVisible(true);
        menu.findItem(R.id.action_edit).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    private void filterCustomers(String keyword) {
        listFragment.onPostInit();

        // The parameter is the search keyword, not a customer. It replaces any earlier keyword
        // before the reload.
        listFragment.setKeyword(keyword);
        listFragment.reload();
    }

    /**
     * Saves the customer. On error only a toast is shown, and a passed dialog stays open. It is
     * dismissed only after success.
     */
    private void saveCustomerWithDialog(final BaseDialog dialog, final Customer customer, final int position) {
        mRxManager.add(
                PosApi.getInstance().saveStoreCustomer(customer).compose(RxSchedulers.<ResData<Customer>>normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<Customer>>(mActivity, getString(R.string.submitting)) {
                            @Override
                            public void _onError(ErrData error) {
                                showToast(error);
                            }

                            @Override
                            public void _onNext(ResData<Customer> response, int what) {

                                // sid > 0 means an existing customer that was already changed in
                                // place, so a refresh is enough. A new one is handed to the list
                                // as the server returned it.
                                if (customer.sid > 0) {
                                    listFragment.refreshAdapter();
                                } else {
                                    listFragment.onCustomerChanged(response.data);
                                }
                                if (dialog != null)
                                    dialog.dismiss();

                            }
                        }));
    }

    /**
     * Static accessors let the anonymous listeners read and write the activity's current state at
     * call time.
     */
    public static boolean isSelectMode(DistributorsActivity distributorsActivity) {
        return distributorsActivity.selectMode;
    }

    public static AppCompatActivity activityOf(DistributorsActivity distributorsActivity) {
        return distributorsActivity.mActivity;
    }

    public static Customer customerOf(DistributorsActivity distributorsActivity) {
        return distributorsActivity.customer;
    }

    public static int positionOf(DistributorsActivity distributorsActivity) {
        return distributorsActivity.position;
    }

    public static AppCompatActivity activityForGroupPicker(DistributorsActivity distributorsActivity) {
        return distributorsActivity.mActivity;
    }

    public static RxManager rxManagerOf(DistributorsActivity distributorsActivity) {
        return distributorsActivity.mRxManager;
    }

    public static AppCompatActivity activityForEdit(DistributorsActivity distributorsActivity) {
        return distributorsActivity.mActivity;
    }

    /**
     * Returns the stored value so a call can also be used as an expression.
     */
    public static Customer setCustomer(DistributorsActivity customerActivity, Customer customer) {
        customerActivity.customer = customer;
        return customerActivity.customer;
    }

    public static int setPosition(DistributorsActivity distributorsActivity, int position) {
        distributorsActivity.position = position;
        return distributorsActivity.position;
    }

    public static void saveCustomer(DistributorsActivity distributorsActivity, BaseDialog dialog, Customer customer, int position) {
        distributorsActivity.saveCustomerWithDialog(dialog, customer, position);
    }

    public static void searchCustomers(DistributorsActivity distributorsActivity, String key) {
        distributorsActivity.filterCustomers(key);
    }


}
