/*
 * Runs checkout for one locally stored order that is not yet paid, loaded by the "id" extra.
 * initView loads the order, starts the reduction calculation and builds the payment-method list.
 * The reduction result fills the header through showOrderInfo, and getPayableAmount subtracts it
 * from the order total. Each payment row holds an amount typed into the adapter, and voucher rows
 * get theirs from a search screen through onActivityResult. The pay button runs submitOrder, which
 * checks the amounts and saves the order as paid through OrderHelper. submitSale builds a ReqPay
 * server request from the same rows instead.
 */
package com.priratix.pda.activity.order;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.pos.bean.ReqVouchers;
import com.priratix.api.mall.store.bean.Coupon;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.Voucher;
import com.priratix.api.mall.store.req.ReqPay;
import com.priratix.api.mall.store.req.ReqPayPrice;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pda.activity.SearchFragmentActivity;
import com.priratix.pos.bean.CurrencyOption;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.SaleStat;

import app.store.api.StoreApi;
import app.data.manager.AppSettings;
import app.sale.reduction.SaleReductionCalculator;
import app.enums.PayType;
import app.pay.ui.PayMethodAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 支付
 */
public class PayActivity extends BaseTitleActivity {
    /**
     * Rows shown by the adapter. Cash is added first, and toggleMoreItems appends or removes three
     * more rows at the end.
     */
    public List<PayInfo> payInfos;
    @BindView(R.id.iv_more)
    public ImageView iv_more;
    @BindView(R.id.tv_total)
    public TextView tv_total;

    @BindView(R.id.tv_totalTaxPrice)
    public TextView tv_totalTaxPrice;
    @BindView(R.id.tv_taxRate)
    public TextView tv_taxRate;
    @BindView(R.id.tv_reductionPrice)
    public TextView tv_reductionPrice;
    @BindView(R.id.tv_seller)
    public TextView tv_seller;
    @BindView(R.id.tv_soId)
    public TextView tv_soId;
    @BindView(R.id.rv_pay)
    public RecyclerView rvPay;
    @BindView(R.id.btn_pay)
    public TextView btnPay;
    @BindView(R.id.et_memo)
    public EditText etMemo;
    /**
     * Whether the three optional rows are in payInfos at the moment. It decides whether
     * toggleMoreItems appends or removes.
     */
    public boolean moreShown;
    public Order order;
    /**
     * Threshold reduction written by loadReduction, 0 until its result arrives. getPayableAmount
     * subtracts it, and the payment calls send it along.
     */
    public double reductionPrice;
    public Coupon coupon;
    public PayMethodAdapter adapter;
    public List<CurrencyOption> currencyOptions;
    public List<String> currencyNames;
    /**
     * Adapter position of the row whose voucher search is open. onActivityResult writes the chosen
     * voucher into that row.
     */
    public int selectedIndex;

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_wholesale;
    }

    @Override
    public int getTitleId() {
        return R.string.pay_order;
    }

    /**
     * Amount due after the reduction. For example, a total of 100 with a reduction of 5 gives 95.
     */
    private double getPayableAmount() {
        return order.totalPriceAfterTax - reductionPrice;
    }

    /**
     * Starts with only the cash row at amount 0. The adapter gets the payable total as it stands
     * when this runs, and it owns the RecyclerView binding from here on.
     */
    private void initPayList() {
        double total = getPayableAmount();
        payInfos = new ArrayList<PayInfo>();
        payInfos.add(new PayInfo(R.mipmap.pay_cash, PayType.Cash.getName(), getString(R.string.pay_cash), 0));

        adapter = new PayMethodAdapter(total, mActivity, payInfos);
        adapter.attachTo(rvPay);

        adapter.setListener(new PayMethodAdapter.OnActionListener() {
            @Override
            public void onItemAction(int position) {
                // Stored so the result can be written back to this row, since the search screen
                // returns only the voucher.
                selectedIndex = position;

                Intent intent = new Intent(mActivity, SearchFragmentActivity.class);
                intent.putExtra("FragmentTag", "VoucherList");
                intent.putExtra("FragmentSubtitle", getString(R.string.pay_voucher));
                intent.putExtra("FragmentHint", getString(R.string.pay_voucher));

                intent.putExtra("FragmentForResult", true);
                // Request code 1005 is the only one onActivityResult handles.
                startActivityForResult(intent, 1005);
            }
        });
    }

    /**
     * Appends debit, credit and wipe-zero rows, or removes three rows from the end of the list.
     * The rows are always appended last, so this undoes the previous append. The icon switches
     * between close and arrow to match the new state.
     */
    private void toggleMoreItems() {
        moreShown = !moreShown;
        if (moreShown) {
            payInfos.add(new PayInfo(R.mipmap.pay_debit, PayType.Debit.getName(), getString(R.string.pay_debit), 0));
            payInfos.add(new PayInfo(R.mipmap.pay_credit, PayType.Credit.getName(), getString(R.string.pay_credit), 0));
            // setType(1) marks the wipe-zero row as a different kind of row in the adapter. Its
            // amount is treated as a write-off, not a payment.
            payInfos.add(new PayInfo(R.mipmap.pay_cash, PayType.WipedZero.getName(), getString(R.string.wipe_zero), 0).setType(1));
            adapter.notifyDataSetChanged();
            iv_more.setImageResource(R.mipmap.close2);
        } else {
            payInfos.remove(payInfos.size() - 1);
            payInfos.remove(payInfos.size() - 1);
            payInfos.remove(payInfos.size() - 1);
            adapter.notifyDataSetChanged();
            iv_more.setImageResource(R.mipmap.arrow_down);
        }

    }

    @OnClick({R.id.iv_more})
    public void clickEvent(View v) {
        int id = v.getId();
        if (id == R.id.iv_more) {
            toggleMoreItems();
        }
    }

    /**
     * Settles the order locally. It sums the non-zero cash, debit, credit and voucher rows, and
     * records a wipe-zero amount separately. It rejects the payment if the rows pay less than is
     * due, or if non-cash payments alone exceed the total. It then saves the order through
     * OrderHelper.payOrder.
     */
    private void submitOrder() {
        double total = getPayableAmount();

        // Cleared first so values from an earlier attempt do not carry into this calculation.
        order.wipedZero = 0;
        order.changerCur = 0;

        double paySum = 0, changerCur = 0;
        boolean hasPay = false;
        List<PayInfo> pays = new ArrayList<>();
        for (PayInfo payInfo : adapter.getData()) {
            if (payInfo.value != 0 && payInfo.key.equalsIgnoreCase(PayType.Cash.getName())) {
                // The cash amount is kept apart from paySum so the overpayment check further down
                // can exclude it. Only cash may exceed the amount due and produce change.
                changerCur = payInfo.value;

                paySum += changerCur;
                pays.add(payInfo);

                hasPay = true;
            } else if (payInfo.value != 0 && payInfo.key.equalsIgnoreCase(PayType.Debit.getName())) {
                paySum += payInfo.value;
                pays.add(payInfo);
                hasPay = true;
            } else if (payInfo.value != 0 && payInfo.key.equalsIgnoreCase(PayType.Credit.getName())) {
                paySum += payInfo.value;
                pays.add(payInfo);
                hasPay = true;
            } else if (payInfo.value != 0 && payInfo.key.equalsIgnoreCase(PayType.Voucher.getName())) {
                paySum += payInfo.value;
                pays.add(payInfo);

                hasPay = true;
            } else if (payInfo.value != 0 && payInfo.key.equalsIgnoreCase(PayType.WipedZero.getName())) {
                // A wipe-zero amount does not set hasPay, so a payment made of only a write-off is
                // rejected.
                order.wipedZero = payInfo.value;
            }
        }

        if (!hasPay) {
            showToast(getString(R.string.please_select_pay_way));
            return;
        }

        // Rounded to the currency's decimals so floating-point residue does not count as unpaid.
        // Example: total 95, cash 100, wipe 0 gives -5, which becomes 5 of change.
        double unpayLeft = NumericFormat.formatDigit(total - paySum - order.wipedZero, order.currencyDecimals);
        if (unpayLeft > 0) {
            ToastUtil.getInstance().showLongToast(mActivity, getString(R.string.pay_not_less_total));
            return;
        }
        if (unpayLeft < 0) {
            order.changerCur = Math.abs(unpayLeft);
        }

        // Cash is subtracted, so this fires when debit, credit and voucher payments together
        // exceed the total. Example: total 95 and debit 96 gives 96 - 0 > 95, so it is rejected.
        if (total > 0 && (paySum - changerCur) > total) {
            ToastUtil.getInstance().showLongToast(mActivity, getString(R.string.pay_not_greater_receive));
            return;
        }

        order.memo = etMemo.getText().toString().trim();

        mRxManager.add(Observable.just("PAY")
                .map(new Func1<String, Order>() {
                    @Override
                    public Order call(String s) {
                        // Payment fields are written inside the chain, just before saving. If
                        // saving fails, _onError puts them back.
                        order.reductionPrice = reductionPrice;
                        order.pays = pays;
                        // The list is also stored as JSON text alongside the list itself.
                        order.paysJson = Json2Bean.toJsonFromBean(order.pays);
                        order.payTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                        order.status = 1;

                        return OrderHelper.getInstance().payOrder(order);
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Order>(mActivity, getString(R.string.processing)) {
                    @Override
                    public void _onError(ErrData err) {
                        // Returns the in-memory order to unpaid so the user can edit and submit
                        // again.
                        order.pays = new ArrayList<>();
                        order.status = 0;
                        order.reductionPrice = 0;
                        order.wipedZero = 0;

                        showToast(err);
                    }

                    @Override
                    public void _onNext(Order d, int what) {
                        // payOrder returns an Order. Only status 1 counts as success, and any
                        // other status goes to the same rollback as an error.
                        if (d.status == 1) {
                            //支付成功
                            showToast(getString(R.string.paid));

                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            // RESULT_OK tells the calling screen that the order was paid.
                            terminate(null);
                        } else {
                            _onError(new ErrData(getString(R.string.fail)));
                        }
                    }
                }));
    }

    /**
     * Sends the payment to the server through StoreApi.payOrder. Each method becomes a ReqPay
     * list, vouchers are grouped in ReqVouchers, and the leftover amount is sent either as unpaid
     * or as change.
     */
    private void submitSale() {
        final double totalPriceAfterTax = getPayableAmount();

        double paySum = 0;
        boolean hasPay = false;
        double useRs = 0;
        ReqPay reqPay = new ReqPay();
        reqPay.orderId = order.id;
        ReqVouchers req_vouchers = new ReqVouchers();
        req_vouchers.voucherIds = new ArrayList<>();
        for (PayInfo payInfo : adapter.getData()) {
            if (payInfo.value != 0 && payInfo.key.equalsIgnoreCase(PayType.Cash.getName())) {
                paySum += payInfo.value;
                // A new list is created for each match, so each kind of payment sends at most one
                // entry, from the last such row.
                reqPay.cashPays = new ArrayList<>();
                reqPay.cashPays.add(new ReqPayPrice(payInfo.currencyId, payInfo.value));
                hasPay = true;
            } else if (payInfo.value != 0 && payInfo.key.equalsIgnoreCase(PayType.Debit.getName())) {
                paySum += payInfo.value;
                reqPay.debitPays = new ArrayList<>();
                reqPay.debitPays.add(new ReqPayPrice(payInfo.currencyId, payInfo.value));
                hasPay = true;
            } else if (payInfo.value != 0 && payInfo.key.equalsIgnoreCase(PayType.Credit.getName())) {
                paySum += payInfo.value;
                reqPay.creditPays = new ArrayList<>();
                reqPay.creditPays.add(new ReqPayPrice(payInfo.currencyId, payInfo.value));
                hasPay = true;
            } else if (payInfo.value != 0 && payInfo.key.equalsIgnoreCase(PayType.Voucher.getName())) {
                paySum += payInfo.value;

                useRs += payInfo.value;
                // value2 holds the voucher id that onActivityResult stored in the row.
                req_vouchers.voucherIds.add(payInfo.value2);

                hasPay = true;
            } else if (payInfo.value != 0 && payInfo.key.equalsIgnoreCase(PayType.WipedZero.getName())) {
                reqPay.wipedChange = payInfo.value;
            }
        }

        // Vouchers are capped at the order's pre-reduction total. Example: vouchers 120 and total
        // 100 give usePrice 100 and leftPrice 20, and paySum drops by 20.
        if (useRs > 0) {
            if (useRs > order.totalPriceAfterTax) {
                req_vouchers.usePrice = order.totalPriceAfterTax;
                req_vouchers.leftPrice = NumericFormat.formatDigit(useRs - order.totalPriceAfterTax, order.currencyDecimals); //多余部分
                paySum -= useRs - order.totalPriceAfterTax;
            } else {
                req_vouchers.usePrice = useRs;
            }
            reqPay.useVouchers = req_vouchers;
        }

        if (!hasPay) {
            showToast(getString(R.string.please_select_pay_way));
            return;
        }

        int currencyId = order.currencyId;
        // A positive amount is sent as unpaid, and a negative one as change. Example: due 95, paid
        // 100, no wipe gives -5, which becomes change of 5 in the order's currency.
        double totalLeft = totalPriceAfterTax - paySum - reqPay.wipedChange;
        if (totalLeft > 0) {
            //未付金额
            reqPay.unpaidPrice = totalLeft;
            reqPay.unpaidCurrencyId = currencyId;
        } else if (totalLeft < 0) {
            //找零
            reqPay.changes = new ArrayList<>();
            reqPay.changes.add(new ReqPayPrice(currencyId, Math.abs(totalLeft)));
        }

        reqPay.reductionThresholdReduction = reductionPrice;
        reqPay.memo = etMemo.getText().toString().trim();

        mRxManager.add(new StoreApi()
                .payOrder(reqPay)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SaleOrder>>(mActivity, getString(R.string.processing)) {
                    @Override
                    public void _onError(ErrData err) {
                        showToast(err);
                    }

                    @Override
                    public void _onNext(ResData<SaleOrder> d, int what) {
                        ErrData err = d.error;
                        // The call can succeed and still report a failure. Only error code 0
                        // counts as paid, and the returned SaleOrder goes back to the caller.
                        if (err.code == 0) {
                            //支付成功
                            Intent intent = new Intent();
                            intent.putExtra("order", d.data);
                            setResult(RESULT_OK, intent);
                            terminate(null);
                        } else {
                            _onError(err);
                        }
                    }
                }));
    }

    /**
     * Builds the currency choices for the adapter from the configured currency type. There is one
     * option, shown as name(rate), for example "X(1.5)".
     */
    private void loadCurrencies() {

        mRxManager.add(Observable.just("1")
                .map(new Func1<String, R>() {
                    @Override
                    public R call(String s) {
                        String currencyType = AppSettings.getInstance().getCurrencyType();

                        currencyOptions = new ArrayList<>();
                        currencyNames = new ArrayList<>();
                        CurrencyOption option = AppSettings.getInstance().getCurrencyOption(currencyType);
                        currencyOptions.add(option);

                        if (!ListUtils.isEmpty(currencyOptions)) {
                            for (CurrencyOption op : currencyOptions) {
                                currencyNames.add(op.name + "(" + NumericFormat.formatDouble(op.exchangeRate) + ")");
                            }
                        }

                        // The map step only fills the two fields, and its return value is not
                        // read.
                        return null;
                    }
                }).compose(RxSchedulers.<R>normalSchedulers())
                .subscribe(new RxSubscriber<R>(mActivity) {
                    @Override
                    public void _onError(ErrData err) {

                    }

                    @Override
                    public void _onNext(R d, int what) {
                        // Reads adapter, so this relies on initPayList having created it.
                        if (!ListUtils.isEmpty(currencyNames)) {
                            adapter.setCurrencyData(currencyOptions, currencyNames);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }

    @Override
    public void afterInitView() {
        loadCurrencies();

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay button uses the local-order flow, submitOrder.
                submitOrder();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives id 0. The check below rejects it when the lookup returns null
            // or an id of 0 or less.
            long orderId = intent.getLongExtra("id", 0);
            order = OrderHelper.getInstance().getOrder(orderId);
        }

        if (order == null || order.id <= 0) {
            showToast(getString(R.string.order_not_exist));
            terminate(null);
            return;
        }

        // Status 1 is the same value submitOrder writes for a paid order. An order that is already
        // paid closes the screen.
        if (order.status == 1) {
            //已支付
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.paid));
            terminate(null);
        } else {
            // loadReduction runs asynchronously, so the payment list is built before the reduction
            // is known.
            loadReduction();
            //未支付
            initPayList();
        }
    }

    /**
     * Called once the reduction has been calculated, whether or not the map contains reductionMoney.
     */
    private void showOrderInfo() {
        int decimals = order.currencyDecimals;
        String currencyName = order.currencyName;
        tv_soId.setText(order.orderNo);
        tv_total.setText(NumericFormat.formatDigitToStr(order.totalPriceAfterTax, decimals) + currencyName);
        if (order.totalTaxPrice != 0) {
            findViewById(R.id.rl_totalTaxPrice).setVisibility(View.VISIBLE);
            tv_totalTaxPrice.setText(NumericFormat.formatDigitToStr(order.totalTaxPrice, decimals) + currencyName);
            if (order.vatRate != 0) {
                tv_taxRate.setText("+vat(" + NumericFormat.formatDouble(order.vatRate) + "%)");
            }
        }

        if (reductionPrice > 0) {
            findViewById(R.id.rl_reductionPrice).setVisibility(View.VISIBLE);
            tv_reductionPrice.setText(NumericFormat.formatDigitToStr(reductionPrice, decimals) + currencyName);
        }

        String saleName = order.saleName;
        tv_seller.setText(saleName);
    }

    /**
     * Calculates the threshold reduction from the order's after-tax total and the coupon field. A
     * result without "reductionMoney" means a reduction of 0. Either way the header is filled, but
     * an error leaves the header unfilled because _onError does nothing.
     */
    public void loadReduction() {
        mRxManager.add(Observable.just("market")
                .map(new Func1<String, Map>() {
                    @Override
                    public Map call(String s) {
                        SaleReductionCalculator saleReductionCalculator = new SaleReductionCalculator();
                        SaleStat saleStat = new SaleStat();
                        saleStat.totalPriceAfterTax = order.totalPriceAfterTax;
                        Map<String, Object> reductionMoneyMap = saleReductionCalculator.calculateReductions(saleStat, coupon);

                        return reductionMoneyMap;
                    }
                }).compose(RxSchedulers.<Map>normalSchedulers())
                .subscribe(new RxSubscriber<Map>(mActivity) {
                    @Override
                    public void _onError(ErrData err) {
                    }

                    @Override
                    public void _onNext(Map d, int what) {
                        if (d.containsKey("reductionMoney")) {
                            // The value is unboxed from Object, so the map must hold a Double
                            // under this key.
                            reductionPrice = (double) d.get("reductionMoney");
                            showOrderInfo();
                        } else {
                            reductionPrice = 0d;
                            showOrderInfo();
                        }
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only voucher picks from the search started in initPayList are handled. The returned
        // price becomes the row's amount and the voucher id goes into value2.
        if (resultCode == RESULT_OK && requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                Voucher itemData = (Voucher) data.getSerializableExtra("item");
                adapter.getData().get(selectedIndex).value = itemData.price;
                adapter.getData().get(selectedIndex).value2 = itemData.voucherId;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_pay, menu);
        return true;
    }


    /**
     * The menu's more action toggles the same extra rows as the iv_more image.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            toggleMoreItems();
        }

        return super.onOptionsItemSelected(item);
    }
}
