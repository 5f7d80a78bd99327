/*
 * Shows a customer's account amount records: the customer passed in the launching intent selects
 * what a CustomerAmountListFragment loads, and tabs and a filter drop-down narrow what it shows.
 * On startup the screen loads the customer's account statistics through StatMapper and
 * StatSubscriber, which turn them into the filter entries held in menuItems. Picking a filter
 * entry passes its key to the fragment and reloads it. The toolbar's share action opens a small
 * menu that starts AddAmountActivity for a new entry, and a successful result from that screen
 * reloads the fragment.
 */
package com.priratix.pda.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.widget.TranslucentPopupWindow;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.MenuInfo;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.popup.DropDownPopup;
import app.data.manager.AppSettings;
import erp.stock.ui.CustomerAmountListFragment;
import app.product.presenter.ProductSearchPresenter;
import app.product.view.ProductListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class NewAmountActivity extends BaseScanActivity<ProductSearchPresenter> implements ProductListView {

    @BindView(R.id.rv_tab)
    RecyclerView rv_tab;

    @BindView(R.id.rl_filter)
    RelativeLayout rl_filter;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.iv_filter)
    ImageView iv_filter;

    /**
     * Filter entries for the drop-down; set from the stats load and possibly empty until that
     * request has appended its entries.
     */
    public List<MenuInfo> menuItems;
    /**
     * StatMapper and the add menu read this customer's sid and name, so they depend on initView
     * having set it.
     */
    public Customer customer;

    /**
     * Created in initView; the filter popup and onActivityResult reload it, so both rely on
     * initView having got past the customer check.
     */
    public CustomerAmountListFragment amountFragment;

    @Override
    public int getLayoutId() {
        return R.layout.act_amount;
    }

    @Override
    public int getTitleId() {
        return R.string.customer_amount;
    }

    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        if (null != intent) {
            customer = (Customer) intent.getSerializableExtra("customer");
        }
        // Without a customer there is no id for the stats request or the list fragment, so the
        // screen ends here before either is set up.
        if (null == customer) {
            terminate(null);
            return;
        }
        toolbar.setTitle(customer.name);

        // Only fills menuItems for the filter popup; it does not touch the list fragment added
        // below.
        loadStats();

        amountFragment = CustomerAmountListFragment.newInstance(customer.sid);
        getSupportFragmentManager().beginTransaction().add(R.id.container, amountFragment).commit();
        initTabs();

        rl_filter.setOnClickListener(v -> showFilterPopup());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one showAddMenu uses for AddAmountActivity, so only a confirmed
        // result from that screen refreshes the list.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (amountFragment != null) {
                amountFragment.reload();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_print, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The print action from menu_print is hidden, and the share action is reused as the add
        // button with the recharge icon.
        MenuItem printItem = menu.findItem(R.id.action_print);
        printItem.setVisible(false);

        MenuItem shareItem = menu.findItem(R.id.action_share);
        shareItem.setIcon(R.mipmap.erp_am_recharge);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            showAddMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProductList(String query, List<Product> products) {

    }

    /**
     * Gives StatMapper and StatSubscriber, which live in separate classes, access to this screen's
     * activity context.
     */
    AppCompatActivity getHostActivity() {
        return mActivity;
    }

    private void initTabs() {
        // Each tab carries a key (all, deposit, consume) and a label, and all three use the same
        // check icon.
        List<MenuInfo> tabItems = new ArrayList<>();
        tabItems.add(new MenuInfo(R.mipmap.check_s, "all", getString(R.string.all)));
        tabItems.add(new MenuInfo(R.mipmap.check_s, "deposit", getString(R.string.income)));
        tabItems.add(new MenuInfo(R.mipmap.check_s, "consume", getString(R.string.expenditure)));

        TabAdapter tabAdapter = new TabAdapter(this, R.layout.erp_item_tab, tabItems);
        rv_tab.setAdapter(tabAdapter);
    }

    private void showFilterPopup() {
        // Gives the adapter a non-null list; if no stats have arrived yet, the popup opens with no
        // rows.
        if (ListUtils.isEmpty(menuItems)) {
            menuItems = new ArrayList<>();
        }
        final DropDownPopup popup = new DropDownPopup(mActivity, R.layout.popup_recycler);
        popup.showAsDropDown(rl_filter);

        RecyclerView recyclerView = popup.getPopupView().findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new ItemListAdapter<MenuInfo>(R.layout.erp_item_text_item3, menuItems) {
            @Override
            public void bindItemView(ItemViewHolder holder, MenuInfo menuItem, int position) {
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                iv.setImageResource(menuItem.icon);

                TextView t1 = (TextView) holder.getView(R.id.text1);
                TextView t2 = (TextView) holder.getView(R.id.text2);
                // The amount line uses the entry's own colour when colorId is above zero, and the
                // default text colour otherwise.
                t2.setTextColor(mActivity.getResources().getColor(menuItem.colorId > 0 ? menuItem.colorId : R.color.textColor));
                t1.setText(menuItem.name);
                t2.setText(menuItem.desc);
                t1.setTextColor(getResources().getColor(R.color.textColor));

                // Only the name text reacts to taps: the filter header then shows the chosen icon
                // and name, the fragment is limited to that entry's key and reloaded, and the
                // popup closes.
                t1.setOnClickListener(v -> {
                    iv_filter.setImageResource(menuItem.icon);
                    tv_filter.setText(menuItem.name);

                    amountFragment.setOnlyType(menuItem.key);
                    amountFragment.reload();
                    popup.dismiss();
                });
            }
        });
    }

    private void showAddMenu() {

        View contentView = mActivity.getLayoutInflater().inflate(R.layout.pup_add, null);
        TranslucentPopupWindow popupWindow = new TranslucentPopupWindow(mActivity, contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown below the toolbar, shifted right by the toolbar's full width and raised by 20
        // pixels.
        popupWindow.showAsDropDown(toolbar, toolbar.getWidth(), -20);

        contentView.findViewById(R.id.rl_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", NewAmountActivity.this.getString(R.string.recharge_repayment));
                // Type 0 goes with the recharge/repayment title; the minus entry below sends type
                // 1 with the bookkeeping title, and both bundles otherwise carry the same customer
                // id and name.
                bundle.putInt("type", 0);
                bundle.putLong("customerId", customer.sid);
                bundle.putString("customerName", customer.name);
                // Request code 1 routes the result back to onActivityResult, which reloads the
                // list.
                UIHelper.jumpActivityWithBundleForResult(mActivity, AddAmountActivity.class, bundle, 1);

                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.rl_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", NewAmountActivity.this.getString(R.string.bookkeeping2));
                bundle.putInt("type", 1);
                bundle.putLong("customerId", customer.sid);
                bundle.putString("customerName", customer.name);
                UIHelper.jumpActivityWithBundleForResult(mActivity, AddAmountActivity.class, bundle, 1);

                popupWindow.dismiss();
            }
        });
    }

    private void loadStats() {
        final CurrencyInfo info = AppSettings.getInstance().getBaseCurrency();

        // The "stat" value is only a trigger: StatMapper ignores it, sends the stats request and
        // returns the list that StatSubscriber appends to. Because menuItems then holds that same
        // list, the popup shows whatever entries it contains at the moment it opens. The work runs
        // on the schedulers from RxSchedulers.normalSchedulers(), and the subscription is
        // registered with mRxManager.
        mRxManager.add(Observable.just("stat")
                .map(new StatMapper(this, info))
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<MenuInfo>>(mActivity, true) {
                    @Override
                    public void _onNext(List<MenuInfo> items, int what) {
                        menuItems = items;
                    }

                    @Override
                    public void _onError(ErrData error) {

                    }
                }));
    }

}
