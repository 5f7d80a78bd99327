/*
 * Drives the settlement screen for a wholesale sale order. It takes the order from the launching
 * intent or the session and shows its total, tax, reduction, unpaid amount and seller. It then
 * offers pay-method rows through a PayMethodAdapter for the cashier to fill in. Expanding the list
 * adds debit, credit, voucher, transfer and wipe-zero rows. Voucher and transfer rows open another
 * screen, and onActivityResult copies that screen's result into the row recorded in selectedIndex.
 * Paying gathers the non-zero rows into a ReqPay, works out change or an unpaid balance against
 * the payable amount, sends it through StoreApi.payOrder and returns the updated order as the
 * activity result.
 */
package com.priratix.pda.activity.wholesale;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.pos.bean.ReqVouchers;
import com.priratix.api.mall.store.bean.BankTransfer;
import com.priratix.api.mall.store.bean.Coupon;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.api.mall.store.req.ReqPayPrice;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.market.VoucherActivity;
import com.priratix.pda.ui.dialog.ErpConfirmDialog;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.PointCasInfo;
import com.priratix.pos.bean.SaleStat;

import app.store.api.StoreApi;
import app.enums.OrderType;
import app.enums.PaidStatus;
import app.enums.PayType;
import app.enums.StoreType;
import app.context.SessionPrefKeys;
import app.context.SharePrefManager;
import app.pay.ui.PayMethodAdapter;
import app.data.manager.AppSettings;
import app.orderupload.PriceCalculator;
import app.sale.reduction.SaleReductionCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 批发结算页面
 */
public class WholesalePayActivity extends BaseTitleActivity {

    /**
     * Order being settled, set in initView from the intent extra or the session; its currency
     * supplies the decimals and name used for rounding and labels, and loadPointsCash may replace
     * it with the copy fetched from the server.
     */
    public SaleOrder saleOrder;
    /**
     * Rounding digits for amounts; stays 2 until initView copies the order currency's decimals
     * into it.
     */
    public int decimals = 2;
    /**
     * Owns the pay rows; getData() is the list that onActivityResult writes into and doPay reads
     * value, value2, key, currencyId and transfer from.
     */
    public PayMethodAdapter payAdapter;
    /**
     * Display labels built by loadCurrencies in the form name(rate), one per entry of
     * currencyOptions and in the same order.
     */
    public List<String> currencyNames;
    public List<CurrencyOption> currencyOptions;
    /**
     * Backing list handed to the adapter; initPayList puts the cash row first and refreshPayList
     * only adds or removes rows at its tail, so cash keeps position 0.
     */
    public List<PayInfo> payInfos;

    /**
     * Coupon handed to SaleReductionCalculator in loadMarketReduction together with the order
     * total.
     */
    public Coupon coupon;
    /**
     * Threshold reduction from loadMarketReduction; computePayable subtracts it from the order
     * total when there is no unpaid balance, and doPay sends it as reductionThresholdReduction.
     */
    public double reductionPrice;
    /**
     * True while the extra pay rows are shown; toggleExpanded flips it before refreshPayList reads
     * it.
     */
    public boolean expanded;

    /**
     * Payable amount computed once in initView; it seeds the adapter and caps the points cash in
     * loadPointsCash, while doPay recomputes its own value at pay time.
     */
    public double payableAmount;
    public String currencyName;

    /**
     * Position of the row whose action last opened a picker screen, so the returning result is
     * written into that same row.
     */
    public             int         selectedIndex;

    @BindView(R.id.tv_soId)
    public TextView tv_soId;
    @BindView(R.id.tv_seller)
    public TextView tv_seller;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    @BindView(R.id.tv_totalTaxPrice)
    public TextView tv_totalTaxPrice;
    @BindView(R.id.tv_taxRate)
    public TextView tv_taxRate;
    @BindView(R.id.tv_unpaidPrice)
    public TextView tv_unpaidPrice;
    @BindView(R.id.tv_reductionPrice)
    public TextView tv_reductionPrice;
    @BindView(R.id.rl_points)
    public ConstraintLayout rl_points;
    @BindView(R.id.rl_payable)
    public ConstraintLayout rl_payable;
    @BindView(R.id.rl_unpaid)
    public RelativeLayout rl_unpaid;
    @BindView(R.id.rv_pay)
    public RecyclerView rvPay;
    @BindView(R.id.et_memo)
    public EditText etMemo;

    @BindView(R.id.btn_pay)
    public TextView btnPay;
    @BindView(R.id.btn_pay2)
    public TextView btnPay2;
    @BindView(R.id.iv_more)
    public ImageView iv_more;
    @BindView(R.id.rb_points)
    public CheckBox cb_points;
    @BindView(R.id.tv_payable)
    public TextView tv_payable;
    @BindView(R.id.tv_points_cash)
    public TextView tv_points_cash;


    /**
     * Money value the customer's points can cover; it stays 0 unless loadPointsCash computes a
     * positive amount, and doPay subtracts it from the payable only when the points checkbox is
     * ticked.
     */
    public double pointCash;
    /**
     * Customer's point balance as reported by StoreApi.getCustomer; loadPointsCash computes points
     * cash only when it is above 0.
     */
    public double customerPoints;

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_pay_wholesale;
    }

    @Override
    public int getTitleId() {
        return R.string.pay_order;
    }

    /**
     * Starts the pay list with just a cash row and wires row actions: rows carrying request code
     * 1005, 1012 or 1013 open a picker for result, and other codes do nothing here.
     */
    private void initPayList() {
        payInfos = new ArrayList<>();
        payInfos.add(new PayInfo(R.mipmap.erp_pay_cash, PayType.Cash.getName(), getString(R.string.pay_cash), 0));

        payAdapter = new PayMethodAdapter(payableAmount, mActivity, payInfos);
        payAdapter.attachTo(rvPay);
        payAdapter.setListener(new PayMethodAdapter.OnActionListener() {
            @Override
            public void onItemAction(int position) {
                // Saved before leaving the screen because onActivityResult has only the request
                // code and needs the row position to fill.
                selectedIndex = position;
                int code = payAdapter.getData().get(position).requestCode;
                Bundle bundle = new Bundle();
                // Voucher picker receives the order currency's id and code; the codes used here
                // are the ones refreshPayList sets on the voucher, check and transfer rows.
                if (code == 1005) {
                    bundle.putInt("currencyId", saleOrder.currency.id);
                    bundle.putString("currencyCode", saleOrder.currency.code);
                    UIHelper.jumpActivityWithBundleForResult(mActivity, VoucherActivity.class, bundle, code);
                } else if (code == 1012) {
                    // The same TransActivity serves both kinds, with type 0 for a bank check
                    // (1012) and type 1 for a bank transfer (1013).
                    bundle.putInt("type", 0);
                    UIHelper.jumpActivityWithBundleForResult(mActivity, TransActivity.class, bundle, code);
                } else if (code == 1013) {
                    bundle.putInt("type", 1);
                    UIHelper.jumpActivityWithBundleForResult(mActivity, TransActivity.class, bundle, code);
                }
            }
        });
    }
    /**
     * Reads the currency options from AppSettings inside the map step and labels each one with its
     * name followed by its formatted exchange rate in parentheses. The subscriber then hands the
     * options and labels to the adapter.
     */
    private void loadCurrencies() {
         mRxManager.add(Observable.just("1").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                currencyOptions = AppSettings.getInstance().getCurrencyOptions();
                currencyNames = new ArrayList<>();
                if (!ListUtils.isEmpty(currencyOptions)) {
                    for (CurrencyInfo info : currencyOptions) {
                        currencyNames.add(info.name + "(" + NumericFormat.formatDouble(info.exchangeRate) + ")");
                    }
                }

                // The null result only signals completion, since the lists are passed through the
                // fields.
                return null;
            }
        })
                .compose(RxSchedulers.<Object>normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity) {
                    @Override
                    public void _onError(ErrData errData) {
                      
                    }

                    @Override
                    public void _onNext(Object o, int what) {
                        // Adapter currency data is set only when at least one label was built, so
                        // an empty option list leaves the adapter untouched.
                        if (!ListUtils.isEmpty(currencyNames)){
                            
                            payAdapter.setCurrencyData(currencyOptions, currencyNames);
                            payAdapter.notifyDataSetChanged();
                        }
                    }

                }));
    }
    
    /**
     * Fills the summary views with amounts rounded to the order currency's decimals, grouped with
     * thousands separators and followed by the currency name. The locals shadow the fields of the
     * same names.
     */
    private void bindOrderSummary() {
        final int decimals = saleOrder.currency.decimals;
        final String currencyName = saleOrder.currency.name;
        
        tv_soId.setText(saleOrder.orderNo);
        tv_total.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(saleOrder.totalPriceAfterTax, decimals)) + currencyName);
        // Tax row is shown only for a non-zero tax total, and its rate label is filled in only
        // when the rate is non-zero too.
        if (saleOrder.totalTaxPrice != 0) {
            findViewById(R.id.rl_totalTaxPrice).setVisibility(View.VISIBLE);
            tv_totalTaxPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(saleOrder.totalTaxPrice, decimals)) + currencyName);
            if (saleOrder.taxRate != 0){
                tv_taxRate.setText("+vat(" + NumericFormat.formatDouble(saleOrder.taxRate) + "%)");
            }
        }
        // Reduction row appears only for a positive reductionPrice; the summary is bound again
        // after the reduction is loaded, so the value shown is the loaded one.
        if (reductionPrice > 0) {
            findViewById(R.id.rl_reductionPrice).setVisibility(View.VISIBLE);
            tv_reductionPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(reductionPrice, decimals)) + currencyName);
        }
        
        // Hidden first so that a later call with no unpaid balance does not leave the row visible
        // from an earlier call.
        rl_unpaid.setVisibility(View.GONE);
        if (saleOrder.unpaidPrice != 0){
            rl_unpaid.setVisibility(View.VISIBLE);
            tv_unpaidPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(saleOrder.unpaidPrice, decimals)) + currencyName);
        }
        
        // Seller label stays blank when the order has no saler.
        String seller = "";
        if (saleOrder.saler != null) {
            seller = AppSettings.getInstance().getUserDisplayName(saleOrder.saler);
        }
        tv_seller.setText(seller);
    }


    /**
     * Both buttons pay: btnPay collects the entered rows, while btnPay2 passes force and skips the
     * rows, so a sale order is recorded with the whole payable as unpaid.
     */
    @Override
    public void afterInitView() {
        loadCurrencies();
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(false);
            }
        });
        btnPay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPay(true);
            }
        });
    }

    /**
     * Arrow icon toggles the extra pay rows, the same as the action_more menu item.
     */
    @OnClick({R.id.iv_more})
    public void clickEvent(View v) {
        if (v.getId() == R.id.iv_more) {
            toggleExpanded();
        }
    }

    /**
     * Resolves the order and sets up the screen. The session order is used only when there is no
     * intent at all, and an intent without the "order" extra leaves saleOrder null. A missing
     * order or an id of 0 or below shows a toast and stops before the currency, summary, list and
     * points setup run.
     */
    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("order"))
                this.saleOrder = (SaleOrder)intent.getSerializableExtra("order");
        }else {
            saleOrder = SessionPrefKeys.currentSaleOrder;
        }
        
        
        if (saleOrder == null || saleOrder.id <= 0) {
            showToast(getString(R.string.order_not_exist));
            return;
        }
        
        this.currencyName = this.saleOrder.currency.name;
        this.decimals = this.saleOrder.currency.decimals;

        // Unpaid orders first compute the market reduction, whose subscriber binds the summary;
        // other orders bind at once with reductionPrice still at its default.
        if (saleOrder.paidStatus.equalsIgnoreCase(PaidStatus.NotPaid.getName())) {
            loadMarketReduction();
        }else {
            bindOrderSummary();
        }
        // Computed from reductionPrice as it is at this point; doPay calls computePayable again
        // when paying.
        this.payableAmount = computePayable();
        initPayList();
        loadPointsCash();

    }

    /**
     * Handles only RESULT_OK returns and writes the picked voucher or transfer into the row at
     * selectedIndex. For a voucher the row's value is the voucher price and value2 is the voucher
     * id, which doPay sums and collects into useVouchers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    if (resultCode != RESULT_OK) return;
                    Voucher voucher = (Voucher) data.getSerializableExtra("item");
                    payAdapter.getData().get(selectedIndex).value = voucher.price;
                    payAdapter.getData().get(selectedIndex).value2 = voucher.voucherId;
                    payAdapter.getData().get(selectedIndex).unit = voucher.currency.name;
                    payAdapter.notifyDataSetChanged();
                    break;
                case 1012:
                    if (resultCode != RESULT_OK) return;
                    applyCheckTransfer((BankTransfer) data.getSerializableExtra("bank"));
                    break;
                case 1013:
                    if (resultCode != RESULT_OK) return;
                    applyBankTransfer((BankTransfer) data.getSerializableExtra("bank"));
                    break;
            }
        }
    }

    /**
     * Fills the row for a bank transfer (request 1013): value2 takes bank1, value the transferred
     * amount and unit the currency name. The whole transfer object is kept because doPay sends it
     * and skips transfer rows whose transfer is null.
     */
    private void applyBankTransfer(BankTransfer bankTransfer) {
        payAdapter.getData().get(selectedIndex).value2 = bankTransfer.bank1;
        payAdapter.getData().get(selectedIndex).value = bankTransfer.amountTrans;
        payAdapter.getData().get(selectedIndex).unit = bankTransfer.currencyName;
        payAdapter.getData().get(selectedIndex).setTransfer(bankTransfer);
        payAdapter.notifyDataSetChanged();
    }

    /**
     * Same row filling as applyBankTransfer, used for a bank check returned under request 1012.
     */
    private void applyCheckTransfer(BankTransfer bankTransfer) {
        payAdapter.getData().get(selectedIndex).value2 = bankTransfer.bank1;
        payAdapter.getData().get(selectedIndex).value = bankTransfer.amountTrans;
        payAdapter.getData().get(selectedIndex).unit = bankTransfer.currencyName;
        payAdapter.getData().get(selectedIndex).setTransfer(bankTransfer);
        payAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_pay, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu arrow toggles the extra rows and then still lets the base class handle the item.
        if (item.getItemId() == R.id.action_more) {
            toggleExpanded();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds or removes the extra pay rows. The map step reads the expanded field rather than the
     * parameter, relying on toggleExpanded to flip the field first.
     */
    private void refreshPayList(boolean expanded) {
        mRxManager.add(Observable.just("refreshPays")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        String storeType = AppSettings.getInstance().getPosStoreType();
                        // Expanding appends debit, credit and voucher (type 3, code 1005), then
                        // check (1012) and bank transfer (1013) only for the Sale store type, and
                        // finally wipe-zero.
                        if (WholesalePayActivity.this.expanded) {
                            payInfos.add(new PayInfo(R.mipmap.erp_pay_debit, PayType.Debit.getName(), getString(R.string.pay_debit), 0));
                            payInfos.add(new PayInfo(R.mipmap.erp_pay_credit, PayType.Credit.getName(), getString(R.string.pay_credit), 0));
                            payInfos.add(new PayInfo(R.mipmap.erp_pay_voucher, PayType.Voucher.getName(), getString(R.string.pay_voucher), 0).setType(3).setRequestCode(1005));

                            // Store type is compared case-insensitively with the Sale name; check
                            // and transfer need the picker screen, so they carry type 3 and a
                            // request code.
                            if (storeType.equalsIgnoreCase(StoreType.Sale.getName())) {
                                payInfos.add(new PayInfo(R.mipmap.erp_pay_zhipiao, PayType.CheckTransfer.getName(), getString(R.string.bank_check), 0).setType(3).setRequestCode(1012));
                                payInfos.add(new PayInfo(R.mipmap.erp_pay_zhuan, PayType.BankTransfer.getName(), getString(R.string.bank_transfer), 0).setType(3).setRequestCode(1013));
                            }
                            // Wipe-zero is type 1; doPay treats its value as wipedChange instead
                            // of a payment.
                            payInfos.add(new PayInfo(R.mipmap.erp_pay_zero, PayType.WipedZero.getName(), getString(R.string.wipe_zero), 0).setType(1));
                        } else {
                            // collapse: drop the extra pay methods added on expand
                            payInfos.remove(payInfos.size() - 1);
                            // Rows come off the tail, so the count has to match what expanding
                            // added: four always plus two for the Sale store type. For example, a
                            // Sale store goes from 7 rows back to the single cash row.
                            payInfos.remove(payInfos.size() - 1);
                            payInfos.remove(payInfos.size() - 1);
                            payInfos.remove(payInfos.size() - 1);
                            // Same store-type test as the expand branch, so the two transfer rows
                            // are removed only where they were added.
                            if (storeType.equalsIgnoreCase(StoreType.Sale.getName())) {
                                payInfos.remove(payInfos.size() - 1);
                                payInfos.remove(payInfos.size() - 1);
                            }
                        }
                        return null;
                    }
                })
                .subscribe(new RxSubscriber<Object>(mActivity) {
                    @Override
                    public void _onError(ErrData errData) {

                    }

                    @Override
                    public void _onNext(Object o, int what) {
                        // Refreshes the list and swaps the arrow icon between close2 when expanded
                        // and arrow_down when collapsed.
                        payAdapter.notifyDataSetChanged();
                        iv_more.setImageResource(WholesalePayActivity.this.expanded ? R.mipmap.close2 : R.mipmap.arrow_down);
                    }
                }));
    }
    
    /**
     * Builds a ReqPay for this order and sends it. Without force, each non-zero row is routed by
     * its key, compared case-insensitively, into cash, debit, credit, voucher, points, wipe-zero,
     * check or bank-transfer fields, and the paid amounts are summed. Change or an unpaid balance
     * is then derived from the payable amount.
     */
    private void doPay(boolean force) {
        // Unpaid balance if positive, otherwise the total after tax minus reductionPrice.
        double payable = computePayable();
        
        ReqPay payModel = new ReqPay();
        payModel.orderId = saleOrder.id;
        
        double paidTotal = 0;
        
        if (!force) {
            // Remains true until some row other than wipe-zero contributes a payment; while it
            // holds, nothing is sent.
            boolean isNoerp = true;

            ReqVouchers useVouchers = new ReqVouchers();
            useVouchers.voucherIds = new ArrayList<>();
            double useVoucherprice = 0;
            for (PayInfo info : payAdapter.getData()) {
                // Each cash, debit or credit branch replaces its list with a new one holding just
                // this row's currency and amount.
                if (info.value != 0 && info.key.equalsIgnoreCase(PayType.Cash.getName())){
                    paidTotal += info.value;
                    payModel.cashPays = new ArrayList<>();
                    payModel.cashPays.add(new ReqPayPrice(info.currencyId, info.value));
                    isNoerp = false;
                }else if (info.value != 0 && info.key.equalsIgnoreCase(PayType.Debit.getName())){
                    paidTotal += info.value;
                    payModel.debitPays = new ArrayList<>();
                    payModel.debitPays.add(new ReqPayPrice(info.currencyId, info.value));
                    isNoerp = false;
                }else if (info.value != 0 && info.key.equalsIgnoreCase(PayType.Credit.getName())){
                    paidTotal += info.value;
                    payModel.creditPays = new ArrayList<>();
                    payModel.creditPays.add(new ReqPayPrice(info.currencyId, info.value));
                    isNoerp = false;
                }else if (info.value != 0 && info.key.equalsIgnoreCase(PayType.Voucher.getName())){
                    paidTotal += info.value;
                    useVoucherprice += info.value;
                    useVouchers.voucherIds.add(info.value2);
                    isNoerp = false;
                }else if (info.value != 0 && info.key.equalsIgnoreCase(PayType.Points.getName())){
                    paidTotal += info.value;
                    payModel.pointsPrice = info.value;
                    isNoerp = false;
                }else if (info.value != 0 && info.key.equalsIgnoreCase(PayType.WipedZero.getName())){
                    payModel.wipedChange = info.value;
                }else if (info.value != 0 && info.key.equalsIgnoreCase(PayType.CheckTransfer.getName())){
                    // A transfer row with an amount but no attached transfer object is skipped
                    // entirely.
                    if (info.transfer == null) continue;
                    paidTotal += info.value;
                    payModel.checkTransfers = new ArrayList<>();
                    payModel.checkTransfers.add(info.transfer);
                    isNoerp = false;
                }else if (info.value != 0 && info.key.equalsIgnoreCase(PayType.BankTransfer.getName())){
                    if (info.transfer == null) continue;
                    paidTotal += info.value;
                    payModel.bankTransfers = new ArrayList<>();
                    payModel.bankTransfers.add(info.transfer);
                    isNoerp = false;
                }
            }
            // Vouchers are capped at the order total after tax. With a total of 100 and vouchers
            // of 130, usePrice is 100, leftPrice is 30 rounded to the currency decimals, and
            // paidTotal drops by 30 so the vouchers count as 100.
            if (useVoucherprice > 0){
                if (useVoucherprice > saleOrder.totalPriceAfterTax){
                    useVouchers.usePrice = saleOrder.totalPriceAfterTax;
                    useVouchers.leftPrice = NumericFormat.formatDigit(useVoucherprice - saleOrder.totalPriceAfterTax, saleOrder.currency.decimals);
                    paidTotal -= useVoucherprice - saleOrder.totalPriceAfterTax;
                }else{
                    useVouchers.usePrice = useVoucherprice;
                }
                payModel.useVouchers = useVouchers;
            }
            
            // With no payment entered, a Sale order asks to confirm bookkeeping, and confirming
            // re-enters doPay with force. Cancelling, or any other order type, shows a prompt to
            // choose a pay way.
            if (isNoerp){
                if (saleOrder.type.equalsIgnoreCase(OrderType.Sale.getName())){
                    ErpConfirmDialog.showConfirm(mActivity, R.mipmap.ic_launcher, 
                            getString(R.string.confirm_bookkeeping) + "？",
                            new ErpConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            doPay(true);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            showToast(getString(R.string.please_select_pay_way));
                            dialog.dismiss();
                        }
                    });
                }else {
                    showToast(getString(R.string.please_select_pay_way));
                }
                return;
            }
        }
        
        
        // Change and unpaid amounts are both recorded in the order's own currency id.
        int exchangeCurrencyId = saleOrder.currencyId;
        
        // Ticked points cash lowers the payable, rounded to decimals, and overwrites any
        // pointsPrice set from a points row.
        if (pointCash > 0 && cb_points.isChecked()){
            payable = NumericFormat.formatDigit(payable - pointCash, decimals);
            payModel.pointsPrice = pointCash;
        }
        
        // Remaining amount after payments and wipe-zero, rounded to the order decimals. For
        // example, payable 100, paid 80 and wipe 5 leave 15 unpaid, while paid 120 gives -20, sent
        // as change of 20.
        double changeValue = NumericFormat.formatDigit(payable - paidTotal - payModel.wipedChange, saleOrder.currency.decimals);
        
        // Only Sale orders may stay partly unpaid; other order types must be paid in full or the
        // call stops with a toast.
        if (changeValue > 0){
            if (!saleOrder.type.equalsIgnoreCase(OrderType.Sale.getName())) {
                showToast(getString(R.string.pay_not_less_total));
                return;
            }
            payModel.unpaidPrice = changeValue;
            payModel.unpaidCurrencyId = exchangeCurrencyId;
        }else if (changeValue < 0){
            payModel.changes = new ArrayList<>();
            payModel.changes.add(new ReqPayPrice(exchangeCurrencyId, Math.abs(changeValue)));
        }

        payModel.reductionThresholdReduction = reductionPrice;

        // Memo is sent trimmed, so a memo of only spaces becomes an empty string.
        payModel.memo = etMemo.getText().toString().trim();

        StoreApi storeApi = new StoreApi();
        // Error code 0 returns the updated order under "order" with RESULT_OK and closes the
        // screen; any other code goes through _onError and shows a toast.
        mRxManager.add(storeApi.payOrder(payModel)
                .compose(RxSchedulers.<ResData<SaleOrder>>normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SaleOrder>>(mActivity, getString(R.string.processing)) {
                    @Override
                    public void _onError(ErrData errData) {
                        showToast(errData);
                    }

                    @Override
                    public void _onNext(ResData<SaleOrder> data, int what) {
                        if (data.error.code == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("order", data.data);
                            setResult(RESULT_OK, intent);
                            terminate(null);
                        } else {
                            _onError(data.error);
                        }
                    }

                }));
    }

    /**
     * The field is flipped before refreshPayList runs because that method reads the field, not its
     * argument.
     */
    private void toggleExpanded() {
        expanded = !expanded;
        refreshPayList(expanded);
    }


    /**
     * Computes how much of the payable the customer's points can cover. The map step requests a
     * fresh copy of the order and the customer's point balance, with subscribers that store the
     * results in saleOrder and customerPoints. It then reads the points settings and, when
     * allowed, asks PriceCalculator for the cash value. The subscriber shows the points row and
     * wires its checkbox.
     */
    private void loadPointsCash() {
        mRxManager.add(Observable.just("calc")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        if (saleOrder.id > 0) {
                            final ReqCommon req = new ReqCommon();
                            req.id = saleOrder.id;
                            StoreApi storeApi = new StoreApi();
                            storeApi.getSaleOrder(req).subscribe(new RxSubscriber<ResData<SaleOrder>>(mActivity) {
                                @Override
                                public void _onError(ErrData errData) {

                                }

                                @Override
                                public void _onNext(ResData<SaleOrder> response, int what) {
                                    if (response.error.code == 0) {
                                        saleOrder = response.data;
                                    }
                                }
                            });
                            
                            // Customer lookup uses saleOrder.customer as it is when this line is
                            // reached; orders without a customer get no points.
                            if (saleOrder.customer != null) {
                                final ReqCustomer reqCustomer = new ReqCustomer();
                                reqCustomer.id = saleOrder.customer.id;
                                storeApi.getCustomer(reqCustomer).subscribe(new RxSubscriber<ResData<CustomerInfo>>(mActivity) {
                                    @Override
                                    public void _onError(ErrData errData) {

                                    }

                                    @Override
                                    public void _onNext(ResData<CustomerInfo> response, int what) {
                                        if (response.error.code == 0 && response.data != null) {
                                            customerPoints = response.data.points;
                                        }
                                    }
                                });
                            }
                            // Reset so points are offered only when the calculation below produces
                            // a value.
                            pointCash = 0;

                            SharePreferenceUtils sharePreference = SharePrefManager.getInstance().getSalePrefs();
                            if (customerPoints > 0) {
                                // Both settings default to 0 in the sale preferences, and a 0 in
                                // either disables points cash; the local pointCash shadows the
                                // field, which is set through the outer-class reference.
                                double pointMax = sharePreference.getFloat("CustomerPointCashMaxPercent", 0);
                                double pointCash = sharePreference.getFloat("CustomerPointCash", 0);
                                
                                if (pointMax > 0 && pointCash > 0) {
                                    PriceCalculator priceCalculator = new PriceCalculator();
                                    // Calculation receives the point balance, the payableAmount
                                    // fixed in initView, the two settings and the rounding digits.
                                    PointCasInfo pointCasInfo = priceCalculator.calcPointCash(customerPoints, payableAmount,
                                            pointMax, pointCash, decimals);
                                    WholesalePayActivity.this.pointCash = pointCasInfo.pointCash;
                                }
                            }
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity) {
                    @Override
                    public void _onError(ErrData errData) {

                    }

                    @Override
                    public void _onNext(Object o, int what) {
                        // Points row is shown only for positive points cash; ticking the checkbox
                        // reveals the final payable, and tapping anywhere on the row toggles the
                        // checkbox.
                        if (pointCash > 0) {
                            rl_points.setVisibility(View.VISIBLE);
                            tv_points_cash.setText(NumericFormat.formatDigit(pointCash, decimals) + currencyName);
                            
                            cb_points.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
                                if (isChecked) {
                                    rl_payable.setVisibility(View.VISIBLE);
                                    // Label is computePayable minus pointCash; for example, 100
                                    // payable with 12.5 points cash shows 87.5 followed by the
                                    // currency name.
                                    tv_payable.setText(getFinalPayable() + currencyName);
                                }else {
                                    rl_payable.setVisibility(View.GONE);
                                }
                            });
                            
                            rl_points.setOnClickListener((View v)->{
                                cb_points.setChecked(!cb_points.isChecked());
                            });
                        } else {
                            rl_points.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /**
     * Rounds with the formatDigit overload that takes no digit count, unlike the decimals-based
     * rounding in doPay.
     */
    private double getFinalPayable() {
        return NumericFormat.formatDigit(computePayable() - pointCash);
    }

    /**
     * A positive unpaid balance takes precedence and the reduction then does not apply. For
     * example, a total of 200 with a reduction of 20 gives 180 when nothing is unpaid, but 50 when
     * 50 is unpaid.
     */
    private double computePayable() {
        double payable = saleOrder.unpaidPrice > 0 ? saleOrder.unpaidPrice : (saleOrder.totalPriceAfterTax - reductionPrice);
        return payable;
    }



    /**
     * Runs SaleReductionCalculator on a SaleStat holding only the order total after tax, plus the
     * coupon. It takes "reductionMoney" from the returned map as reductionPrice, using 0 when the
     * key is absent, and rebinds the summary either way.
     */
    public void loadMarketReduction() {
        mRxManager.add(Observable.just("market")
                .map(new Func1<String, Map>() {
                    @Override
                    public Map call(String s) {
                        SaleReductionCalculator reductionCalculator = new SaleReductionCalculator();
                        SaleStat stat = new SaleStat();
                        stat.totalPriceAfterTax = saleOrder.totalPriceAfterTax;
                        return reductionCalculator.calculateReductions(stat, coupon);
                    }
                })
                .compose(RxSchedulers.<Map>normalSchedulers())
                .subscribe(new RxSubscriber<Map>(mActivity) {
                    @Override
                    public void _onError(ErrData errData) {

                    }

                    @Override
                    public void _onNext(Map data, int what) {
                        if (data.containsKey("reductionMoney")) {
                            reductionPrice = (double) data.get("reductionMoney");
                            bindOrderSummary();
                        } else {
                            reductionPrice = 0;
                            bindOrderSummary();
                        }
                    }
                }));
    }
}
