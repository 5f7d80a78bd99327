/*
 * Lets a user raise or lower a customer's balance. initView reads the launch intent and closes at
 * once when there is no network; otherwise it starts three independent setups: currencies for two
 * mirrored spinners, the finance classes for the chosen direction, and a shared date picker. The
 * first radio group sets payType and shows only the rows for cash, bank transfer or check, and the
 * second group sets autoPay. submit() gathers the form into a FinanceInfo, adds bank details only
 * for payType 1 or 2, and posts it; on success the activity returns RESULT_OK and closes.
 */
package com.priratix.pda.activity.customer;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.bean.BankTransfer;
import com.priratix.api.mall.store.bean.Finance;
import com.priratix.api.mall.store.bean.FinanceInfo;
import com.priratix.api.mall.store.data.CurrenciesData;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;

import app.store.api.StoreApi;
import app.dialogs.PickerDialogs;
import app.picker.FinanceListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 添加/减少 余额
 */
public class AddAmountActivity extends BaseTitleActivity {
    /**
     * type 1 means a decrease; any other value, including the default 0 when the extra is absent,
     * is treated as an increase. dateTarget routes the picked date: 0 to tv_finance_date, 1 to
     * tv_date2.
     */
    public int type, dateTarget;
    public String title;
    @BindView(R.id.tv_customer)
    public TextView tv_customer;
    @BindView(R.id.tv_type)
    public TextView tv_type;
    @BindView(R.id.spinner0)
    public Spinner spinner0;
    @BindView(R.id.spinner1)
    public Spinner spinner1;

    @BindView(R.id.tv_finance_date)
    public TextView tv_finance_date;
    @BindView(R.id.tv_date2)
    public TextView tv_date2;

    @BindView(R.id.et_amount)
    public EditText et_amount;
    @BindView(R.id.et_wiped_change)
    public EditText et_wiped_change;
    //bank payment
    @BindView(R.id.et_bank1)
    public EditText et_bank1;
    @BindView(R.id.et_bank_account1)
    public EditText et_bank_account1;
    @BindView(R.id.et_bank2)
    public EditText et_bank2;
    @BindView(R.id.et_bank_account2)
    public EditText et_bank_account2;
    //bank check payment
    @BindView(R.id.et_check1)
    public EditText et_check1;
    @BindView(R.id.et_check_amount1)
    public EditText et_check_amount1;
    @BindView(R.id.et_check_no)
    public EditText et_check_no;
    @BindView(R.id.rl_transfer_date)
    public RelativeLayout rl_transfer_date;
    @BindView(R.id.rl_transfer_status)
    public RelativeLayout rl_transfer_status;
    @BindView(R.id.et_memo)
    public EditText et_memo;

    /**
     * Either "Minus" or "Plus", fixed once in initView and sent by both loadFinance and
     * showFinancePicker to fetch the matching finance classes.
     */
    public String direction;
    public List<CurrencyInfo> currencies;
    public List<String> currencyNames;
    /**
     * currency follows spinner0 and exchangeCurrency follows spinner1; submit sends only
     * currency.id and will not post while currency is null.
     */
    public CurrencyInfo currency, exchangeCurrency;
    public Finance finance;
    /**
     * Defaults to true through rg2.check in initView, and is copied into the request only for bank
     * transfer or check payments.
     */
    public boolean autoPay;
    public long customerId;
    public String customerName;
    public int payType;//0:Cash,1:BankTransfer,2:BankCheck
    /**
     * One picker instance serves both date fields; dateTarget decides which field receives the
     * result.
     */
    public com.bigkoo.pickerview.view.TimePickerView datePicker;

    @Override
    public int getLayoutId() {
        return R.layout.act_add_amount;
    }

    @Override
    public int getTitleId() {
        return R.string.customer_amount;
    }

    @Override
    public void initView() {
        super.initView();
        // Missing extras leave type 0 and customerId 0, so the screen opens in increase mode.
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            type = intent.getIntExtra("type", 0);
            customerId = intent.getLongExtra("customerId", 0);
            customerName = intent.getStringExtra("customerName");
        }
        setupToolbar(title);
        // Returns before any view is filled or any load starts, so nothing later in initView runs
        // offline.
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            showToast(getString(R.string.no_network));
            terminate(null);
            return;
        }
        tv_customer.setText(customerName);
        // Only the row is hidden; submit still reads et_wiped_change for both types.
        if (this.type == 1) {
            findViewById(R.id.rl_wiped_change).setVisibility(View.GONE);
        }
        //Minus:減少額度。Plus:增加額度。
        direction = this.type == 1 ? direction = "Minus" : "Plus";
        loadCurrencies();
        // direction must already be set here, because loadFinance sends it to the server.
        loadFinance();
        initDatePicker();


        //切換付款方式
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
        // Each change first hides every optional row, then reveals one set: four bank rows plus
        // date and status for a transfer, or three check rows plus date and status for a check.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            hidePaymentRows();
            if (checkedId == R.id.radio0) {//Cash
                payType = 0;
            } else if (checkedId == R.id.radio1) {//bank transfer
                payType = 1;
                findViewById(R.id.rl_bank1).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_bank2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_bank3).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_bank4).setVisibility(View.VISIBLE);
                rl_transfer_date.setVisibility(View.VISIBLE);
                rl_transfer_status.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.radio2) {//check
                payType = 2;
                findViewById(R.id.rl_check1).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_check2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_check3).setVisibility(View.VISIBLE);
                rl_transfer_date.setVisibility(View.VISIBLE);
                rl_transfer_status.setVisibility(View.VISIBLE);
            }
        });
        // RadioGroup.check fires the listener only when the selection changes, so hidePaymentRows
        // is also called directly to hide the rows even if radio0 was already checked.
        rg.check(R.id.radio0);
        hidePaymentRows();
        RadioGroup rg2 = (RadioGroup) findViewById(R.id.rg2);
        rg2.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_status0) {//no pay
                autoPay = false;
            } else if (checkedId == R.id.radio_status1) {//pay
                autoPay = true;
            }
        });
        // The "pay" status is the default, which sets autoPay to true through the listener above.
        rg2.check(R.id.radio_status1);
    }

    /**
     * Both ids get their listeners from the view binding class, which routes every tap here.
     */
    @OnClick({R.id.tv_type, R.id.btn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                showFinancePicker();
                break;
            case R.id.btn:
                submit();
                break;
        }
    }

    private void hidePaymentRows() {
        rl_transfer_date.setVisibility(View.GONE);
        rl_transfer_status.setVisibility(View.GONE);
        findViewById(R.id.rl_bank1).setVisibility(View.GONE);
        findViewById(R.id.rl_bank2).setVisibility(View.GONE);
        findViewById(R.id.rl_bank3).setVisibility(View.GONE);
        findViewById(R.id.rl_bank4).setVisibility(View.GONE);
        findViewById(R.id.rl_check1).setVisibility(View.GONE);
        findViewById(R.id.rl_check2).setVisibility(View.GONE);
        findViewById(R.id.rl_check3).setVisibility(View.GONE);
    }

    /**
     * The map step resets currencyNames and starts a nested getCurrencies subscription that fills
     * currencies and the labels. The outer subscriber then builds both spinner adapters over that
     * same currencyNames list object.
     */
    private void loadCurrencies() {
        mRxManager.add(
                Observable.just("currency")
                        .map(new Func1<String, Object>() {
                            @Override
                            public Object call(String s) {
                                currencyNames = new ArrayList<>();
                                new StoreApi().getCurrencies().subscribe(new RxSubscriber<ResData<CurrenciesData>>(mActivity) {
                                    @Override
                                    public void _onNext(ResData<CurrenciesData> result, int requestCode) {
                                        // A non-zero error code leaves currencies unchanged and
                                        // adds no labels; errors are ignored without a message.
                                        if (result.error.code == 0) {
                                            currencies = result.data.list;
                                            for (CurrencyInfo info : currencies) {
                                                // Each label is the currency name followed by its
                                                // formatted exchange rate in parentheses, added in
                                                // list order so that spinner positions match indexes
                                                // in currencies.
                                                currencyNames.add(info.name + "(" + NumericFormat.formatDouble(info.exchangeRate) + ")");
                                            }
                                        }
                                    }

                                    @Override
                                    public void _onError(ErrData error) {
                                    }
                                });
                                // The mapped value is unused; the outer _onNext never reads it.
                                return null;
                            }
                        })
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber<Object>(mActivity) {
                            @Override
                            public void _onError(ErrData error) {
                            }

                            @Override
                            public void _onNext(Object o, int requestCode) {
                                //first
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, currencyNames);
                                adapter.setDropDownViewResource(R.layout.simple_spinner_item);
                                spinner0.setAdapter(adapter);
                                spinner0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // position indexes currencies directly because the labels
                                        // were built in the same order.
                                        currency = currencies.get(position);
                                        // Moves the other spinner to the same position, so the two
                                        // selections stay in step.
                                        spinner1.setSelection(position);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                                //second
                                adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, currencyNames);
                                adapter.setDropDownViewResource(R.layout.simple_spinner_item);
                                spinner1.setAdapter(adapter);
                                spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        exchangeCurrency = currencies.get(position);
                                        spinner0.setSelection(position);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                        }));

    }

    /**
     * Picks a default finance class by counting back from the end of the list returned for
     * direction, and shows its name in tv_type.
     */
    private void loadFinance() {
        mRxManager.add(new StoreApi().getFinanceClasses(direction)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<Finance>>>(mActivity) {
                    @Override
                    public void _onError(ErrData error) {
                        // Load failures are shown in an alert, and finance stays null, which makes
                        // submit retry this load.
                        showAlert(error.message);
                    }

                    @Override
                    public void _onNext(ResData<Data<Finance>> result, int requestCode) {
                        if (result.error.code == 0) {
                            List<Finance> data = result.data.list;
                            // With 10 classes, type 0 takes index 7 (third from last) and any
                            // other type takes index 6 (fourth from last); a list shorter than
                            // three or four entries makes get throw.
                            int index = data.size();
                            if (AddAmountActivity.this.type == 0) {
                                finance = data.get(index - 3);
                                tv_type.setText(finance.name);
                            } else {
                                finance = data.get(index - 4);
                                tv_type.setText(finance.name);
                            }
                        }
                    }
                }));
    }

    /**
     * A choice from the picker replaces the default that loadFinance set, both in the field and in
     * tv_type.
     */
    private void showFinancePicker() {
        new PickerDialogs().showFinancePicker(mActivity, mRxManager, direction, new FinanceListener() {
            @Override
            public void onFinanceSelected(Finance finance) {
                AddAmountActivity.this.finance = finance;
                tv_type.setText(finance.name);
            }
        });
    }

    /**
     * The default date and the upper limit are both two years from today, and the lower limit is 1
     * January 2015.
     */
    private void initDatePicker() {
        //時間選擇器
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.add(Calendar.YEAR, 2);

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the range opens on the first of January. Time-of-day
        // fields keep the current time.
        startDate.set(2015, Calendar.JANUARY, 1);
        // The selected date is formatted as yyyy-MM-dd and written to whichever field dateTarget
        // names; any other dateTarget value drops it.
        datePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(mActivity, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (dateTarget == 0) {
                    tv_finance_date.setText(formatDate(date, "yyyy-MM-dd"));
                } else if (dateTarget == 1) {
                    tv_date2.setText(formatDate(date, "yyyy-MM-dd"));
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2f)
                .isAlphaGradient(true)
                .build();
        // getDialog is used because isDialog(true) was set; the dialog is then pinned to the
        // bottom at full width with a slide animation and 30% dim.
        Dialog dialog = datePicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            datePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);   //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);   //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
        // Each field sets dateTarget before showing the shared picker, which is how one picker
        // fills two fields.
        tv_finance_date.setOnClickListener((v) -> {
            dateTarget = 0;
            datePicker.show();
        });
        tv_date2.setOnClickListener((v) -> {
            dateTarget = 1;
            datePicker.show();
        });
    }

    /**
     * A new SimpleDateFormat is built on each call with the default locale.
     */
    private String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * A missing finance class or currency starts that load again and returns without sending
     * anything, so the user must tap submit again once the load finishes.
     */
    private void submit() {
        if (finance == null) {
            loadFinance();
            return;
        }
        if (currency == null) {
            loadCurrencies();
            return;
        }
        FinanceInfo info = new FinanceInfo();
        info.customerId = customerId;
        info.financeClassId = finance.id;
        info.currencyId = currency.id;
        // The amount is checked only after the whole request has been built; a parsed value of 0
        // stops the submit with a toast.
        info.amount = NumericFormat.getValue(et_amount.getText().toString());
        info.wipedChange = NumericFormat.getValue(et_wiped_change.getText().toString());
        info.financeDate = tv_finance_date.getText().toString();
        info.memo = et_memo.getText().toString();
        // The type string follows the same rule as direction: type 1 gives "Lend", any other type
        // gives "Recharge".
        info.type = this.type == 1 ? "Lend" : "Recharge";
        if (info.amount == 0) {
            showToast(getString(R.string.amount) + " " + getString(R.string.can_not_empty));
            return;
        }
        // Cash sends no BankTransfer object; only payType 1 and 2 attach one.
        if (this.payType == 0) {//cash
            info.payType = "Cash";
        } else if (this.payType == 1) {//bank transfer
            info.payType = "BankTransfer";
            info.bankTransfer = new BankTransfer();
            info.bankTransfer.autoPay = autoPay;
            info.bankTransfer.bank1 = et_bank1.getText().toString();
            info.bankTransfer.bank2 = et_bank2.getText().toString();
            info.bankTransfer.bankAccount1 = et_bank_account1.getText().toString();
            info.bankTransfer.bankAccount2 = et_bank_account2.getText().toString();
            // tv_date2 supplies the pay date for both transfer and check payments.
            info.bankTransfer.payDate = tv_date2.getText().toString();
        } else if (this.payType == 2) {//check
            info.payType = "BankCheck";
            info.bankTransfer = new BankTransfer();
            info.bankTransfer.autoPay = autoPay;
            info.bankTransfer.bank1 = et_check1.getText().toString();
            // For a check, the check amount field is stored in bankAccount1, and bank2 and
            // bankAccount2 are left unset.
            info.bankTransfer.bankAccount1 = et_check_amount1.getText().toString();
            info.bankTransfer.checkNo = et_check_no.getText().toString();
            info.bankTransfer.payDate = tv_date2.getText().toString();
        }
        // The subscriber gets the submitting text, which it shows while the request runs.
        mRxManager.add(
                new StoreApi().payCustomer(info)
                        .compose(RxSchedulers.normalSchedulers())
                        .subscribe(new RxSubscriber<ResData<FinanceInfo>>(mActivity, mActivity.getString(R.string.submitting)) {
                            @Override
                            public void _onError(ErrData error) {
                                showToast(error);
                            }

                            @Override
                            public void _onNext(ResData<FinanceInfo> result, int requestCode) {
                                if (result.error.code == 0) {
                                    showToast(getString(R.string.success));
                                    // The result is set before terminate, so the calling screen
                                    // receives RESULT_OK.
                                    setResult(RESULT_OK);
                                    terminate(null);
                                } else {
                                    // A non-zero code goes through _onError, so server errors and
                                    // request failures reach the user through the same toast.
                                    _onError(result.error);
                                }
                            }
                        }));
    }
}
