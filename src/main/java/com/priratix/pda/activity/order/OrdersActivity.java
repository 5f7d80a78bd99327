/*
 * Lists orders through an OrderListFragment and wires its callbacks. Tapping a row opens
 * OrderActivity with request code 1, and a row's pay action opens PayActivity with request code 2.
 * The status and upload actions each send one order to the presenter. The menu's search item asks
 * for confirmation and then has the presenter upload pending orders in one batch. selectedOrder
 * holds the order last passed to a row callback. A RESULT_OK from either child screen, or an
 * onUploaded callback, reloads the whole list.
 */
package com.priratix.pda.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import app.base.util.click.ClickUtil;
import app.ui.dialog.ConfirmDialog;
import app.context.SharePrefManager;
import app.pos.fragment.OrderListFragment;
import order.detail.OrderPresenter;
import app.data.manager.AppSettings;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.Order;
import com.priratix.pda.R;
import com.priratix.pos.bean.OrderMore;

import java.util.List;

public class OrdersActivity extends BaseTitleActivity<OrderPresenter> implements OrderPresenter.OrderView {

    public SharePreferenceUtils prefs;
    public OrderListFragment orderListFragment;
    public Order selectedOrder;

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

        orderListFragment = OrderListFragment.newInstance("");
        orderListFragment.setShowNotUpload(true);
        orderListFragment.setItemClickListener(new OrderListFragment.ItemClickListener() {
            @Override
            public void onItemClick(Object item, int pos) {
                // notifyDataSetChanged redraws the whole list so the changed selected position is
                // shown.
                orderListFragment.adapter.setSelectedPosition(pos);
                orderListFragment.adapter.notifyDataSetChanged();

                selectedOrder = (Order) item;
                // The flag is reset only on this in-memory object; OrderActivity loads its own
                // copy by id through OrderHelper and does not receive this instance.
                selectedOrder.isPre = false;

                openOrderDetail(selectedOrder);
            }
        });

        orderListFragment.setStatusListener(new OrderListFragment.OrderStatusListener() {
            @Override
            public void onStatusClick(Order order) {
                selectedOrder = order;
                // The null is still stored in selectedOrder before the handler returns.
                if (selectedOrder == null) return;
                // An order whose isSync is 1 is skipped, so only other values reach the network
                // check and uploadOrder.
                if (selectedOrder.isSync == 1) return;

                if (!NetUtil.isNetworkAvailable(mActivity)) {
                    showToast(getString(R.string.no_network));
                    return;
                }

                mPresenter.uploadOrder(mActivity, selectedOrder);

            }
        });


        orderListFragment.setActionListener(new OrderListFragment.OrderActionListener() {
            @Override
            public void onPay(Order order, int pos) {
                Bundle bundle = new Bundle();
                bundle.putLong("id", order.id);
                // Request code 2 is handled in onActivityResult together with code 1.
                UIHelper.jumpActivityWithBundleForResult(mActivity, PayActivity.class, bundle, 2);
            }

            @Override
            public void onUpload(Order order, int pos) {
                selectedOrder = order;
                if (selectedOrder == null) return;
                // The checks run in the same order as onStatusClick: null, isSync, then network,
                // so no network toast appears for orders that would be skipped anyway.
                if (selectedOrder.isSync == 1) return;

                    if (!NetUtil.isNetworkAvailable(mActivity)) {
                        showToast(getString(R.string.no_network));
                        return;
                    }

                mPresenter.uploadOrder(mActivity, selectedOrder);


            }

            @Override
            public void onPrint(Order order, int pos) {
                mPresenter.printOrder(mActivity, order, AppSettings.getInstance().createPrintTask(mActivity));
            }
        });


        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, orderListFragment).commit();
    }

    private void openOrderDetail(Order order) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", order.id);
        // Request code 1; OrderActivity returns RESULT_OK after a payment or upload, which lands
        // in onActivityResult here and reloads the list.
        UIHelper.jumpActivityWithBundleForResult(mActivity, OrderActivity.class, bundle, 1);
    }


    @Override
    public void showDetail(Order order, List<OrderMore> more) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1: returned from the order detail screen; 2: returned from the pay screen
        if ((requestCode == 1 || requestCode == 2) && resultCode == RESULT_OK) {
            onUploaded();
        }
    }

    @Override
    public void onUploaded() {
        // The full reload is how every row picks up changes from uploads, payments or the detail
        // screen.
        orderListFragment.reload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_search) {
            // The network check comes before the fast-click check, so a tap without a network is
            // consumed with a toast even when it is fast.
            if (!NetUtil.isNetworkAvailable(mActivity)) {
                showToast(getString(R.string.no_network));
                return true;
            }

            // When ClickUtil reports blocked, no dialog is shown and the tap falls out
            // unhandled.
            if (ClickUtil.isFastClick()) return false;

            // The dialog title is empty and the message gets a full-width question mark appended;
            // nothing is uploaded unless the user confirms.
            ConfirmDialog.show(mActivity, "", getString(R.string.confirm_upload_orders_batch) + "？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // This uploads in bulk, unlike the per-order uploadOrder calls used by the row
                    // callbacks.
                    mPresenter.uploadPendingOrders(mActivity);
                }
            });

        }

        // Both the no-dialog path and the dialog path return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // This is the same menu resource as OrderActivity's, but here the search item becomes the
        // batch upload with the menu_upload2 icon; the pay item is left as the resource defines
        // it.
        searchItem.setIcon(R.mipmap.menu_upload2);
        searchItem.setVisible(true);

        MenuItem printItem = menu.findItem(R.id.action_print);

        // Print is hidden in the list screen; printing is reached only through each row's onPrint
        // action.
        printItem.setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }
}
