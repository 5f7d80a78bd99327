/*
 * Runs the checkout screen for one sale, taking the sale totals from the launching intent and
 * turning cashier input into a saved, printed order. The wipe-zero field sets amountDue. Banknote
 * taps and payment-type taps add rows to payInputAdapter, and every change flows through
 * refreshDifference into tvDiff's text and its how_bad tag. submitPayment and refreshPreview later
 * read that text and tag back instead of recomputing them. A receipt preview built once by
 * loadPreview is extended by refreshPreview after each change. When the presenter reports success
 * through showOrderResult, the saved order is kept and printing starts automatically.
 */
package com.priratix.pos.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.OrderResult;
import com.priratix.pos.bean.PaperData;
import com.priratix.pos.bean.PaperRecord;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.print.BaseReceipt;

import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;
import app.demo.DemoDataSeeder;
import app.dialog2.TradeSuccessToast;
import app.enums.PayType;
import app.pos.adapter.PaperAdapter;
import app.pos.adapter.PayInfoAdapter;
import app.pos.adapter.PayRecordAdapter;
import app.pos.adapter.ReceiptLineAdapter;
import app.print.PrintItem;
import app.sale.view.CustomerOrderView;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import banknote.NoteGenerator;
import banknote.PaperItem;
import order.payment.PaymentPresenter;

import app.ui.keyboard.KeyboardUtil;
import com.lorvatia.core.utils.MyTextWatcher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Activity side of the payment flow: the presenter receives the built order and customer lookups,
 * and answers through the CustomerOrderView callbacks showOrderResult and showCustomerInfo.
 */
public class PayActivity extends BaseActivity<PaymentPresenter> implements CustomerOrderView {

    @BindView(R.id.rv_paper)
    public RecyclerView rvPaper;

    @BindView(R.id.rv_payType)
    public RecyclerView rvPayType;

    @BindView(R.id.rv_pay)
    public RecyclerView rvPay;

    @BindView(R.id.rv_pager_record)
    public RecyclerView rvPaperRecord;

    @BindView(R.id.tv_totalDiscount)
    public TextView tvTotalDiscount;

    @BindView(R.id.rl_totalDiscount)
    public RelativeLayout rlTotalDiscount;

    @BindView(R.id.tv_total)
    public TextView tvTotal;

    @BindView(R.id.tv_paid)
    public TextView tvPaid;

    @BindView(R.id.tv_diff)
    public TextView tvDiff;

    @BindView(R.id.tv_diffTip)
    public TextView tvDiffTip;

    @BindView(R.id.et_wipeZero)
    public EditText etWipeZero;

    /**
     * Banknote grid; its per-note counts come from paperRecordAdapter.buildPaperData after every
     * tap.
     */
    public PaperAdapter paperAdapter;
    /**
     * Payment types offered; Cash must stay at position 0 because a banknote tap selects position
     * 0.
     */
    public ItemListAdapter<MenuInfo> payTypeAdapter;
    /**
     * Entered payment rows; the sum of their values is what refreshDifference compares with
     * amountDue.
     */
    public PayInfoAdapter<PayInfo> payInputAdapter;
    /**
     * Running tally of banknotes taken, starting empty for each screen.
     */
    public PayRecordAdapter paperRecordAdapter;

    /**
     * 预览条
     */
    public List<PrintItem> previewItems;
    /**
     * Rebuilt on every refreshPreview; printTicket reuses it when present instead of building
     * lines from the saved order.
     */
    public ReceiptLineAdapter previewAdapter;
    public RecyclerView previewRecycler;
    /**
     * Read from sale preferences with a default of true; the preview also needs ll_preview to
     * exist in the layout.
     */
    public boolean ticketPreviewEnabled;

    public MyKeyBoardView keyBoard;
    /**
     * Points the on-screen keyboard at whichever EditText last gained focus or was touched.
     */
    public KeyboardUtil keyBoardController;

    public NoteGenerator paperHelper;

    /**
     * Created lazily by focusPayInput; onDestroy clears its pending callbacks so a delayed focus
     * cannot run after the screen is gone.
     */
    public Handler handler;

    /**
     * Sale totals passed in under the "stat" extra; without it initView closes the screen, so the
     * other methods assume it is non-null.
     */
    public SaleStat saleStat;
    public String currencyCode = "";
    /**
     * 显示用的名称
     */
    public String currencyName = "";
    /**
     * Default of 2 is overwritten in initView from the configured currency before any amount is
     * formatted.
     */
    public int currencyDecimals = 2;
    public int currencyId;
    public CurrencyInfo currency;
    public int ticketFormat = 0;

    /**
     * 刚好的总数
     */
    public double amountDue;
    /**
     * Stays null until a payment succeeds; printTicket does nothing while it is null.
     */
    public Order order;

    public SharePreferenceUtils appPrefs;
    public SharePreferenceUtils salePrefs;

    /**
     * Filled by showCustomerInfo after the lookup started in initView; it may still be null when
     * the preview or payment is built.
     */
    public CustomerInfo customer;
    public BaseReceipt receipt;

    @BindView(R.id.btn_pay)
    public TextView btnPay;
    @BindView(R.id.btn_ticket)
    public TextView btnTicket;
    @BindView(R.id.btn_bill)
    public TextView btnBill;

    @Override
    public int getLayoutId() {
        return R.layout.act_pay_pos;
    }

    @Override
    public void afterInitView() {
        // Preview is shown only when the preference allows it and the preview container exists, so
        // previewRecycler stays null otherwise and refreshPreview becomes a no-op.
        ticketPreviewEnabled = SharePrefManager.getInstance().getSalePrefs().getBoolean("EnableTicketPreview", true);
        if (ticketPreviewEnabled) {
            LinearLayout llPreview = (LinearLayout) findViewById(R.id.ll_preview);
            if (llPreview != null) {
                llPreview.setVisibility(View.VISIBLE);
                previewRecycler = (RecyclerView) findViewById(R.id.rv_preview);
                loadPreview();
            }
        }
    }

    @Override
    public float getFontScale() {
        return AppSettings.getInstance().getFontScale();
    }

    @Override
    public void applySkin() {
        setStatusBar(AppController.getInstance().getStatusColor());
    }

    @OnClick({R.id.btn_bill, R.id.btn_pay, R.id.btn_ticket, R.id.vw, R.id.btn_cashBox})
    public void click(View v) {
        // The close area reports RESULT_OK only when btnPay is disabled, which happens only after
        // showOrderResult records a successful payment, so the caller learns whether the sale went
        // through.
        int vid = v.getId();
        switch (vid) {
            case R.id.vw:
                if (!btnPay.isEnabled()) {
                    setResult(Activity.RESULT_OK);
                }
                terminate(v);
                break;
            case R.id.btn_pay:
                submitPayment();
                break;
            case R.id.btn_ticket:
                printTicket();
                break;
            case R.id.btn_cashBox:
            // Cash box and bill buttons only show a "working" toast here.
            case R.id.btn_bill:
                ToastUtil.getInstance().showLongToast(mActivity, getString(R.string.working));
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public void onBeforeSetContentView() {
        // Layout flags must be set before the content view is inflated, which is why this runs in
        // onBeforeSetContentView.
        Window window = getWindow();

        // 布局铺满整个屏幕
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void initView() {
        appPrefs = SharePrefManager.getInstance().getAppPrefs();
        salePrefs = SharePrefManager.getInstance().getSalePrefs();
        ticketFormat = salePrefs.getInt("TicketFormat", 0);
        receipt = AppSettings.getInstance().createReceipt(mActivity);
        Intent intent = getIntent();

        // Currency is read before the intent is parsed because every amount shown below is
        // formatted with currencyDecimals and suffixed with currencyName.
        currency = AppSettings.getInstance().getCurrencyInfo();
        currencyId = currency.id;
        currencyCode = currency.code;
        currencyName = currency.name;
        currencyDecimals = currency.decimals;

        if (intent != null) {
            saleStat = (SaleStat) intent.getSerializableExtra("stat");
            if (saleStat != null) {
                tvTotal.setText(NumericFormat.formatDigitToStr(saleStat.baseTotal, currencyDecimals) + currencyName);
                // Discount is list total minus sale total, for example 120 - 100 = 20 shown as
                // "-20" plus the currency name; zero or negative hides the discount row.
                double discount = (saleStat.baseTotal - saleStat.total);
                if (discount > 0) {
                    rlTotalDiscount.setVisibility(View.VISIBLE);
                    tvTotalDiscount.setText("-" + NumericFormat.formatDigitToStr(discount, currencyDecimals) + currencyName);
                } else {
                    rlTotalDiscount.setVisibility(View.GONE);
                }
                // The wipe-zero field is normally empty at this point, so parseAmount returns 0
                // and amountDue equals saleStat.total.
                amountDue = saleStat.total - parseAmount(etWipeZero);
                tvPaid.setText(NumericFormat.formatDigitToStr(amountDue, currencyDecimals) + currencyName);
                // Sets tvDiff and its how_bad tag before any payment exists; submitPayment casts
                // that tag, so it must be set first. Adapters are not built yet, so the paid total
                // counts as zero.
                refreshDifference(false);
            }
        }

        // Without sale totals nothing else can be computed, so the screen closes before the
        // keyboard, banknotes or payment types are set up.
        if (saleStat == null) {
            showToast(getString(R.string.opera_error));
            terminate(null);
            return;
        }

        Window window = getWindow();
        // Hides the navigation keys again whenever system UI visibility changes, for example after
        // the bars reappear.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(arg0 -> StatusBarUtil.setHideVirtualKey(window));

        StatusBarUtil.setHideVirtualKey(window);

        initKeyBoard();

        // Banknotes are set up before payment types, so payTypeAdapter is still null until
        // initPayTypes runs next.
        initPaperList();


        initPayTypes();

        btnBill.setText(R.string.pl_pl);

        // A member id on the sale triggers a lookup whose result arrives in showCustomerInfo and
        // adds the member-card payment type.
        if (saleStat.vipId > 0) {
            mPresenter.loadCustomerById(saleStat.vipId);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        paperAdapter = null;
        payTypeAdapter = null;
        payInputAdapter = null;
        keyBoardController = null;
        super.onDestroy();
    }

    /**
     * 刷新欠收/多收
     *
     * @param withPreview true 时同时刷新小票预览
     */
    private void refreshDifference(boolean withPreview) {
        // The guard tests paperAdapter, but the total read is from payInputAdapter; while
        // paperAdapter is still null, as during initView, the paid total counts as zero.
        double all = 0.0D;
        if (paperAdapter != null) {
            all = payInputAdapter.getTotalValue();

        }
        // Positive diff means still owed and negative means change due. For example, amountDue 100
        // with 80 entered gives 20, yellow, tag true; with 120 entered it gives -20, red, tag
        // false and the change caption, shown as 20.
        double diff = amountDue - all;
        tvDiff.setTextColor(getResources().getColor(diff > 0 ? R.color.yellowColor : R.color.red));
        tvDiff.setTag(R.id.how_bad, diff > 0);
        // At exactly zero the tag is false and the text is red, but the caption is still the owed
        // one, because the caption test uses >= while the tag and colour test uses >.
        tvDiffTip.setText(getString(diff >= 0 ? R.string.bad : R.string.change_cur));
        // Shows the absolute value without the currency name, so parseAmount can read it back
        // directly in submitPayment and refreshPreview.
        tvDiff.setText(NumericFormat.formatDigitToStr(Math.abs(diff), currencyDecimals));

        if (withPreview) {
            refreshPreview();
        }
    }

    private void loadPreview() {

        // Builds a provisional order, flagged isPre, only to produce the item lines of the
        // receipt; those lines are stored in previewItems for every later refreshPreview.
        mRxManager.add(Observable.just("sales")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        String nowTimeStr = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                        Order o = new Order();
                        o.posId = AppSettings.getInstance().getPosId();
                        o.warehouseId = AppSettings.getInstance().getWarehouseId();
                        o.orderTime = nowTimeStr;
                        // The first ten characters of "yyyy-MM-dd HH:mm:ss" are the date part;
                        // below, substring(2, 10) with the dashes removed leaves a six-digit
                        // yyMMdd string for the order number.
                        o.orderDate = nowTimeStr.substring(0, 10);
                        // Reserves the next daily serial and order number for the preview; the
                        // order actually submitted is built separately in submitPayment without
                        // these fields.
                        o.dayIndex = OrderHelper.getInstance().getDailySerialNumber(o.orderDate);
                        o.orderNo = OrderHelper.getInstance().generateOrderNo(o.orderDate.substring(2, 10).replace("-", ""), o.posId, o.dayIndex);
                        o.total = saleStat.total;
                        o.baseTotal = saleStat.baseTotal;
                        o.currencyName = currencyName;
                        o.currencyDecimals = currencyDecimals;
                        if (customer != null) {
                            o.vipId = customer.id;
                            o.vipName = customer.name;
                            o.vipPhone = customer.phone;
                        }
                        o.isPre = true;
                        // Stored in a field rather than returned, because the subscriber below
                        // reads it back from the field.
                        previewItems = receipt.buildItemLines(o);
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity) {
                    @Override
                    public void _onNext(Object s, int what) {
                        if (previewRecycler != null) {
                            previewAdapter = new ReceiptLineAdapter(previewItems);
                            previewAdapter.attachTo(previewRecycler, new LinearLayoutManager(mActivity));
                            previewRecycler.setVisibility(View.VISIBLE);
                        }

                    }

                    // Preview failures are ignored; the payment screen keeps working without a
                    // preview.
                    @Override
                    public void _onError(ErrData error) {

                    }
                }));


    }

    private void initKeyBoard() {
        keyBoard = findViewById(R.id.keyboard_view);
        AppController.getInstance().applyKeyTheme(keyBoard);
        // Parking the keyboard on a throwaway EditText means no real field receives keys until one
        // gains focus or is touched.
        keyBoardController = new KeyboardUtil(mActivity, keyBoard, R.xml.keyboard_r5c3, false, true);
        keyBoardController.attachTo(new EditText(mActivity));
        etWipeZero.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                keyBoardController.attachTo(etWipeZero);
                // Selecting all lets the first key press replace the old wipe-zero amount instead
                // of appending to it.
                etWipeZero.selectAll();
            }
        });

        etWipeZero.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                double wipedZero;
                try {
                    // Unparseable input counts as no wipe-zero, so amountDue falls back to the
                    // full sale total. For example, total 100.37 with 0.37 wiped gives 100.
                    wipedZero = parseAmount(etWipeZero);
                } catch (NumberFormatException e) {
                    wipedZero = 0;
                }
                amountDue = saleStat.total - wipedZero;
                tvPaid.setText(NumericFormat.formatDigitToStr(amountDue, currencyDecimals) + currencyName);
                // Recomputes owed or change against the new amountDue and updates the preview too.
                refreshDifference(true);
            }
        });

    }

    private void initPaperList() {

        paperRecordAdapter = new PayRecordAdapter(mActivity, new ArrayList<>());
        paperRecordAdapter.setUnit(currencyName);
        rvPaperRecord.setAdapter(paperRecordAdapter);

        paperAdapter = new PaperAdapter(mActivity, R.layout.item_pay_paper);
        rvPaper.setAdapter(paperAdapter);

        NoteGenerator noteGenerator = new NoteGenerator();
        // Banknote denominations come from DemoDataSeeder.currencyNotes, converted by
        // NoteGenerator into grid items.
        List<PaperItem> papers = noteGenerator.toEntries(DemoDataSeeder.currencyNotes);

        paperAdapter.replaceItems(papers);

        paperAdapter.setPaperData(paperRecordAdapter.buildPaperData());

        // This listener passes add=false, so it takes one note back out of the tally.
        paperAdapter.setListener((item, position) -> applyPaper(position, item, false));

        paperAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                PaperItem item = paperAdapter.getItemAt(pos);
                // A note tap always switches the selected payment type to position 0, which
                // initPayTypes fills with Cash.
                payTypeAdapter.setSelectedPosition(0);
                payTypeAdapter.notifyDataSetChanged();
                applyPaper(pos, item, true);
            }
        });

    }

    /**
     * Records one note, either added or removed, then moves the total into the Cash payment row
     * and focuses it.
     */
    private void applyPaper(int pos, PaperItem paperItem, boolean add) {
        double value = paperItem.value;
        if (!add) {
            // A removal is recorded as a negative value, so updateRecord receives, for example,
            // -20 for a 20 note taken back.
            value = -value;
        }
        PaperRecord record = new PaperRecord(value, 1);
        paperRecordAdapter.updateRecord(record, add);
        PaperData paperData = paperRecordAdapter.buildPaperData();
        paperAdapter.setPaperData(paperData);
        paperAdapter.notifyDataSetChanged();

        //查现金是否已存在
        List<PayInfo> payInfos = payInputAdapter.getData();
        boolean found = false;
        int foundIndex = 0;
        for (int i = 0; i < payInfos.size(); i++) {
            // Matches the row by its type key, ignoring case.
            if (payInfos.get(i).key.equalsIgnoreCase(PayType.Cash.getName())) {
                found = true;
                foundIndex = i;
                break;
            }
        }
        // With no cash row yet, one is prepended holding this single note's value, and foundIndex
        // stays 0, which is the new row's position.
        if (!found) {
            PayInfo topCash = new PayInfo(R.mipmap.pay_cash, PayType.Cash.getName(), getString(R.string.pay_cash), value);
            payInputAdapter.prependItem(topCash);
        } else {
            // With an existing cash row, the amount becomes paperData.total from the rebuilt
            // tally, replacing the row's value rather than adding this note on top.
            value = paperData.total;
        }

        focusPayInput(foundIndex, true, value);
    }

    private void focusPayInput(final int pos, final boolean fillValue, final double value) {
        if (handler == null) {
            handler = new Handler();
        }
        // 延迟 100ms 后聚焦指定位置的支付输入框
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = rvPay.getLayoutManager().findViewByPosition(pos);
                if (view != null) {
                    EditText et = view.findViewById(R.id.et);
                    if (et != null) {
                        // Focusing first makes the row's focus listener attach its value watcher,
                        // so the setText below also flows through refreshDifference.
                        et.requestFocus();
                        keyBoardController.attachTo(et);
                        if (fillValue) {
                            et.setText(NumericFormat.formatDouble(value));
                            et.setSelection(et.length());
                            // Also writes the value straight into the row's model, guarded by the
                            // adapter size, so the model matches even if the row was removed
                            // meanwhile.
                            if (payInputAdapter.getCount() > pos) {
                                PayInfo payInfo = payInputAdapter.getItemAt(pos);
                                payInfo.value = value;
                            }
                        }
                    }
                }
            }
        }, 100L);
    }

    private void initPayTypes() {
        // The five fixed types, with Cash first; a member-card type is appended later by
        // showCustomerInfo when a member is found.
        List<MenuInfo> menuInfoList = new ArrayList<>();
        menuInfoList.add(new MenuInfo(R.mipmap.pay_cash, PayType.Cash.getName(), getString(R.string.pay_cash)));
        menuInfoList.add(new MenuInfo(R.mipmap.pay_credit, PayType.Credit.getName(), getString(R.string.pay_credit)));
        menuInfoList.add(new MenuInfo(R.mipmap.pay_debit, PayType.Debit.getName(), getString(R.string.pay_debit)));
        menuInfoList.add(new MenuInfo(R.mipmap.pay_wxpay, PayType.WXPay.getName(), getString(R.string.pay_wxpay)));
        menuInfoList.add(new MenuInfo(R.mipmap.pay_alipay, PayType.Alipay.getName(), getString(R.string.pay_alipay)));
        payTypeAdapter = new ItemListAdapter<MenuInfo>(R.layout.item_pay_type) {
            @Override
            public void bindItemView(ItemViewHolder holder, MenuInfo item, int pos) {
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv);
                ivIcon.setImageResource(item.icon);
                holder.setText(R.id.tv1, item.name);
                // Only the selected position shows the check mark, so each selection change needs
                // notifyDataSetChanged.
                holder.getView(R.id.vw_check).setVisibility(payTypeAdapter.getSelectedPosition() == pos ? View.VISIBLE : View.GONE);
            }
        };
        rvPayType.setAdapter(payTypeAdapter);
        payTypeAdapter.replaceItems(menuInfoList);
        payTypeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                MenuInfo menu = (MenuInfo) payTypeAdapter.getItem(pos);
                payTypeAdapter.setSelectedPosition(pos);
                payTypeAdapter.notifyDataSetChanged();
                // The remaining amount owed; when nothing is left the selection still changes, but
                // no row is added or focused.
                double overReceived = amountDue - payInputAdapter.getTotalValue();
                if (overReceived <= 0) {
                    ToastUtil.getInstance().showLongToast(mActivity.getApplicationContext(), "已超应付");
                    return;
                }
                boolean found = false;
                int foundPos = 0;
                List<PayInfo> oldInputs = payInputAdapter.getData();
                for (int i = 0; i < oldInputs.size(); i++) {
                    // A type that already has a row is not duplicated; that row is only focused,
                    // and its amount is left as it is.
                    if (oldInputs.get(i).key.equalsIgnoreCase(menu.key)) {
                        found = true;
                        foundPos = i;
                        break;
                    }
                }
                if (!found) {
                    // Marks the difference as settled, because the new row is prefilled with
                    // exactly the remaining amount, so the preview built next reads a non-short
                    // state.
                    tvDiff.setText("0");
                    tvDiff.setTag(R.id.how_bad, false);
                    // For example, amountDue 100 with 70 already entered gives a new row prefilled
                    // with 30.
                    PayInfo payInfo = new PayInfo(menu.icon, menu.key, menu.name, overReceived);
                    payInputAdapter.prependItem(payInfo);
                    refreshPreview();
                }
                // foundPos stays 0 for a new row because prependItem puts it first. fillValue is
                // false, so the prefilled amount is not overwritten.
                focusPayInput(foundPos, false, 0);
            }
        });
        payInputAdapter = new PayInfoAdapter<PayInfo>(R.layout.item_pay_input) {
            @Override
            public void bindItemView(ItemViewHolder holder, PayInfo item, int pos) {
                holder.setText(R.id.tv, item.name);

                EditText etInput = (EditText) holder.getView(R.id.et);
                // Rows are recycled, so the watcher stored on this EditText by an earlier bind is
                // removed first; otherwise edits here would write into another item's value.
                Object oldWatcher = etInput.getTag(R.id.et);
                if (oldWatcher instanceof MyTextWatcher) {
                    etInput.removeTextChangedListener((MyTextWatcher) oldWatcher);
                }

                etInput.setText(item.key);

                etInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            keyBoardController.attachTo(etInput);
                            etInput.requestFocus();
                            etInput.selectAll();
                        }
                        // Returning false lets the normal touch handling, including cursor
                        // placement, still run after the keyboard is attached.
                        return false;
                    }
                });


                MyTextWatcher valueWatcher = new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Empty text or a lone "." counts as 0, so clearing a field or starting a
                        // decimal does not break the running total.
                        String v = StringUtils.isEmpty(editable.toString()) ? "0" : editable.toString();
                        if (v.equalsIgnoreCase(".")) {
                            v = "0";
                        }
                        item.value = Double.parseDouble(v);
                        refreshDifference(true);
                    }
                };

                etInput.setTag(R.id.et, valueWatcher);

                // The watcher is attached only while the field has focus, so text set during
                // binding does not write back into the model or trigger a refresh.
                etInput.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        etInput.addTextChangedListener(valueWatcher);
                    } else {
                        etInput.removeTextChangedListener(valueWatcher);
                    }
                });

                // Displays the model's value; this replaces the key text set just above before the
                // row is shown.
                etInput.setText(NumericFormat.formatDouble(item.value));
                // A row that is already focused is re-armed at once, because no focus change will
                // arrive to attach the watcher.
                if (etInput.hasFocus()) {
                    etInput.addTextChangedListener(valueWatcher);
                }

                ImageView ivDel = (ImageView) holder.getView(R.id.iv);
                ivDel.setOnClickListener(view -> {
                    // Removes by the position captured at bind time, then recomputes owed or
                    // change and the preview.
                    payInputAdapter.remove(pos);
                    refreshDifference(true);
                });

            }
        };
        rvPay.setAdapter(payInputAdapter);

    }

    private void submitPayment() {

        // Reads back the absolute difference shown in tvDiff; the how_bad tag tells whether that
        // amount is still owed or is change.
        double diff = parseAmount(tvDiff);
        boolean isShort = (Boolean) tvDiff.getTag(R.id.how_bad);
        // Payment verification, on by default, blocks a short payment and shows the caption, the
        // missing amount and the currency, for example the owed caption followed by 20 and the
        // currency name.
        if (appPrefs.getBoolean("sale_verify_payment", true) && isShort) {
            StringBuilder msgSB = new StringBuilder();
            msgSB.append(tvDiffTip.getText().toString()).append(NumericFormat.formatDouble(diff)).append(currencyName).append(". \n");
            msgSB.append(getString(R.string.choose_pay));

            ToastUtil.getInstance().showLongToast(mActivity.getApplicationContext(), msgSB.toString());
            return;
        }

        Order order = new Order();

        order.total = saleStat.total;
        order.baseTotal = saleStat.baseTotal;

        // Wipe-zero and payable are parsed from the displayed texts, with the currency name
        // stripped by parseAmount.
        order.wipedZero = parseAmount(etWipeZero);
        order.totalPayable = parseAmount(tvPaid);

        PayInfoAdapter<PayInfo>.PaySummary paying = payInputAdapter.getSummary();
        // Non-cash payments may not exceed the payable amount, so only cash can produce change;
        // the check is skipped when nothing is payable.
        if (order.totalPayable > 0) {
            if (paying.otherTotal > order.totalPayable) {//非现金支付不能超过应收
                ToastUtil.getInstance().showLongToast(mActivity.getApplicationContext(), getString(R.string.pay_not_greater_receive));
                return;
            }
        }
        if (paying.vipCardAmount > 0) {
            if (customer != null) {
                // The member card must cover its share. For example, a balance of 80 with 30 paid
                // by card records balanceAfterPay 50, rounded to the currency's decimals.
                if (paying.vipCardAmount > customer.balance) {//不允许余额不足
                    ToastUtil.getInstance().showLongToast(mActivity.getApplicationContext(), getString(R.string.vip_card_balance));
                    return;
                }
                order.balance = customer.balance;
                order.vipPay = paying.vipCardAmount;
                order.balanceAfterPay = NumericFormat.formatDigit(customer.balance - paying.vipCardAmount, currencyDecimals);
            }
        }

        if (customer != null) {
            order.vipId = customer.id;
            order.vipName = customer.name;
            order.vipPhone = customer.phone;
        }

        order.totalInput = paying.total;
        order.totalNonCash = paying.otherTotal;
        order.pays = paying.payInfos;

        // Change is recorded only when the difference is not short. For example, payable 100 with
        // 120 entered shows 20 in tvDiff, so changerCur becomes 20.
        if (!isShort) {
            order.changerCur = diff;
        }
        order.currencyType = AppSettings.getInstance().getCurrencyType();
        order.currencyId = currencyId;
        order.currencyName = currencyName;
        order.currencyDecimals = currencyDecimals;

        // The VAT total is set equal to the sale total here.
        order.totalVat = order.total;
        order.status = 1;

        // The presenter saves the order and answers through showOrderResult.
        mPresenter.pay(order);
    }

    private void printTicket() {
        if (order == null) {
            return;
        }
        mRxManager.add(Observable.just("print")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        // Copy count comes from app preferences, defaulting to one.
                        int printCount = SharePrefManager.getInstance().getAppPrefs().getInt("app_print_copy", 1);
                        // Reuses the preview lines when a preview exists, so the printout matches
                        // what was last shown. Otherwise it builds item lines and extra lines from
                        // the saved order.
                        ReceiptLineAdapter adapter = previewAdapter;
                        if (adapter == null) {
                            List<PrintItem> lines = new ArrayList<>(receipt.buildItemLines(order));
                            lines.addAll(receipt.buildExtraLines(order));
                            adapter = new ReceiptLineAdapter(lines);
                        }
                        mPresenter.printOrderToDevice(mActivity, printCount, order,
                                AppSettings.getInstance().createPrintTask(mActivity), adapter.getData());
                        return null;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity, getString(R.string.printing)) {
                    @Override
                    public void _onError(ErrData error) {
                        // Print errors are shown to the user; the saved order stays, so printing
                        // can be retried with the ticket button.
                        ToastUtil.getInstance().showToast(mActivity, error);
                    }

                    @Override
                    public void _onNext(Object msg, int pos) {

                    }
                }));

    }

    /**
     * Rebuilds the preview from the fixed item lines of loadPreview plus extra lines computed from
     * the current payment rows and the difference display.
     */
    private void refreshPreview() {
        if (previewRecycler == null) {
            return;
        }
        mRxManager.add(Observable.just("sales")
                .map(new Func1<String, List<PrintItem>>() {
                    @Override
                    public List<PrintItem> call(String s) {
                        Order o = new Order();
                        o.total = saleStat.total;
                        o.baseTotal = saleStat.baseTotal;
                        o.currencyName = currencyName;
                        o.currencyDecimals = currencyDecimals;
                        // These amounts come from the on-screen texts, the same way submitPayment
                        // reads them, so the preview shows what would be submitted.
                        o.wipedZero = parseAmount(etWipeZero);
                        o.totalPayable = parseAmount(tvPaid);

                        PayInfoAdapter<PayInfo>.PaySummary paying = payInputAdapter.getSummary();
                        if (paying.vipCardAmount > 0 && customer != null) {
                            o.balance = customer.balance;
                            o.vipPay = paying.vipCardAmount;
                            o.balanceAfterPay = NumericFormat.formatDigit(customer.balance - paying.vipCardAmount, currencyDecimals);
                        }
                        o.totalInput = paying.total;
                        o.totalNonCash = paying.otherTotal;
                        o.pays = paying.payInfos;

                        double diff = parseAmount(tvDiff);
                        // Uses the tag that refreshDifference sets, or that the payment-type click
                        // sets to false, to decide whether change is shown.
                        boolean isShort = (Boolean) tvDiff.getTag(R.id.how_bad);
                        if (!isShort) {
                            o.changerCur = diff;
                        }
                        List<PrintItem> items = new ArrayList<>();
                        // Requires loadPreview to have produced previewItems; each refresh starts
                        // again from those lines rather than from the previous preview.
                        items.addAll(previewItems);
                        items.addAll(receipt.buildExtraLines(o));
                        return items;
                    }
                })
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<PrintItem>>(mActivity) {
                    @Override
                    public void _onNext(List<PrintItem> s, int what) {
                        // A new adapter replaces the old one, so previewAdapter always holds the
                        // lines of the latest refresh.
                        previewAdapter = new ReceiptLineAdapter(s);
                        previewAdapter.attachTo(previewRecycler, new LinearLayoutManager(mActivity));
                        previewRecycler.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void _onError(ErrData error) {

                    }
                }));


    }

    /**
     * Turns a displayed amount back into a number: empty text gives 0 and the currency name is
     * removed, so a field showing 12.50 followed by the currency name parses as 12.5. Any other
     * text throws NumberFormatException.
     */
    private double parseAmount(TextView tv) {
        String str = tv.getText().toString();
        if (StringUtils.isEmpty(str)) {
            str = "0";
        }
        return Double.parseDouble(str.replace(currencyName, ""));
    }

    @Override
    public void showOrderResult(OrderResult orderResult) {
        // A zero error code means the order was saved. The order is kept for printing, and the
        // buttons switch so that paying again is blocked.
        if (orderResult.errData.code == 0) {
            /**
             * 交易成功提示
             */
            new TradeSuccessToast().showTradeSuccess(mActivity, currencyName + " " + NumericFormat.formatDouble(orderResult.order.totalPayable),
                    getString(R.string.trade_successful));
            order = orderResult.order;

            btnTicket.setEnabled(true);
            // A disabled pay button is also the signal the close area uses to return RESULT_OK.
            btnPay.setEnabled(false);

            // Starts printing at once through the ticket button's click handler.
            btnTicket.performClick();
        } else {
            ToastUtil.getInstance().showToast(mActivity, orderResult.errData);
        }
    }

    @Override
    public void showCustomerInfo(CustomerInfo customerInfo) {
        // Stored even when null or without an id, so a failed lookup leaves customer set to that
        // value.
        customer = customerInfo;
        TextView tvCustomerName = (TextView) findViewById(R.id.tv_customerName);
        TextView tvCustomerPhone = (TextView) findViewById(R.id.tv_customerPhone);
        TextView tvBalance = (TextView) findViewById(R.id.tv_balance);
        if (customerInfo != null && customerInfo.id > 0) {
            tvCustomerName.setText(customerInfo.name);
            tvCustomerPhone.setText(customerInfo.phone);
            tvBalance.setText(NumericFormat.formatDigitToStr(customerInfo.balance, currencyDecimals) + currencyName);
            findViewById(R.id.rl_customer).setVisibility(View.VISIBLE);
            if (payTypeAdapter != null) {
                // Appends the member-card payment type after the fixed ones, so Cash keeps
                // position 0.
                payTypeAdapter.insertItem(payTypeAdapter.getItemCount(), new MenuInfo(R.mipmap.pay_vip, PayType.VipCard.getName(), getString(R.string.pay_vip)));
            }

        } else {
            // An id of zero or less, or a null result, counts as no member and hides the member
            // panel.
            findViewById(R.id.rl_customer).setVisibility(View.GONE);
        }
    }

}
