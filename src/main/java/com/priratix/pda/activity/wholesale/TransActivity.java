/*
 * Collects payment details for one bank transfer or one cheque, chosen by the "type" extra, and
 * hands them back to the caller as a BankTransfer in the result intent. initView reads the extras
 * and closes the screen if there is no network. Otherwise it starts loading currencies into
 * spinner0, builds the shared date picker, hides every type-specific row and then shows only the
 * rows for the chosen type. Pressing btn checks currency and amount and fills the BankTransfer
 * from the fields of the active type. It asks for confirmation when no bank is given, and
 * returnResult then adds both dates and finishes with RESULT_OK.
 */
package com.priratix.pda.activity.wholesale;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.BankTransfer;
import com.priratix.api.mall.store.bean.Finance;
import com.priratix.api.mall.store.data.CurrenciesData;
import com.priratix.base.activity.BaseTitleActivity;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;

import app.store.api.StoreApi;
import app.ui.dialog.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 银行转账
 */
public class TransActivity extends BaseTitleActivity {

    /**
     * Item positions in this dropdown match indexes in currencies, which the selection listener
     * relies on.
     */
    @BindView(R.id.spinner0)
    public Spinner spinner0;

    //付款日期
    @BindView(R.id.tv_finance_date)
    public TextView tv_finance_date;

    //收款日期
    @BindView(R.id.tv_date2)
    public TextView tv_date2;

    //金额
    @BindView(R.id.et_amount)
    public EditText et_amount;

    //银行1
    @BindView(R.id.et_bank1)
    public EditText et_bank1;

    //单号1/账号1
    @BindView(R.id.et_bank_account1)
    public EditText et_bank_account1;

    //银行2
    @BindView(R.id.et_bank2)
    public EditText et_bank2;

    //单号2/账号2
    @BindView(R.id.et_bank_account2)
    public EditText et_bank_account2;

    @BindView(R.id.et_check1)
    public EditText et_check1;

    @BindView(R.id.et_check_amount1)
    public EditText et_check_amount1;

    @BindView(R.id.et_check_no)
    public EditText et_check_no;

    //收款日期
    @BindView(R.id.rl_transfer_date)
    public LinearLayout rl_transfer_date;

    @BindView(R.id.et_memo)
    public EditText et_memo;

    //清空
    @BindView(R.id.iv_clear1)
    public ImageView iv_clear1;

    //清空
    @BindView(R.id.iv_clear2)
    public ImageView iv_clear2;

    /**
     * A single picker serves both date rows; pickerType decides which TextView receives the chosen
     * date.
     */
    public com.bigkoo.pickerview.view.TimePickerView datePicker;
    /**
     * 0 when the payment date row opened the picker, 1 when the second date row did; set just
     * before each show.
     */
    public int pickerType;
    /**
     * selectedCurrency stays null until the currency list is loaded and the spinner reports a
     * selection; submitTransfer will not proceed while it is null.
     */
    public CurrencyInfo selectedCurrency, backupCurrency;
    /**
     * Labels appended in the same order as currencies, each in the form name(rate).
     */
    public List<String> currencyNames;
    public List<CurrencyInfo> currencies;

    public String title;

    //类型, 1:银行转账, 0:支票
    public int transType;

    public long customerId;
    public String customerName;


    public Finance finance;

    public String remark;

    public String extraText;

    public int pageIndex;

    //是否回款
    public boolean autoPay = false;

    public int unusedCounter = 0;

    /**
     * Resets the form so no type-specific row or label shows; showFieldsForType must run
     * afterwards to reveal the set for the current type.
     */
    private void hideInputFields() {
        rl_transfer_date.setVisibility(View.GONE);
        findViewById(R.id.rl_bank1).setVisibility(View.GONE);
        findViewById(R.id.rl_bank2).setVisibility(View.GONE);
        findViewById(R.id.rl_bank3).setVisibility(View.GONE);
        findViewById(R.id.rl_bank4).setVisibility(View.GONE);

        findViewById(R.id.rl_check1).setVisibility(View.GONE);
        findViewById(R.id.rl_check2).setVisibility(View.GONE);
        findViewById(R.id.rl_check3).setVisibility(View.GONE);

        findViewById(R.id.tv1).setVisibility(View.GONE);
        findViewById(R.id.tv2).setVisibility(View.GONE);
        findViewById(R.id.tv3).setVisibility(View.GONE);
        findViewById(R.id.tv4).setVisibility(View.GONE);

        findViewById(R.id.tv11).setVisibility(View.GONE);
        findViewById(R.id.tv12).setVisibility(View.GONE);
        findViewById(R.id.tv13).setVisibility(View.GONE);
    }

    /**
     * Works in two stages. The map step, scheduled through normalSchedulers, replaces
     * currencyNames with a new empty list and starts the getCurrencies request. The outer
     * subscriber then builds the spinner adapter around that same list object. The inner
     * subscriber appends labels to the list when its response arrives.
     */
    private void loadCurrencies(){
        mRxManager.add(Observable.just("currency")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        //支持币种
                        currencyNames = new ArrayList<>();
                        StoreApi storeApi = new StoreApi();
                        storeApi.getCurrencies()
                                .subscribe(new RxSubscriber<ResData<CurrenciesData>>(mActivity) {
                                    @Override
                                    public void _onNext(ResData<CurrenciesData> res, int tag) {
                                        // Only error code 0 fills the lists; any other code or an
                                        // error leaves currencies as it was and currencyNames
                                        // empty.
                                        if (res.error.code == 0){
                                            currencies = res.data.list;
                                            for (CurrencyInfo currency : currencies){
                                                currencyNames.add(currency.name + "(" + NumericFormat.formatDouble(currency.exchangeRate) + ")");
                                            }
                                        }
                                    }

                                    @Override
                                    public void _onError(ErrData error) {

                                    }
                                });

                        return null;
                    }
                })
                .compose(RxSchedulers.<Object>normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity) {
                    @Override
                    public void _onNext(Object res, int tag) {
                        //币种下拉列表
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity,
                                android.R.layout.simple_spinner_item, currencyNames);

                        adapter.setDropDownViewResource(R.layout.simple_spinner_item);
                        spinner0.setAdapter(adapter);

                        //添加事件Spinner事件监听
                        spinner0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position i indexes currencies directly because the labels were
                                // appended in list order.
                                selectedCurrency = currencies.get(i);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }

                    @Override
                    public void _onError(ErrData error) {

                    }
                }));
    }

    /**
     * selectedDate is both the initial date and the end of the range, so the picker opens two
     * years after today and allows dates back to the start of 2015.
     */
    private void initDatePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        selectedDate.add(Calendar.YEAR, 2);//结束时间比当前时间后2年
        Calendar startDate = Calendar.getInstance();
        //设置起始时间
        startDate.set(2015, Calendar.JANUARY, 1);
        //时间选择器
        datePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(mActivity, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Both dates are written as four-digit year, month and day joined by hyphens, and
                // the matching clear icon appears so the date can be removed again.
                if (pickerType == 0){
                    tv_finance_date.setText(formatDate(date, "yyyy-MM-dd"));
                    iv_clear1.setVisibility(View.VISIBLE);
                }else if (pickerType == 1){
                    tv_date2.setText(formatDate(date, "yyyy-MM-dd"));
                    iv_clear2.setVisibility(View.VISIBLE);
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消按钮
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();
        // The picker has a dialog because isDialog(true) was set. This block shows it as a
        // full-width bottom sheet with a slide animation and a 30% dim behind it.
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
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }

        // Each row sets pickerType before showing the picker, so the shared callback knows which
        // date to fill.
        findViewById(R.id.rl_finance_date).setOnClickListener(view -> {
            pickerType = 0;
            datePicker.show();
        });

        findViewById(R.id.rl_transfer_date).setOnClickListener(view -> {
            pickerType = 1;
            datePicker.show();
        });

        // Clearing leaves an empty string, which returnResult passes on as that date.
        iv_clear2.setOnClickListener(view -> {
            iv_clear2.setVisibility(View.GONE);
            tv_date2.setText("");
        });

        iv_clear1.setOnClickListener(view -> {
            iv_clear1.setVisibility(View.GONE);
            tv_finance_date.setText("");
        });
    }

    /**
     * A new SimpleDateFormat is built on each call, using the device's default locale.
     */
    private String formatDate(Date date, String format)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * This handler is bound only to btn, so any other id passes through with no action.
     */
    @OnClick({R.id.btn})
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.btn){
            submitTransfer();
        }
    }

    /**
     * With no currency chosen it reloads the currency list and returns without a message, so the
     * user must pick a currency and press again.
     */
    private void submitTransfer(){
        if (selectedCurrency == null){
            loadCurrencies();
            return;
        }

        // An amount equal to 0 stops submission with a toast before any BankTransfer is built.
        double amount = NumericFormat.getValue(et_amount.getText().toString());
        if (amount == 0){
            showToast(getString(R.string.enter_amount));
            return;
        }

        BankTransfer bankTransfer = new BankTransfer();
        bankTransfer.amountTrans = amount;
        bankTransfer.currencyId = selectedCurrency.id;
        bankTransfer.currencyName = selectedCurrency.name;
        boolean isEmpty = false;
        // Type 1 takes both bank/account pairs and counts as empty only when both bank names are
        // blank. Any other type is a cheque: the bank goes to bank1, the cheque amount text to
        // bankAccount1, the number to checkNo, and it is empty when that bank is blank.
        if (transType == 1){
            bankTransfer.bank1 = et_bank1.getText().toString();
            bankTransfer.bank2 = et_bank2.getText().toString();

            bankTransfer.bankAccount1 = et_bank_account1.getText().toString();
            bankTransfer.bankAccount2 = et_bank_account2.getText().toString();

            if (StringUtils.isEmpty(bankTransfer.bank1) && StringUtils.isEmpty(bankTransfer.bank2))
                isEmpty = true;

        }else {
            bankTransfer.bank1 = et_check1.getText().toString();
            bankTransfer.bankAccount1 = et_check_amount1.getText().toString();
            bankTransfer.checkNo = et_check_no.getText().toString();

            if (StringUtils.isEmpty(bankTransfer.bank1))
                isEmpty = true;
        }

        // A missing bank still allows submission once the user confirms; the lambda returns the
        // same bankTransfer, and returnResult reads the dates at that moment.
        if (isEmpty){
            ConfirmDialog.show(mActivity, "", getString(R.string.without_bank) + "?", () -> returnResult(bankTransfer));

        }else {
            returnResult(bankTransfer);
        }
    }


    /**
     * A missing "type" extra defaults to 0, a cheque. The title read from the extras is then
     * replaced by a string chosen from transType.
     */
    @Override
    public void initView() {
        super.initView();

        Intent intent = getIntent();
        if (intent != null){
            title = intent.getStringExtra("title");
            transType = intent.getIntExtra("type", 0);
            customerId = intent.getLongExtra("customerId", 0);
            customerName = intent.getStringExtra("customerName");
        }
        title = getString(transType == 1 ? R.string.bank_transfer : R.string.bank_check);
        setupToolbar(title);

        // Without network the screen closes here, before the currencies load or the picker and
        // rows are set up.
        if (!NetUtil.isNetworkAvailable(mActivity)) {
            showToast(getString(R.string.no_network));
            terminate(null);
            return;
        }

        loadCurrencies();

        //时间选择器
        initDatePicker();
        // Hiding first, then showing, leaves exactly the rows of the current type visible.
        hideInputFields();
        showFieldsForType(transType);

    }

    /**
     * Type 1 shows the four bank rows with labels tv1 to tv4, and any other value shows the three
     * cheque rows with tv11 to tv13. Both branches show the second date row.
     */
    private void showFieldsForType(int type){
        if (type == 1){
            findViewById(R.id.rl_bank1).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_bank2).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_bank3).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_bank4).setVisibility(View.VISIBLE);

            findViewById(R.id.tv1).setVisibility(View.VISIBLE);
            findViewById(R.id.tv2).setVisibility(View.VISIBLE);
            findViewById(R.id.tv3).setVisibility(View.VISIBLE);
            findViewById(R.id.tv4).setVisibility(View.VISIBLE);

            rl_transfer_date.setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.rl_check1).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_check2).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_check3).setVisibility(View.VISIBLE);

            findViewById(R.id.tv11).setVisibility(View.VISIBLE);
            findViewById(R.id.tv12).setVisibility(View.VISIBLE);
            findViewById(R.id.tv13).setVisibility(View.VISIBLE);

            rl_transfer_date.setVisibility(View.VISIBLE);
        }

        //是否回款
        RadioGroup rg = findViewById(R.id.rg2);
        // The listener is attached before check(radio_status1), so that initial check fires it and
        // autoPay starts as true despite the field's false initializer.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_status0){
                autoPay = false;
            }else if (checkedId == R.id.radio_status1){
                autoPay = true;
            }
        });
        rg.check(R.id.radio_status1);
    }

    /**
     * Dates are copied as the text shown, empty when never picked or cleared. putExtra needs
     * BankTransfer to be Serializable or Parcelable.
     */
    private void returnResult(BankTransfer bankTransfer){
        bankTransfer.payDate = tv_finance_date.getText().toString();
        bankTransfer.remindDate = tv_date2.getText().toString();

        Intent intent = new Intent();

        intent.putExtra("bank", bankTransfer);
        setResult(RESULT_OK, intent);
        terminate(null);
    }

    /**
     * Title resource reported to the base class; initView also sets the toolbar title from
     * transType.
     */
    @Override
    public int getTitleId() {
        return R.string.customer_amount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_trans;
    }
}
