/*
 * Shows one stored order in an OrderDetailFragment and offers menu actions to pay for it, upload
 * it through the presenter, or print it. The order is looked up by the "id" long extra. Paying
 * opens PayActivity with request code 2. A successful payment or an upload both end in onUploaded,
 * which reports RESULT_OK to the caller and closes the screen. The menu handlers and
 * onPrepareOptionsMenu all read the order loaded in initView.
 */
package com.priratix.pda.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import app.context.SharePrefManager;
import app.pos.fragment.OrderDetailFragment;
import order.detail.OrderPresenter;
import app.data.manager.AppSettings;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.bean.OrderMore;

import java.util.List;

public class OrderActivity extends BaseTitleActivity<OrderPresenter> implements OrderPresenter.OrderView {

    public SharePreferenceUtils prefs;
    public OrderDetailFragment orderDetailFragment;
    public Order currentOrder;

    @Override
    public int getLayoutId() {
        return R.layout.act_order_local;
    }

    @Override
    public int getTitleId() {
        return R.string.order;
    }

    @Override
    public void initView() {
        super.initView();
        prefs = SharePrefManager.getInstance().getAppPrefs();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields id 0, which is passed to the lookup like any other id; a null
            // result is caught just below.
            long id = intent.getLongExtra("id", 0);
            currentOrder = OrderHelper.getInstance().getOrder(id);
        }

        // With no order there is nothing to show, so the screen toasts and closes; returning here
        // keeps the title and fragment setup from touching a null order.
        if (currentOrder == null) {
            showToast(getString(R.string.order_not_exist));
            terminate(null);
            return;
        }
        toolbar.setTitle(currentOrder.orderNo);

        orderDetailFragment = OrderDetailFragment.newInstance(currentOrder);

        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, orderDetailFragment).commit();
    }

    @Override
    public void showDetail(Order order, List<OrderMore> more) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2: returned from the payment screen
        if (requestCode == 2 && resultCode == RESULT_OK) {
            onUploaded();
        }
    }

    @Override
    public void onUploaded() {
        setResult(RESULT_OK);
        terminate(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_pay:
                Bundle bundle = new Bundle();
                bundle.putLong("id", currentOrder.id);
                // Request code 2 ties the PayActivity result back to onActivityResult.
                UIHelper.jumpActivityWithBundleForResult(mActivity, PayActivity.class, bundle, 2);
                break;
            case R.id.action_search:
                // Without a network the tap is consumed by returning true, with a toast, and the
                // presenter is never called.
                if (!NetUtil.isNetworkAvailable(mActivity)) {
                    showToast(getString(R.string.no_network));
                    return true;
                }

                mPresenter.uploadOrder(mActivity, currentOrder);
                break;

            case R.id.action_print:
                mPresenter.printOrder(mActivity, currentOrder, AppSettings.getInstance().createPrintTask(mActivity));
                break;
        }

        // Each handled case breaks out to here, so the superclass result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem payItem = menu.findItem(R.id.action_pay);
        // Pay is offered only while status is 0; for example, status 1 hides it.
        payItem.setVisible(currentOrder.status == 0);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The menu_detail resource is shared with OrdersActivity; here the search item becomes the
        // single-order upload button with the menu_upload icon.
        searchItem.setIcon(R.mipmap.menu_upload);
        searchItem.setVisible(true);

        MenuItem printItem = menu.findItem(R.id.action_print);

        printItem.setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }
}
