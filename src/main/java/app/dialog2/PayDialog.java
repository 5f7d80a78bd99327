/*
 * A checkout dialog takes a sale's totals, lets the cashier adjust them with service charge,
 * whole-order discount and a wiped amount, and collects one or more tender inputs until the amount
 * due is covered. When the view is created, it builds the pay-type grid, the banknote grid and the
 * tender list, and it starts a background job that renders the sale's item lines into a receipt
 * preview. Each edit to a tender input recomputes the change or shortfall, splits cash into note
 * counts and rebuilds the preview. Paying builds an Order and saves it off the main thread. On
 * success it sets the paid flag, which gates printing, the fiscal action and the callback sent
 * when the dialog is dismissed.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.bean.CustomerInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.OrderResult;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.dialog.DiscountDialog;
import com.priratix.pos.print.BaseReceipt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.context.SharePrefManager;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.demo.DemoDataSeeder;
import app.enums.PayType;
import app.enums.ScanSound;
import app.order.callback.OrderActionListener;
import app.pos.adapter.PayInfoAdapter;
import app.pos.adapter.ReceiptLineAdapter;
import app.print.PrintItem;
import app.print.presenter.PrintPresenter;
import app.sound.MediaHelper;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.keyboard.KeyboardUtil;
import com.lorvatia.core.utils.MyTextWatcher;
import banknote.NoteGenerator;
import banknote.PaperItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class PayDialog extends DialogFragment {
    public OrderActionListener listener;
    public BaseReceipt receipt;
    public int fiscalType;
    /**
     * Tendered total minus totalPayable, rounded to the currency decimals; positive means change
     * is due and negative means money is still owed.
     */
    public double changerCur;
    public Order order;
    /**
     * curPayKey holds the key of the pay type whose input was last touched or selected; when it
     * matches the cash type, edits trigger the banknote breakdown.
     */
    public String title, curPayKey = "", TAG = "PayDialog", currencySymbol = "";
    /**
     * Sale total after service charge, discount and wiped amount, as computed by refreshTotal;
     * payment checks and change are measured against it.
     */
    public double totalPayable;
    public double serviceCharge;
    public double wholeDiscount;
    public double wipedZero;
    public int decimals = 2;
    /**
     * Width in pixels for each banknote tile, set in onStart from the screen width.
     */
    public int paperWidth;
    public PayInfoAdapter<PayInfo> inputAdapter;
    public ItemListAdapter<MenuInfo> typeAdapter;
    public ItemListAdapter<PaperItem> paperAdapter;
    public CustomerInfo vipInfo;
    public Handler handler;
    /**
     * paid turns true only after saveOrder gets a success result; the print and fiscal buttons and
     * onDismiss check it.
     */
    public boolean paid, printing;
    public SharePreferenceUtils appPrefs, salePrefs;
    public RecyclerView rvInput, rvType, rvPaper, rvPreview;
    public LinearLayout changerLayout;
    public TextView payView, memoView, printView, fiscalView, chargeView, wipeView,
            changerLabelView, changerCurView, totalView, finalView, discountView, couponView, drawerView;
    public KeyboardUtil keyboardHelper;
    public SaleStat saleStat;
    public FragmentActivity hostActivity;
    public RxManager rxManager;
    /**
     * Receipt lines for the sale's items, built once by createOrder; loadSaleItems places them
     * ahead of the payment lines.
     */
    public List<PrintItem> items;
    public ReceiptLineAdapter receiptAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The RxManager must exist before onCreateView, because every background job started there
        // is registered with it.
        super.onCreate(savedInstanceState);
        rxManager = new RxManager();
        setStyle(DialogFragment.STYLE_NORMAL, R.style.StandardDialog);
    }

    @Override
    public void onDestroy() {
        // Clearing the manager releases pending save, print and preview jobs, so their callbacks
        // do not touch views after the fragment is gone.
        rxManager.clear();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = getActivity();
        appPrefs = SharePrefManager.getInstance().getAppPrefs();
        salePrefs = SharePrefManager.getInstance().getSalePrefs();
        currencySymbol = AppSettings.getInstance().getCurrencyName();
        decimals = AppSettings.getInstance().getCurrencyDecimals();
        // Every later view lookup in this method depends on this inflated layout.
        View rootView = inflater.inflate(R.layout.dialog_pay, null);
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> getDialog().dismiss());
        rvInput = rootView.findViewById(R.id.rv_payInput);
        rvType = rootView.findViewById(R.id.rv_payType);
        rvPaper = rootView.findViewById(R.id.rv_payPaper);
        rvPreview = rootView.findViewById(R.id.rv_preview);
        changerLabelView = rootView.findViewById(R.id.tv_changerLabel);
        changerCurView = rootView.findViewById(R.id.tv_changer_cur);
        changerLayout = rootView.findViewById(R.id.ll_changerCur);
        memoView = rootView.findViewById(R.id.tv_memo);
        totalView = rootView.findViewById(R.id.tv_total);
        finalView = rootView.findViewById(R.id.tv_final);
        discountView = rootView.findViewById(R.id.btn_discount);
        chargeView = rootView.findViewById(R.id.btn_charge);
        wipeView = rootView.findViewById(R.id.btn_wipedZero);
        couponView = rootView.findViewById(R.id.btn_coupon);
        payView = rootView.findViewById(R.id.btn_pay);
        printView = rootView.findViewById(R.id.btn_print);
        fiscalView = rootView.findViewById(R.id.btn_fiscal);
        drawerView = rootView.findViewById(R.id.btn_drawer);
        // A positive configured rate becomes the starting service charge, and its percentage is
        // appended to the button label on a second line.
        double rate = AppSettings.getInstance().getSaleServiceRate();
        if (rate > 0) {
            serviceCharge = rate;
            String base = chargeView.getText().toString().split("\n")[0];
            chargeView.setText(serviceCharge == 0 ? base : base + "\n" + "+" + NumericFormat.formatDouble(serviceCharge) + "%");
        }
        // saleStat has to be supplied through setSaleStat before the dialog is shown; without it
        // the totals stay empty here, and createOrder reads it with no check.
        if (saleStat != null) {
            // The order matters: refreshTotal sets totalPayable, and updateChange needs that value
            // to compute the change.
            updateTotalText();
            refreshTotal();
            updateChange(true);
        }
        MyKeyBoardView keyboardView = rootView.findViewById(R.id.keyboard_view);
        AppController.getInstance().applyKeyboardTheme(keyboardView);
        keyboardView.setResetKey(true);
        // The keyboard helper has to exist before initKeyboard and before any pay row is bound,
        // because both attach EditTexts to it.
        keyboardHelper = new KeyboardUtil(getActivity(), keyboardView, R.xml.keyboard_key, false, false);
        // The pay-type adapter is built before the tender adapter; the pay-type rows check for a
        // null inputAdapter on their first bind.
        initKeyboard();
        initPayTypes();
        initPaperList();
        initPayInputs();
        bindDiscountButtons();
        bindListeners();
        // Starts the background build of the item lines; the receipt printer it creates is also
        // used by loadSaleItems.
        createOrder();

        return rootView;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The order is handed to the listener only if a save succeeded, so closing an unpaid
        // dialog sends no callback.
        if (paid && listener != null) {
            listener.onOrderPrint(order);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Space left for the banknote grid: the screen width minus 300dp and 200dp of other
            // panels. For example, 1920px at density 1 leaves 1420px, so each of five tiles is
            // 284px wide.
            int paddle = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 300) - DensityUtils.dip2px(getContext(), 200);
            paperWidth = paddle / 5;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            //设置dialog在底部
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            //设置dialog弹出或消失动画
            window.setWindowAnimations(R.style.RightInAndOutStyle);
        }
    }

    private void loadSaleItems() {
        // Skipped before the view exists; otherwise it rebuilds the whole preview from the current
        // totals and tenders.
        if (rvPreview == null) return;
        rxManager.add(Observable.just("sales").
                map((Func1) p -> {
                    // A throwaway Order that only feeds the preview; it is never saved.
                    Order order = new Order();
                    order.currencyName = currencySymbol;
                    order.currencyDecimals = decimals;
                    order.baseTotal = saleStat.baseTotal;
                    order.total = saleStat.total;
                    order.serviceCharge = serviceCharge;
                    order.wholeDiscount = wholeDiscount;
                    order.wipedZero = wipedZero;
                    order.totalPayable = totalPayable;
                    PayInfoAdapter.PaySummary paySummary = inputAdapter.getSummary();
                    // Card balance lines are added only when part of the payment is on the card
                    // and a member is attached.
                    if (paySummary.vipCardAmount > 0 && vipInfo != null) {
                        order.balance = vipInfo.balance;
                        order.vipPay = paySummary.vipCardAmount;
                        order.balanceAfterPay = NumericFormat.formatDigit(vipInfo.balance - paySummary.vipCardAmount, decimals);
                    }
                    order.totalInput = paySummary.total;
                    order.totalNonCash = paySummary.otherTotal;
                    order.pays = paySummary.payInfos;
                    order.changerCur = changerCur;
                    List<PrintItem> printItems = new ArrayList<>();
                    printItems.addAll(items);
                    // The receipt renders the payment and change lines for this snapshot, and they
                    // are appended after the item lines.
                    List<PrintItem> lineItems = receipt.buildExtraLines(order);
                    printItems.addAll(lineItems);
                    return printItems;
                }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<List<PrintItem>>(hostActivity) {
            @Override
            public void _onError(ErrData err) {

            }

            @Override
            public void _onNext(List<PrintItem> result, int what) {
                // A new adapter replaces the old one on each update, so the preview always shows
                // the latest snapshot.
                receiptAdapter = new ReceiptLineAdapter(result);
                receiptAdapter.attachTo(rvPreview, new LinearLayoutManager(hostActivity));
                rvPreview.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Shows the current total, and when the sale was marked down, it also shows the original total
     * greyed, shrunk and struck through.
     */
    private void updateTotalText() {
        totalView.setText(NumericFormat.formatDigitToStr(saleStat.total, decimals) + currencySymbol);
        String text1 = NumericFormat.formatDigitToStr(saleStat.total, decimals) + currencySymbol;
        SpannableString spannableString = new SpannableString(text1);
        if (saleStat.total < saleStat.baseTotal) {
            String text2 = NumericFormat.formatDigitToStr(saleStat.baseTotal, decimals) + currencySymbol;
            text1 = text1 + "  " + text2;
            spannableString = new SpannableString(text1);
            // the base total and the two spaces before it
            int start = text1.length() - text2.length() - 2;
            int end = text1.length();
            spannableString.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.7f), start, text1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        totalView.setText(spannableString);
    }

    /**
     * Breaks the cash tender into banknote counts in the order of the banknote list, and stores
     * each count on its item so the grid can show it.
     */
    private void distributeChange() {
        try {
            rxManager.add(Observable.just("split").
                    map(params -> {
                        double total = inputAdapter.getCashAmount();
                        Map<Integer, Integer> map = new HashMap<>();
                        List<PaperItem> items = paperAdapter.getData();
                        for (PaperItem item : items) {
                            // Takes as many of this note as fit into what remains. For example,
                            // 185 over notes 100, 50, 20, 10 and 5 gives one of each with nothing
                            // left; any fractional part is never covered by a note.
                            int amount = (int) (total / item.value);
                            map.put(item.value, amount);
                            item.count = amount;
                            // Leaves only the amount that the later notes in the list still have
                            // to cover.
                            total %= item.value;
                        }
                        return map;
                    }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Map<Integer, Integer>>(getActivity()) {
                @Override
                public void _onError(ErrData err) {
                    ToastUtil.getInstance().showToast(getActivity(), err);
                }

                @Override
                public void _onNext(Map<Integer, Integer> result, int what) {
                    paperAdapter.notifyDataSetChanged();
                }
            }));
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(getActivity(), e.getMessage());
        }
    }

    /**
     * Recomputes the change and shows it, labelled as a shortfall in yellow or as change in red,
     * then refreshes the preview; the resetPays argument is not read.
     */
    private void updateChange(boolean resetPays) {
        double inputTotal;
        // Before the tender adapter exists, the input counts as zero, which hides the change row.
        if (inputAdapter != null) {
            inputTotal = inputAdapter.getTotalValue();
            // For example, 104.5 due and 120 tendered gives 15.5 change, while 100 tendered gives
            // -4.5 still owed.
            changerCur = NumericFormat.formatDigit(inputTotal - totalPayable, decimals);
        } else {
            inputTotal = 0.0;
        }
        // The row is hidden when nothing has been tendered or when the tender matches the amount
        // due exactly.
        if (inputTotal != 0 && changerCur != 0) {
            boolean small = changerCur < 0;
            changerLabelView.setText(small ? "还差" : "找零");
            changerCurView.setTextColor(getResources().getColor(small ? R.color.yellowColor : R.color.kRedColor));
            changerCurView.setText(NumericFormat.formatDigitToStr(changerCur, decimals) + currencySymbol);
            changerLayout.setVisibility(View.VISIBLE);
        } else {
            changerLayout.setVisibility(View.GONE);
        }
        loadSaleItems();
    }

    private void refreshTotal() {
        // Service charge and discount are percentages of the sale total, and the wiped amount is a
        // flat reduction. For example, a total of 100 with 10% charge, 5% discount and 0.5 wiped
        // gives 100 × 1.05 - 0.5 = 104.5.
        this.totalPayable = saleStat.total * (1 + serviceCharge * 0.01 - wholeDiscount * 0.01);
        totalPayable = totalPayable - wipedZero;
        totalPayable = NumericFormat.formatDigit(totalPayable, decimals);
        finalView.setText(NumericFormat.formatDigitToStr(totalPayable, decimals) + currencySymbol);
    }

    private void bindListeners() {
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second payment once the order has been saved.
                if (paid) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.settled));
                } else {
                    submitPayment(true);
                }
            }
        });
        printView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!paid) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.please_pay));
                    return;
                }
                if (order == null) {
                    return;
                }
                // Marks the saved order for reprint before sending it to the printer.
                order.isPre = true;
                printReceipt();
            }
        });
        // The fiscal button appears only when the preference is on; its type and label come from
        // the fiscal settings map under "type" and "name".
        boolean fiscalEnable = SharePrefManager.getInstance().getAppPrefs().getBoolean("enable_fiscal", false);
        fiscalView.setVisibility(fiscalEnable ? View.VISIBLE : View.GONE);
        if (fiscalEnable) {
            Map result = AppSettings.getInstance().getFiscalInfo(getActivity());
            fiscalType = (int) result.get("type");
            fiscalView.setText((String) result.get("name"));
            fiscalView.setOnClickListener(v -> {
                if (!paid) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.please_pay));
                    return;
                }
                // The saved order and the configured fiscal type go to the listener, which handles
                // the fiscal action.
                if (listener != null) listener.onOrderItemAction(fiscalType, order);
            });
        }
        drawerView.setOnClickListener(v -> {
            // The drawer button only shows a toast, whose text depends on whether the fiscal
            // drawer preference is set.
            boolean isFiscalEnable = SharePrefManager.getInstance().getAppPrefs().getBoolean("fiscal_enable_drawer", false);
            if (isFiscalEnable) {
                ToastUtil.getInstance().showToast(hostActivity, "税控钱箱");
            }else{
                ToastUtil.getInstance().showToast(hostActivity, "开钱箱");
            }
        });
    }

    private void initKeyboard() {
        // A detached EditText gives the keyboard a target before any tender row has been touched.
        EditText etCheque = new EditText(getActivity());
        keyboardHelper.attachTo(etCheque);
        // Input on the keypad is capped at nine characters.
        keyboardHelper.setMaxLength(9);
        KeyboardUtil.KeyboardListener numListener = new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyPressed() {
                new MediaHelper().playSound(ScanSound.BEEP);
            }

            @Override
            public void onClose() {
                // Closing the keyboard closes the whole dialog.
                getDialog().dismiss();
            }
        };
        keyboardHelper.setKeyboardListener(numListener);
    }

    private void bindDiscountButtons() {
        // Each button opens the same editor with its current value; showDiscountDialog works out
        // which value to change by comparing which TextView it received.
        chargeView.setOnClickListener(v -> showDiscountDialog(getString(R.string.service_charge), "%", chargeView, serviceCharge));
        discountView.setOnClickListener(v -> showDiscountDialog(getString(R.string.whole_discount), "%", discountView, wholeDiscount));
        wipeView.setOnClickListener(v -> showDiscountDialog(getString(R.string.wipe_zero), currencySymbol, wipeView, wipedZero));
        couponView.setOnClickListener(v -> {
        });
    }


    private void initPayInputs() {
        inputAdapter = new PayInfoAdapter<PayInfo>(R.layout.item_pay_input2) {
            @Override
            public void bindItemView(final ItemViewHolder holder, final PayInfo payInfo, int position) {
                // The label shows the pay type's name; the text set just after is replaced by the
                // formatted value further down.
                holder.setText(R.id.tv, payInfo.name);
                EditText input = (EditText) holder.getView(R.id.et);
                input.setText(payInfo.key);

                input.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // Touching a row moves the keypad to it, selects its text so typing
                            // replaces it, and makes its pay type the current one.
                            case MotionEvent.ACTION_DOWN:
                                keyboardHelper.attachTo(input);
                                input.requestFocus();
                                input.selectAll();
                                curPayKey = payInfo.key;
                                break;
                        }
                        // Returning false lets the normal touch handling run, including giving the
                        // field focus.
                        return false;
                    }
                });
                MyTextWatcher textWatcher = new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        String et = s.toString();
                        // An empty field or a lone "." counts as zero, so parseDouble always gets
                        // a number.
                        if (StringUtils.isEmpty(s.toString())) {
                            et = "0";
                        } else {
                            et = s.toString();
                        }
                        if (et.equalsIgnoreCase(".")) et = "0";
                        payInfo.value = Double.parseDouble(et);
                        // The notes are recounted only while the cash row is current.
                        if (curPayKey.equalsIgnoreCase(PayType.Cash.getName())) {
                            distributeChange();
                        }
                        updateChange(true);
                    }
                };
                // The watcher is active only while the row has focus, so the rebinding setText
                // below and changes made by code to unfocused rows do not overwrite payInfo.value.
                input.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        input.addTextChangedListener(textWatcher);
                    } else {
                        input.removeTextChangedListener(textWatcher);
                    }
                });
                input.setText(NumericFormat.formatDouble(payInfo.value));
                ImageView deleteView = (ImageView) holder.getView(R.id.iv);
                deleteView.setOnClickListener(v -> {
                    // The key leaves the pay map and the row leaves the list, then the type grid
                    // is refreshed so that type shows as unselected.
                    inputAdapter.getPayMap().remove(payInfo.key);
                    inputAdapter.remove(position);
                    typeAdapter.notifyDataSetChanged();
                    // Removing the cash row recounts notes from the cash that remains.
                    if (payInfo.key.equalsIgnoreCase(PayType.Cash.getName())) {
                        distributeChange();
                    }
                    updateChange(true);
                });
            }
        };
        rvInput.setAdapter(inputAdapter);
    }

    private void initPaperList() {
        // The note denominations come from the seeded currency list and are turned into tile
        // items.
        List<PaperItem> entryList = new NoteGenerator().toEntries(DemoDataSeeder.currencyNotes);
        paperAdapter = new ItemListAdapter<PaperItem>(R.layout.item_pay_paper2) {
            int clickedIndex = 0;

            @Override
            public void bindItemView(ItemViewHolder holder, PaperItem s, int position) {
                TextView tvPrice = (TextView) holder.getView(R.id.tv);
                TextView tvNumber = (TextView) holder.getView(R.id.tv_number);
                TextView tvDel = (TextView) holder.getView(R.id.tv_del);
                ImageView imageView = (ImageView) holder.getView(R.id.iv);
                if (!StringUtils.isEmpty(s.imageUrl)) {
                    Glide.with(getActivity())
                            .load(s.imageUrl).dontAnimate()
                            .placeholder(R.mipmap.placeholder)
                            .error(R.mipmap.placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.mipmap.placeholder);
                }
                // Shows the note's value; the count badge below reflects the last breakdown done
                // by distributeChange.
                tvPrice.setText("" + s.value);
                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.root);
                // Applies the width computed in onStart, plus one pixel.
                relativeLayout.getLayoutParams().width = paperWidth + 1;
                relativeLayout.setOnClickListener(v -> {
                    clickedIndex = position;
                    notifyDataSetChanged();
                    // A note press needs a focused input from the keypad helper; with none,
                    // nothing is added.
                    EditText etTemp = keyboardHelper.getFocusedEditText();
                    if (etTemp == null) return;
                    // If no pay type has been picked yet, the first type in the grid is selected,
                    // which is cash as initPayTypes builds it.
                    if (StringUtils.isEmpty(curPayKey)) {
                        MenuInfo payType = typeAdapter.getItemAt(0);
                        selectPayType(payType, 0, s.value);
                    } else {
                        // Otherwise the note's value is added to the focused input.
                        adjustValue(etTemp, s.value);
                    }
                });
                int count = s.count;
                tvNumber.setText("x" + NumericFormat.formatDouble(count));
                // The count and the remove button are shown only for notes that the current cash
                // breakdown uses.
                if (count > 0) {
                    tvNumber.setVisibility(View.VISIBLE);
                    tvDel.setVisibility(View.VISIBLE);
                    tvDel.setOnClickListener(v -> {
                        clickedIndex = position;
                        notifyDataSetChanged();
                        EditText etTemp = keyboardHelper.getFocusedEditText();
                        if (etTemp == null) return;
                        // Subtracts one note's value; adjustValue stops the amount at zero.
                        adjustValue(etTemp, -s.value);
                    });
                } else {
                    tvNumber.setVisibility(View.GONE);
                    tvDel.setVisibility(View.GONE);
                }
            }
        };
        rvPaper.setAdapter(paperAdapter);
        paperAdapter.replaceItems(entryList);
    }

    private void initPayTypes() {
        List<MenuInfo> menus = new ArrayList<>();
        menus.add(new MenuInfo(R.mipmap.pay_cash, PayType.Cash.getName(), getString(R.string.pay_cash)));
        menus.add(new MenuInfo(R.mipmap.pay_credit, PayType.Credit.getName(), getString(R.string.pay_credit)));
        menus.add(new MenuInfo(R.mipmap.pay_debit, PayType.Debit.getName(), getString(R.string.pay_debit)));
        menus.add(new MenuInfo(R.mipmap.pay_vip, PayType.VipCard.getName(), getString(R.string.pay_vip)));
        typeAdapter = new ItemListAdapter<MenuInfo>(R.layout.item_pay_type2) {
            @Override
            public void bindItemView(ItemViewHolder holder, MenuInfo s, final int position) {
                holder.setImageResource(R.id.iv, s.icon);
                holder.setText(R.id.tv, s.name);
                RelativeLayout rlRoot = (RelativeLayout) holder.getView(R.id.root);
                // A type shows as selected when the tender list already has an entry for its key.
                rlRoot.setSelected(inputAdapter != null ? inputAdapter.getPayMap().containsKey(s.key) : false);
                rlRoot.setOnClickListener(v -> selectPayType(s, position, 0));
            }
        };
        rvType.setAdapter(typeAdapter);
        typeAdapter.replaceItems(menus);
    }

    private void createOrder() {
        // The receipt object built here is reused by loadSaleItems for the payment lines.
        receipt = AppSettings.getInstance().createReceipt(hostActivity);
        rxManager.add(Observable.just("sales").
                map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        String strOrderTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                        Order order = new Order();
                        order.posId = AppSettings.getInstance().getPosId();
                        order.warehouseId = AppSettings.getInstance().getWarehouseId();
                        order.orderTime = strOrderTime;
                        // The first ten characters of the timestamp are the yyyy-MM-dd date, which
                        // keys the daily serial number.
                        order.orderDate = strOrderTime.substring(0, 10);
                        order.dayIndex = OrderHelper.getInstance().getDailySerialNumber(order.orderDate);
                        // Dropping the century and the dashes leaves a six-digit yyMMdd string,
                        // which is combined with the POS id and the daily serial to make the order
                        // number.
                        order.orderNo = OrderHelper.getInstance().generateOrderNo(order.orderDate.substring(2, 10).replace("-", ""), order.posId, order.dayIndex);
                        order.total = NumericFormat.formatDigit(saleStat.total, decimals);
                        order.baseTotal = NumericFormat.formatDigit(saleStat.baseTotal, decimals);
                        order.currencyName = currencySymbol;
                        order.currencyDecimals = decimals;
                        if (vipInfo != null) {
                            order.vipId = vipInfo.id;
                            order.vipName = vipInfo.name;
                            order.vipPhone = vipInfo.phone;
                        }
                        order.isPre = true;
                        // Only the item lines are kept from this draft Order; the Order itself is
                        // discarded.
                        items = receipt.buildItemLines(order);
                        return null;
                    }
                }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber(hostActivity) {
            @Override
            public void _onError(ErrData err) {

            }

            @Override
            public void _onNext(Object result, int what) {
                if (rvPreview != null) {
                    // Shows the item lines alone until a tender change calls loadSaleItems.
                    receiptAdapter = new ReceiptLineAdapter(items);
                    receiptAdapter.attachTo(rvPreview, new LinearLayoutManager(hostActivity));
                    rvPreview.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    private void autoPrint() {
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getSalePrefs();
        // The print button is enabled and clicked in code, and because saveOrder sets paid first,
        // its paid check passes.
        if (prefs.getBoolean("PrintAfterPay", false)) {
            printView.setEnabled(true);
            printView.performClick();
        }
    }

    private void printReceipt() {
        if (order == null) return;
        rxManager.add(Observable.just("print").
                map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        // The number of copies comes from the app setting, with one copy by
                        // default.
                        int copy = SharePrefManager.getInstance().getAppPrefs().getInt("app_print_copy", 1);
                        new PrintPresenter<>().printOrderToDevice((AppCompatActivity) hostActivity, copy, order, AppSettings.getInstance().createPrintTask(hostActivity), null);
                        return null;
                    }
                }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber(hostActivity, getString(R.string.printing)) {
            @Override
            public void _onError(ErrData err) {
                ToastUtil.getInstance().showToast(hostActivity, err);
            }

            @Override
            public void _onNext(Object result, int what) {

            }
        }));
    }

    private void submitPayment(final boolean by_user) {
        // Checks run in order: total tendered against the amount due, then the non-cash limit,
        // then the card balance; each failure shows a toast and saves nothing.
        PayInfoAdapter.PaySummary paySummary = inputAdapter.getSummary();
        // The amount check is on unless the preference turns it off.
        boolean checkPay = appPrefs.getBoolean("sale_verify_payment", true);
        if (checkPay) {
            if (paySummary.total < totalPayable || changerCur < 0) {
                ToastUtil.getInstance().showLongToast(getActivity(), getString(R.string.pay_not_less_total));
                return;
            }
        }
        Order order = new Order();
        order.baseTotal = saleStat.baseTotal;
        order.total = saleStat.total;
        order.serviceCharge = serviceCharge;
        order.wholeDiscount = wholeDiscount;
        order.wipedZero = wipedZero;
        order.totalPayable = totalPayable;
        order.changerCur = changerCur;
        // Non-cash tender may not exceed the amount due; for example, 120 on card against 100 due
        // is refused, because the excess could not be handed back as change.
        if (order.totalPayable > 0 && paySummary.otherTotal > order.totalPayable) {
            ToastUtil.getInstance().showLongToast(hostActivity, getString(R.string.pay_not_greater_receive));
            return;
        }
        if (paySummary.vipCardAmount > 0 && vipInfo != null) {
            // Card payments cannot exceed the member's balance; the balance before and after is
            // stored for the receipt.
            if (paySummary.vipCardAmount > vipInfo.balance) {
                ToastUtil.getInstance().showLongToast(hostActivity, getString(R.string.vip_card_balance));
                return;
            }
            order.balance = vipInfo.balance;
            order.vipPay = paySummary.vipCardAmount;
            order.balanceAfterPay = NumericFormat.formatDigit(vipInfo.balance - paySummary.vipCardAmount, decimals);
        }
        // Member details are stored with the order even when the card is not used.
        if (vipInfo != null) {
            order.vipId = vipInfo.id;
            order.vipName = vipInfo.name;
            order.vipPhone = vipInfo.phone;
        }
        order.totalInput = paySummary.total;
        order.totalNonCash = paySummary.otherTotal;
        order.pays = paySummary.payInfos;
        order.currencyType = AppSettings.getInstance().getCurrencyType();
        order.currencyId = AppSettings.getInstance().getCurrencyId();
        order.currencyName = currencySymbol;
        order.currencyDecimals = decimals;
        // The VAT total is set to the sale total before adjustments, and status 1 marks the order
        // as completed.
        order.totalVat = order.total;
        order.status = 1;
        saveOrder(order);
    }

    public void saveOrder(final Order order) {
        rxManager.add(Observable.just("pay").
                map(new Func1<String, OrderResult>() {
                    @Override
                    public OrderResult call(String s) {
                        // Runs on the scheduler's background thread; the result carries either the
                        // stored order or an error code.
                        return OrderHelper.getInstance().createOrUpdateOrder(order);
                    }
                }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<OrderResult>(getContext(), true) {
                    @Override
                    public void _onError(ErrData err) {
                        ToastUtil.getInstance().showToast(getContext(), err);
                    }

                    @Override
                    public void _onNext(OrderResult orderResult, int what) {
                        // Only code 0 counts as success; any other code is shown as a toast and
                        // leaves paid false.
                        if (orderResult.errData.code == 0) {
                            new TradeSuccessToast().showTradeSuccess(hostActivity, currencySymbol + " " + NumericFormat.formatDouble(orderResult.order.totalPayable), getString(R.string.trade_successful));
                            // The returned order replaces the field, so printing, the fiscal
                            // action and onDismiss use the saved copy.
                            PayDialog.this.order = orderResult.order;
                            paid = true;
                            // Upload goes to the listener only if the preference allows it, which
                            // it does by default, and a network is available.
                            if (listener != null && SharePrefManager.getInstance().getSalePrefs().getBoolean("AutoUploadUnderWifi", true)) {
                                if (NetUtil.isNetworkAvailable(hostActivity))
                                    listener.onOrderClick(PayDialog.this.order);
                            }
                            new MediaHelper().playSound(ScanSound.SUCCESS);
                            autoPrint();
                            boolean autoOpenDrawer = SharePrefManager.getInstance().getAppPrefs().getBoolean("app_auto_drawer", false);
                            // Opening the drawer after a sale is off unless the preference enables
                            // it.
                            if (autoOpenDrawer) drawerView.performClick();
                        } else {
                            ToastUtil.getInstance().showToast(hostActivity, orderResult.errData);
                        }
                    }
                }));
    }

    public void setSaleStat(SaleStat stat) {
        this.saleStat = stat;
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Opens a numeric editor that starts from the current value; on confirm it stores the new
     * value in the matching field, adds it to the button label as a second line, and recomputes
     * the total and change.
     */
    private void showDiscountDialog(final String title, final String unit, final TextView textView, double value) {
        DiscountDialog dialog =
                DiscountDialog.showDetailed(getActivity(), title, getString(R.string.confirm),
                        getString(R.string.cancel),
                        NumericFormat.formatDouble(value),
                        new DiscountDialog.DiscountListener() {
                            @Override
                            public void onDiscountSelected(String discount, boolean price) {
                                // An empty entry means zero, which shows the bare label with no
                                // suffix.
                                if (StringUtils.isEmpty(discount)) discount = "0";
                                if (textView == discountView) {
                                    wholeDiscount = Double.parseDouble(discount);
                                    String base = textView.getText().toString().split("\n")[0];
                                    // For example, a 10% discount changes the label to
                                    // "<label>\n-10%".
                                    String text = wholeDiscount == 0 ? base : base + "\n" + "-" + NumericFormat.formatDouble(wholeDiscount) + "%";
                                    textView.setText(text);
                                } else if (textView == wipeView) {
                                    wipedZero = Double.parseDouble(discount);
                                    String base = textView.getText().toString().split("\n")[0];
                                    String text = wipedZero == 0 ? base : base + "\n" + "-" + NumericFormat.formatDigitToStr(wipedZero, decimals) + currencySymbol;
                                    textView.setText(text);
                                } else {
                                    serviceCharge = Double.parseDouble(discount);
                                    String base = textView.getText().toString().split("\n")[0];
                                    String text = serviceCharge == 0 ? base : base + "\n" + "+" + NumericFormat.formatDouble(serviceCharge) + "%";
                                    textView.setText(text);
                                }
                                refreshTotal();
                                updateChange(true);
                            }
                        }, R.xml.keyboard_number_k);
        // The unit shown is "%" for the charge and the discount, and the currency symbol for the
        // wiped amount.
        dialog.setUnitText(unit);
        dialog.hideDiscountButton();
    }

    private void focusPayInput(final int index, final boolean show, final double amount) {
        if (handler == null) handler = new Handler();
        // The 100 ms delay gives the list time to lay out a row that was just prepended; if the
        // row still is not laid out, nothing happens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = rvInput.getLayoutManager();
                View itemView = layoutManager.findViewByPosition(index);
                if (itemView != null) {
                    View rootView = itemView.findViewById(R.id.root);
                    EditText editText = (EditText) rootView.findViewById(R.id.et);
                    if (editText != null) {
                        editText.requestFocus();
                        keyboardHelper.attachTo(editText);
                        // With show false, the row only gets focus and the keypad; the amount is
                        // not written.
                        if (show) {
                            editText.setText(NumericFormat.formatDouble(amount));
                            editText.setSelection(editText.length());
                            // The bounds check keeps a shrunken list from being written past its
                            // end.
                            if (inputAdapter.getCount() > index) {
                                inputAdapter.getItemAt(index).value = amount;
                            }
                        }
                    }
                }
            }
        }, 100);
    }

    private void selectPayType(MenuInfo payType, int index, double initValue) {
        this.curPayKey = payType.key;
        // Amount still owed, which becomes the prefilled value of a newly added tender.
        double unpaid = totalPayable - inputAdapter.getTotalValue();
        // Picking a type is refused when nothing is left to pay.
        if (unpaid <= 0) {
            ToastUtil.getInstance().showLongToast(hostActivity.getApplicationContext(), getString(R.string.overpaid));
            return;
        }
        boolean isExist = false;
        List<PayInfo> list = inputAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            PayInfo si = list.get(i);
            // Keys match without regard to case; an existing entry is focused instead of being
            // added again.
            if (si.key.equalsIgnoreCase(payType.key)) {
                isExist = true;
                index = i;
                break;
            }
        }
        if (!isExist) {
            // the new input is placed first
            index = 0;
            PayInfo info = new PayInfo(payType.icon, payType.key, payType.name, unpaid);
            // The pay map keeps keys in step with the list; the type grid and the delete handler
            // depend on that.
            inputAdapter.getPayMap().put(info.key, unpaid);
            inputAdapter.prependItem(info);
        }
        focusPayInput(index, false, initValue);
        updateChange(true);
        // Refreshes the type grid so the selection highlight follows the pay map.
        typeAdapter.notifyDataSetChanged();
        if (curPayKey.equalsIgnoreCase(PayType.Cash.getName())) {
            distributeChange();
        }
    }

    /**
     * Adds a signed note value to the input's number, stopping at zero. For example, "20" with +50
     * gives 70, and "20" with -50 gives 0; setText fires the row's watcher if that row has focus.
     */
    private double adjustValue(EditText editText, int value) {
        double temp = 0;
        try {
            String text = editText.getText().toString();
            // Partial entries such as an empty string, "." or "0." read as zero.
            temp = Double.parseDouble(StringUtils.isEmpty(text) || text.equalsIgnoreCase(".") || text.equalsIgnoreCase("0.") ? "0" : text);
            temp += value;
            if (temp < 0) temp = 0;
            editText.setText(NumericFormat.formatDouble(temp));
            editText.setSelection(editText.length());
        } catch (Exception e) {
        }
        // Cash changes are split into notes again.
        if (curPayKey.equalsIgnoreCase(PayType.Cash.getName())) {
            distributeChange();
        }
        return temp;
    }

    private void showPayResult(AlertDialog dialog, Order order, boolean paid) {
    }

    private void onPayStateChanged(boolean paid) {

    }
}
