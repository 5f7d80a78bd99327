/*
 * Runs a retail sale screen. Products come from scans, typed text, the navigation fragment or an
 * "addSale" broadcast; each becomes a priced SaleItem that SaleItemSaver stores and reports back
 * into the RecyclerView, and totals are shown in the header and mirrored on a second display when
 * one exists. While the soft keyboard is hidden, key events are buffered into barcodeBuffer, and
 * Enter sends that text through showMessage to the presenter's product search, whose results
 * return through showProducts. The shared saleStat is rebuilt from GreenManager in showButtons and
 * showPrintButton, and adjusted in place when items are added. initView reads settings, registers
 * the receiver, builds the second screen, keyboard listener, adapter and fragments, in that order.
 */
package com.priratix.pos.activity.sale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.keyboard.FullScreenKeyboardProvider;
import com.lorvatia.core.widget.ClearEditText;
import com.lorvatia.core.widget.dialog.InputDialog;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.Product;
import com.priratix.dialog.SaleSpecDialog;
import com.priratix.pda.R;
import com.priratix.pda.bean.PriceInfo;
import com.priratix.pda.bean.PriceOption;
import com.priratix.pos.activity.saleFragment.NavFragment;
import com.priratix.pos.activity.saleFragment.SaleOptionFragment;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.SaleMore;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.dialog.HoldDialog;
import com.priratix.pos.fragment.ListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.ui.dialog.ConfirmDialog;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;
import app.enums.PriceGroup;
import app.enums.ScanSound;
import app.enums.StoreType;
import app.enums.UnitType;
import app.sound.MediaHelper;
import app.sale.presenter.SaleListener;
import app.sale.presenter.SaleStatView;
import app.sale.view.SaleDetailView;
import app.secondscreen.BannerScreen;
import app.secondscreen.BasePresentation;
import app.secondscreen.GridScreen;
import app.secondscreen.ListScreen;
import app.pos.adapter.SaleItemAdapter;
import app.dialog2.LoginDialog;
import app.pos.fragment.HoldOrderFragment;
import app.pos.fragment.InputDialogFragment;
import app.orderupload.AuthorizeHelper;
import app.orderupload.PriceCalculator;
import app.orderupload.SaleItemSaver;
import app.retail.search.SearchTextUpdater;
import pos.sale.presenter.SalePresenter;
import app.core.pos.mode.DisplayMode;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RetailActivity extends BaseActivity<SalePresenter> implements SaleDetailView {
    @BindView(R.id.et)
    public ClearEditText et;
    @BindView(R.id.btn_pay)
    public TextView btnPay;
    @BindView(R.id.btn_take)
    public TextView btnTake;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.empty_image)
    public ImageView emptyImage;
    @BindView(R.id.btn_hold)
    public TextView btnHold;
    @BindView(R.id.btn_clear)
    public TextView btnClear;

    /**
     * Inserts or merges each new item according to addMode and reports the outcome through
     * SaveCallback, which showProduct routes into showSaleItem.
     */
    public SaleItemSaver saleProcessor;
    /**
     * Built by saleItemFactory and rebuilt by refreshPriceOption whenever the price group or
     * currency changes; showProduct also stores the current SaleMore in it before every save.
     */
    public PriceOption priceOption;
    public PriceCalculator saleItemFactory;
    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.tv_total_desc)
    public TextView tvTotalDesc;
    @BindView(R.id.tv_sale_desc)
    public TextView tvSaleDesc;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_qtyTip)
    public TextView tvQtyTip;
    @BindView(R.id.coordinator)
    public CoordinatorLayout coordinator;
    @BindView(R.id.rl_header)
    public RelativeLayout rlHeader;

    public BasePresentation secondaryDisplay;
    public String TAG = "RetailActivity";
    public MediaHelper soundPlayer;
    /**
     * Runs the delayed scan Runnable; it is set to null in onDestroy.
     */
    public Handler handler = new Handler();
    /**
     * Created lazily on the first Enter and reused afterwards; it is removed before each repost,
     * so several Enters within 200 ms lead to one search.
     */
    public Runnable scanRunnable;
    public FullScreenKeyboardProvider keyboardProvider;
    /**
     * True while the soft keyboard is not showing; dispatchKeyEvent only buffers keys while this
     * is true.
     */
    public boolean keyboardHidden = true;
    /**
     * Collects characters from ACTION_DOWN key events; it is emptied after each Enter.
     */
    public String barcodeBuffer = "";

    public SharePreferenceUtils preferences;
    public SaleItemAdapter saleAdapter;
    /**
     * Read from the "SaleAddMode" preference (default 1) and passed unchanged to
     * saleProcessor.saveItem.
     */
    public int addMode = 0;
    /**
     * Selects a Grid, List or Banner second screen in showReceipt; any other value creates none.
     */
    public int displayMode = 0;
    /**
     * Quantity given to every newly created item; it is not changed anywhere in this class.
     */
    public int defaultQty = 1;
    public String priceGroup = PriceGroup.Unit.getName();
    /**
     * Current unit spec; refreshQtyLabel tells apart Box, Bag and BigBag and treats any other
     * value as the single unit.
     */
    public int specType = UnitType.Unit.getValue();
    public double exchangeRate;
    /**
     * Return mode. When it is true, showProduct gives new items a quantity of -1 and marks them
     * with isReturn = 1.
     */
    public boolean returnGoods;

    /**
     * Running totals. It is replaced by database results in showButtons and showPrintButton and by
     * adapter callbacks, and incremented in showSaleItem.
     */
    public SaleStat saleStat = new SaleStat();
    public SaleOptionFragment saleOptionFragment;
    public String currencyName = "";
    /**
     * Number of decimals used to format amounts; it stays 2 until initView reads the current
     * currency.
     */
    public int currencyDecimals = 2;
    public CurrencyInfo currency;
    public NavFragment navFragment;
    public String saleMode;
    public String currencyType;
    public com.ethanhua.skeleton.SkeletonScreen skeletonScreen;

    @Override
    public void initView() {
        soundPlayer = new MediaHelper();
        saleProcessor = new SaleItemSaver();
        saleItemFactory = new PriceCalculator();
        refreshPriceOption();

        preferences = SharePrefManager.getInstance().getSalePrefs();
        // "ReturnGoods" is read again in showFlag, so the return mode persists across reloads
        // rather than living only in this field.
        returnGoods = preferences.getBoolean("ReturnGoods", false);
        addMode = preferences.getInt("SaleAddMode", 1);
        displayMode = AppSettings.getInstance().getPrefixedInt("app_front_screen_mode");

        saleMode = AppSettings.getInstance().getPosStoreType();
        specType = AppSettings.getInstance().getSpecType();
        priceGroup = AppSettings.getInstance().getPriceGroup();
        exchangeRate = AppSettings.getInstance().getBaseCurrency().exchangeRate;
        currency = AppSettings.getInstance().getCurrencyInfo();
        currencyType = AppSettings.getInstance().getCurrencyType();
        currencyName = currency.name; //币种名称
        currencyDecimals = currency.decimals;
        //注册广播
        IntentFilter filter = new IntentFilter("addSale");
        // One receiver handles two actions: "addSale" carries a serialized Product to add, and
        // "TinkerPatch" carries the path of a patch file to install.
        filter.addAction("TinkerPatch");
        // On Android 13 and later the receiver is registered as not exported. On older versions a
        // broadcast permission built from the package name is required of senders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else registerReceiver(this.receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);

        // The second screen uses the TYPE_SYSTEM_ALERT window type, so on Android 6 and later it
        // is only created when overlay permission is granted. Older versions have no runtime
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showReceipt();
            }
        } else {
            showReceipt();
        }
        // clearSale builds the adapter and starts the auto refresh, whose listener calls
        // showButtons and through it showFlag. showFlag uses navFragment and saleOptionFragment,
        // which are created on the line after it.
        initKeyboard();
        clearSale();
        initFragments();
    }

    /**
     * Called once from initView before clearSale has created the adapter, so the null check skips
     * the adapter update on that first call. Later calls push the new option into the existing
     * adapter, which does not reprice rows already in the list.
     */
    private void refreshPriceOption() {
        priceOption = saleItemFactory.buildPriceOption();
        if (saleAdapter != null) {
            saleAdapter.setPriceOption(priceOption);
        }
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) { //接收到广播时调用
            String action = intent.getAction();
            // Actions are compared ignoring case; any other action is ignored.
            if (action.equalsIgnoreCase("addSale")) {
                // The "pro" extra must hold a serialized Product. showProduct then prices and
                // saves it exactly as a scanned product.
                Product product = (Product) intent.getSerializableExtra("pro");
                showProduct(product);
            } else if (action.equalsIgnoreCase("TinkerPatch")) {
                // installPatch does nothing when no file exists at this path.
                String fileName = intent.getStringExtra("path");
                installPatch(fileName);
            }
        }
    }

    public MyReceiver receiver = new MyReceiver();


    private void initKeyboard() { //创建全面监听者
        // A positive keyboard height means the soft keyboard is up. At height 0, focus moves from
        // the input to the header so that later hardware key input is buffered by
        // dispatchKeyEvent.
        keyboardProvider = new FullScreenKeyboardProvider(mActivity).setHeightListener(height -> {
            if (height > 0) { //软键盘显示时
                keyboardHidden = false;
            } else {
                keyboardHidden = true;
                if (rlHeader != null) rlHeader.requestFocus();
            }
        });
        keyboardProvider.init();
        et.setHighlightColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.brown)); //为输入框设置高亮颜色
        et.setOnKeyListener((view, keyCode, event) -> {
            // Delete is left to default handling so the text can still be edited.
            if (keyCode == KeyEvent.KEYCODE_DEL) return false;

            // Only the key-up of Enter is consumed. For example, a scanner types a code and then
            // Enter: 200 ms later SearchTextUpdater runs once, and a second Enter inside that
            // window cancels the pending post and restarts the delay.
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) { //松开按键时动作
                    if (scanRunnable != null) handler.removeCallbacks(scanRunnable);
                    if (scanRunnable == null) scanRunnable = new SearchTextUpdater(RetailActivity.this);
                    handler.postDelayed(scanRunnable, 200); //处理扫描数据
                    return true;
                }
            }
            return false;
        });
        // The input starts without a soft keyboard, so scanner input goes through the key
        // handlers.
        UIHelper.hideSystemKeyBoard(et); //隐藏软键盘
    }

    @Override
    public float getFontScale() {
        return AppSettings.getInstance().getFontScale();
    }

    @Override
    public void applySkin() {
        setStatusBar(AppController.getInstance().getStatusColor());
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_sale_retail;
    }

    @Override
    public void afterInitView() {
        //加载挂单数量
        mPresenter.loadHoldCount();
    }

    private void initFragments() {
        // Both fragments are swapped into their containers; their callbacks are then wired into
        // this activity's state.
        navFragment = new NavFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_nav, navFragment).commit();
        navFragment.setListener(new SaleListener() {
            @Override
            public void onProductSelected(Product product) {
                showProduct(product);
            }

            @Override
            public void onOptionSelected(int type, SaleOption option) {
                // The price group is read again from AppSettings rather than from the option
                // argument. Only new items pick up the rebuilt price option.
                priceGroup = AppSettings.getInstance().getPriceGroup();
                refreshPriceOption();
            }

            @Override
            public void onPositionClick(int type) {
                // The spec chosen here is only kept in the field; showFlag later reads specType
                // from AppSettings again and replaces it.
                specType = type;
                refreshQtyLabel();
            }

            @Override
            public void onRefresh() {
                // A currency change reloads the currency fields, rebuilds pricing and then reloads
                // the cart from the database.
                currency = AppSettings.getInstance().getCurrencyInfo();
                currencyType = AppSettings.getInstance().getCurrencyType();
                currencyName = currency.name;
                currencyDecimals = currency.decimals;
                refreshPriceOption();
                showButtons(false);
            }
        });
        saleOptionFragment = new SaleOptionFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_saleOption, saleOptionFragment).commit();
        // The option fragment reads the live saleStat through this view. setEditable switches
        // return mode and marks the input selected.
        saleOptionFragment.setSaleView(new SaleStatView() {
            @Override
            public SaleStat getSaleStat() { //累计购买了多少件
                return saleStat;
            }

            @Override
            public void setEditable(boolean isEditable) { //处理退货
                RetailActivity.this.returnGoods = isEditable;
                et.setSelected(isEditable);
            }

            @Override
            public void setBusy(boolean isBusy) {
                // The busy flag is not used; every call reloads the cart.
                showButtons(false);
            }
        });
    }


    private void refreshQtyLabel() {
        // Builds a unit suffix for the quantity label. For example, spec Box with BoxUnit "ctn"
        // gives the quantity string followed by "(ctn)". Box, Bag and BigBag show "()" when their
        // unit is empty, while the single unit then shows no suffix.
        String bulkUnit = "";
        if (specType == UnitType.Box.getValue()) {
            bulkUnit = preferences.getString("BoxUnit", "");
            bulkUnit = String.format("(%s)", bulkUnit);
        } else if (specType == UnitType.Bag.getValue()) {
            bulkUnit = preferences.getString("BagUnit", "");
            bulkUnit = String.format("(%s)", bulkUnit);
        } else if (specType == UnitType.BigBag.getValue()) {
            bulkUnit = preferences.getString("BigBagUnit", "");
            bulkUnit = String.format("(%s)", bulkUnit);
        } else {
            bulkUnit = preferences.getString("UnitUnit", "");
            if (StringUtils.isEmpty(bulkUnit)) {
                bulkUnit = "";
            } else {
                bulkUnit = "(" + bulkUnit + ")";
            }
        }

        tvQtyTip.setText(getString(R.string.quantity) + bulkUnit);
        //设置规格
        if (saleAdapter != null) {
            saleAdapter.setSpecIndex(specType);
            saleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showReceipt() {
        // When more than one display exists, the last one in the list is used; for example, with
        // two displays it takes index 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display[] presentationDisplays = ((DisplayManager) getSystemService(Context.DISPLAY_SERVICE)).getDisplays();
            if (presentationDisplays.length > 1) {
                Display presentationDisplay = presentationDisplays[presentationDisplays.length - 1];
                if (displayMode == DisplayMode.Grid.getValue()) {
                    secondaryDisplay = new GridScreen(this, presentationDisplay);
                } else if (displayMode == DisplayMode.List.getValue()) {
                    secondaryDisplay = new ListScreen(this, presentationDisplay);
                } else if (displayMode == DisplayMode.Banner.getValue()) {
                    secondaryDisplay = new BannerScreen(this, presentationDisplay);
                }
                // Reached with no screen when displayMode matches none of the three modes.
                if (secondaryDisplay == null) return;
                secondaryDisplay.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                secondaryDisplay.show();
            }
        }
    }

    @Override
    public void showDialog() {
        // Mirrors at most the first 20 rows. For example, 35 rows send rows 0–19, 7 rows send all
        // 7, and 0 rows send an empty list.
        if (secondaryDisplay == null) return;
        int count = saleAdapter.getCount();
        if (count > 20) {
            secondaryDisplay.showItems(saleAdapter.getData().subList(0, 20));
        } else if (count > 0) {
            secondaryDisplay.showItems(saleAdapter.getData().subList(0, count));
        } else {
            secondaryDisplay.showItems(new ArrayList<>());
        }
    }

    @Override
    public void clearSale() {
        // A separate player for the beep and success sounds played by the callbacks below.
        MediaHelper mediaHelper = new MediaHelper();
        saleStat.specType = specType;
        saleAdapter = new SaleItemAdapter(mActivity, saleStat, R.layout.item_sale);
        saleAdapter.setListener(new SaleItemAdapter.SaleItemListener() {
            @Override
            public void onDelete(SaleItem item, int position, int specType) {
                // Deleting needs authorization. On success the presenter removes the row; on
                // cancel the item is set back to one unit and its quantity and total are
                // recomputed.
                new AuthorizeHelper().checkAuthorization(mActivity, mRxManager, new LoginDialog.LoginListener() {
                    @Override
                    public void onLoginResult(boolean success) {
                        mPresenter.deleteSaleItem(mActivity, item, position, specType);
                    }

                    @Override
                    public void cancel() {
                        item.unitNumber = 1;
                        item.resetQty(); //恢复数量
                        item.resetTotal(currencyDecimals); //恢复金额
                    }
                });
            }

            @Override
            public void onSpecQtyClick(SaleItem item, int type, int position) {
                // The spec dialog edits the item directly. On dismiss, its quantity and total are
                // recomputed using the item's own currency decimals.
                SaleSpecDialog dialog = new SaleSpecDialog(mActivity);
                dialog.show();
                dialog.setSaleItem(item);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        item.resetQty();
                        item.resetTotal(item.currencyDecimals);

                        // A number of zero or less after editing needs authorization; on success
                        // the database row is deleted and the whole cart is reloaded.
                        if (item.number <= 0) {
                            AuthorizeHelper helper = new AuthorizeHelper();
                            helper.checkAuthorization(mActivity, new RxManager(), new LoginDialog.LoginListener() {
                                @Override
                                public void onLoginResult(boolean success) {
                                    GreenManager.deleteSaleItem(item.id);
                                    showButtons(false);
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                        } else {
                            // Otherwise the change is saved, totals are recomputed from the
                            // database and only this row is redrawn.
                            GreenManager.updateSaleItem(item);
                            showPrintButton(false);
                            saleAdapter.notifyItemChanged(position);
                        }
                    }
                });
            }

            @Override
            public void onStatChanged(SaleStat stat, int position) {
                // The adapter hands over a recomputed stat; the header and the mirrored row at
                // this position are refreshed.
                saleStat = stat;
                refreshStat(saleStat);

                if (secondaryDisplay == null) return;
                secondaryDisplay.refreshItems(position);
            }

            @Override
            public void onSpecQtyChanged(SaleStat stat, int position) {
                // Spec quantity changes beep and total changes play the success sound; both then
                // follow the onStatChanged path.
                mediaHelper.playSound(ScanSound.BEEP);
                onStatChanged(stat, position);
            }

            @Override
            public void onTotalChanged(SaleStat stat, int position) {
                mediaHelper.playSound(ScanSound.SUCCESS);
                onStatChanged(stat, position);
            }

            @Override
            public void onEdit(SaleItem item, int position) {
                mPresenter.editSaleItem(mActivity, item, position);
            }


            @Override
            public void onMemoClick(SaleItem item, int position) {
                InputDialog dialog = new InputDialog(mActivity);
                dialog.show();
                dialog.setTitleText((CharSequence) getString(R.string.memo));

                dialog.setOnInputListener(new InputDialog.OnInputListener() {
                    @Override
                    public void onInput(String text) { //点击了确定按钮
                        // The memo is written to the database as soon as the dialog is confirmed.
                        item.memo = text;
                        GreenManager.updateSaleItem(item); //更新进数据库
                        saleAdapter.notifyItemChanged(position);
                    }
                });
            }
        });

        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mActivity));
        // autoRefresh triggers the listener below, which loads the cart through showButtons;
        // load-more is turned off because the list is loaded in one pass.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    showButtons(false);
                }
            });
        }
        // Shows 20 shimmering placeholder rows until the first load finishes.
        skeletonScreen = com.ethanhua.skeleton.Skeleton.bind(recyclerView)
                .adapter(this.saleAdapter) //要骨架包裹的 RecyclerView 的 adapter
                .shimmer(true)
                .count(20)
                .frozen(false)
                .duration(200)
                .angle(10)
                .load(R.layout.item_sale_skeleton)  //骨架布局
                .show();
    }

    //刷新按钮状态
    @Override
    public void showButtons(boolean needLoading) {
        // showFlag first rereads the spec and return mode. The stat and item list are then loaded
        // from GreenManager in the map step; on delivery the refresh and skeleton finish, the
        // adapter data is replaced, the header is updated and the second screen is mirrored.
        // needLoading is handed to the subscriber.
        showFlag(false);
        mRxManager.add(Observable.just("refresh").map(new Func1<String, List<SaleItem>>() {
            @Override
            public List<SaleItem> call(String key) {
                // saleStat is assigned in the same step that reads the items, so the stat used in
                // _onNext matches the list.
                saleStat = GreenManager.saleStat();
                return GreenManager.getSaleItems();
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<List<SaleItem>>(mActivity, needLoading) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(mActivity, errData);
                    }

                    @Override
                    public void _onNext(List<SaleItem> list, int what) {
                        refreshLayout.finishRefresh();
                        skeletonScreen.hide();
                        saleAdapter.setSaleStat(saleStat);
                        saleAdapter.replaceItems(list);
                        refreshStat(saleStat);
                        showDialog();
                    }
                }));
    }

    //重新渲染
    @Override
    public void showFlag(boolean reloadOption) {
        // The reloadOption argument is not used. The spec is read back from AppSettings, which
        // replaces any value set by onPositionClick.
        specType = AppSettings.getInstance().getSpecType();
        refreshQtyLabel();
        // The return flag comes from preferences, so the input's selected state follows the saved
        // mode.
        returnGoods = preferences.getBoolean("ReturnGoods", false);
        et.setSelected(returnGoods);
        // Reloads the navigation fragment and puts the option fragment into its loading state.
        navFragment.loadMultiple();
        saleOptionFragment.setLoading(true);
    }

    //显示一个新的商品
    @Override
    public void showProduct(Product product) {
        // Creates an item with the current spec, currency and default quantity, prices it from
        // priceOption, applies the saved discount or reduce when allowed, and in return mode flips
        // the quantity to -1. It then recomputes the discount and total and saves the item; the
        // save callback shows the row.
        int decimals = currencyDecimals;
        int number = defaultQty;
        //构造一个基础的 SaleItem，包含基本字段
        SaleItem item = saleItemFactory.createSaleItem(specType, product, decimals, number);
        item.currencyId = currency.id;
        item.currencyName = currency.name;
        item.currencyDecimals = currency.decimals;
        //构造一个 PriceInfo，包含 basePrice/soPrice 等信息
        PriceInfo info = saleItemFactory.getItemPriceInfo(item, priceOption);
        item.basePrice = info.basePrice;
        item.soPrice = info.soPrice;
        //从 SharePreferences 中读取之前保存的 SaleMore 信息
        SaleMore saleMore = buildSaleMore();
        // The saved discount or reduce is only applied to items whose price may change and only
        // when one of the values is positive; for example, discount 0 with reduce 0.5 is applied.
        if (item.priceChangeable && saleMore.has) {
            //根据 SaleMore 里保存的折扣/抹零信息 调整SaleItem 的价格字段
            SaleItem newItem = saleItemFactory.applySaleMore(item, saleMore);
            item = newItem;
        }
        //如果当前是退货模式：把数量设为负，再执行一次 resetQty()
        if (returnGoods) { //退货识别，将其设置为负数，且resetQty需要放在其后
            // resetQty recomputes the item's quantities from the spec quantity, so it must run
            // after setSpecQty.
            item.setSpecQty(specType, -1); //设置数量
            item.resetQty(); //设置规格数量
        }
        //重新计算 total子数量*单价
        item.resetDiscount();
        item.resetTotal();
        item.isReturn = returnGoods ? 1 : 0;
        //确定参照对象 如果列表里已经有商品，则拿第 0 个商品当作参照
        SaleItem itemOne = saleAdapter.getCount() > 0 ? (SaleItem) saleAdapter.getItem(0) : null;
        //将 saleMore 保存在 priceOption 里
        priceOption.saleMore = saleMore;
        saleProcessor.saveItem(
                priceOption,
                addMode,
                item,
                itemOne,
                new SaleItemSaver.SaveCallback() {
                    @Override
                    public void onSaved(boolean isNewItem, SaleItem item, int position) {
                        RetailActivity.this.showSaleItem(isNewItem, item, position);
                    }
                });
    }

    private void installPatch(String fileName) {
        // Only an existing file is passed to Tinker. Any exception is swallowed, so a bad path or
        // patch does not break broadcast handling.
        try {
            File file = new File(fileName);
            boolean isExists = file.exists();
            if (isExists) {
                TinkerInstaller.onReceiveUpgradePatch(TinkerApplication.getInstance(), fileName);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void showPrintButton(boolean isEdit) {
        // Recomputes the stat from the database. When isEdit is true (the Pay button), the payment
        // screen then opens with this fresh stat; errors are ignored.
        mRxManager.add(Observable.just("stat").map(new Func1<String, SaleStat>() {
            @Override
            public SaleStat call(String key) {
                saleStat = GreenManager.saleStat();
                return saleStat;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<SaleStat>(mActivity) {
                    @Override
                    public void _onNext(SaleStat data, int what) {
                        if (saleAdapter != null) saleAdapter.setSaleStat(saleStat);
                        refreshStat(data);
                        if (isEdit)
                            mPresenter.showPayment(mActivity, saleStat);
                    }

                    @Override
                    public void _onError(ErrData errData) {

                    }
                }));
    }

    private void refreshStat(SaleStat stat) {
        try {
            // The count comes from the adapter rather than from the stat. Pay is enabled only when
            // the count is above zero.
            saleAdapter.setDisplayMode(AppSettings.getInstance().getSaleDisplayTitle());
            stat.count = saleAdapter.getCount();
            btnPay.setEnabled(stat.count > 0);
            emptyImage.setVisibility(stat.count > 0 ? View.GONE : View.VISIBLE);
            String desc = getString(R.string.stat_sale, stat.count + "", NumericFormat.formatDouble(stat.sumNumber));
            // For the Sale store type, each nonzero unit sum gets its own line; for example, 2
            // boxes and 3 units give "2" plus BoxUnit, a newline, then "3" plus UnitUnit. Other
            // store types use the count-and-quantity summary text.
            if (saleMode.equalsIgnoreCase(StoreType.Sale.getName())) {
                desc = "";
                if (stat.sumBoxNumber != 0)
                    desc += NumericFormat.formatDouble(stat.sumBoxNumber) + preferences.getString("BoxUnit", "") + "\n";
                if (stat.sumBigBagNumber != 0)
                    desc += NumericFormat.formatDouble(stat.sumBigBagNumber) + preferences.getString("BigBagUnit", "") + "\n";
                if (stat.sumBagNumber != 0)
                    desc += NumericFormat.formatDouble(stat.sumBagNumber) + preferences.getString("BagUnit", "") + "\n";
                if (stat.sumUnitNumber != 0)
                    desc += NumericFormat.formatDouble(stat.sumUnitNumber) + preferences.getString("UnitUnit", "");
            }
            tvSaleDesc.setText(desc);
            desc = "";
            // A discount line appears only when the base total exceeds the total. For example, a
            // base of 100 and a total of 90 show 100 and a discount of 10, formatted to
            // currencyDecimals.
            if (stat.baseTotal > stat.total) {
                desc = getString(R.string.total_discount,
                        NumericFormat.formatDigitToStr(stat.baseTotal, currencyDecimals) + currencyName,
                        NumericFormat.formatDigitToStr(stat.baseTotal - stat.total, currencyDecimals) + currencyName
                );
            }
            tvTotalDesc.setText(desc);
            tvTotal.setText(NumericFormat.formatDigitToStr(stat.total, currencyDecimals) + currencyName); //显示合计金额
            if (secondaryDisplay == null) return;
            secondaryDisplay.showStat(stat); //显示合计金额
        } catch (Exception e) {
            // A failure while updating views is shown as a toast instead of being thrown.
            showToast(e.getMessage());
        }
    }

    @Override
    public void resetCart() {
        // Empties the list and deletes the saved rows, then recomputes the stat from the now empty
        // database and mirrors an empty list.
        btnPay.setEnabled(false);
        emptyImage.setVisibility(View.VISIBLE);
        saleAdapter.replaceItems(new ArrayList<>());
        GreenManager.clearSaleItems();
        showPrintButton(false);
        showDialog();
    }

    private SaleMore buildSaleMore() {
        // Both values default to 0 when not saved; has is true if either is positive.
        SaleMore saleMore = new SaleMore();
        saleMore.discount = preferences.getFloat("Discount", 0);
        saleMore.reduce = preferences.getFloat("Reduce", 0); //读入SharePreference中的数据
        saleMore.has = saleMore.discount > 0 || saleMore.reduce > 0;
        return saleMore;
    }

    @Override
    public void showProducts(String text, List<Product> products) {
        // One match is added at once, several open a choice popup anchored to the input, and none
        // shows the search text with a not-found toast and a beep.
        if (products.size() == 1) showProduct(products.get(0));
        else if (products.size() > 1)
            mPresenter.showProductPopup(mActivity, et, products);
        else {
            ToastUtil.getInstance().showToast(mActivity, text + getString(R.string.product_not_exist));
            soundPlayer.playSound(ScanSound.BEEP);
        }
    }

    @Override
    public void showMessage(String message) {
        // The message argument is replaced by the input's trimmed text. Selecting all of it means
        // the next scan overwrites it.
        et.requestFocus();
        et.setSelection(0, et.length()); //选中全文内容
        UIHelper.hideSystemKeyBoard(et); //隐藏键盘
        message = et.getText().toString().trim();
        mPresenter.searchProducts(mActivity, message); //在商品中查找message对应的商品
    }

    @Override
    public void showSaleItem(boolean isNewItem, SaleItem item, int position) {
        // New items go to the top and the list scrolls there. Both branches add the item's number,
        // total and base total to saleStat; for example, a total of 50 plus an item total of 12
        // gives 62.
        if (isNewItem) {
            saleAdapter.prependItem(item); //添加到最前面了
            recyclerView.smoothScrollToPosition(0);
            //统计合计数量或金额
            saleStat.sumNumber += item.number;
            saleStat.total += item.total;
            saleStat.baseTotal += item.baseTotal;
            refreshStat(saleStat);

            if (secondaryDisplay == null) return;
            showDialog();
        } else {
            // A negative position means the row is unknown, so every row is redrawn.
            if (position >= 0) {
                saleAdapter.notifyItemChanged(position);
            } else saleAdapter.notifyDataSetChanged();

            saleStat.sumNumber += item.number;
            saleStat.total += item.total;
            saleStat.baseTotal += item.baseTotal;
            refreshStat(saleStat);

            if (secondaryDisplay == null) return;
            // Only the changed row is refreshed on the second screen, while a new item mirrors the
            // whole list through showDialog.
            secondaryDisplay.refreshItems(position);
        }
    }

    @Override
    public void showCount(int position) {
        // Redraws the changed row, or every row when the position is negative, then recomputes the
        // stat from the database.
        if (position >= 0) {
            saleAdapter.notifyItemChanged(position);
        } else {
            saleAdapter.notifyDataSetChanged();
        }
        showPrintButton(false);
        if (secondaryDisplay == null) return;
        secondaryDisplay.refreshItems(position);
    }

    @Override
    public void showStat(int position, int displayPosition, SaleStat stat) {
        // Takes the stat supplied by the presenter and removes the row at the given position
        // before refreshing the header.
        saleStat = stat;
        // 删除指定位置的数据
        saleAdapter.removeItemAt(position);
        saleAdapter.notifyItemRemoved(position);
        saleAdapter.notifyDataSetChanged();

        saleAdapter.setSaleStat(saleStat);
        refreshStat(saleStat);
        if (secondaryDisplay == null) return;
        // The second screen drops a row only in Grid or List mode and only for positions below 12;
        // the Banner screen is left unchanged.
        if (displayMode == DisplayMode.Grid.getValue() && position < 12) {
            secondaryDisplay.removeItemAt(displayPosition, position);
        } else if (displayMode == DisplayMode.List.getValue() && position < 12) {
            secondaryDisplay.removeItemAt(displayPosition, position);
        }
    }

    @Override
    public void showHoldOrder(HoldOrder holdCount, int orderId, HoldOrder curHoldOrder, long holdTime) {
        // Reloads the cart. The take button is shown only when holdTime is positive, and the held
        // order's VIP is loaded when it has a vipId.
        showButtons(false);
        btnTake.setVisibility(holdTime <= 0 ? View.GONE : View.VISIBLE);
        if (curHoldOrder != null && curHoldOrder.vipId > 0) saleOptionFragment.loadVip(curHoldOrder.vipId);
    }

    @Override
    public void showTime(long holdCount) {
        // Shows the take button only when at least one order is held.
        btnTake.setVisibility(holdCount > 0 ? View.VISIBLE : View.GONE);
    }


    @OnClick({R.id.btn_hold, R.id.btn_clear, R.id.btn_take, R.id.btn_pay, R.id.iv_scan})
    public void click(View view) {
        // Handles the hold, clear, take, pay and scan buttons.
        int id = view.getId();
        switch (id) {
            case R.id.btn_hold:
                HoldDialog.show(mActivity, getString(R.string.enter_note), new HoldDialog.HoldListener() {
                    @Override
                    public void onHoldWithNote(String note) {
                        // An empty note is replaced by the "not remarked" text. The hold is built
                        // from the current saleStat and submitted with mode 0 and no target order.
                        if (StringUtils.isEmpty(note)) note = getString(R.string.not_remarked);
                        HoldOrder order = mPresenter.createHoldOrder(note, saleStat);
                        mPresenter.holdOrder(order, 0, null);
                        btnTake.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onShowHeldOrders() {
                        // Viewing held orders goes through the take button's click, so it opens
                        // the same dialog.
                        btnTake.performClick();
                    }
                });
                break;
            case R.id.btn_clear:
                // Clearing needs a non-empty cart, a confirmation and then authorization.
                if (saleAdapter.getCount() <= 0) {
                    showToast(getString(R.string.no_data));
                    return;
                }
                //显示确认框，在点击确定后清除表单数据，点击取消后不做操作
                ConfirmDialog.show(mActivity, "", getString(R.string.confirm_empty), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AuthorizeHelper helper = new AuthorizeHelper();
                        helper.checkAuthorization(mActivity, mRxManager, new LoginDialog.LoginListener() {
                            @Override
                            public void onLoginResult(boolean success) {
                                resetCart();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }
                });
                break;
            case R.id.btn_take://取单
                showHoldDialog();
                break;
            case R.id.btn_pay: //转到支付界面
                // Recomputes the stat and then opens the payment screen.
                showPrintButton(true);
                break;
            case R.id.iv_scan: //切换扫描枪
                // Clears focus and marks the keyboard hidden, so scanner keys are buffered by
                // dispatchKeyEvent.
                et.clearFocus();
                keyboardHidden = true;
                UIHelper.hideSystemKeyBoard(et);
                break;
        }
    }

    private void holdCurrentOrder(HoldOrder holdOrder) { //取单的一瞬间会挂一个自己的单
        // Before a held order is taken, a non-empty current sale is held with the note "Auto -"
        // and the current HH:mm time. Otherwise null is passed, and the presenter is called with
        // mode 1 and the chosen order.
        HoldOrder newItem = null;
        if (saleStat.count > 0) {
            String note = "Auto -" + DateUtil.getCurDateStr("HH:mm");
            newItem = mPresenter.createHoldOrder(note, saleStat);
        }
        mPresenter.holdOrder(newItem, 1, holdOrder);
    }

    private void showHoldDialog() {
        // Hosts the held-order list inside a dialog. Search text filters and reloads the list, and
        // confirm does the same; picking an order holds the current sale, takes the chosen one and
        // closes the dialog.
        InputDialogFragment dialog = new InputDialogFragment();
        dialog.setWindowRatio(2,1,10,7);
        HoldOrderFragment holdFragment = HoldOrderFragment.newInstance("");
        holdFragment.setItemClickListener(new ListFragment.ItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                HoldOrder holdOrder = (HoldOrder) object;
                holdCurrentOrder(holdOrder);
                dialog.dismiss();
            }
        });
        dialog.setListener(new InputDialogFragment.OnInputListener() {
            @Override
            public void onEditorAction(String filter) {
                holdFragment.setFilter(filter);
                holdFragment.reload();
            }

            @Override
            public void onConfirm(String filter) {
                onEditorAction(filter);
            }
        });
        dialog.setContent(holdFragment, getString(R.string.hold_order_system));
        dialog.setButtonTextAndHint(getString(R.string.search), getString(R.string.memo));
        dialog.show(mActivity.getSupportFragmentManager(), "hold");
    }

    @Override
    @NonNull
    public AppCompatDelegate getDelegate() {
        // Returns the skin library's delegate so skinning applies to this activity.
        return SkinAppCompatDelegateImpl.get(this, this);
    }


    @Override
    public void onDestroy() {
        // Unregisters the receiver, dismisses the keyboard provider, releases the second screen's
        // Rx work and drops the references before super runs.
        if (receiver != null)
            unregisterReceiver(receiver);
        receiver = null;
        keyboardProvider.clear();
        saleStat = null;
        if (keyboardProvider != null) {
            keyboardProvider.dismiss();
            keyboardProvider.clear();
        }
        keyboardProvider = null;
        saleAdapter = null;
        handler = null;
        scanRunnable = null;
        if (secondaryDisplay != null) {
            secondaryDisplay.releaseRx();
        }
        secondaryDisplay = null;
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) { //按键数据分发
        // Each ACTION_DOWN character is appended to the buffer, including Enter's own newline;
        // keys with no character add a zero char. trim() strips both from the ends. For example,
        // "6901234" followed by Enter yields "6901234". The event is always passed on to super.
        if (keyboardHidden) { //隐藏状态时处理，显示时不处理
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                char ch = (char) event.getUnicodeChar();
                barcodeBuffer += String.valueOf(ch);
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                et.setText(barcodeBuffer.trim());
                showMessage(et.getText().toString().trim());
                barcodeBuffer = "";
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
