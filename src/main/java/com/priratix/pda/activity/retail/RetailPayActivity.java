/*
 * Shows a sale order's number, total, tax and seller, lets the cashier enter an amount per payment
 * method in a list adapter, and submits them as one payment request. initView takes the order from
 * the launching intent or the session, and builds the views and pay rows only when the order has a
 * positive id. afterInitView then loads currency options off the main thread and wires the pay
 * button. A voucher is picked on a separate search screen, and its result is written into the row
 * saved in selectedPayIndex. After a successful payment the updated order goes back to the caller
 * with RESULT_OK and the screen closes.
 */
package com.priratix.pda.activity.retail;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.priratix.api.mall.pos.bean.ReqVouchers;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.api.mall.store.req.ReqPayPrice;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pda.activity.SearchFragmentActivity;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.PayInfo;

import app.store.api.StoreApi;
import app.context.SessionPrefKeys;
import app.data.manager.AppSettings;
import app.enums.PayType;
import app.pay.ui.PayMethodAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Deprecated
public class RetailPayActivity extends BaseTitleActivity {
    @BindView(R.id.tv_soId) public TextView tv_soId;
    @BindView(R.id.tv_total) public TextView tv_total;
    @BindView(R.id.tv_totalTaxPrice) public TextView tv_totalTaxPrice;
    @BindView(R.id.tv_seller) public TextView tv_seller;
    @BindView(R.id.rv_pay) public RecyclerView rvPay;
    @BindView(R.id.btn_pay) public TextView btnPay;
    @BindView(R.id.et_memo) public EditText etMemo;

    /**
     * Order being paid, set in initView and read by every display and submit step, so those steps
     * expect it to be non-null with a positive id.
     */
    public SaleOrder saleOrder;

    public PayMethodAdapter payAdapter;
    /**
     * Currency options and their display labels are filled together on a background thread by
     * loadCurrencies and passed to the adapter as a pair, so both lists keep the same order.
     */
    public List<CurrencyOption> currencyOptions;
    public List<String> currencyNames;

    public List<PayInfo> payList;
    /**
     * Adapter row whose voucher picker was opened last; onActivityResult writes the chosen voucher
     * into this row.
     */
    public int selectedPayIndex;

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_wholesale;
    }

    @Override
    public int getTitleId() {
        return R.string.pay_order;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("order")) {
                saleOrder = (SaleOrder) intent.getSerializableExtra("order");
            }
        } else {
            saleOrder = SessionPrefKeys.currentSaleOrder;
        }
        // Returning here skips showOrderInfo and initPayList, so with no valid order payAdapter
        // stays null and no pay list is attached.
        if (null == saleOrder || saleOrder.id <= 0) {
            showToast(getString(R.string.order_not_exist));
            return;
        }
        showOrderInfo();
        initPayList();
    }

    @Override
    public void afterInitView() {
        loadCurrencies();
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPay();
            }
        });
    }

    public void clickEvent(View view) {

    }

    /**
     * Builds five payment rows, each starting at value 0; the voucher row has type 3 and the
     * others type 2. The adapter gets the order total, and its action callback opens the voucher
     * list for a result with request code 1005.
     */
    private void initPayList() {
        payList = new ArrayList<>();
        payList.add(new PayInfo(R.mipmap.pay_cash, PayType.Cash.getName(), getString(R.string.pay_cash), 0).setType(2));
        payList.add(new PayInfo(R.mipmap.pay_debit, PayType.Debit.getName(), getString(R.string.pay_debit), 0).setType(2));
        payList.add(new PayInfo(R.mipmap.pay_credit, PayType.Credit.getName(), getString(R.string.pay_credit), 0).setType(2));
        payList.add(new PayInfo(R.mipmap.pay_vip, PayType.Voucher.getName(), getString(R.string.pay_voucher), 0).setType(3));
        payList.add(new PayInfo(R.mipmap.pay_cash, PayType.WipedZero.getName(), getString(R.string.wipe_zero), 0).setType(2));

        payAdapter = new PayMethodAdapter(saleOrder.totalPrice, mActivity,payList);
        payAdapter.attachTo(rvPay);
        payAdapter.setListener(new PayMethodAdapter.OnActionListener() {
            @Override
            public void onItemAction(int position) {
                // Saved before launching so the picker's result can be routed back to the row that
                // asked for it.
                selectedPayIndex = position;
                Intent intent = new Intent(mActivity, SearchFragmentActivity.class);
                intent.putExtra("FragmentTag", "VoucherList");
                intent.putExtra("FragmentSubtitle", getString(R.string.pay_voucher));
                intent.putExtra("FragmentHint", getString(R.string.pay_voucher));
                intent.putExtra("FragmentForResult", true);
                startActivityForResult(intent, 1005);
            }
        });
    }

    private void loadCurrencies() {
        // Reads the currency options and builds one label per option: its name followed by its
        // formatted exchange rate in parentheses. The map returns null because only its writes to
        // the two fields matter.
        Observable observable = Observable.just("1").map(new Func1<String, Object>(){
            @Override
            public Object call(String s) {
                currencyOptions = AppSettings.getInstance().getCurrencyOptions();
                currencyNames = new ArrayList<>();
                if(!ListUtils.isEmpty(currencyOptions)) {
                    for (CurrencyOption option : currencyOptions) {
                        currencyNames.add(option.name + "(" + NumericFormat.formatDouble(option.exchangeRate) + ")");
                    }
                }
                return null;
            }
        });
        mRxManager.add(observable.compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Object>(mActivity) {
            @Override
            public void _onError(ErrData err) {

            }

            @Override
            public void _onNext(Object o, int what) {
                // The check is needed because initView may have returned early without creating an
                // adapter, and an empty currency list leaves the adapter's currency data
                // unchanged.
                if (null != payAdapter && !ListUtils.isEmpty(currencyNames)) {
                    payAdapter.setCurrencyData(currencyOptions,currencyNames);
                    payAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private void showOrderInfo() {
        tv_soId.setText(saleOrder.orderNo);
        // Formats the total to the order currency's number of decimals, then appends the currency
        // name.
        tv_total.setText(NumericFormat.formatDigitToStr(saleOrder.totalPrice,saleOrder.currency.decimals) + saleOrder.currency.name);
        // The tax row is made visible only for a non-zero tax total; otherwise it keeps its layout
        // visibility.
        if (saleOrder.totalTaxPrice != 0) {
            findViewById(R.id.rl_totalTaxPrice).setVisibility(View.VISIBLE);
            String taxInfo = AppSettings.getInstance().formatSaleOrderTax(mActivity, saleOrder);
            tv_totalTaxPrice.setText(taxInfo);
        }
        String seller = "";
        if (null != saleOrder.saler) {
            seller = saleOrder.saler.nickname;
        }
        tv_seller.setText(seller);
    }

    /**
     * Walks the adapter rows once and turns each non-zero amount into part of the request.
     */
    private void submitPay() {
        if (null == saleOrder || saleOrder.id <= 0) {
            showToast(getString(R.string.order_not_exist));
            return;
        }
        ReqPay reqPay = new ReqPay();
        reqPay.orderId = saleOrder.id;
        double voucherTotal = 0;
        ReqVouchers useVoucher = new ReqVouchers();
        useVoucher.voucherIds = new ArrayList<>();
        // 是否有输入支付数据
        boolean hasPayData = false;
        for (PayInfo info : payAdapter.getData()) {
            // Cash, debit and credit each get a one-entry list holding the row's currency id and
            // amount.
            if(info.value != 0 && info.key.equalsIgnoreCase(PayType.Cash.getName())) {
                reqPay.cashPays = new ArrayList<>();
                reqPay.cashPays.add(new ReqPayPrice(info.currencyId,info.value));
                hasPayData = true;
            } else if(info.value != 0 && info.key.equalsIgnoreCase(PayType.Debit.getName())) {
                reqPay.debitPays = new ArrayList<>();
                reqPay.debitPays.add(new ReqPayPrice(info.currencyId,info.value));
                hasPayData = true;
            } else if(info.value != 0 && info.key.equalsIgnoreCase(PayType.Credit.getName())) {
                reqPay.creditPays = new ArrayList<>();
                reqPay.creditPays.add(new ReqPayPrice(info.currencyId,info.value));
                hasPayData = true;
            } else if(info.value != 0 && info.key.equalsIgnoreCase(PayType.Voucher.getName())) {
                // Voucher amounts are summed and each voucher id held in value2 is collected, so
                // all voucher rows share one ReqVouchers.
                voucherTotal += info.value;
                useVoucher.voucherIds.add(info.value2);
                hasPayData = true;
            } else if(info.value != 0 && info.key.equalsIgnoreCase(PayType.WipedZero.getName())) {
                // A wipe-off amount goes into wipedChange but does not set hasPayData, so a
                // wipe-off on its own still triggers the empty-payment toast.
                reqPay.wipedChange = info.value;
            }
        }
        // 提交代金券使用情况
        if (voucherTotal > 0) {
            // Caps voucher use at the after-tax total and records the excess. For example,
            // vouchers of 120 on an order of 100 give usePrice 100 and leftPrice 20, rounded to
            // the currency's decimals. At or below the total, leftPrice is not set.
            if (voucherTotal > saleOrder.totalPriceAfterTax) {
                useVoucher.usePrice = saleOrder.totalPriceAfterTax;
                useVoucher.leftPrice = NumericFormat.formatDigit(voucherTotal-saleOrder.totalPriceAfterTax, saleOrder.currency.decimals);
            } else {
                useVoucher.usePrice = voucherTotal;
            }
            reqPay.useVouchers = useVoucher;
        }
        if (!hasPayData) {
            // Message asks the user to enter at least one payment method.
            showToast("请支付方式至少输入一项");
            return;
        }
        reqPay.memo = etMemo.getText().toString().trim();
        StoreApi api = new StoreApi();
        // The subscriber shows a processing message while the request runs; success is then judged
        // by the response's error code.
        mRxManager.add(api.payOrder(reqPay).compose(RxSchedulers.<ResData<SaleOrder>>normalSchedulers()).subscribe(new RxSubscriber<ResData<SaleOrder>>(mActivity,getString(R.string.processing)) {
            @Override
            public void _onError(ErrData err) {
                showToast(err);
            }

            @Override
            public void _onNext(ResData<SaleOrder> entry, int what) {
                // Code 0 means success. Any other code is passed to _onError and shown as a toast.
                if (entry.error.code == 0) {
                    Intent i = new Intent();
                    i.putExtra("order",entry.data);
                    setResult(RESULT_OK, i);
                    terminate(null);
                } else {
                    _onError(entry.error);
                }
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 仅处理选择代金券后的返回结果
        if (resultCode != RESULT_OK || requestCode != 1005) {
            return;
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        // The voucher's price becomes the row amount, and its id goes into value2, which submitPay
        // sends as the voucher id.
        Voucher info = (Voucher) data.getSerializableExtra("item");
        payAdapter.getData().get(selectedPayIndex).value = info.price;
        payAdapter.getData().get(selectedPayIndex).value2 = info.voucherId;
        payAdapter.notifyDataSetChanged();
    }
}
