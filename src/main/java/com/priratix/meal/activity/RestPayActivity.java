/*
 * Payment screen for a dine-in order. It loads the order by the id passed in the intent, shows its
 * number, totals, tax and seller, and lets the cashier split the amount over payment rows in a
 * list. The presenter hands the loaded order back through showPaymentResult, which fills the order
 * field that both the change calculation and submitPay read, so neither works before that
 * callback. Row edits trigger a recount of change or shortfall, and picker screens feed vouchers
 * and a customer back through onActivityResult. submitPay builds the pay request and closes the
 * screen once checkout succeeds.
 */
package com.priratix.meal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.api.mall.store.bean.SimpleUser;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.api.mall.store.req.ReqPayPrice;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.DROrder;
import com.priratix.db.greendao.Order;
import com.priratix.pda.R;
import com.priratix.pda.activity.SearchFragmentActivity;
import com.priratix.pda.activity.customer.CustomersActivity;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.PayOption;

import app.data.manager.AppSettings;
import app.orderupload.OrderUploader;
import app.enums.PayType;
import app.pay.adapter.PayAdapter;
import pos.order.checkout.CheckoutHelper;
import pos.order.checkout.OrderCallback;
import app.table.presenter.OrderDetailPresenter;
import app.table.view.PaymentView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RestPayActivity extends BaseTitleActivity<OrderDetailPresenter>
        implements PaymentView {
    @BindView(R.id.tv_soId)
    public TextView tv_soId;
    @BindView(R.id.tv_total)
    public TextView tv_total;
    @BindView(R.id.tv_totalTaxPrice)
    public TextView tv_totalTaxPrice;
    @BindView(R.id.tv_seller)
    public TextView tv_seller;
    @BindView(R.id.rv_pay)
    public RecyclerView rvPay;
    @BindView(R.id.btn_pay)
    public TextView btnPay;
    @BindView(R.id.et_memo)
    public EditText etMemo;
    @BindView(R.id.iv_more)
    public ImageView iv_more;
    @BindView(R.id.rl_changer_cur)
    public RelativeLayout rl_changer_cur;
    @BindView(R.id.tv_changer_cur)
    public TextView tv_changer_cur;
    @BindView(R.id.tv_changer_label)
    public TextView tv_changer_label;
    @BindView(R.id.tv_selectCustomer)
    public TextView tv_selectCustomer;
    /**
     * Null until showPaymentResult runs; every total used on this screen comes from it.
     */
    public DROrder order;
    public long orderId;
    public List<PayInfo> payInfos;
    public PayAdapter adapter;
    /**
     * Row index recorded by onSelected so the voucher returned with request code 1005 is written
     * into the row that asked for it.
     */
    public int voucherPosition;
    /**
     * Tracks whether the debit row is in payInfos; toggleDebitPay flips it and adds or removes
     * that row to match.
     */
    public boolean debitExpanded;
    public List<CurrencyOption> currencyOptions;
    public List<String> currencyNames;
    /**
     * Set only through setCustomer; submitPay sends its id with the request when it is present.
     */
    public CustomerInfo customer;
    /**
     * Shared by the menu item and the iv_more icon. Closing removes the last row, so it relies on
     * the debit row added on opening still being the last entry in payInfos.
     */
    private void toggleDebitPay() {
        debitExpanded = !debitExpanded;
        if (debitExpanded) {
            payInfos.add(new PayInfo(R.mipmap.pay_debit, PayType.Debit.getName(),
                    getString(R.string.pay_debit), 0));
            adapter.notifyDataSetChanged();
            iv_more.setImageResource(R.mipmap.close2);
        } else {
            payInfos.remove(payInfos.size() - 1);
            adapter.notifyDataSetChanged();
            iv_more.setImageResource(R.mipmap.arrow_down);
        }
    }

    private void initPayAdapter() {
        // The list starts with a single cash row at zero. The adapter holds this same list, so
        // later adds and removes show after notifyDataSetChanged.
        payInfos = new ArrayList<>();
        payInfos.add(new PayInfo(R.mipmap.pay_cash,
                PayType.Cash.getName(), getString(R.string.pay_cash), 0));
        adapter = new PayAdapter(0, mActivity, payInfos);
        adapter.attachTo(rvPay);
        adapter.setCallback(new pos.callback.OrderCallback() {
            // Sums every row value and subtracts the after-tax total, then updates the change
            // area. For a total of 95 and 100 paid the result is 5, shown as change in blue; for
            // 90 paid it is -10, shown as 10 in red under the other label; exactly 0 hides the
            // area.
            private void refreshChange() {
                mRxManager.add(Observable.just("calc")
                        .map(new Func1<String, Double>() {
                            @Override
                            public Double call(String s) {
                                double paid = 0;
                                for (PayInfo payInfo : adapter.getData()) {
                                    paid += payInfo.value;
                                }
                                return paid - order.totalPriceAfterTax;
                            }
                        })
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber<Double>(mActivity) {
                            @Override
                            public void _onNext(Double changer, int what) {
                                rl_changer_cur.setVisibility(changer != 0 ? View.VISIBLE
                                        : View.GONE);
                                tv_changer_label.setText(getString(changer > 0 ?
                                        R.string.change_cur : R.string.bad));
                                tv_changer_cur.setText(
                                        NumericFormat.formatDouble(Math.abs(changer)));
                                // Zero never shows this color because the area is hidden then, so
                                // in practice only negative values appear in red.
                                tv_changer_cur.setTextColor(getResources()
                                        .getColor((changer <= 0) ? R.color.red :
                                                R.color.kBlueColor));
                            }

                            @Override
                            public void _onError(ErrData err) {

                            }
                        }));
            }

            @Override
            public void onSelected(int position) {
                voucherPosition = position;
                Intent intent = new Intent(mActivity, SearchFragmentActivity.class);
                intent.putExtra("FragmentTag", "VoucherList");
                intent.putExtra("FragmentSubtitle", getString(R.string.pay_voucher));
                intent.putExtra("FragmentHint", getString(R.string.pay_voucher));
                intent.putExtra("FragmentForResult", true);
                // 1005 is matched in onActivityResult, which fills the chosen voucher into the
                // recorded row.
                startActivityForResult(intent, 1005);
            }

            @Override
            public void onDone() {
                // Called when the adapter reports an edit, so the change line follows each entry.
                refreshChange();
            }
        });
    }

    /**
     * Rejects a payment where every row is zero and builds the request from the rows, memo,
     * customer and table. It refuses the payment when the paid amount plus wiped change falls
     * short of the after-tax total.
     */
    private void submitPay() {
        Order localOrder = new Order();
        localOrder.pays = adapter.getData();
        boolean hasPay = false;
        for (PayInfo payInfo : localOrder.pays) {
            if (payInfo.value != 0) {
                hasPay = true;
                break;
            }
        }
        if (!hasPay) {
            showToast(getString(R.string.please_select_pay_way));
            return;
        }
        // Takes the change amount from the text refreshChange last wrote, not from a fresh sum.
        localOrder.changerCur = NumericFormat.getValue(tv_changer_cur.getText().toString());
        PayOption option = new PayOption();

        // paidPrice on the request comes from this builder, and the shortfall check below depends
        // on it.
        ReqPay req = new OrderUploader().buildPayRequest(localOrder);
        req.wipedChange = localOrder.wipedZero;
        req.serviceRate = localOrder.serviceCharge;
        if(customer != null)
            req.customerId = customer.id;
        req.tableId = AppSettings.getInstance().getDrTableId();
        req.orderId = order.sid;
        String memo = etMemo.getText().toString().trim();
        req.memo = memo;

        option.reqPay = req;

        // A positive result means the order is underpaid. With a total of 95, 100 paid and nothing
        // wiped, this gives -5, rounded to the order currency's decimals, so the request carries
        // one change entry of 5 in the order currency. With 90 paid it gives 5 and the method
        // stops here.
        double changes = order.totalPriceAfterTax - req.paidPrice - req.wipedChange;
        changes = NumericFormat.formatDigit(changes, order.currency.decimals);
        if (changes > 0) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.pay_not_less_total));
            return;
        }

        int currencyId = order.currency.id;
        List<ReqPayPrice> changesList = new ArrayList<>();
        changesList.add(new ReqPayPrice(currencyId, Math.abs(changes)));
        req.changes = changesList;

        CheckoutHelper checkoutHelper = new CheckoutHelper();
        checkoutHelper.tablePay(mActivity, mRxManager, option, localOrder,
                new OrderCallback() {
                    @Override
                    public void onSuccess(Order order, boolean offline) {
                        // Tells table screens to reload before this screen opens the result page
                        // and finishes.
                        AppSettings.getInstance().sendRefreshTableBroadcast(mActivity);
                        ToastUtil.getInstance().showToast(mActivity,
                                getString(R.string.success));

                        Bundle bundle = new Bundle();
                        bundle.putLong("orderId", RestPayActivity.this.order.sid);
                        bundle.putLong("tableId", RestPayActivity.this.order.tableId);
                        bundle.putString("orderNo", RestPayActivity.this.order.orderNo);
                        UIHelper.jumpActivityWithBundle(mActivity, PayResultActivity.class, bundle);

                        Intent intent = new Intent();
                        intent.putExtra("order", order);
                        setResult(RESULT_OK, intent);

                        terminate(null);
                    }
                });
    }

    /**
     * Reads the configured currency options and builds one label per option: the name followed by
     * the formatted exchange rate in parentheses. Both lists then go to the adapter; with no
     * options the adapter is left as it was.
     */
    private void loadCurrencies() {
        mRxManager.add(Observable.just("1")
                .map(new Func1<String, Void>() {
                    @Override
                    public Void call(String s) {
                        // Runs inside the map step, ahead of the scheduler switch applied by
                        // compose; only _onNext touches the adapter.
                        currencyOptions = AppSettings.getInstance().getCurrencyOptions();
                        currencyNames = new ArrayList<>();
                        if (!ListUtils.isEmpty(currencyOptions)) {
                            for (CurrencyInfo curUnit : currencyOptions) {
                                currencyNames.add(curUnit.name + "(" +
                                        NumericFormat.formatDouble(curUnit.exchangeRate) + ")");
                            }
                        }
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Void>(mActivity) {
                    @Override
                    public void _onNext(Void aVoid, int what) {
                        if (!ListUtils.isEmpty(currencyNames)) {
                            adapter.setOptions(currencyOptions, currencyNames);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {

                    }
                }));
    }

    /**
     * Needs order and its currency to be set. The total and tax are formatted to the currency's
     * decimal count, with the currency name appended.
     */
    private void showOrderInfo() {
        CurrencyInfo currency = order.currency;
        String curomerCurrencyUnit = currency.name;
        int decimals = currency.decimals;

        tv_soId.setText(order.orderNo);

        String amountCur = NumericFormat.formatDigitToStr(order.totalPrice,
                decimals) + curomerCurrencyUnit;
        tv_total.setText(amountCur);

        // The tax row is made visible only when the after-tax total exceeds the pre-tax total, and
        // nothing here hides it again.
        if (order.totalPriceAfterTax > order.totalPrice) {
            String taxPrice = NumericFormat.formatDigitToStr(order.totalTaxPrice, decimals) + curomerCurrencyUnit;
            tv_totalTaxPrice.setText("+" + taxPrice);
            findViewById(R.id.rl_totalTaxPrice).setVisibility(View.VISIBLE);
        }
        // Seller
        SimpleUser seller = order.saler;
        // A missing seller leaves the field blank.
        tv_seller.setText(seller != null ? seller.nickname : "");
    }

    @OnClick({R.id.iv_more,R.id.tv_selectCustomer})
    public void clickEvent(View view){
        switch (view.getId()){
            case R.id.iv_more:
                toggleDebitPay();
                break;
            case R.id.tv_selectCustomer:
                Intent intent = new Intent(mActivity, CustomersActivity.class);
                intent.putExtra("FragmentForResult", true);
                // 1002 is matched in onActivityResult, which turns the returned extras into a
                // customer.
                startActivityForResult(intent, 1002);
                break;
        }
    }

    @Override
    public void afterInitView() {
        loadCurrencies();

        // The pay button is wired here rather than through the click binding.
        btnPay.setOnClickListener(v -> submitPay());
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0, which the check below treats as no order.
            orderId = intent.getLongExtra("orderId", 0);
        }
        if (orderId <= 0) {
            showToast(getString(R.string.order_not_exist));
            terminate(null);
            return;
        }
        // Built before loading so the payment rows are in place when the order comes back.
        initPayAdapter();

        // The loaded order arrives through showPaymentResult.
        mPresenter.loadOrder(mActivity, orderId, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    if (resultCode != RESULT_OK) return;
                    Voucher voucher = (Voucher) data.getSerializableExtra("item");
                    // The voucher price becomes the row's amount, and its id goes into value2.
                    adapter.getData().get(voucherPosition).value = voucher.price;
                    adapter.getData().get(voucherPosition).value2 = voucher.voucherId;
                    adapter.notifyDataSetChanged();
                    break;
                case 1002:
                    if (resultCode != RESULT_OK) return;
                    // A missing id reads as 0; the group is copied only when the picker sent one.
                    long customerId = data.getLongExtra("id", 0);
                    String customerName = data.getStringExtra("name");
                    CustomerInfo customer = new CustomerInfo();
                    customer.id = customerId;
                    customer.name = customerName;
                    if(data.hasExtra("group")){
                        customer.group = (CustomerGroup) data.getSerializableExtra("group");
                    }
                    setCustomer(customer);
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_pay, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same toggle as the iv_more icon, so both paths keep debitExpanded in step with the rows.
        if (item.getItemId() == R.id.action_more) {
            toggleDebitPay();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Persists the choice through saveVip as well as showing the name.
     */
    private void setCustomer(CustomerInfo customer) {
        this.customer = customer;
        tv_selectCustomer.setText(customer.name);
        AppSettings.getInstance().saveVip(customer);
    }

    /**
     * Called by the presenter once the order is loaded. If the order has its own customer, it
     * replaces any customer picked earlier.
     */
    @Override
    public void showPaymentResult(DROrder order, boolean hasUploaded) {
        this.order = order;
        showOrderInfo();
        if(order.customer!=null)
            setCustomer(order.customer);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_act_pay_rest;
    }

    @Override
    public int getTitleId() {
        return R.string.pay_order;
    }
}
