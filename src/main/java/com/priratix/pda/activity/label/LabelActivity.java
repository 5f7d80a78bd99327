/*
 * Looks up a product from a typed or scanned barcode through the presenter, shows its details, and
 * renders it into a pager of label preview fragments, one per template option from AppSettings. It
 * prints labels for the shown product, the cached ProductCache list, or, in label-pool mode, the
 * scan items queued in the database. There are two printer paths: DEFAULT sends bitmaps or ESC/TSC
 * command documents through a PrintSender built from a stored printer list, and PDA_S60 hands
 * products to LabelTscPrinter with the PrintUtil SDK. printSettings, printerType, currentProduct
 * and singleMode are shared across these methods. Cancellation uses the static
 * SessionPrefKeys.labelPrintCancelled flag, which the loading dialog's dismiss listener sets and
 * the print loops poll.
 */
package com.priratix.pda.activity.label;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.lc_print_sdk.PrintUtil;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.activity.settings.SysSettingsActivity;
import com.priratix.pos.helper.TitleHelper;
import com.priratix.pos.print.label.LabelHelper;
import com.priratix.pos.print.label.LabelHelperESC;
import com.priratix.pos.print.label.LabelHelperTSC;
import com.ixletra.CaptureActivity;

import com.lorvatia.core.utils.MyTextWatcher;
import app.esc.command.EscCanvas;
import app.context.ProductCache;
import app.context.SessionPrefKeys;
import app.context.SharePrefManager;
import app.print.label.LabelTscPrinter;
import app.data.manager.AppSettings;
import app.enums.DeviceType;
import app.enums.LabelProtocol;
import app.enums.OperationType;
import app.param.MenuItem2;
import app.print.PrintConfig;
import app.print.PrintSender;
import app.printer.command.PrintPageBuilder;
import app.sound.MediaHelper;
import app.pay.ui.TabPagerAdapter;
import erp.stock.ui.LabelPreviewFragment;
import app.pos.presenter.ProductSearchPresenter;
import app.product.view.ProductActionView;

import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 标签打印
 */
public class LabelActivity extends BaseScanActivity<ProductSearchPresenter> implements ProductActionView {
    /**
     * Search field; its editor action and the search icon both send its text to showActionMessage.
     */
    @BindView(R.id.et)
    public EditText et;
    @BindView(R.id.vw)
    public ViewPager viewPager;
    @BindView(R.id.rl_info)
    public RelativeLayout rlInfo;
    @BindView(R.id.tv_productNumber)
    public TextView tvProductNumber;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_barcode)
    public TextView tvBarcode;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.et_copy)
    public EditText etCopy;
    @BindView(R.id.tv_current)
    public TextView tvCurrent;

    @BindView(R.id.rl_s60)
    public LinearLayout rl_s60;
    @BindView(R.id.et_distance)
    public EditText etDistance;
    @BindView(R.id.et_distance_back)
    public EditText etDistanceBack;

    @BindView(R.id.btn_receipt)
    public TextView btn_receipt;
    @BindView(R.id.btn_label)
    public TextView btn_label;
    @BindView(R.id.btn_stock)
    public TextView btnStock;

    /**
     * Built only on the DEFAULT device path of initPrinter; the DEFAULT print loops and the test
     * page send through it.
     */
    public PrintSender printerManager;
    /**
     * Loaded from AppSettings in initView and again after returning from settings; setProtocol and
     * the print loops write protocol and copies into this same object.
     */
    public PrintConfig printSettings;
    public TabPagerAdapter pagerAdapter;
    /**
     * Set by showActionProduct when a search or the initial load yields a product; stays null
     * until then, which the stock button checks.
     */
    public Product currentProduct;
    /**
     * Request code for the system settings screen; onActivityResult matches it to reload printer
     * settings.
     */
    public final int settingsRequestCode = 1001;
    public MediaHelper mediaHelper;
    public LoadingDialog loadingDialog;
    /**
     * The running print job; the loading dialog's dismiss listener unsubscribes it to stop the
     * job.
     */
    public Subscription printSubscription;

    /**
     * True only when the product came from a hardware scan, so showActionProduct prints at once; a
     * typed search sets it false first.
     */
    public boolean autoPrint;
    /**
     * When true and currentProduct exists, printLabels prints only that product; otherwise it
     * prints the whole ProductCache list.
     */
    public boolean singleMode;
    /**
     * Read in afterInitView and the click handlers, and set in initView from the "printLabelBool"
     * intent extra.
     */
    public boolean printLabelMode;     //从“标签池”进入

    /**
     * DeviceType value, refreshed by initPrinter and printTestPage; every print path branches on
     * it.
     */
    public int printerType;
    /**
     * Null until onPrepareOptionsMenu runs, which is why initPrinter null-checks it before
     * toggling visibility.
     */
    public MenuItem feedMenuItem;
    public PrintUtil printUtil;
    public SharePreferenceUtils prefs;

    @Override
    public int getLayoutId() {
        return R.layout.act_label;
    }

    @Override
    public int getTitleId() {
        return R.string.scan_print;
    }

    @Override
    public void afterInitView() {
        // Typing and confirming is a manual search, so autoPrint is cleared and the found product
        // is only shown, not printed.
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String actionText) {
                autoPrint = false;
                showActionMessage(et.getText().toString());
            }
        });
        // The stored copy count is reset to 1 on every entry, so the copies field always starts at
        // 1 whatever was used last time.
        SharePrefManager.getInstance().getAppPrefs().put("app_label_copy", 1).commit();
        etCopy.setText(SharePrefManager.getInstance().getAppPrefs().getInt("app_label_copy", 1) + "");
        // The watcher is attached after setText, so the initial text does not trigger a write;
        // every later edit is parsed with stringToInt and stored as the copy multiplier.
        etCopy.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                SharePrefManager.getInstance().getAppPrefs().put("app_label_copy", StringUtils.stringToInt(s.toString())).commit();
            }
        });
        initPager();
        // Shows a starting product: in pool mode, the product decoded from the first queued label
        // scan item; otherwise the first cached product. Any failure is swallowed and the screen
        // stays without a product.
        try {
            if (printLabelMode) {
                List<ScanItem> list = GreenManager.getScanItems(OperationType.Label.getValue(), 1);
                if (!ListUtils.isEmpty(list)) {
                    showActionProduct(Json2Bean.getT(list.get(0).proJson, Product.class));
                }
            } else {
                if (!ListUtils.isEmpty(ProductCache.products)) {
                    showActionProduct(ProductCache.products.get(0));
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Routes toolbar and button taps. Both print buttons send pool mode to the queue printer;
     * outside pool mode, the stock button prints stock-count copies and the print icon prints with
     * the stored copy count.
     */
    @OnClick({R.id.iv_search, R.id.iv_scan, R.id.iv_prev, R.id.iv_next, R.id.btn_stock, R.id.iv_print})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                scanBarcode();
                break;
            case R.id.iv_search:
                showActionMessage(et.getText().toString());
                break;
            case R.id.btn_stock:
                // Both print routes need a shown product, so without one only a no-data toast
                // appears.
                if (currentProduct == null) {
                    showToast(getString(R.string.no_data));
                } else {
                    if (printLabelMode) {
                        printScanQueue();
                    } else {
                        printStockLabels();
                    }
                }
                break;
            case R.id.iv_prev:
                switchPage(false);
                break;
            case R.id.iv_next:
                switchPage(true);
                break;
            case R.id.iv_print:
                //打印已扫条码
                if (printLabelMode) {
                    printScanQueue();
                } else {
                    printLabels(0);
                }
                break;
        }
    }

    /**
     * Reads pool mode from the intent, then prepares prefs, the one-time S60 setup, the sound
     * helper, the label config and the printer in that order.
     */
    @Override
    public void initView() {
        super.initView();
        initToolbar();
        Intent mIntent = getIntent();
        if (mIntent != null) {
            printLabelMode = mIntent.getBooleanExtra("printLabelBool", false);
        }
        // In pool mode each queued item carries its own count, so the copies field and stock
        // button are hidden.
        if (printLabelMode) {
            toolbar.setTitle(getString(R.string.label_pool) + "-" + getString(R.string.print));
            etCopy.setVisibility(View.INVISIBLE);
            btnStock.setVisibility(View.INVISIBLE);
        }
        // Must be assigned before initS60Device and initPrinter, which both read prefs.
        prefs = SharePrefManager.getInstance().getAppPrefs();
        initS60Device();
        mediaHelper = new MediaHelper();
        // Must come before initPrinter, which passes printSettings.protocol to applyPrintMode on
        // the S60 path.
        printSettings = AppSettings.getInstance().getLabelPrintConfig();
        initPrinter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                showActionMessage(data.getStringExtra("barCode"));
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == this.settingsRequestCode) {
            //打印设置
            printSettings = AppSettings.getInstance().getLabelPrintConfig();
            initPrinter();
            refreshFragments(viewPager.getCurrentItem());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    /**
     * Clears the static product cache so the next entry does not show products left from this
     * screen.
     */
    @Override
    public void onDestroy() {
        ProductCache.products = null;
        super.onDestroy();
    }

    /**
     * The action_scan item serves as the feed button and prints a test page; action_show opens the
     * printer settings.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_scan:
                printTestPage();
                break;
            case R.id.action_show:
                openSysSettings();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The feed item is hidden by default and shown only when the label device is a PDA_S60.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item0 = menu.findItem(R.id.action_show);
        item0.setIcon(R.mipmap.erp_me_settings);
        feedMenuItem = menu.findItem(R.id.action_scan);
        feedMenuItem.setVisible(false);
        feedMenuItem.setIcon(R.mipmap.erp_feed);
        if (printerType == DeviceType.PDA_S60.getValue()) {
            feedMenuItem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Re-applies the stored protocol on every resume, because settings may have changed it while
     * the screen was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        initProtocolButtons();
    }

    /**
     * Moves one page and stops at either end; for example, with 3 pages at index 2, next gives 3,
     * which equals the count, so nothing happens.
     */
    private void switchPage(boolean isNext) {
        int index = viewPager.getCurrentItem();
        if (isNext) {
            index++;
            if (index == pagerAdapter.getCount()) return;
            viewPager.setCurrentItem(index);
        } else {
            index--;
            if (index < 0) return;
            viewPager.setCurrentItem(index);
        }
    }

    //打印测试页
    private void printTestPage() {
        try {
            printerType = AppSettings.getInstance().getLabelDeviceType();
            if (printerType == DeviceType.DEFAULT.getValue()) {
                PrintPageBuilder builder = new PrintPageBuilder();
                EscCanvas e = new EscCanvas();
                e.addBytes(new byte[]{0x01});
                builder.printEscDocument(printerManager, printSettings, e);
            } else {
                if (printerType == DeviceType.PDA_S60.getValue()) {
                    PrintUtil.printLine(1);
                    PrintUtil.start();
                }
            }
        } catch (Exception ex) {
        }
    }

    //初始化标签打印设备
    private void initS60Device() {
        try {
            String dt = AppSettings.getInstance().getDeviceType();
            if (dt.equalsIgnoreCase(DeviceType.PDA_S60.getName())) {
                if (!prefs.getBoolean("PDA_S60_INIT", false)) {
                    LabelTscPrinter tsc = new LabelTscPrinter();
                    tsc.applyLabelSettings();
                    prefs.put("PDA_S60_INIT", true).commit();
                }
            }
        } catch (Exception ex) {
        }
    }

    //LabelPrinters
    private void initPrinter() {
        printerType = AppSettings.getInstance().getLabelDeviceType();
        if (printerType == DeviceType.DEFAULT.getValue()) {
            String json = SharePrefManager.getInstance().getAppPrefs().getString("LabelPrinters", "");
            List<String> list = new ArrayList<>();
            if (!StringUtils.isEmpty(json)) {
                list = Json2Bean.getList(json, String.class);
            }
            printerManager = new PrintSender(list);
            if (feedMenuItem != null) {
                feedMenuItem.setVisible(false);
            }
        } else {
            if (printerType == DeviceType.PDA_S60.getValue()) {
                try {
                    if (feedMenuItem != null) {
                        feedMenuItem.setVisible(true);
                    }

                    // The two distance fields start from stored values, 120 and 60 by default, and
                    // each watcher below stores every edit parsed as an int.
                    etDistance.setText(prefs.getInt("PDA_S60_DISTANCE", 120) + "");
                    etDistanceBack.setText(prefs.getInt("PDA_S60_DISTANCE_BACK", 60) + "");
                    etDistance.addTextChangedListener(new MyTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            int d = NumericFormat.getIntValue(s.toString());
                            prefs.put("PDA_S60_DISTANCE", d).commit();
                        }
                    });
                    etDistanceBack.addTextChangedListener(new MyTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            int d = NumericFormat.getIntValue(s.toString());
                            prefs.put("PDA_S60_DISTANCE_BACK", d).commit();
                        }
                    });
                    // printUtil is set only on this path, and applyPrintMode changes the SDK mark
                    // mode only when it is non-null.
                    printUtil = PrintUtil.getInstance(this);
                    PrintUtil.setPrintEventListener(new PrintUtil.PrinterBinderListener() {
                        @Override
                        public void onVersion(String version) {
                        }

                        @Override
                        public void onPrintCallback(int i) {
                        }
                    });
                    applyPrintMode(printSettings.protocol);
                } catch (Exception ex) {
                    // Any failure while setting up the S60 SDK shows a toast that points the user
                    // to changing the device type.
                    showToast("error:" + getString(R.string.change_device_type));
                }
            }
        }
    }

    //初始化标签预览
    private void initPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        List<MenuItem2> options = AppSettings.getInstance().getTemplateOptions();
        for (MenuItem2 item : options) {
            pagerAdapter.addFragment("frag-" + item.type, LabelPreviewFragment.newInstance(item));
        }
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected template's type is stored under "app_label_temp", which the print
                // loops read as the paper/template id; the counter shows position+1 over the
                // count, e.g. "2/5".
                int pos = position;
                MenuItem2 item = options.get(pos);
                prefs.put("app_label_temp", item.type).commit();

                tvCurrent.setText((position + 1) + "/" + pagerAdapter.getCount());
                refreshFragments(position);
            }
        });
        //默认显示位置
        mRxManager.add(Observable.just("index").map(new Func1<String, Integer>() {
            @Override
            public Integer call(String s) {
                // Finds the index of the stored template type, falling back to 0; e.g. with option
                // types [5,7,9] and stored 7 it returns 1, and the counter shows "2/3".
                int current = 0;
                int type = prefs.getInt("app_label_temp", 0);
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).type == type) {
                        current = i;
                        break;
                    }
                }
                return current;
            }
        }).compose(RxSchedulers.<Integer>normalSchedulers()).subscribe(new RxSubscriber<Integer>(mActivity) {
            @Override
            public void _onNext(Integer integer, int what) {
                viewPager.setCurrentItem(integer);
                // The counter is also set here because selecting index 0 on a fresh pager does not
                // fire onPageSelected.
                tvCurrent.setText((integer + 1) + "/" + pagerAdapter.getCount());
            }

            @Override
            public void _onError(ErrData e) {
                showToast(e);
            }
        }));
    }

    //扫描商品，然后打印标签
    private void printStockLabels() {
        // Clearing the cache and setting singleMode make printLabels use only currentProduct.
        ProductCache.products = null;
        singleMode = true;
        int copy = (int) Math.ceil(currentProduct.stock);
        if (copy <= 0) {
            copy = 1;
        }
        currentProduct.copies = copy;
        etCopy.setText("1");
        prefs.put("app_label_copy", 1).commit();
        printLabels(1);
    }

    //打印已扫条码
    private void printScanQueue() {
        final SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
        loadingDialog = LoadingDialog.create(mActivity, getString(R.string.printing), false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.showLoading();
        // Dismissing the dialog, by the user or by the result handlers, raises the shared cancel
        // flag, which the loop checks before each item.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SessionPrefKeys.labelPrintCancelled = true;
                if (printSubscription != null && !printSubscription.isUnsubscribed()) {
                    printSubscription.unsubscribe();
                    printSubscription = null;
                    loadingDialog = null;
                }
            }
        });
        printSubscription = Observable.just("print").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                mErrData = new ErrData();
                SessionPrefKeys.labelPrintCancelled = false;

                List<ScanItem> all_products = GreenManager.getScanItems(OperationType.Label.getValue());
                if (printerType == DeviceType.DEFAULT.getValue()) {
                    boolean is_error = false;
                    printerManager.setCopies(1);
                    LabelHelper labelHelper = new LabelHelper(mActivity);
                    LabelHelperESC labelHelperESC = new LabelHelperESC(mActivity);
                    LabelHelperTSC labelHelperTSC = new LabelHelperTSC(mActivity);
                    PrintPageBuilder builder = new PrintPageBuilder();
                    Bitmap bitmap;
                    int paper = prefs.getInt("app_label_temp", 0);
                    for (int i = 0; i < all_products.size(); i++) {
                        //执行中断退出...
                        if (SessionPrefKeys.labelPrintCancelled) {
                            break;
                        }
                        ScanItem item = all_products.get(i);
                        Product p = Json2Bean.getT(item.proJson, Product.class);
                        try {
                            // The copy count comes from the queued item's number truncated to int;
                            // zero or less is printed as 1 copy.
                            p.copies = (int) item.number;
                        } catch (Exception ex) {
                            p.copies = 1;
                        }
                        int cp = p.copies > 0 ? p.copies : 1;
                        // Pauses 3 seconds before every 20th item (items 20, 40, ...) to pace the
                        // printer.
                        if (i > 0 && (i % 20 == 0)) {
                            //休眠...
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (printSettings.enableImage) {
                            bitmap = labelHelper.createLabel(p, printSettings, paper);
                            // printLabelBitmap returns true on failure; the bitmap is recycled
                            // first, then the loop stops before deleting the failed item from the
                            // queue.
                            if (builder.printLabelBitmap(printerManager, printSettings, bitmap, cp)) {
                                is_error = true;
                            }
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            if (is_error) {
                                break;
                            }
                        } else {
                            // The command-document path prints each item with copies set to 1.
                            printSettings.copies = 1;
                            if (printSettings.protocol == LabelProtocol.ESC) {
                                builder.printEscDocument(printerManager, printSettings, labelHelperESC.createEscDocument(p, printSettings, paper));
                            } else if (printSettings.protocol == LabelProtocol.TSC) {
                                builder.printTscDocument(printerManager, printSettings, labelHelperTSC.buildLabel(p, printSettings, paper));
                            }
                        }
                        //删除打印队列中的记录
                        GreenManager.deleteScanItem(item);
                    }
                } else if (printerType == DeviceType.PDA_S60.getValue()) {
                    // S60 path: all queued products go to LabelTscPrinter in one call, after which
                    // every queued item is deleted.
                    LabelTscPrinter tsc = new LabelTscPrinter();
                    List<Product> list = new ArrayList<>();
                    for (ScanItem item : all_products) {
                        list.add(Json2Bean.getT(item.proJson, Product.class));
                    }
                    tsc.printLabels(mActivity, mRxManager, printUtil, list, printSettings);
                    //删除打印队列中的记录
                    for (ScanItem item : all_products) {
                        GreenManager.deleteScanItem(item);
                    }
                }
                return mErrData;
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {
            @Override
            public void _onNext(ErrData errData, int what) {
                loadingDialog.dismiss();
                loadingDialog = null;
                if (SessionPrefKeys.labelPrintCancelled) {
                    showToast(getString(R.string.cancelled));
                }
            }

            @Override
            public void _onError(ErrData e) {
                loadingDialog.dismiss();
                loadingDialog = null;
                // A "Bad character in input" error gets a dedicated toast saying the item number
                // or barcode contains unsupported special characters, followed by the original
                // message.
                if (e.message.contains("Bad character in input")) {
                    ToastUtil.getInstance().showToast(mActivity, "货号或条码含有不支持的特殊字符。\n" + e.message);
                } else {
                    showToast(e);
                }
            }
        });
        mRxManager.add(printSubscription);
    }

    //使用拍照扫描条码
    private void scanBarcode() {
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA)
                .subscribe(allow -> {
                    if (allow) {
                        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                    } else {
                        showAlertPermissionDenied(Manifest.permission.CAMERA);
                    }
                });
    }

    /**
     * The label button stores TSC with gap paper and the receipt button stores ESC with continuous
     * paper, each as an "index:name" string. Both then reread the protocol from AppSettings and
     * apply it.
     */
    private void initProtocolButtons() {
        btn_label.setSelected(true);
        btn_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePrefManager.getInstance().getAppPrefs().put("app_label_protocol", "1:" + LabelProtocol.TSC.getName()).put("app_label_page_type", "0:间隙纸").commit();
                setProtocol(AppSettings.getInstance().getLabelProtocol());
            }
        });
        btn_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePrefManager.getInstance().getAppPrefs().put("app_label_protocol", "0:" + LabelProtocol.ESC.getName()).put("app_label_page_type", "1:连续纸").commit();
                setProtocol(AppSettings.getInstance().getLabelProtocol());
            }
        });
        setProtocol(AppSettings.getInstance().getLabelProtocol());
    }

    /**
     * Opens system settings at tab index 3 in for-result mode, so onActivityResult can reload the
     * label config on return.
     */
    private void openSysSettings() {
        Bundle bundle = new Bundle();
        bundle.putInt("selectIndex", 3);
        bundle.putBoolean("forResult", true);
        UIHelper.jumpActivityWithBundleForResult(mActivity, SysSettingsActivity.class, bundle, settingsRequestCode);
    }

    /**
     * Hides the S60 distance panel first, so on DEFAULT devices (printUtil null) it stays hidden.
     * With the SDK, ESC turns mark detection off and any other protocol turns it on and shows the
     * panel.
     */
    private void applyPrintMode(LabelProtocol p) {
        try {
            rl_s60.setVisibility(View.GONE);
            if (printUtil != null) {
                if (p == LabelProtocol.ESC) {
                    PrintUtil.printEnableMark(false);
                } else {
                    rl_s60.setVisibility(View.VISIBLE);
                    PrintUtil.printEnableMark(true);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * A hardware scan fills and selects the search field, so the next scan replaces it, and sets
     * autoPrint so the found product prints immediately.
     */
    @Override
    public void onScanResult(String barCode) {
        autoPrint = true;
        et.setText(barCode);
        et.selectAll();
        showActionMessage(barCode);
    }

    /**
     * Renders the product on the visible preview page, fills the info panel with the price
     * formatted using the configured decimals and currency symbol, and shows the stock on the
     * stock button.
     */
    @Override
    public void showActionProduct(Product product) {
        this.currentProduct = product;
        LabelPreviewFragment fragment = (LabelPreviewFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        fragment.renderLabel(currentProduct, printSettings);
        rlInfo.setVisibility(View.VISIBLE);
        tvProductNumber.setText(currentProduct.productNumber);
        tvBarcode.setText(currentProduct.barcode1);
        tvPrice.setText(NumericFormat.formatDigitToStr(currentProduct.price1, printSettings.currencyDecimals) + printSettings.currencySymbol);
        TitleHelper th = new TitleHelper(mActivity);
        tvTitle.setText(th.getProductTitle(product, AppSettings.getInstance().getReceiptTitle()));

        btnStock.setText(getString(R.string.stock) + String.format("(%s)", NumericFormat.formatDouble(currentProduct.stock)));
        btnStock.setEnabled(true);

        // Scan-triggered lookups print with printLabels(0), which uses the stored copy multiplier.
        if (autoPrint) {
            printLabels(0);
        }
    }

    /**
     * Every search sets singleMode, so a following print targets only the product it returns.
     */
    @Override
    public void showActionMessage(String message) {
        UIHelper.hideSystemKeyBoard(et);
        singleMode = true;
        mPresenter.search(mActivity, et, RequestMode.HOME_PAGE, message);
    }

    /**
     * Prints currentProduct in single mode, otherwise every cached product. A positive defValue
     * replaces the stored copy multiplier; 0 keeps the stored value.
     */
    private void printLabels(int defValue) {
        List<Product> list = new ArrayList<>();
        if (singleMode && currentProduct != null) {
            list.add(currentProduct);
        } else {
            if (!ListUtils.isEmpty(ProductCache.products)) {
                list.addAll(ProductCache.products);
            }
        }
        if (list.size() <= 0) {
            showToast(getString(R.string.no_data));
            return;
        }
        final List<Product> products = list;
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getAppPrefs();
        int defNum = prefs.getInt("app_label_copy", 1);
        if (defValue > 0) {
            defNum = defValue;
        }
        // The multiplier is fixed before the job starts, so editing the copies field during
        // printing does not change a running job.
        final int multiplier = defNum;
        loadingDialog = LoadingDialog.create(mActivity, getString(R.string.printing), false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.showLoading();
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SessionPrefKeys.labelPrintCancelled = true;
                if (printSubscription != null && !printSubscription.isUnsubscribed()) {
                    printSubscription.unsubscribe();
                    printSubscription = null;
                    loadingDialog = null;
                }
            }
        });
        printSubscription = Observable.just("print").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                int cp;
                mErrData = new ErrData();
                SessionPrefKeys.labelPrintCancelled = false;
                if (printerType == DeviceType.DEFAULT.getValue()) {
                    boolean is_error = false;
                    printerManager.setCopies(1);
                    LabelHelper labelHelper = new LabelHelper(mActivity);
                    LabelHelperESC labelHelperESC = new LabelHelperESC(mActivity);
                    LabelHelperTSC labelHelperTSC = new LabelHelperTSC(mActivity);
                    PrintPageBuilder builder = new PrintPageBuilder();
                    Bitmap bitmap;
                    int paper = prefs.getInt("app_label_temp", 0);
                    for (int i = 0; i < products.size(); i++) {
                        //执行中断退出...
                        if (SessionPrefKeys.labelPrintCancelled) {
                            break;
                        }
                        Product p = products.get(i);
                        // Copies per product are the product's copies times the multiplier, e.g. 3
                        // × 2 = 6; a result of zero or less prints 1.
                        cp = p.copies * multiplier;
                        if (cp <= 0) {
                            cp = 1;
                        }
                        // Pauses 4 seconds before every second product after the first (products
                        // 2, 4, ...) so the printer can keep up.
                        if (i > 0 && (i % 2 == 0)) {
                            //休眠...
                            try {
                                Thread.sleep(4000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (printSettings.enableImage) {
                            bitmap = labelHelper.createLabel(p, printSettings, paper);
                            if (builder.printLabelBitmap(printerManager, printSettings, bitmap, cp)) {
                                is_error = true;
                            }
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            if (is_error) {
                                break;
                            }
                        } else {
                            // The command-document path passes only the multiplier as the copy
                            // count, not the per-product copies.
                            printSettings.copies = multiplier;
                            if (printSettings.protocol == LabelProtocol.ESC) {
                                builder.printEscDocument(printerManager, printSettings, labelHelperESC.createEscDocument(p, printSettings, paper));
                            } else if (printSettings.protocol == LabelProtocol.TSC) {
                                builder.printTscDocument(printerManager, printSettings, labelHelperTSC.buildLabel(p, printSettings, paper));
                            }
                        }
                    }
                } else if (printerType == DeviceType.PDA_S60.getValue()) {
                    // The S60 path rejects labels wider than 50 and devices not named PDA_S60,
                    // each with code 1001, which the result handler turns into a toast plus
                    // opening settings.
                    if (printSettings.labelWidth > 50) {
                        mErrData = new ErrData(1001, getString(R.string.label_width_max_value));
                        return mErrData;
                    }
                    String dt = AppSettings.getInstance().getDeviceType();
                    if (!dt.equalsIgnoreCase(DeviceType.PDA_S60.getName())) {
                        mErrData = new ErrData(1001,
                                getString(R.string.change_device_type) + " error." + dt);
                        return mErrData;
                    }
                    LabelTscPrinter tsc = new LabelTscPrinter();
                    tsc.printLabels(mActivity, mRxManager, printUtil, products, printSettings);
                }
                return mErrData;
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {
            @Override
            public void _onNext(ErrData errData, int what) {
                loadingDialog.dismiss();
                loadingDialog = null;
                // Code 1001 opens settings after the message; 0 shows a cancelled toast only if
                // the dialog was dismissed mid-job; any other code shows its message.
                int c = errData.code;
                switch (c) {
                    case 1001:
                        showToast(errData.message);
                        openSysSettings();
                        break;
                    case 0:
                        if (SessionPrefKeys.labelPrintCancelled) {
                            showToast(getString(R.string.cancelled));
                        }
                        break;
                    default:
                        showToast(errData.message);
                        break;
                }
            }

            @Override
            public void _onError(ErrData e) {
                loadingDialog.dismiss();
                loadingDialog = null;
                if (e.message.contains("Bad character in input")) {
                    ToastUtil.getInstance().showToast(mActivity, "货号或条码含有不支持的特殊字符。\n" + e.message);
                } else {
                    showToast(e);
                }
            }
        });
        mRxManager.add(printSubscription);
    }

    //纸张类型和标签协议
    private void setProtocol(LabelProtocol value) {
        printSettings.protocol = value;
        String lp = value.getName();
        if (lp.equalsIgnoreCase(LabelProtocol.ESC.getName())) {
            btn_label.setSelected(false);
            btn_receipt.setSelected(true);
        } else if (lp.equalsIgnoreCase(LabelProtocol.TSC.getName())) {
            btn_label.setSelected(true);
            btn_receipt.setSelected(false);
        } else {
            btn_label.setSelected(false);
            btn_receipt.setSelected(true);
        }
        applyPrintMode(value);
    }

    //刷新数据
    private void refreshFragments(int position) {
        int index = position;
        LabelPreviewFragment fragment = (LabelPreviewFragment) pagerAdapter.getItem(index);
        fragment.renderLabel(currentProduct, printSettings);
        if (index > 0 && index < pagerAdapter.getCount()) {
            fragment = (LabelPreviewFragment) pagerAdapter.getItem(index - 1);
            fragment.renderLabel(currentProduct, printSettings);
        }
    }

}
