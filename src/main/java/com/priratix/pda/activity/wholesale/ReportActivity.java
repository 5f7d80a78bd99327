/*
 * Submits the current wholesale order from SessionPrefKeys.currentOrder as soon as the view is
 * ready, then shows the outcome and offers retry, payment and printing. afterInitView reads the
 * order and calls submitOrder, which asks the presenter to report it. Without network it first
 * asks whether to save the order offline. The presenter answers through showOrderResult, which
 * sets submitted, savedLocal and the returned order and clears saved sale preferences. Payment
 * screens answer through onActivityResult, which marks the order paid. The submitted flag gates
 * both print buttons and whether RESULT_OK is returned on exit.
 */
package com.priratix.pda.activity.wholesale;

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

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SimpleUser;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Order;
import com.priratix.pda.R;
import com.priratix.pda.activity.PrintA4Activity;
import com.priratix.pda.activity.order.PayActivity;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.OrderResult;

import app.context.SessionPrefKeys;
import app.context.SharePrefManager;
import app.enums.OrderType;
import app.enums.PaidStatus;
import app.enums.ScanSound;
import app.presenter.order.OrderPrintPresenter;
import app.data.manager.AppSettings;
import app.orderupload.PrivilegeHelper;
import app.sale.view.OrderResultView;
import app.sound.MediaHelper;

/**
 * 批发提单
 *
 */
public class ReportActivity extends BaseTitleActivity<OrderPrintPresenter> implements OrderResultView {

    /**
     * These are the request codes for the two payment screens, and onActivityResult handles both
     * the same way.
     */
    public static final int REQUEST_WHOLESALE_PAY = 1001;
    public static final int REQUEST_PAY = 1002;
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
    @BindView(R.id.tv_pos_order_no)
    public TextView tvPosOrderNo;
    @BindView(R.id.rl_order)
    public RelativeLayout rlOrder;
    @BindView(R.id.tv_order_no)
    public TextView tvOrderNo;
    @BindView(R.id.btn_print_shd)
    public TextView btn_print_shd;
    @BindView(R.id.tv_orderDateTime)
    public TextView tv_orderDateTime;

    @BindView(R.id.tv_paidPrice)
    public TextView tv_paidPrice;
    @BindView(R.id.tv_unpaidPrice)
    public TextView tv_unpaidPrice;

    /**
     * This becomes true only when showOrderResult gets a zero error code. Until then both print
     * buttons just toast, and exitPage returns no result.
     */
    public boolean submitted;
    /**
     * This is copied from the presenter's result. When true, payment goes to PayActivity by local
     * id and the delivery-note print button stays hidden.
     */
    public boolean savedLocal;
    /**
     * This is filled only from the payment screen's reply in onActivityResult, and it is printed
     * once order.status is 1.
     */
    public SaleOrder saleOrder;
    /**
     * This starts as SessionPrefKeys.currentOrder and is replaced by result.order after a
     * successful submit.
     */
    public Order order;

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The status area is reset to loading, so a retry after a failure shows progress again and
        // hides the retry button until a new result arrives.
        tv.setText(R.string.submitting);
        iv.setImageResource(R.drawable.loading_progressbar);
        btnRetry.setVisibility(View.GONE);
        // With network the presenter gets true. Without it, showSaveOfflineDialog decides: confirm
        // reports with false, and cancel closes the page.
        boolean network = NetUtil.isNetworkAvailable(mActivity);
        if (network)
            mPresenter.reportOrder(mActivity, order, network);
        else {
            showSaveOfflineDialog();
        }
    }


    /**
     * RESULT_OK tells the caller the order was submitted. Leaving before success, or after a
     * failure, keeps the default canceled result.
     */
    private void exitPage() {
        if (submitted)
            setResult(RESULT_OK);
        terminate(null);
    }

    private void showSaveOfflineDialog() {
        // The dialog has an empty title and the question as its message.
        String s = getString(R.string.save_offline_order) + "？";
        MyDialog dialog = new MyDialog(mActivity);
        dialog.setCustomView(mActivity.getLayoutInflater().inflate(R.layout.dialog_content, null));
        dialog.setTitleAndMessage("", s);
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                // Cancel closes the whole page without reporting the order.
                terminate(null);
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                // Confirm reports the order with the network flag false.
                mPresenter.reportOrder(mActivity, order, false);
            }
        });
        dialog.show();
    }

    @Override
    public void afterInitView() {
        // The order arrives through the static SessionPrefKeys.currentOrder, so it must be set
        // before this activity starts. Its type is then overwritten with the current setting.
        order = SessionPrefKeys.currentOrder;
        order.type = AppSettings.getInstance().getOrderType();

        tvPosOrderNo.setText(order.orderNo);
        int orderType = AppSettings.getInstance().getOrderType();
        // The delivery-note print button shows only for sale orders. showOrderResult checks this
        // again and also hides it for locally saved orders.
        btn_print_shd.setVisibility(orderType == OrderType.Sale.getValue() ? View.VISIBLE : View.GONE);
        // The pay button is visible only with the enablePaySaleOrder privilege.
        btnPay.setVisibility(new PrivilegeHelper().hasPermission("enablePaySaleOrder") ? View.VISIBLE : View.GONE);

        // Submission starts as soon as the page opens, with no user action.
        submitOrder();
    }

    @OnClick({R.id.btn_retry, R.id.btn_pay, R.id.btn_print_shd, R.id.btn_print})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                startPayment(order);
                break;
            case R.id.btn_print_shd: {
                if (!submitted) {
                    showToast(getString(R.string.submitting));
                    return;
                }
                Bundle bundle = new Bundle();
                // PrintA4Activity receives the sale order id and the PosStoreId preference, which
                // is 0 when unset.
                bundle.putLong("orderId", order.saleOrderId);
                bundle.putLong("storeId", SharePrefManager.getInstance().getAppPrefs().getLong("PosStoreId", 0));
                bundle.putString("title", getString(R.string.print_shd));
                UIHelper.jumpActivityWithBundle(mActivity, PrintA4Activity.class, bundle);
                break;
            }
            case R.id.btn_print: {
                if (!submitted) {
                    showToast(getString(R.string.submitting));
                    return;
                }
                // Status 1 is set in onActivityResult after payment. A paid order prints the
                // SaleOrder returned by the payment screen, and an unpaid one prints the local
                // Order.
                if (order.status == 1)
                    mPresenter.printSaleOrder(mActivity, saleOrder, AppSettings.getInstance().createPrintTask(mActivity));
                else
                    mPresenter.printOrder(mActivity, order, AppSettings.getInstance().createPrintTask(mActivity));
                break;
            }
            case R.id.btn_retry:
                // Retry runs the same path as the first submit, including the offline prompt.
                submitOrder();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The toolbar arrow uses the same exit path as the hardware back key.
        toolbar.setNavigationOnClickListener(view -> exitPage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to either payment request changes the screen, and a cancel
        // leaves the pay button and status as they were.
        if (resultCode == RESULT_OK)
            if (requestCode == REQUEST_WHOLESALE_PAY || requestCode == REQUEST_PAY) {
                btnPay.setVisibility(View.GONE);
                iv.setImageResource(R.mipmap.erp_order_paid);
                tv.setText(R.string.paid);

                // The payment screens return the paid SaleOrder in the "order" extra. If it is
                // absent, only the paid icon and text change.
                saleOrder = (SaleOrder) data.getSerializableExtra("order");
                if (saleOrder != null) {

                    order.wipedZero = saleOrder.totalWipedPrice;
                    // 1 marks the order as paid
                    order.status = 1;

                    findViewById(R.id.ll_pay).setVisibility(View.VISIBLE);

                    CurrencyInfo currency = saleOrder.currency;
                    int decimals = currency.decimals;
                    String currencyName = currency.name;
                    // Amounts use the payment currency's decimal count, with the currency name
                    // appended directly.
                    tv_paidPrice.setText(NumericFormat.formatDigitToStr(saleOrder.paidPrice, decimals) + currencyName);
                    findViewById(R.id.rl_paidPrice).setVisibility(View.VISIBLE);

                    // The unpaid row is hidden first and shown again only for a nonzero
                    // unpaidPrice, so a fully paid order shows only the paid amount.
                    findViewById(R.id.rl_unpaidPrice).setVisibility(View.GONE);

                    if (saleOrder.unpaidPrice != 0) {
                        findViewById(R.id.rl_unpaidPrice).setVisibility(View.VISIBLE);
                        tv_unpaidPrice.setText(NumericFormat.formatDigitToStr(saleOrder.unpaidPrice, decimals) + currencyName);
                    }
                }

            }
    }


    @Override
    public int getLayoutId() {
        return R.layout.erp_act_report_wholesale;
    }

    @Override
    public int getTitleId() {
        return R.string.submit_order;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_products, menu);
        // Returning true makes the menu_products menu display.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 按下系统“返回键”
         */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here, so the activity closes only through exitPage.
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            // The settings item opens SysSettingsActivity and still passes the event on to super.
            UIHelper.jumpActivity(mActivity, SysSettingsActivity.class);
            return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The edit item gets the settings icon each time the menu is prepared.
        menu.findItem(R.id.action_edit).setIcon(R.mipmap.erp_me_settings);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void showOrderResult(OrderResult result) {
        ErrData errData = result.errData;
        // Code 0 means success. Any other code shows the error message, the fail icon and the
        // retry button.
        if (errData.code == 0) {
            savedLocal = result.savedLocal;
            boolean isSale = AppSettings.getInstance().getOrderType() == OrderType.Sale.getValue();
            // Delivery-note printing stays hidden for orders saved only locally and for order
            // types other than sale.
            btn_print_shd.setVisibility(savedLocal || !isSale ? View.GONE : View.VISIBLE);
            submitted = true;
            // The session order is replaced with the presenter's order, so later payment and
            // printing use its ids, totals and currency.
            order = result.order;
            int currencyDecimals = order.currencyDecimals;
            String currencyName = order.currencyName;

            // Enabling the button does not change its visibility, which the privilege check in
            // afterInitView decides.
            btnPay.setEnabled(true);

            tvPosOrderNo.setText(order.orderNo);
            tv.setText(R.string.submit_succeeded);
            tv_orderDateTime.setText(order.orderTime);
            // The total is formatted with the order's currency decimals, thousand separators are
            // added, and the currency name is appended.
            tvTotal.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(order.total, currencyDecimals)) + currencyName);
            tvTotal.setVisibility(View.VISIBLE);


            /**
             * 清空价格组和币种信息
             */
            SharePrefManager.getInstance().getSalePrefs().remove("LastPriceGroup").remove("LastPriceGroupType").remove("LastCurrencyType").commit();

            // The sale preferences and clearSaleItems run only on the success path, so a failed
            // submit leaves them as they were for a retry.
            GreenManager.clearSaleItems();

            // The tax row shows only when totalTaxPrice is nonzero.
            if (order.totalTaxPrice != 0.0) {
                tvTotalTaxPrice.setVisibility(View.VISIBLE);
                String sOrderTax = AppSettings.getInstance().formatOrderTax(mActivity, order);
                tvTotalTaxPrice.setText(sOrderTax);
            } else {
                tvTotalTaxPrice.setVisibility(View.GONE);
            }

            SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();
            // Customer, memo and seller keys are removed and VatRate is reset to the default tax
            // rate, all in one commit.
            salePrefs.remove("VipJson")
                    .remove("VipId")
                    .remove("VipName")
                    .remove("VipPriceGroup")
                    .remove("VipUsePromo")
                    .remove("Memo")
                    .remove("SellerId")
                    .remove("SellerName")
                    .put("VatRate", AppSettings.getInstance().getDefaultTaxRate()).commit();
            AppSettings.getInstance().resetSaleDefaults();

            //如果未锁定仓库
            if (!salePrefs.getBoolean("LockWarehouse", false)) {
                // This is committed separately from the removals above, on the same salePrefs
                // instance.
                salePrefs.remove("WarehouseId").remove("WarehouseName").commit();
            }

            // Only an order with a positive saleOrderId reveals the order row and shows its soId.
            if (order.saleOrderId > 0) {
                rlOrder.setVisibility(View.VISIBLE);
                tvOrderNo.setText(order.soId);
            }


            iv.setImageResource(R.mipmap.erp_order_success);

            btnRetry.setVisibility(View.GONE);

            //单据提交成功
            new MediaHelper().playSound(ScanSound.SUCCESS);
        } else {
            tv.setText(errData.message);
            iv.setImageResource(R.mipmap.erp_order_fail);
            btnRetry.setVisibility(View.VISIBLE);
            ToastUtil.getInstance().showToast(mActivity, result.errData);//FIXME 单据提交失败 声音
        }

    }

    /**
     * A locally saved order goes to PayActivity with only its local id. A submitted one is wrapped
     * into a SaleOrder for WholesalePayActivity. Both replies come back to onActivityResult.
     */
    private void startPayment(Order order) {
        if (savedLocal) {
            Bundle args = new Bundle();
            args.putLong("id", order.id);
            UIHelper.jumpActivityWithBundleForResult(mActivity, PayActivity.class, args, REQUEST_PAY);
            return;
        }

        // The SaleOrder is built from the order field that showOrderResult refreshed and is marked
        // NotPaid. Only its id is read from the parameter, which clickEvent passes as that same
        // field.
        SaleOrder saleOrder = new SaleOrder();
        saleOrder.type = AppSettings.getInstance().getOrderTypeName();
        saleOrder.id = order.saleOrderId;
        saleOrder.totalPrice = this.order.total;
        saleOrder.totalPricePreTax = this.order.totalPricePreTax;
        saleOrder.totalTaxPrice = this.order.totalTaxPrice;
        saleOrder.totalPriceAfterTax = this.order.totalPriceAfterTax;
        saleOrder.orderNo = this.order.soId;
        CurrencyInfo currency = new CurrencyInfo();
        currency.code = this.order.currencyCode;
        currency.name = this.order.currencyName;
        currency.decimals = this.order.currencyDecimals;
        currency.id = this.order.currencyId;
        saleOrder.currency = currency;
        saleOrder.paidStatus = PaidStatus.NotPaid.getName();
        SimpleUser saler = new SimpleUser();
        saler.id = this.order.saleId;
        saler.nickname = this.order.saleName;
        saleOrder.saler = saler;

        // The SaleOrder is stored both in SessionPrefKeys.currentSaleOrder and in the "order"
        // extra.
        SessionPrefKeys.currentSaleOrder = saleOrder;
        Bundle args = new Bundle();
        args.putSerializable("order", saleOrder);
        UIHelper.jumpActivityWithBundleForResult(mActivity, WholesalePayActivity.class, args, REQUEST_WHOLESALE_PAY);
    }


}
