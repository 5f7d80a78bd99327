/*
 * Shows the outcome of one order and offers follow-up actions. initView reads the order id, table
 * id and order number from the intent. afterInitView asks the presenter to load the order, and the
 * presenter's showOrder callback fills in status, total and tax. The buttons open order details,
 * start payment or print the order. The toolbar arrow and the back key both just close the screen.
 */
package com.priratix.meal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.DROrder;
import com.priratix.pda.R;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.CurrencyInfo;

import app.data.manager.AppSettings;
import app.enums.PaidStatus;
import app.table.presenter.OrderPrintPresenter;
import app.table.view.OrderView;

public class PayResultActivity extends BaseTitleActivity<OrderPrintPresenter> implements OrderView {
    /**
     * Request code for RestPayActivity. An OK result hides the pay button.
     */
    public static final int REQUEST_CODE_PAY = 1;
    @BindView(R.id.iv)
    public ImageView iv;
    @BindView(R.id.tv)
    public TextView tv;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.tv_totalTaxPrice)
    public TextView tvTotalTaxPrice;
    @BindView(R.id.btn_retry)
    public TextView btnRetry;
    @BindView(R.id.btn_pay)
    public TextView btnPay;
    @BindView(R.id.rl_order)
    public RelativeLayout rlOrder;
    @BindView(R.id.tv_order_no)
    public TextView tvOrderNo;
    @BindView(R.id.btn_print_shd)
    public TextView btn_print_shd;

    /**
     * Both ids are 0 when their extras are missing.
     */
    public long orderId, tableId;
    public String orderNo;
    public DROrder order;

    @Override
    public int getLayoutId() {
        return R.layout.ml_act_pay_result;
    }

    @Override
    public int getTitleId() {
        return R.string.pay_result;
    }

    @Override
    public void initView() {
        super.initView();
        toolbar.setNavigationOnClickListener(view -> closeResult());
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getLongExtra("orderId", 0);
            tableId = intent.getLongExtra("tableId", 0);
            orderNo = intent.getStringExtra("orderNo");
        }
        // A non-positive id only shows a toast; afterInitView still loads with that id.
        if (orderId <= 0) {
            showToast(getString(R.string.order_not_exist));
        }
    }

    private void closeResult() {
        terminate(null);
    }

    @Override
    public void afterInitView() {
        // Shows the number from the intent until the loaded order replaces it.
        tvOrderNo.setText(orderNo);

        mPresenter.loadOrder(mActivity, orderId, true);
    }

    /**
     * A null order becomes an empty DROrder. The status text stays "success" when paidStatus is
     * empty. Paid shows paid, Paying shows paying with the pay button, and any other value shows
     * not paid with the pay button. Matching ignores case.
     */
    private void bindOrderData() {
        if (order == null) {
            order = new DROrder();
        }
        tvOrderNo.setText(order.orderNo);
        String state = getString(R.string.success);
        if (!StringUtils.isEmpty(order.paidStatus)) {
            if (order.paidStatus.equalsIgnoreCase(PaidStatus.Paid.getName())) {
                state = getString(R.string.paid);
            } else if (order.paidStatus.equalsIgnoreCase(PaidStatus.Paying.getName())) {
                state = getString(R.string.paying);
                btnPay.setVisibility(View.VISIBLE);
            } else {
                state = getString(R.string.not_paid);
                btnPay.setVisibility(View.VISIBLE);
            }
        }
        tv.setText(state);
        CurrencyInfo info = order.currency;
        String symbol = info.name;
        int currencyDecimals = info.decimals;
        // The currency name follows the amount with no separator.
        tvTotal.setText(NumericFormat.formatDigitToStr(order.totalPrice, currencyDecimals) + symbol);
        tvTotal.setVisibility(View.VISIBLE);
        // For example, pre-tax 100 and after-tax 110 show the tax line. Equal values leave the
        // line as the layout set it.
        if (order.totalPriceAfterTax > order.totalPricePreTax) {
            tvTotalTaxPrice.setText(AppSettings.getInstance().formatDrOrderTax(mActivity, order));
            tvTotalTaxPrice.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_look, R.id.btn_pay, R.id.btn_print})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_look:// check order details
                Bundle bundle_look = new Bundle();
                // tableId is passed only when it is positive, orderId is always passed, and this
                // screen then closes.
                if (tableId > 0) {
                    bundle_look.putLong("tableId", tableId);
                }
                bundle_look.putLong("orderId", orderId);
                UIHelper.jumpActivityWithBundle(mActivity, TableDetailsActivity.class, bundle_look);
                terminate(null);
                break;
            case R.id.btn_pay:// pay order
                startPayment();
                break;
            case R.id.btn_print:
                // Printing waits for the order to load and uses its sid rather than the intent's
                // orderId.
                if (order != null) {
                    mPresenter.printOrder(mActivity, order.sid);
                }
                break;
        }
    }

    private void startPayment() {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderId);
        // The payment screen is opened for result, and this screen then finishes.
        UIHelper.jumpActivityWithBundleForResult(mActivity, RestPayActivity.class, bundle, REQUEST_CODE_PAY);
        terminate(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // pay result
                case REQUEST_CODE_PAY:
                    btnPay.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void showOrder(DROrder order) {
        this.order = order;
        // The order number is refreshed from the loaded order before binding.
        orderNo = order.orderNo;
        bindOrderData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_products, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reuses the products menu, with the edit item showing a settings icon that opens system
        // settings.
        menu.findItem(R.id.action_edit).setIcon(R.drawable.ic_settings_black_24dp);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            UIHelper.jumpActivity(mActivity, SysSettingsActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and closes the screen the same way as the toolbar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
