/*
 * Deprecated retail order detail screen. initView reads orderId and an optional order from the
 * intent, places an OrderDetailFragment in the container and refetches the order from StoreApi.
 * Each fetched order is shown in the fragment and refreshes the options menu. The pay item opens
 * RetailPayActivity for a result, and the order it returns replaces the current one. Print hands
 * the current order to SaleOrderPresenter with a print task from AppSettings.
 */
package com.priratix.pda.activity.retail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pos.bean.OrderResult;

import app.store.api.StoreApi;
import erp.stock.ui.OrderDetailFragment;
import app.order.presenter.SaleOrderPresenter;
import app.product.view.OrderResultView;
import app.data.manager.AppSettings;

/**
 * 零售订单详情页面
 */
@Deprecated
public class RetailDetailsActivity extends BaseTitleActivity<SaleOrderPresenter> implements OrderResultView {

    /**
     * Request code that links jumpToPay's launch to the check in onActivityResult.
     */
    public static final int REQUEST_PAY = 1001;

    public OrderDetailFragment fragment;
    public Menu menu;
    public long orderId;
    /**
     * Null until the intent or loadOrder supplies it; onPrepareOptionsMenu keeps pay hidden while
     * it is null.
     */
    public SaleOrder order;

    private void loadOrder(long id) {
        ReqCommon req = new ReqCommon();
        req.id = id;

        mRxManager.add(new StoreApi().getSaleOrder(req)
                .compose(RxSchedulers.<ResData<SaleOrder>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SaleOrder>>(mActivity, true) {
                    @Override
                    public void _onError(ErrData data) {
                        showToast(data);
                    }

                    @Override
                    public void _onNext(ResData<SaleOrder> data, int what) {
                        // Error code 0 means success. Any other code is routed to _onError and
                        // shown as a toast.
                        if (data != null && data.error.code == 0) {
                            order = data.data;
                            fragment.showOrder(order);
                            // Triggers onPrepareOptionsMenu again, so the pay item reflects the
                            // loaded paidStatus.
                            invalidateOptionsMenu();
                        } else {
                            _onError(data.error);
                        }
                    }
                }));
    }

    /**
     * Needs a loaded order; sends both its id and the whole serialized order to the pay screen.
     */
    private void jumpToPay() {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", order.id);
        bundle.putSerializable("order", order);
        UIHelper.jumpActivityWithBundleForResult(mActivity, RetailPayActivity.class, bundle, REQUEST_PAY);
    }

    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getLongExtra("orderId", 0);
            order = (SaleOrder) intent.getSerializableExtra("order");
        }
        // A missing or zero id ends the screen with a toast before any fragment is added or
        // request is made.
        if (orderId == 0L) {
            showToast(getString(R.string.missing_parameters));
            terminate(null);
        } else {
            // The fragment first shows the intent's order, possibly null, until loadOrder replaces
            // it.
            fragment = OrderDetailFragment.newInstance(orderId,order);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            loadOrder(orderId);
        }
    }

    @Override
    public void showOrderResult(OrderResult result) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The pay screen returns the updated order in the "order" extra. Pay stays visible unless
        // paidStatus is "Paid" in any letter case.
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            order = (SaleOrder) data.getSerializableExtra("order");
            menu.findItem(R.id.action_pay).setVisible(!order.paidStatus.equalsIgnoreCase("Paid"));
            fragment.showOrder(order);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Kept so onActivityResult can toggle the pay item directly without rebuilding the menu.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_detail_retail, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        // References released before super tears the screen down.
        this.menu = null;
        this.fragment = null;

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", 1L);

        switch (item.getItemId()) {
            case R.id.action_filter: {
                showToast(getString(R.string.working));
                break;
            }
            case R.id.action_print: {
                // Prints whichever order is held, which is the intent's copy until loadOrder
                // finishes.
                mPresenter.printOrder(mActivity, order, AppSettings.getInstance().createPrintTask(mActivity));
                break;
            }
            case R.id.action_pay: {
                jumpToPay();
                break;
            }
            default:
                break;
        }

        // Always defers to super after handling, so the base class also sees every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The pay item stays hidden until the order is known. Its paidStatus must then be non-null.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 菜单显示由本Activity控制
        menu.findItem(R.id.action_filter).setVisible(false);
        // 销售单详情会根据 paidStatus 为 Paid 支付状态隐藏支付按钮
        menu.findItem(R.id.action_pay).setVisible(order != null && !order.paidStatus.equalsIgnoreCase("Paid"));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recycler;
    }

    @Override
    public int getTitleId() {
        return R.string.order_detail;
    }

}
