/*
 * Runs the warehouse scanning screen, which turns scanned or typed codes into locally stored scan
 * items and submits them by operation type. Every keyword goes to the presenter's loadProducts.
 * Results come back through the ReportView callbacks, and addProductItem then merges each product
 * into GreenManager storage and into scanItemAdapter, newest first. The source and target
 * warehouse fields, pickForTransferDialog and isSourceWarehouse are shared by the click handlers,
 * the pickers, onActivityResult and applyWarehouse, and they decide where a chosen warehouse
 * lands. initView must run before any load or scan handling because it creates scanItemAdapter,
 * which those paths use directly.
 */
package com.priratix.pda.activity.scan;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.core.widget.dialog.InputDialog;
import com.lorvatia.widget.SkuFlowLayout;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.activity.SearchFragmentActivity;
import com.priratix.pda.activity.stock.StocksActivity;
import com.priratix.pda.bean.ReportResult;
import com.priratix.pda.dialog.ScanCoreDialog;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleStat;
import com.ixletra.CaptureActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.decoration.DividerItemDecoration;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.callback.Callback;
import app.enums.OperationType;
import app.enums.ScanSound;
import app.enums.UnitType;
import app.context.SharePrefManager;
import app.sound.ImageSelector;
import app.sound.MediaHelper;
import app.picker.MenuInfoListener;
import app.picker.WarehouseListener;
import app.dialog.ErpStockTransferDialog;
import app.dialogs.PickerDialogs;
import app.scan.submit.ScanPresenter;
import app.erp.dialog.ErpDeleteConfirm;
import app.ui.dialog.ConfirmDialog;
import app.product.view.ReportView;
import app.data.manager.AppSettings;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Screen controller for the scan list; the presenter does product lookup, submits, exports and
 * label printing, and reports back through the ReportView methods below.
 */
public class ScanCoreActivity extends BaseScanActivity<ScanPresenter> implements ReportView {
    public static final int DEFAULT_VALUE = 1;
    @BindView(R.id.ll1_tip)
    public LinearLayout ll1_tip;
    @BindView(R.id.ll3_tip)
    public LinearLayout ll3_tip;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.et_multiple)
    public EditText etMultiple;
    @BindView(R.id.nav)
    public RecyclerView rvNav;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_scanType)
    public ImageView ivScanType;
    @BindView(R.id.btn_submit)
    public TextView btnSubmit;
    @BindView(R.id.btn_submit_commit)
    public TextView btnSubmitCommit;
    @BindView(R.id.et)
    public EditText et;
    @BindView(R.id.et_warehouse)
    public TextView et_warehouse;
    @BindView(R.id.et_warehouse2)
    public TextView et_warehouse2;
    @BindView(R.id.et_zone)
    public EditText et_zone;
    @BindView(R.id.et_zone2)
    public EditText et_zone2;
    @BindView(R.id.tv_result)
    public TextView tvResult;

    @BindView(R.id.rl_empty)
    public RelativeLayout rlEmpty;
    @BindView(R.id.flow_specType)
    public SkuFlowLayout flowSpecType;
    @BindView(R.id.ll2)
    public RelativeLayout ll2;
    @BindView(R.id.ll3)
    public RelativeLayout ll3;
    @BindView(R.id.tv_warehouse)
    public TextView tv_warehouse;
    @BindView(R.id.tv_zone)
    public TextView tv_zone;

    /**
     * Edit dialog for a transfer row, created in editItem; warehouse picks reach it through
     * applyWarehouse while pickForTransferDialog is true.
     */
    public ErpStockTransferDialog transferDialog;
    // 选择仓库
    public boolean isSourceWarehouse;
    /**
     * When true during a transfer, applyWarehouse hands the picked warehouse to transferDialog
     * instead of the screen fields; the header clicks reset it to false.
     */
    public boolean pickForTransferDialog;
    /**
     * Source warehouse name for transfers, copied into each new transfer item as warehouseName0.
     */
    public String transferWarehouseName = "";
    /**
     * Source warehouse id for transfers; it also serves as the preselected id in the picker while
     * isSourceWarehouse is true.
     */
    public long transferWarehouseId;
    /**
     * Assigned to new transfer items as the source zone, then replaced in addProductItem by the
     * et_zone text.
     */
    public String transferZone = "";

    /**
     * Current operation type, compared against OperationType values; it selects the stored item
     * set, the visible rows and the submit route.
     */
    public int scanType;
    /**
     * Unit options built from AppSettings in initView; they feed the unit navigation bar.
     */
    public List<SaleOption> saleOptions;
    /**
     * Title passed in the launch intent; when present it is shown before the menu lookup in
     * setScanTypeTitle replaces it.
     */
    public String scanTitle;

    /**
     * Baseline for the count field: applyMultipleNumber adds only the difference between an
     * entered count and this value.
     */
    public int multiple = 1; // 数量倍数
    /**
     * Selected unit as an index into UnitType; it picks the packing size in applyMultipleNumber
     * and the step for the plus and minus buttons.
     */
    public int specValue; // 单位
    public ItemListAdapter<SaleOption> specAdapter;


    /**
     * Set when the launch intent carries a scanType; without it initView opens the type picker at
     * the end.
     */
    public boolean hasScanTypeExtra;
    public boolean submitCommit;//提交后是否立即审核

    /**
     * Set by the toolbar back button so applyMultipleNumber closes the screen once the pending
     * count has been handled.
     */
    public boolean navBackRequested;
    /**
     * Row whose warehouse is being changed through StocksActivity; the 1302 result writes into the
     * item at this index.
     */
    public int selectedPosition;

    /**
     * Edit dialog for non-transfer rows; while it is showing, picked warehouses go to it and not
     * to the screen's default.
     */
    public ScanCoreDialog scanDialog;
    /**
     * Item most recently added or merged by addProductItem; a count entered afterwards applies to
     * it, and applyMultipleNumber clears it.
     */
    public ScanItem currentItem;
    /**
     * Adapter over the scan items; its data list is the source for submit, export and label
     * printing.
     */
    public ItemListAdapter<ScanItem> scanItemAdapter;
    //产品默认仓库
    public long warehouseId;
    /**
     * Default or target warehouse name, copied into new items together with warehouseId when that
     * id is positive.
     */
    public String warehouseName;
    /**
     * Kept so the order list entry can be hidden for Label and Scan both when the menu is prepared
     * and when the type changes.
     */
    public MenuItem orderMenuItem;
    /**
     * Options menu kept from onCreateOptionsMenu so the order item can be found in it.
     */
    public Menu menu;


    /**
     * Sets the title text and icon from the stock menu entry whose value2 matches the current
     * scanType; if no entry matches, the title stays as it was.
     */
    private void setScanTypeTitle() {
        mRxManager.add(Observable.just("set").map(new Func1<String, MenuInfo>() {
            @Override
            public MenuInfo call(String s) {
                // The menu list is rebuilt on each call, so the title follows the current
                // AppSettings menus.
                List<MenuInfo> list = AppSettings.getInstance()
                        .buildStockMenus(mActivity);
                if (!ListUtils.isEmpty(list)) {
                    String scanType1 = scanType + "";
                    for (MenuInfo info : list) {
                        // value2 holds the type number as text; for example scanType 3 matches an
                        // entry whose value2 is "3".
                        if (info.value2.equalsIgnoreCase(scanType1)) {
                            return info;
                        }
                    }
                }
                return null;
            }
        }).compose(RxSchedulers.<MenuInfo>normalSchedulers()).subscribe(new RxSubscriber<MenuInfo>(mActivity) {
            @Override
            public void _onError(ErrData errData) {
            }

            @Override
            public void _onNext(MenuInfo info, int what) {
                // A null result means no menu entry matched, and the existing title and icon are
                // kept.
                if (info != null) {
                    tvTitle.setText(info.name);
                    ivScanType.setImageResource(info.icon);
                }
            }
        }));
    }

    /**
     * Fills the warehouse fields from the configured default warehouse, unless a warehouse is
     * already chosen.
     */
    private void loadDefaultWarehouse() {
        // loadScanItems calls this on every reload through updateViewsForScanType, so returning
        // here keeps a warehouse the user picked from being reset to the default.
        if (this.warehouseId > 0L) {
            return;
        }
        // The configured default id is resolved through LitePal; an id with no stored warehouse
        // gives null.
        long warehouseId = AppSettings.getInstance().getDefaultWarehouseId();
        Warehouse p = LitePalManager.getInstance().getWarehouse(warehouseId);
        if (p != null) {
            this.warehouseId = p.sid;
            this.warehouseName = p.name;
            // For transfers the default warehouse starts out as both source and target.
            transferWarehouseId = this.warehouseId;
            transferWarehouseName = this.warehouseName;
            this.et_warehouse.setText(p.name);
            this.et_warehouse2.setText(p.name);
        } else {
            et_warehouse.setText("");
            et_warehouse2.setText("");
        }
    }
    /**
     * Shows the warehouse rows and the submit-and-commit button according to scanType; everything
     * is hidden first so that switching types leaves nothing from the previous type.
     */
    private void updateViewsForScanType() {
        this.btnSubmitCommit.setVisibility(View.GONE);
        this.ll2.setVisibility(View.GONE);
        this.ll1_tip.setVisibility(View.GONE);
        this.ll3.setVisibility(View.GONE);
        this.ll3_tip.setVisibility(View.GONE);
        // Purchase, StockCheck and StockReplenish share one layout: the commit button, one
        // warehouse row and the default warehouse.
        if (this.scanType != OperationType.Purchase.getValue() && this.scanType != OperationType.StockCheck.getValue() && this.scanType != OperationType.StockReplenish.getValue()) {
            // Transfers also show the tips and the second warehouse row, so source and target can
            // both be set.
            if (this.scanType == OperationType.StockTransfer.getValue()) {
                this.btnSubmitCommit.setVisibility(View.VISIBLE);
                this.ll1_tip.setVisibility(View.VISIBLE);
                this.ll2.setVisibility(View.VISIBLE);
                this.ll3.setVisibility(View.VISIBLE);
                this.ll3_tip.setVisibility(View.VISIBLE);
                loadDefaultWarehouse();
            } else {
                // Scan and Label (and any other type) drop the warehouse and zone, so items
                // scanned under these types carry no warehouse.
                this.warehouseId = 0L;
                this.warehouseName = "";
                this.et_zone.setText("");
            }
        } else {
            this.btnSubmitCommit.setVisibility(View.VISIBLE);
            this.ll2.setVisibility(View.VISIBLE);
            loadDefaultWarehouse();
        }
    }
    /**
     * Loads the total quantity for the current scanType from GreenManager and shows it in
     * tvResult; it also toggles the empty view.
     */
    private void loadStat() {
        mRxManager.add(Observable.just("stat").map(new Func1<String, SaleStat>() {
            @Override
            public SaleStat call(String s) {
                // The second argument is passed as 0 for every call here.
                return GreenManager.getStatScanItem(scanType, 0L);
            }
        }).compose(RxSchedulers.<SaleStat>normalSchedulers()).subscribe(new RxSubscriber<SaleStat>(mActivity) {
            @Override
            public void _onError(ErrData errData) {
            }

            @Override
            public void _onNext(SaleStat stat, int what) {
                // A positive count shows the formatted sum above the label; for example sumNumber
                // 12.0 is shown as the formatted number, a line break, then the total label.
                if (stat.count > 0L) {
                    rlEmpty.setVisibility(View.GONE);
                    tvResult.setVisibility(View.VISIBLE);
                    String eachPrice = NumericFormat.formatDouble(stat.sumNumber)
                            + "\n" + getString(R.string.total_number);
                    tvResult.setText(eachPrice);
                } else {
                    rlEmpty.setVisibility(View.VISIBLE);
                    tvResult.setVisibility(View.VISIBLE);
                    tvResult.setText("0\n" + getString(R.string.total_number));
                }
            }
        }));
    }
    /**
     * Sends the current list by scanType: Scan exports to a file, Label prints, and the stock
     * types post to the server once checkNetwork passes.
     */
    private void submit() {
        List<ScanItem> list = getScanItems();
        // An empty list stops here with a toast, so none of the routes is ever called with no
        // items.
        if (ListUtils.isEmpty(list)) {
            showToast(getString(R.string.no_data));
            return;
        } else if (scanType == OperationType.Scan.getValue()) {
            showExportDialog(list);
        } else if (scanType == OperationType.Label.getValue()) {
            mPresenter.printLabels(mActivity, list);
        } else if (scanType == OperationType.Purchase.getValue()) {
            if (checkNetwork()) {
                submitPurchase();
            }
        } else if (scanType == OperationType.StockCheck.getValue()) {
            if (checkNetwork()) {
                // A stock check needs a warehouse: with none chosen the picker opens first and the
                // submit runs from the callback after a selection.
                if (warehouseId == 0) {
                    selectWarehouseWithCallback(new Callback() {
                        @Override
                        public void execute() {
                            submitStockCheck();
                        }
                    });
                } else {
                    submitStockCheck();
                }

            }
        } else if (scanType == OperationType.StockTransfer.getValue()) {
            if (checkNetwork()) {
                // submitCommit comes from the button that was pressed and is passed through to the
                // presenter unchanged.
                mPresenter.submitTransfer(mActivity, list, submitCommit);
            }
        }  else if (scanType == OperationType.StockReplenish.getValue()) {
            if (checkNetwork()) {
                mPresenter.submitReplenish(mActivity, list, submitCommit);
            }
        }
    }
    /**
     * Removes the stored items of the current scanType only and resets the list, total and submit
     * buttons to their empty state.
     */
    private void clearScanItems() {
        // Other scan types keep their stored items; only the set for scanType is cleared.
        GreenManager.clearScanItems(scanType);
        this.scanItemAdapter.getData().clear();
        this.scanItemAdapter.notifyDataSetChanged();
        this.tvResult.setText("0\n" + getString(R.string.total_number));
        this.tvResult.setVisibility(View.VISIBLE);
        this.rlEmpty.setVisibility(View.VISIBLE);
        // Both submit buttons stay disabled until addProductItem or loadScanItems finds items
        // again.
        this.btnSubmit.setEnabled(false);
        this.btnSubmitCommit.setEnabled(false);
    }

    //打开订单列表
    private void openOrderList() {
        // Each stock type maps to a list fragment tag and title; Scan and Label leave the tag
        // empty, and the method returns without opening anything.
        final String title;
        final String url;
        if (scanType == OperationType.Purchase.getValue()) {
            title = getString(R.string.purchase_order);
            url = "PurchaseList";
        } else if (scanType == OperationType.StockCheck.getValue()) {
            title = getString(R.string.stock_check_order);
            url = "StockCheckList";
        } else if (scanType == OperationType.StockTransfer.getValue()) {
            title = getString(R.string.stock_transfer_order);
            url = "StockTransferList";
        } else if (scanType == OperationType.StockReplenish.getValue()) {
            title = getString(R.string.stock_replenish_order);
            url = "StockReplenishList";
        } else {
            url = "";
            title = getString(R.string.purchase_order);
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(mActivity, SearchFragmentActivity.class);
        intent.putExtra("FragmentTag", url);
        intent.putExtra("FragmentTitle", title);
        intent.putExtra("FragmentHint", title);
        intent.putExtra("FragmentForResult", false);
        // Opened with request code 1004; the result is handled in onActivityResult, where the
        // returned id and name become a warehouse.
        startActivityForResult(intent, 1004);
    }

    /**
     * Builds the unit tabs from saleOptions, or hides them when the only option is the plain unit.
     */
    private void initSpecNavigation() {
        // With one option whose code is the Unit name there is nothing to choose, so the bar is
        // hidden and specValue keeps its value.
        if (saleOptions.size() == 1 && saleOptions.get(0).code.equalsIgnoreCase(UnitType.Unit.getName())) {
            rvNav.setVisibility(View.GONE);
        } else {
            // One grid column per option puts all units in one row; for example three options give
            // three equal columns.
            GridLayoutManager manager = new GridLayoutManager(mActivity, saleOptions.size());
            rvNav.setLayoutManager(manager);
            rvNav.setVisibility(View.VISIBLE);
            specAdapter = new ItemListAdapter<SaleOption>
                    (R.layout.erp_item_sale_spec, saleOptions) {
                @Override
                public void bindItemView(ItemViewHolder holder, final SaleOption model, int position) {
                    TextView view = holder.getView(R.id.text1);
                    view.setText(model.name);
                    // The tab is selected when its value text equals specValue as text; for
                    // example value "2" with specValue 2.
                    view.setSelected(model.value.equals(specValue + ""));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing a tab changes specValue, which later scans, the plus and
                            // minus buttons and the count field use; redrawing moves the selection
                            // mark to it.
                            specValue = Integer.parseInt(model.value);
                            specAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };
            rvNav.setAdapter(specAdapter);
        }
    }

    /**
     * Submits the purchase with the screen warehouse, the zone text and the current list; the
     * scanType check means nothing is sent for any other type.
     */
    private void submitPurchase() {
        String zone = this.et_zone.getText().toString();
        if (this.scanType == OperationType.Purchase.getValue()) {
            this.mPresenter.submitPurchase(this.mActivity, this.warehouseId, zone, this.getScanItems(), this.submitCommit);
        }
    }

    /**
     * Asks for a memo and then submits the stock check with the warehouse, the zone and the list
     * captured before the dialog opened.
     */
    private void submitStockCheck() {
        String zone = this.et_zone.getText().toString();
        List<ScanItem> list = this.getScanItems();
        final InputDialog dialog = new InputDialog(this.mActivity);
        dialog.show();
        dialog.setTitleText((CharSequence) this.getString(R.string.memo));
        dialog.setOnInputListener(new InputDialog.OnInputListener() {
            @Override
            public void onInput(String s) {
                // Spaces are removed from the memo, and an empty entry becomes ""; for example
                // "shelf A 2" is sent as "shelfA2".
                String note = s;
                if (!StringUtils.isEmpty(s)) {
                    note = s.replace(" ", "");
                } else {
                    note = "";
                }

                ScanCoreActivity.this.mPresenter.submitStockCheck(ScanCoreActivity.this.mActivity, ScanCoreActivity.this.warehouseId, zone, list, note, ScanCoreActivity.this.submitCommit);
            }
        });
    }

    /**
     * Puts the baseline count back in the count field and moves focus to the scan field with its
     * text selected, so the next scan replaces it.
     */
    private void resetMultipleInput() {
        this.etMultiple.setText(String.valueOf(this.multiple));
        this.etMultiple.clearFocus();
        this.et.setSelection(0, this.et.length());
        this.et.requestFocus();
    }

    /**
     * Lets the user switch the operation type; the chosen entry's value2 becomes scanType, and the
     * list and total reload for that type.
     */
    private void showScanTypeMenu() {
        (new PickerDialogs()).showTypePicker(this.mActivity, this.mRxManager, AppSettings.getInstance().buildStockMenus(this.mActivity), this.scanType + "", new MenuInfoListener() {
            @Override
            public void onMenuInfoSelected(MenuInfo info) {
                // value2 must hold an integer, since it is parsed directly.
                ScanCoreActivity.this.scanType = Integer.parseInt(info.value2);
                ScanCoreActivity.this.tvTitle.setText(info.name);
                ScanCoreActivity.this.ivScanType.setImageResource(info.icon);
                // The order list entry is hidden for Label and Scan, which have no server orders
                // in openOrderList.
                if (ScanCoreActivity.this.orderMenuItem != null) {
                    boolean hide = ScanCoreActivity.this.scanType == OperationType.Label.getValue() || ScanCoreActivity.this.scanType == OperationType.Scan.getValue();
                    ScanCoreActivity.this.orderMenuItem.setVisible(!hide);
                }

                // Stored items are kept per scanType, so switching types reloads both the list and
                // the total.
                ScanCoreActivity.this.loadScanItems(ScanCoreActivity.this.scanType);
                ScanCoreActivity.this.loadStat();
            }
        });
    }
    /**
     * Opens the warehouse picker without a follow-up action.
     */
    private void showWarehouseSelectorDefault() {
        showWarehouseSelection(null);
    }
    /**
     * One handler for the submit buttons, the warehouse rows, the type title and the camera
     * button.
     */
    @OnClick({R.id.btn_submit, R.id.btn_submit_commit,
            R.id.ll_title, R.id.ll_title2, R.id.et_warehouse, R.id.et_warehouse2, R.id.iv_scanType,
            R.id.tv_title, R.id.iv_scan})
    public void click(final View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // A plain submit sends without immediate commit; btn_submit_commit sets the flag
                // to true before the same submit path.
                this.submitCommit = false;
                this.submit();
                break;
            case R.id.btn_submit_commit:
                this.submitCommit = true;
                this.submit();
                break;
            // The first warehouse row goes through selectWarehouseWithCallback, which picks the
            // source warehouse for a transfer.
            case R.id.ll_title:
            case R.id.et_warehouse:
                this.selectWarehouseWithCallback(null);
                break;
            case R.id.ll_title2:
            case R.id.et_warehouse2:
                // The second row always picks the target warehouse for the screen, never for the
                // transfer dialog.
                this.pickForTransferDialog = false;
                this.isSourceWarehouse = false;
                this.showWarehouseSelectorDefault();
                break;
            case R.id.iv_scanType:
            case R.id.tv_title:
                this.showScanTypeMenu();
                break;
            case R.id.iv_scan: {
                // The camera permission is requested at click time; the capture screen only opens
                // once it is granted.
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        // Request code 7001 returns the code under "barCode", which
                        // onActivityResult handles like a typed scan.
                        if (granted) {
                            UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                        } else {
                            showAlertPermissionDenied(Manifest.permission.CAMERA);
                        }
                    }
                });
            }
            break;
        }
    }
    /**
     * 为控件赋值
     */
    @Override
    public void initView() {
        // Reads the launch extras, sets up the title, units, input handlers and list adapter, then
        // loads the stored items for the type.
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, scanType keeps its field value and the type picker opens at the
            // end of this method.
            if (intent.hasExtra("scanType")) {
                // 仓库扫码
                hasScanTypeExtra = true;
                // If the extra key exists, its value is used; the Scan default applies only when
                // getIntExtra cannot read the value as an int.
                scanType = intent.getIntExtra("scanType", OperationType.Scan.getValue());
                scanTitle = intent.getStringExtra("scanTitle");
            }
        }

        toolbar.setTitle(" ");
        if (!StringUtils.isEmpty(scanTitle)) {
            tvTitle.setText(scanTitle);
        }
        // Called after the intent title is shown, so a matching menu entry replaces that title.
        setScanTypeTitle();
        //单位
        saleOptions = AppSettings.getInstance().buildUnitOptions(specValue);
        initSpecNavigation();
        // Pressing the keyboard action in the scan field hides the keyboard and looks up the text.
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String value) {
                UIHelper.hideSystemKeyBoard(et);
                showReportMessage(value);
            }
        });

        //返回
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set first, so applyMultipleNumber knows to close the screen after
                // saving the count.
                navBackRequested = true;
                // With a pending item, the count in the field is applied before leaving; with no
                // pending item the screen closes at once.
                if (currentItem != null) {
                    String value = etMultiple.getText().toString();
                    int multiple = NumericFormat.getIntValue(value);
                    // A zero result from `getIntValue` is ignored. The screen stays open and the
                    // item keeps its count.
                    if (multiple == 0) {
                        navBackRequested = false;
                        return;
                    }
                    applyMultipleNumber(multiple, false);
                } else {
                    terminate(null);
                }
            }
        });
        //数量倍数
        etMultiple.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String str) {
                UIHelper.hideSystemKeyBoard(etMultiple);
                if (currentItem != null) {
                    // The count field applies only to the last scanned item; zero leaves the item
                    // and the field as they are.
                    int multiple = NumericFormat.getIntValue(etMultiple.getText().toString());
                    if (multiple == 0) {
                        return;
                    }
                    applyMultipleNumber(multiple, true);
                } else {
                    // With no pending item, the field is just reset to the baseline.
                    resetMultipleInput();
                }
            }
        });

        // 滑动删除
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mActivity));
        // Divider lines are one pixel in the line color.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        // Each row shows a scan item with swipe actions (change warehouse, delete, edit) and plus
        // and minus buttons.
        scanItemAdapter = new ItemListAdapter<ScanItem>(R.layout.erp_item_scan_score) {
            @Override
            public void bindItemView(final ItemViewHolder holder, final ScanItem item, int position) {
                // Rows are numbered downward because new items go to the top; for example with 5
                // items the top row shows "5." and the bottom row "1.".
                holder.setText(R.id.idx, (getCount() - position) + ".");
                String colorSize = item.color + " " + item.size;
                TextView view = holder.getView(R.id.tv_colorSize);
                view.setText(colorSize);
                view.setVisibility(View.GONE);
                // Color and size appear only when at least one of them is set.
                if (!StringUtils.isEmpty(item.color) || !StringUtils.isEmpty(item.size)) {
                    view.setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.tv_productNumber, item.productNumber)
                        .setText(R.id.tv_barcode, item.barcode)
                        .setText(R.id.tv_number, NumericFormat.formatDouble(item.number))
                        .setText(R.id.tv_title, item.title1);
                TextView viewStock = holder.getView(R.id.tv_stock);
                viewStock.setText(NumericFormat.formatDouble(item.stock));
                // Labels have no stock figure, so the stock column is hidden for that type.
                viewStock.setVisibility(scanType == OperationType.Label.getValue() ? View.GONE : View.VISIBLE);
                final SwipeItemLayout swipeLayout = holder.getView(R.id.swipe);
                final TextView viewChange = holder.getView(R.id.change);
                viewChange.setVisibility(View.GONE);
                // Only purchase and transfer rows offer a per-item warehouse change.
                if (scanType == OperationType.Purchase.getValue()
                        || scanType == OperationType.StockTransfer.getValue()) {
                    viewChange.setVisibility(View.VISIBLE);
                    viewChange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            swipeLayout.close();
                            Bundle bundle = new Bundle();
                            bundle.putLong("id", item.productId);
                            bundle.putString("sw", item.productNumber);
                            // 按编号查找
                            bundle.putBoolean("precisePn", true);
                            // 锁定当前产品
                            bundle.putBoolean("lockPro", true);
                            // 返回选择的仓库
                            bundle.putBoolean("FragmentForResult", true);
                            // The row index is kept so the 1302 result updates this item.
                            ScanCoreActivity.this.selectedPosition = position;
                            // 打开选择仓库
                            UIHelper.jumpActivityWithBundleForResult(mActivity,
                                    StocksActivity.class, bundle, 1302);
                        }
                    });
                }
                TextView viewDelete = holder.getView(R.id.delete);
                viewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeLayout.close();
                        // The stored row is deleted before the adapter row is removed, and the
                        // total reloads afterwards.
                        GreenManager.deleteScanItem(item);
                        // 刷新
                        scanItemAdapter.removeItemAt(position);
                        scanItemAdapter.notifyItemRemoved(position);
                        scanItemAdapter.notifyDataSetChanged();
                        loadStat();
                    }
                });

                holder.getView(R.id.edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeLayout.close();
                        editItem(position, item);
                    }
                });

                holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editItem(position, item);
                    }
                });

                TextView viewStoreHouse = holder.getView(R.id.tv_warehouse);
                // The warehouse label reads name-zone, for example "Main-A1", and is hidden when
                // the item has no warehouse id.
                if (item.warehouseId > 0) {
                    String houseName = item.warehouseName;
                    if (!StringUtils.isEmpty(item.warehouseZone)) {
                        houseName += "-" + item.warehouseZone;
                    }
                    viewStoreHouse.setText(houseName);
                    viewStoreHouse.setVisibility(View.VISIBLE);
                } else {
                    viewStoreHouse.setVisibility(View.GONE);
                }

                TextView viewStoreHouse0 = holder.getView(R.id.tv_warehouse0);
                // Transfer rows also show the source side from the *0 fields, with the arrow view
                // made visible.
                if (item.scanType == OperationType.StockTransfer.getValue()) {
                    viewStoreHouse0.setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_jt).setVisibility(View.VISIBLE);
                    String houseName0 = item.warehouseName0;
                    if (!StringUtils.isEmpty(item.warehouseZone0)) {
                        houseName0 += "-" + item.warehouseZone0;
                    }
                    viewStoreHouse0.setText(houseName0);
                } else {
                    viewStoreHouse0.setVisibility(View.GONE);
                }

                // Tapping the thumbnail opens a one-image preview when a URL exists.
                ImageView viewThumbnail = holder.getView(R.id.iv);
                final String thumbnailUrl = item.thumbnailUrl;
                viewThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(thumbnailUrl)) {
                            List<ImageInfo> list = new ArrayList<>();
                            ImageInfo info = new ImageInfo();
                            info.path = thumbnailUrl;
                            list.add(info);
                            ImageSelector imageSelector = new ImageSelector();
                            imageSelector.previewImages(mActivity, item.productNumber,
                                    list, 0);
                        }
                    }
                });
                // The same URL is used as both the full image and the thumbnail request.
                loadImage(thumbnailUrl, thumbnailUrl, viewThumbnail);
                holder.getView(R.id.iv_plus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The plus button adds one step of the current unit through plusNumber,
                        // saves the item and plays the sound for that unit.
                        item.plusNumber(specValue);
                        GreenManager.updateScanItem(item);
                        scanItemAdapter.notifyItemChanged(position);
                        MediaHelper helper = new MediaHelper();
                        helper.playSoundByType(specValue);
                        loadStat();
                    }
                });
                holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.minusNumber(specValue);
                        // When a decrement brings the number to zero or below, the item is deleted
                        // instead of saved with a non-positive count.
                        if (item.number <= 0) {
                            GreenManager.deleteScanItem(item);
                            scanItemAdapter.removeItemAt(position);
                            scanItemAdapter.notifyItemRemoved(position);
                            scanItemAdapter.notifyDataSetChanged();
                        } else {
                            GreenManager.updateScanItem(item);
                            scanItemAdapter.notifyItemChanged(position);
                        }
                        MediaHelper helper = new MediaHelper();
                        helper.playSoundByType(specValue);
                        loadStat();
                    }
                });

            }
        };
        recyclerView.setAdapter(scanItemAdapter);
        // Pulling down reloads the stored items and the total for the current type.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadScanItems(scanType);
                loadStat();
            }
        });

        // 加载本地数据
        loadScanItems(scanType);
        loadStat();
        // Without a type from the intent, the type picker opens at once through the title's click
        // handler.
        if (!hasScanTypeExtra) {
            tvTitle.performClick();
        }
    }
    /**
     * Handles the camera result (7001), the transfer and order-list warehouse picks (1301, 1004),
     * the per-row warehouse change (1302) and a reload request (2001).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scanned code is placed in the scan field and looked up like a typed keyword.
        if (requestCode == 7001 && resultCode == RESULT_OK) {
            if (data != null) {
                String qrCode = data.getStringExtra("barCode");
                et.setText(qrCode);
                showReportMessage(qrCode);
            }
        } else if (requestCode == 1301) {
            // 选择仓库 (调拨)
            if (resultCode != RESULT_OK) {
                return;
            }
            // A 1301 result counts as a source pick for the transfer dialog; the zone goes to the
            // dialog directly, and the id and name go through applyWarehouse.
            pickForTransferDialog = true;
            isSourceWarehouse = true;
            long selectedId = data.getLongExtra("warehouseId", 0);
            String selectedName = data.getStringExtra("warehouseName");
            String selectedZone = data.getStringExtra("warehouseZone");
            if (transferDialog != null) {
                transferDialog.setSourceZone(selectedZone);
            }
            // A Warehouse is built from the returned id and name only, since applyWarehouse reads
            // just those two fields.
            Warehouse warehouse = new Warehouse();
            warehouse.sid = selectedId;
            warehouse.name = selectedName;
            applyWarehouse(warehouse);
        } else if (requestCode == 1302) {
            // 选择仓库
            if (resultCode == RESULT_OK) {
                long wid = data.getLongExtra("wid", 0);
                String wName = data.getStringExtra("wname");
                String wZone = data.getStringExtra("wzone");
                // Purchases store the chosen warehouse as the item's warehouse; transfers store it
                // in the *0 source fields.
                if (scanType == OperationType.Purchase.getValue()) {
                    scanItemAdapter.getItemAt(selectedPosition).warehouseId = wid;
                    scanItemAdapter.getItemAt(selectedPosition).warehouseName = wName;
                    scanItemAdapter.getItemAt(selectedPosition).warehouseZone = wZone;
                } else if (scanType == OperationType.StockTransfer.getValue()) {
                    scanItemAdapter.getItemAt(selectedPosition).warehouseId0 = wid;
                    scanItemAdapter.getItemAt(selectedPosition).warehouseName0 = wName;
                    scanItemAdapter.getItemAt(selectedPosition).warehouseZone0 = wZone;
                }

                // The changed row is saved and redrawn; other scan types still save the item,
                // although none of its fields changed.
                GreenManager.updateScanItem(scanItemAdapter.getItemAt(selectedPosition));
                scanItemAdapter.notifyItemChanged(selectedPosition);
                // The toast shows the chosen name and zone, for example 【Main-A1】.
                showToast(getString(R.string.select) + ":【" + wName + "-" + wZone + "】");
            }
        } else if (requestCode == 2001) {
            loadScanItems(scanType);
        } else if (requestCode == 1004) {
            // 单据查询
            if (resultCode != RESULT_OK) {
                return;
            }
            // A 1004 result is applied as a target pick (isSourceWarehouse false) with
            // pickForTransferDialog set, so for a transfer it reaches the transfer dialog.
            long selectedId = data.getLongExtra("id", 0);
            String selectedName = data.getStringExtra("name");
            Warehouse warehouse = new Warehouse();
            warehouse.sid = selectedId;
            warehouse.name = selectedName;
            pickForTransferDialog = true;
            isSourceWarehouse = false;
            applyWarehouse(warehouse);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_scan_core;
    }

    @Override
    public int getTitleId() {
        return R.string.scan_core;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The order item is kept after inflation so visibility can be toggled later without searching
     * the menu again.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_scan_score, menu);
        orderMenuItem = this.menu.findItem(R.id.action_order);
        return true;
    }

    /**
     * The order entry opens the server order list; clear asks for confirmation before deleting the
     * current type's stored items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_order) {
            openOrderList();
        } else if (id == R.id.action_clear) {
            // 清除本地数据
            ErpDeleteConfirm.showDeleteConfirm(mActivity, "", getString(R.string.confirm_empty),
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            clearScanItems();
                        }
                    });
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The order entry visibility is reapplied each time the menu is prepared, following the
     * current scanType.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (orderMenuItem != null) {
            boolean hide = scanType == OperationType.Label.getValue() || scanType == OperationType.Scan.getValue();
            orderMenuItem.setVisible(!hide);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Uses reflection to call setOptionalIconsVisible(true) on a MenuBuilder, so the overflow
     * items show their icons.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Any other menu class is left alone; if the reflective call fails, the error is printed
        // and the menu opens without icons.
        if (menu != null && menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Returns false after a long no-network toast, so each server submit in submit is skipped
     * while offline.
     */
    public boolean checkNetwork() {
        if (!NetUtil.isNetworkAvailable(this.mActivity)) {
            ToastUtil.getInstance().showLongToast(this.mActivity, this.getString(R.string.no_network));
            return false;
        } else {
            return true;
        }
    }
    /**
     * The list comes straight from scanItemAdapter.getData(), so it holds the rows as currently
     * shown, newest first.
     */
    public List<ScanItem> getScanItems() {
        ItemListAdapter<ScanItem> listAdapter = this.scanItemAdapter;
        return listAdapter.getData();
    }
    /**
     * Opens the edit dialog for a row; confirming saves the item, redraws that row and reloads the
     * total.
     */
    private void editItem(final int position, final ScanItem item) {
        // Transfer items are edited in the transfer dialog. `pickForTransferDialog` is set so later
        // warehouse picks go to this dialog instead of the screen fields.
        if (item.scanType == OperationType.StockTransfer.getValue()) {
            this.transferDialog = new ErpStockTransferDialog(mActivity);
            this.transferDialog.setListener(new ErpStockTransferDialog.ErpTransferListener() {
                @Override
                public void onConfirm(ErpStockTransferDialog dialog, ScanItem item) {
                    GreenManager.updateScanItem(item);
                    scanItemAdapter.notifyItemChanged(position);
                    dialog.dismissDialog();
                    loadStat();
                }

                @Override
                public void onPickWarehouse(int type) {
                    // Type 1 means the source side; the picker then preselects
                    // transferWarehouseId.
                    isSourceWarehouse = type == 1;
                    showWarehouseSelectorDefault();
                }
            });
            this.transferDialog.show();
            // The flag is set after the dialog is shown, so picks made while it is open are routed
            // to it by applyWarehouse.
            pickForTransferDialog = true;
            this.transferDialog.setTransferType(this.specValue);
            this.transferDialog.setScanItem(item);
            this.transferDialog.onWarehouseChanged();
            this.transferDialog.onSelectionCleared();
        } else {
            this.scanDialog = new ScanCoreDialog(this.mActivity);
            this.scanDialog.setItem(item);
            // The dialog gets the current unit, so edits use the same unit as the scan screen.
            this.scanDialog.setUnitType(specValue);
            this.scanDialog.show();
            this.scanDialog.setListener(new ScanCoreDialog.ScanCoreListener() {
                @Override
                public void onConfirm(ScanItem item) {
                    GreenManager.updateScanItem(item);
                    scanItemAdapter.notifyItemChanged(position);
                    loadStat();
                }

                @Override
                public void onWarehouseClick(ScanItem item) {
                    showWarehouseSelectorDefault();
                }
            });
        }
    }
    /**
     * Codes from the hardware scanner go through the same lookup as typed ones.
     */
    @Override
    public void onScanResult(String value) {
        this.showReportMessage(value);
    }
    /**
     * Handles the lookup result: one product is added directly, several open a chooser anchored at
     * the scan field, and none gives a toast and a beep.
     */
    @Override
    public void showReportProducts(String value, List<Product> list) {
        if (list.size() == 1) {
            this.showReportProduct(list.get(0));
        } else if (list.size() > 1) {
            this.mPresenter.showProductPopup(this.mActivity, this.et, list);
        } else {
            ToastUtil.getInstance().showToast(this.mActivity, value + this.getString(R.string.product_not_exist));
            MediaHelper helper = new MediaHelper();
            helper.playSound(ScanSound.BEEP);
        }
    }
    /**
     * Every keyword from the scanner, the keyboard or the camera is looked up on the first page;
     * the result arrives in showReportProducts.
     */
    @Override
    public void showReportMessage(String keyword) {
        mPresenter.loadProducts(mActivity, RequestMode.HOME_PAGE, keyword);
    }
    @Override
    public void showReportProduct(Product pro) {
        this.addProductItem(pro);
    }
    /**
     * Turns a product into a scan item for the current type and either merges it into a stored
     * item or adds it as a new row at the top.
     */
    public void addProductItem(Product p) {
        ScanItem item = new ScanItem();
        item.scanType = scanType;
        item.productId = p.pid;
        item.productNumber = p.productNumber;
        item.barcode = p.barcode1;
        item.title1 = p.title1;
        item.packingBag = p.packingBag;
        item.packingBigBag = p.packingBigBag;
        item.packingBox = p.packingBox;
        // A product without an image leaves thumbnailUrl unset, and the row shows the placeholder.
        if (p.image != null) {
            item.thumbnailUrl = p.image.thumbnail;
        }
        // The whole product is stored as JSON on the item next to the copied fields.
        item.proJson = Json2Bean.toJsonFromBean(p);
        item.stock = p.stock;

        // For transfers, warehouseId and et_zone2 give the target side, and transferWarehouse*
        // give the source side.
        if (this.scanType == OperationType.StockTransfer.getValue()) {
            if (warehouseId > 0L) {
                item.warehouseId = this.warehouseId;
                item.warehouseName = this.warehouseName;
            }
            // Zone texts are trimmed, so a zone that is only spaces is stored empty.
            item.warehouseZone = this.et_zone2.getText().toString().trim();
            item.warehouseId0 = transferWarehouseId;
            item.warehouseName0 = transferWarehouseName;
            item.warehouseZone0 = transferZone;
            // The source zone ends up as the et_zone text, which replaces the transferZone value
            // set just above.
            item.warehouseZone0 = this.et_zone.getText().toString().trim();
        } else {
            // Other types get the screen warehouse only when one is chosen, and the zone from
            // et_zone.
            if (warehouseId > 0L) {
                item.warehouseId = this.warehouseId;
                item.warehouseName = this.warehouseName;
            }
            item.warehouseZone = this.et_zone.getText().toString().trim();
        }

        // The counts for one scan in the selected unit are set here; the merge below adds each
        // count field of this new item onto a stored match.
        item.setSpecQty(this.specValue, 1);
        item.resetQty();
        // When GreenManager returns a stored item for this one, its counts grow instead of a
        // second row being added.
        ScanItem pItem = GreenManager.getScanItem(item);
        if (pItem != null) {
            // Every count field is added on its own; for example a stored number of 12 plus 12
            // from a new box scan gives 24.
            pItem.number += item.number;
            pItem.unitNumber += item.unitNumber;
            pItem.bagNumber += item.bagNumber;
            pItem.bigBagNumber += item.bigBagNumber;
            pItem.boxNumber += item.boxNumber;
            // The scan time is refreshed to the latest scan on a merge.
            pItem.scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            this.currentItem = pItem;
            GreenManager.updateScanItem(this.currentItem);
        } else {
            GreenManager.addScanItem(item);
            this.currentItem = item;
            // A new item goes to index 0, which is why rows are numbered from the top down.
            this.scanItemAdapter.getData().add(0, this.currentItem);
        }

        // The whole list redraws because a merge can change any row; the submit buttons follow the
        // row count.
        this.scanItemAdapter.notifyDataSetChanged();
        this.btnSubmit.setEnabled(this.scanItemAdapter.getCount() > 0);
        this.btnSubmitCommit.setEnabled(this.scanItemAdapter.getCount() > 0);
        // With the SaleScanKeyboard preference on, focus goes back to the scan field for
        // continuous scanning; otherwise it moves to the count field so a quantity can be typed
        // for currentItem.
        boolean keyboardType = SharePrefManager.getInstance().getSalePrefs().getBoolean("SaleScanKeyboard", false);
        if (keyboardType) {
            this.et.requestFocus();
            this.et.setSelection(0, this.et.length());
        } else {
            this.etMultiple.requestFocus();
        }
        this.loadStat();
    }
    /**
     * Asks for a memo, builds the export file name and header row, and asks the presenter to
     * export the rows.
     */
    private void showExportDialog(final List<ScanItem> data) {
        final InputDialog dialog = new InputDialog(this.mActivity);
        dialog.show();
        dialog.setTitleText((CharSequence) this.getString(R.string.memo));
        dialog.setOnInputListener(new InputDialog.OnInputListener() {
            @Override
            public void onInput(String inputMemo) {
                String note = inputMemo;
                if (!StringUtils.isEmpty(inputMemo)) {
                    note = inputMemo.replace(" ", "");
                } else {
                    note = "";
                }
                try {
                    // The header order (product number, quantity, color, size, scan time) is
                    // passed along with the rows.
                    String[] title = new String[]{getString(R.string.product_number),
                            getString(R.string.quantity), getString(R.string.color),
                            getString(R.string.size), getString(R.string.scan_time)};
                    // The name is "excel_" plus the current time as yyyyMMddHHmmss, followed by
                    // "_" and the memo without spaces when one was entered; for example the memo
                    // "day end" adds "_dayend".
                    String fileName = "excel_" + DateUtil.getCurDateStr("yyyyMMddHHmmss");
                    if (!StringUtils.isEmpty(note)) {
                        fileName += "_" + note;
                    }
                    mPresenter.exportScans(mActivity, data, fileName, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes whether or not the export call threw.
                dialog.dismissDialog();
            }
        });
    }
    /**
     * Called with the exported file path: the current type's items are cleared, and the file is
     * offered for sending.
     */
    @Override
    public void showExportedFile(String message) {
        // The local items are cleared before the file is checked, so they are gone even when the
        // file turns out to be missing.
        this.clearScanItems();
        ToastUtil.getInstance().showToast(this.mActivity, this.getString(R.string.exported));
        File file = new File(message);
        // When the file exists, its path is shown in the result area, a tap there sends it again,
        // and it is also sent at once.
        if (file.exists()) {
            tvResult.setVisibility(View.VISIBLE);
            tvResult.setText(message);
            tvResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebTools.send(getBaseContext(), file);
                }
            });
            WebTools.send(getBaseContext(), file);
        } else {
            showToast(getString(R.string.file_does_not_exist));
        }
    }
    /**
     * A zero error code means the server accepted the order: the local items are cleared and the
     * created order opens.
     */
    @Override
    public void showReport(ReportResult result) {
        ErrData errData = result.errData;
        if (errData.code == 0) {
            clearScanItems();
            showToast(getString(R.string.success));
            showOrderDetails(result);
        } else {
            showToast(errData);
        }
    }  //打开单据
    /**
     * Opens the details screen matching the result's scanType, passing the order object under
     * "order"; other types open nothing.
     */
    private void showOrderDetails(ReportResult result) {
        Bundle bundle = new Bundle();
        if (result.scanType == OperationType.Purchase.getValue()) {
            bundle.putSerializable("order", result.purchase);
            UIHelper.jumpActivityWithBundle(mActivity, PurchaseDetailsActivity.class, bundle);
        } else if (result.scanType == OperationType.StockCheck.getValue()) {
            bundle.putSerializable("order", result.check);
            UIHelper.jumpActivityWithBundle(mActivity, CheckDetailsActivity.class, bundle);
        } else if (result.scanType == OperationType.StockTransfer.getValue()) {
            bundle.putSerializable("order", result.transfer);
            UIHelper.jumpActivityWithBundle(mActivity, TransferDetailsActivity.class, bundle);
        } else if (result.scanType == OperationType.StockReplenish.getValue()) {
            bundle.putSerializable("order", result.replenish);
            UIHelper.jumpActivityWithBundle(mActivity, ReplenishDetailsActivity.class, bundle);
        }
    }
    /**
     * Loads pathInfo with thumbnail as a preview request, using the placeholder both while loading
     * and on error; an empty thumbnail shows only the placeholder.
     */
    private void loadImage(String pathInfo, String thumbnail, ImageView target) {
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> thumbRequest = Glide.with(this.mActivity).load(thumbnail);
            Glide.with(this.mActivity).load(pathInfo).thumbnail(thumbRequest).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(target);
        } else {
            target.setImageResource(R.mipmap.placeholder);
        }
    }
    /**
     * Reads the stored items of the given type and replaces the list, then updates the buttons,
     * the empty view and the warehouse rows.
     */
    private void loadScanItems(int scanType) {
        mRxManager.add(Observable.just("load").map(new Func1<String, List<ScanItem>>() {
            @Override
            public List<ScanItem> call(String s) {
                // The type comes from the parameter, read when the chain runs.
                return GreenManager.getScanItems(scanType);
            }
        }).compose(RxSchedulers.<List<ScanItem>>normalSchedulers()).subscribe(new RxSubscriber<List<ScanItem>>(mActivity) {
            @Override
            public void _onError(ErrData errData) {
                swipe.setRefreshing(false);
                showToast(errData);
            }

            @Override
            public void _onNext(List<ScanItem> list, int what) {
                swipe.setRefreshing(false);
                // replaceItems swaps the whole list, so rows added in memory are replaced by the
                // stored order.
                scanItemAdapter.replaceItems(list);
                btnSubmit.setEnabled(scanItemAdapter.getCount() > 0);
                btnSubmitCommit.setEnabled(scanItemAdapter.getCount() > 0);
                tvResult.setVisibility(View.VISIBLE);
                rlEmpty.setVisibility(scanItemAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                // The warehouse rows are refreshed on every load, so they follow the current
                // scanType.
                updateViewsForScanType();
            }
        }));
    }
    /**
     * Opens the warehouse picker preselected on the source or target id, then stores and routes
     * the choice and runs the optional callback.
     */
    private void showWarehouseSelection( Callback callback) {
        long warehouseType;
        // The preselected id is transferWarehouseId for a source pick and warehouseId otherwise.
        if (isSourceWarehouse) {
            warehouseType = transferWarehouseId;
        } else {
            warehouseType = warehouseId;
        }
        PickerDialogs pickerDialogs = new PickerDialogs();
        pickerDialogs.showWarehousePicker(mActivity, mRxManager, warehouseType, false,
                new WarehouseListener() {
                    @Override
                    public void onWarehouseSelected(Warehouse warehouse) {
                        // The ids are set here only for a screen-level pick with no edit dialog
                        // open; applyWarehouse then sets the names and labels, or routes the
                        // choice to a dialog.
                        if (!pickForTransferDialog && (scanDialog == null || !scanDialog.isShowing())) {
                            if (isSourceWarehouse) {
                                transferWarehouseId = warehouse.sid;
                            } else {
                                warehouseId = warehouse.sid;
                            }
                        }
                        // The callback runs after the warehouse is applied, so a stock check
                        // submit already sees the new warehouseId.
                        applyWarehouse(warehouse);
                        if (callback != null) {
                            callback.execute();
                        }
                    }
                });
    }
    /**
     * Header warehouse pick: it always targets the screen fields, and for transfers the source
     * side.
     */
    private void selectWarehouseWithCallback(final Callback callback) {
        this.pickForTransferDialog = false;
        if (this.scanType == OperationType.StockTransfer.getValue()) {
            // For other types the flag keeps its previous value, which decides the preselected id
            // in showWarehouseSelection.
            this.isSourceWarehouse = true; //源仓库
        }
        showWarehouseSelection(callback);
    }
    /**
     * Routes a chosen warehouse. For a transfer, `pickForTransferDialog` true sends it to the edit
     * dialog. Otherwise it fills the source fields (`transferWarehouse*`, `et_warehouse`) or the
     * target fields (`warehouse*`, `et_warehouse2`). For other scan types an open `scanDialog`
     * takes it; if none is open, the screen's default warehouse changes.
     */
    private void applyWarehouse(Warehouse warehouse) {
        if (scanType == OperationType.StockTransfer.getValue()) {
            if (pickForTransferDialog) {
                if (transferDialog != null) {
                    transferDialog.setWarehouseSelection(warehouse, isSourceWarehouse);
                }
            } else {
                if (isSourceWarehouse) {
                    //源仓库
                    this.transferWarehouseId = warehouse.sid;
                    this.transferWarehouseName = warehouse.name;
                    et_warehouse.setText(warehouse.name);
                } else {
                    // 目标仓库
                    this.warehouseId = warehouse.sid;
                    this.warehouseName = warehouse.name;
                    et_warehouse2.setText(warehouse.name);
                }
            }
        } else {
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.setWarehouse(warehouse);
            } else {
                this.warehouseId = warehouse.sid;
                this.warehouseName = warehouse.name;
                et_warehouse.setText(warehouse.name);
            }
        }
    }

    /**
     * Applies an entered count to currentItem as a change from the baseline, scaled by the packing
     * size of the selected unit.
     */
    private void applyMultipleNumber(final int multiple, final boolean eventByEditText) {
        // Entering the baseline changes nothing: the pending item is released, and the screen
        // either closes or resets the count field.
        if (multiple == this.multiple) {
            currentItem = null;
            if (navBackRequested) {
                terminate(null);
            } else {
                resetMultipleInput();
            }
            return;
        }
        // For example, with a baseline of 1 and an entry of 3 the delta is 2.
        int delta = multiple - this.multiple;
        // The plain unit keeps a packing size of 1; box, big bag and bag use the item's own
        // packing numbers.
        double packingNumber = 1;
        if (specValue == UnitType.Box.ordinal()) {
            packingNumber = currentItem.packingBox;
        } else if (specValue == UnitType.BigBag.ordinal()) {
            packingNumber = currentItem.packingBigBag;
        } else if (specValue == UnitType.Bag.ordinal()) {
            packingNumber = currentItem.packingBag;
        }

        // With delta 2 and packingBox 12 the number grows by 24, so a stored 12 from one box scan
        // becomes 36, three boxes in total.
        currentItem.number += delta * packingNumber;
        // The two-argument update is used here; the other update paths in this class call the
        // one-argument form.
        GreenManager.updateScanItem(currentItem, true);
        // Only the editor path reloads the list and stat and refocuses the scan field. The
        // back-navigation path passes false and closes the screen instead.
        if (eventByEditText) {
            loadScanItems(scanType);
            loadStat();
            resetMultipleInput();
        } else if (navBackRequested) {
            terminate(null);
        }
        currentItem = null;
    }

    // 单位选择（流式布局）
    private void initSpecFlow(final List<SaleOption> list, final SkuFlowLayout layout) {
        // Rebuilds the unit check boxes from the list, one child per entry, so child i always
        // matches list entry i.
        layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            CheckBox box = (CheckBox) View.inflate(mActivity, R.layout.item_filter_flow, null);
            box.setText(list.get(i).name);
            // Each box takes the entry's selected state, and the entry is written back with the
            // same value.
            if (list.get(i).isSelected()) {
                box.setChecked(true);
                list.get(i).setSelected(true);
            } else {
                box.setChecked(false);
                list.get(i).setSelected(false);
            }
            // The loop index is copied to a final so each click handler keeps its own position.
            final int index = i;
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSpec(layout, index, list);
                }
            });
            layout.addView(box);
        }
    }

    /**
     * Single choice: every box and entry is cleared, then only the clicked index is checked and
     * its value becomes specValue.
     */
    private void selectSpec(SkuFlowLayout layout, int index, List<SaleOption> list) {
        // The loop walks the layout's children and indexes the list by the same i, which relies on
        // initSpecFlow's one box per entry.
        for (int i = 0; i < layout.getChildCount(); i++) {
            CheckBox child = (CheckBox) layout.getChildAt(i);
            child.setChecked(false);
            list.get(i).setSelected(false);
            if (index == i) {
                child.setChecked(true);
                list.get(i).setSelected(true);
                // The option value must be an integer string; for example "2" sets specValue to 2.
                specValue = Integer.parseInt(list.get(index).value);
            }
        }
    }
}
