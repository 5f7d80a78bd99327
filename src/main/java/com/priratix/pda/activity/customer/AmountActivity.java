/*
 * Shows the balance entries of one customer, read from the "customer" extra of the launching
 * intent. If that extra is missing, the screen closes at once. Otherwise the toolbar takes the
 * customer's name, a three-tab strip is built, and a CustomerAmountListFragment for the customer's
 * sid is added to the container. Later tab clicks reach that fragment through getFragment.
 */
package com.priratix.pda.activity.customer;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.priratix.api.mall.store.bean.Customer;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.MenuInfo;

import erp.stock.ui.CustomerAmountListFragment;
import app.product.presenter.ProductSearchPresenter;
import app.product.view.ProductListView;

import java.util.ArrayList;
import java.util.List;

public class AmountActivity extends BaseScanActivity<ProductSearchPresenter> implements ProductListView {
    @BindView(R.id.rv_tab)
    public RecyclerView rv_tab;

    @BindView(R.id.et)
    public EditText et;

    @BindView(R.id.container)
    public FrameLayout container;

    public Customer customer;

    public CustomerAmountListFragment fragment;

    /**
     * Static accessor used by TabClickListener to reach the list fragment; it is null if initView
     * ended early because no customer was passed.
     */
    public static CustomerAmountListFragment getFragment(AmountActivity activity) {
        return activity.fragment;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            customer = (Customer) intent.getSerializableExtra("customer");
        }

        // The early return keeps a missing customer from reaching customer.name and customer.sid
        // below.
        if (customer == null) {
            terminate(null);
            return;
        }
        toolbar.setTitle(customer.name);

        initTabs();

        fragment = CustomerAmountListFragment.newInstance(customer.sid);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

    }

    /**
     * The keys "all", "deposit" and "consume" are what TabClickListener matches to choose the
     * fragment's sign type; only the labels come from string resources.
     */
    private void initTabs() {
        List<MenuInfo> datas = new ArrayList<>();
        datas.add(new MenuInfo(R.mipmap.check_s, "all", getString(R.string.all)));
        datas.add(new MenuInfo(R.mipmap.check_s, "deposit", getString(R.string.income)));
        datas.add(new MenuInfo(R.mipmap.check_s, "consume", getString(R.string.expenditure)));
        rv_tab.setAdapter(new TabAdapter(this, R.layout.erp_item_tab, datas));
    }



    @Override
    public int getTitleId() {
        return R.string.customer_amount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_stock_scan;
    }


    /**
     * Required by ProductListView, but this screen shows no product list, so the callback does
     * nothing.
     */
    @Override
    public void showProductList(String key, List<Product> products) {

    }

}
