/*
 * Runs a barcode picking screen that checks goods scanned on a handheld against one order, such as
 * a sale, purchase, transfer or chain inbound/outbound order, whose lines are kept as ScanItem
 * rows in local storage. An order is chosen from a search page or by scanning an order code; the
 * presenter loads its details and calls showScanResult, which stores orderId and reloads the rows
 * and totals from GreenManager through Rx chains. Scanning a product code raises the matching
 * row's scanned count, and taps on a row raise, lower or zero it; each change is saved at once and
 * a debounced summary refresh follows. Submitting hands all adapter rows to a presenter method
 * chosen by scanType, and on success resetPage clears the stored rows. Most methods share the
 * fields orderId, scanType, specType (the counting unit), warehouseId (the list filter, 0 meaning
 * all) and sortType, so changing any of them is followed by a reload.
 */
package com.priratix.pda.activity.dist;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.widget.SkuFlowLayout;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.activity.SearchFragmentActivity;
import com.priratix.pda.activity.wholesale.SaleOrdersActivity;
import com.priratix.pda.bean.ScanData;
import com.priratix.pda.bean.WarehouseGroup;
import com.priratix.pda.dialog.ERPDistCoreDialog;
import com.priratix.pda.dialog.ListDialog;
import com.priratix.pda.dialog.ScanTypeDialog;
import com.priratix.pda.ui.dialog.ErpConfirmDialog;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.MenuInfo;
import com.priratix.pos.bean.SaleOption;
import com.ixletra.CaptureActivity;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.decoration.DividerItemDecoration;
import app.ui.dialog.ConfirmDialog;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.order.scan.ScanPresenter;
import app.param.ResponseState;
import app.store.api.StoreApi;
import app.dialogs.OrderLinkParser;
import app.dialogs.PickerDialogs;
import app.picker.MenuInfoListener;
import app.product.view.ScanView;
import app.data.manager.AppSettings;
import app.context.SharePrefManager;
import app.sound.MediaHelper;
import app.sound.ImageSelector;
import app.enums.FulfillmentStatus;
import app.enums.OperationType;
import app.enums.OrderSource;
import app.enums.OrderType;
import app.enums.ScanSound;
import app.enums.UnitType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Screen controller that binds the view, turns barcodes into order loads or row increments, and
 * implements the ScanView callbacks that the presenter uses to report loaded orders and submit
 * results.
 */
public class DistCoreActivity extends BaseScanActivity<ScanPresenter> implements ScanView {

    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.et_warehouse)
    TextView et_warehouse;
    @BindView(R.id.et_zone)
    EditText et_zone;
    @BindView(R.id.flow_specType)
    SkuFlowLayout flowSpecType;
    @BindView(R.id.nav)
    RecyclerView rvNav;
    @BindView(R.id.et_multiple)
    EditText etMultiple;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.btn_submit_commit)
    TextView btnSubmitCommit;

    @BindView(R.id.iv_scanType)
    ImageView iv_scanType;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.ll_order)
    LinearLayout ll_order;
    @BindView(R.id.tv_soId)
    TextView tv_soId;

    ItemListAdapter<ScanItem> scanItemAdapter;
    ItemListAdapter<SaleOption> saleOptionAdapter;
    private MediaHelper soundPlayer;
    /**
     * Counting unit chosen in the unit grid. It is compared with the SaleOption value parsed as an
     * int and with UnitType ordinals, and it is passed to plusScanNumber and minusScanNumber as
     * the step size.
     */
    int specType;
    /**
     * Baseline shown in the multiplier field. Entering this same value means the quantity is left
     * unchanged; only the difference from it is applied.
     */
    private int defaultQty = 1;

    List<SaleOption> saleOptions;
    List<WarehouseGroup> warehouseGroups;
    private boolean hasScanIntent;
    /**
     * OperationType value for the current job. It starts as PickDist, can be replaced by the
     * launching intent or by the scan type dialog, and selects the query, search page and submit
     * call.
     */
    private int scanType;

    /**
     * Order whose lines are being picked; any value of 0 or below means no order is selected, and
     * most loads then stop with a prompt.
     */
    long orderId;
    String orderNo;
    private boolean submitting;
    /**
     * Whether row prices are shown. It comes from the sale preferences and is forced off for
     * PickTransfer.
     */
    private boolean priceEditable;
    private Menu menu;
    /**
     * Sort key saved under "SortType" in the app preferences and passed to the item query. The
     * value "ScanTime" also makes each accepted scan reload the list.
     */
    private String sortType;

    /**
     * Warehouse filter for the list and the destination copied into new items; 0 is used as "all".
     */
    long warehouseId;
    String warehouseName;
    /**
     * Source warehouse values, copied into new items only when scanType is StockTransfer.
     */
    long warehouseId0;
    String warehouseName0 = "";
    String warehouseZone0 = "";

    private String scanTitle;
    private String commitText;
    /**
     * Kept so that a warehouse picked on request 1004 can be handed to this dialog when it is
     * open, instead of changing the page filter.
     */
    private ERPDistCoreDialog distDialog;
    /**
     * Set before a submit started from the unsubmitted prompt, so that a successful result opens
     * the order search page. Both result callbacks reset it.
     */
    boolean openOrderAfterSubmit;
    /**
     * Passed to the submit calls; true for the commit button and false for the plain submit button
     * and the unsubmitted prompt.
     */
    boolean confirmStatusChange;

    /**
     * Recheck flag returned by the order search page. It is forwarded to detail loads and makes
     * several submit types ask for confirmation first.
     */
    boolean recheck;
    private Handler handler;
    /**
     * Pending summary refresh. Only the latest one is kept, so a burst of taps gives a single
     * reload.
     */
    private Runnable delayedRefresh;
    private boolean showWarehouseList;

    /**
     * Row last added by a product scan whose quantity can still be changed through the multiplier
     * field; cleared once the quantity is applied or left as it was.
     */
    private ScanItem currentItem;
    /**
     * Lets applyScanQuantity close the screen instead of restoring input while the back arrow is
     * being handled.
     */
    private boolean finishOnNavigate;
    /**
     * Parse result shared between the background parsing step and the sale order lookup callbacks
     * in fetchScanResult.
     */
    private ResponseState scanResult;

    @OnClick({R.id.iv_scan, R.id.iv_scanType, R.id.btn_submit, R.id.btn_submit_commit, R.id.iv_warehouse, R.id.iv_sort, R.id.et_warehouse})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                // The camera scanner opens only after the permission is granted. Its barcode comes
                // back through onActivityResult on request 7001.
                new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
                    if (aBoolean) {
                        UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                    } else {
                        showAlertPermissionDenied(Manifest.permission.CAMERA);
                    }
                });
                break;
            case R.id.iv_scanType:
                showScanTypeDialog();
                break;
            case R.id.iv_sort:
                showSortDialog();
                break;
            case R.id.et_warehouse:
            case R.id.iv_warehouse:
                // Both warehouse controls rebuild the per-warehouse totals and then show the
                // picker, because loadScanSummary(true) ends in showWarehouseDialog.
                showWarehouseList = false;
                loadScanSummary(true);
                break;
            case R.id.btn_submit:
                confirmStatusChange = false;
                submitScanItems();
                break;
            case R.id.btn_submit_commit:
                confirmStatusChange = true;
                submitScanItems();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_dist_core;
    }

    @Override
    public int getTitleId() {
        return R.string.scan_core;
    }

    @Override
    public void initView() {
        // Order matters here: the intent is read before the commit text and title fall back to
        // defaults, and the adapters and listeners are set up before loadLastOrder fills the list.
        super.initView();
        soundPlayer = new MediaHelper();

        scanType = OperationType.PickDist.getValue();
        sortType = SharePrefManager.getInstance().getAppPrefs().getString("SortType", "");
        Intent intent = getIntent();

        // Only a launch that carries "scanType" replaces the default job, title and commit label
        // and looks up the matching icon.
        if (intent != null && intent.hasExtra("scanType")) {
            hasScanIntent = true;
            scanType = intent.getIntExtra("scanType", OperationType.Scan.getValue());
            scanTitle = intent.getStringExtra("scanTitle");
            commitText = intent.getStringExtra("commitText");
            loadScanIcon();
        }
        if (!StringUtils.isEmpty(commitText)) btnSubmitCommit.setText(commitText);
        if (StringUtils.isEmpty(scanTitle)) scanTitle = getString(R.string.delivery_dist);
        toolbar.setTitle(scanTitle);
        // specType is still its default 0 here. The single-piece option is always appended after
        // the unit options, so the grid has at least one entry.
        saleOptions = AppSettings.getInstance().buildUnitOptions(specType);
        saleOptions.add(new SaleOption(UnitType.Single.getName(), getString(R.string.single), UnitType.Single.getValue() + ""));
        setupNavigation();

        et_warehouse.setText(R.string.all);
        et.setHint(R.string.search_barcode);
        // Pressing the keyboard action in the barcode field is handled like a hardware scan.
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                UIHelper.hideSystemKeyBoard(et);
                showScanMessage(text);
            }
        });
        // With a row waiting for a quantity, the entered value is applied; the screen closes only
        // if that value equals the default, because applyScanQuantity then sees finishOnNavigate.
        // For example, "1" closes the screen, "4" applies 3 extra units and stays, and 0 or empty
        // text does nothing. Without a waiting row the screen is closed directly.
        toolbar.setNavigationOnClickListener(v -> {
            finishOnNavigate = true;
            if (currentItem != null) {
                int scanNumber = NumericFormat.getIntValue(etMultiple.getText().toString());
                if (scanNumber != 0) {
                    applyScanQuantity(scanNumber, false);
                }
                finishOnNavigate = false;
            } else {
                terminate(null);
            }
        });

        // Confirms the multiplier. With a waiting row a non-zero value is applied and the list
        // reloaded; without one the field is reset and focus goes back to the barcode field.
        etMultiple.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                UIHelper.hideSystemKeyBoard(etMultiple);
                if (currentItem != null) {
                    int scanNumber = NumericFormat.getIntValue(etMultiple.getText().toString());
                    if (scanNumber != 0) {
                        applyScanQuantity(scanNumber, true);
                    }
                } else {
                    restoreInput();
                }
            }
        });

        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.app_lineColor), 1));

        // Price visibility starts from the sale preference. Transfers never show prices, and
        // distribution checks relabel the plain submit button as cancel, since that button then
        // clears the scans.
        priceEditable = SharePrefManager.getInstance().getSalePrefs().getBoolean("priceChangeability", false);
        if (scanType == OperationType.PickTransfer.getValue()) {
            priceEditable = false;
        } else if (scanType == OperationType.PickDistCheck.getValue()) {
            btnSubmit.setText(R.string.cancel);
        }
        CurrencyInfo currencyInfo = AppSettings.getInstance().getBaseCurrency();
        recyclerView.setAdapter(scanItemAdapter = new ItemListAdapter<ScanItem>(R.layout.erp_item_dist_score) {
            @Override
            public void bindItemView(ItemViewHolder holder, ScanItem rowsBean, int position) {
                TextView tv_colorSize = (TextView) holder.getView(R.id.tv_colorSize);
                // Numbers rows downward from the row count, so with 5 rows the first row shows
                // "5." and the last "1.".
                holder.setText(R.id.idx, (getCount() - position) + ".");
                String size = rowsBean.color + " " + rowsBean.size;
                tv_colorSize.setText(size);
                tv_colorSize.setVisibility(View.GONE);
                // The colour/size line is hidden unless at least one of the two values is
                // non-empty.
                if (!StringUtils.isEmpty(rowsBean.color) || !StringUtils.isEmpty(rowsBean.size)) {
                    tv_colorSize.setVisibility(View.VISIBLE);
                }
                TextView tv_number = (TextView) holder.getView(R.id.tv_number);
                tv_number.setText(NumericFormat.formatDouble(rowsBean.scanNumber) + "/" + NumericFormat.formatDouble(rowsBean.number));
                tv_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the count opens the edit dialog for this row; the swipe "edit"
                        // action reuses this by performing a click on it.
                        showErpDistDialog(position, rowsBean);
                    }
                });
                holder.setText(R.id.tv_productNumber, rowsBean.productNumber)
                        .setText(R.id.tv_barcode, rowsBean.barcode)
                        .setText(R.id.tv_title, rowsBean.title1)
                        .setText(R.id.tv_stock, NumericFormat.formatDouble(rowsBean.stock));
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                String thumbnailUrl = rowsBean.thumbnailUrl;
                iv.setOnClickListener(v -> {
                    if (!StringUtils.isEmpty(thumbnailUrl)) {
                        List<ImageInfo> urls = new ArrayList<>();
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.path = thumbnailUrl;
                        urls.add(imageInfo);
                        new ImageSelector().previewImages(mActivity, rowsBean.productNumber, urls, 0);
                    }
                });
                loadThumbnail(thumbnailUrl, thumbnailUrl, iv);

                TextView tv_price = (TextView) holder.getView(R.id.tv_price);
                tv_price.setVisibility(View.GONE);
                // The price text is formatted with the base currency's decimals and name, and only
                // when prices are editable.
                if (priceEditable) {
                    tv_price.setVisibility(View.VISIBLE);
                    tv_price.setText(NumericFormat.formatDigitToStr(rowsBean.price, currencyInfo.decimals) + currencyInfo.name);
                }
                TextView tv_warehouse = (TextView) holder.getView(R.id.tv_warehouse);
                if (rowsBean.warehouseId > 0) {
                    String text = rowsBean.warehouseName;
                    if (!StringUtils.isEmpty(rowsBean.warehouseZone)) text += "-" + rowsBean.warehouseZone;
                    tv_warehouse.setText(text);
                    tv_warehouse.setVisibility(View.VISIBLE);
                } else {
                    tv_warehouse.setVisibility(View.GONE);
                }
                TextView tv_warehouse0 = (TextView) holder.getView(R.id.tv_warehouse0);
                // Transfer rows also show their source warehouse and an arrow next to the
                // destination.
                if (rowsBean.scanType == OperationType.StockTransfer.getValue() || rowsBean.scanType == OperationType.PickTransfer.getValue()) {
                    tv_warehouse0.setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_jt).setVisibility(View.VISIBLE);
                    String text0 = rowsBean.warehouseName0;
                    if (!StringUtils.isEmpty(rowsBean.warehouseZone0)) text0 += "-" + rowsBean.warehouseZone0;
                    tv_warehouse0.setText(text0);
                } else {
                    tv_warehouse0.setVisibility(View.GONE);
                }
                SwipeItemLayout swipeLayout = (SwipeItemLayout) holder.getView(R.id.swipe);
                TextView deleteView = (TextView) holder.getView(R.id.delete);
                deleteView.setText(R.string.cancel);
                // Swipe "cancel" keeps the row but sets its scanned count to 0. It saves the row,
                // redraws it and schedules a summary refresh one second later.
                deleteView.setOnClickListener(v -> {
                    swipeLayout.close();
                    rowsBean.scanNumber = 0;
                    GreenManager.updateScanItem(rowsBean);
                    notifyItemChanged(position);
                    scheduleRefresh(1000);
                });
                holder.getView(R.id.edit).setOnClickListener(v -> {
                    swipeLayout.close();
                    tv_number.performClick();
                });
                RelativeLayout rl = (RelativeLayout) holder.getView(R.id.root);
                // Tapping a row counts one step of the current unit, just like the plus button,
                // saves it and plays the unit's sound. The debounced refresh means three taps
                // within a second trigger a single summary reload.
                rl.setOnClickListener(v -> {
                    rowsBean.plusScanNumber(specType);
                    GreenManager.updateScanItem(rowsBean);
                    notifyItemChanged(position);
                    soundPlayer.playSoundByType(specType);
                    scheduleRefresh(1000);
                });
                ImageView iv_status = (ImageView) holder.getView(R.id.iv_status);
                iv_status.setVisibility(View.GONE);
                int color = R.color.transparent;
                // Green marks a complete line, for example 3/3; red marks an over-scan, for
                // example 4/3. A line needing 0 stays clear even when it has 0 scanned, because of
                // the first check.
                if (rowsBean.number != 0 && rowsBean.scanNumber == rowsBean.number) {
                    color = R.color.kLightGreenColor;
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.mipmap.erp_dist_status);
                } else if (rowsBean.scanNumber > rowsBean.number) {
                    color = R.color.kLightRedColor;
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.mipmap.erp_dist_status1);
                }
                rl.setBackgroundResource(color);
                holder.getView(R.id.iv_plus).setOnClickListener(v -> {
                    rowsBean.plusScanNumber(specType);
                    GreenManager.updateScanItem(rowsBean);
                    scanItemAdapter.notifyItemChanged(position);
                    new MediaHelper().playSoundByType(specType);
                    scheduleRefresh(1000);
                });
                // Minus lowers by one step of the current unit and clamps at zero, so 1 scanned
                // minus a step of 12 is stored as 0.
                holder.getView(R.id.iv_minus).setOnClickListener(v -> {
                    rowsBean.minusScanNumber(specType);
                    if (rowsBean.scanNumber <= 0) rowsBean.scanNumber = 0;
                    GreenManager.updateScanItem(rowsBean);
                    scanItemAdapter.notifyItemChanged(position);
                    new MediaHelper().playSoundByType(specType);
                    scheduleRefresh(1000);
                });
            }
        });

        iv_scanType.setVisibility(View.GONE);

        // Restores the last order for this job and loads its rows; this also installs the
        // pull-to-refresh listener.
        loadLastOrder(scanType);
    }

    /**
     * Resets the multiplier to the default and selects the whole barcode text so the next scan or
     * typing replaces it.
     */
    private void restoreInput() {
        etMultiple.setText(String.valueOf(defaultQty));
        etMultiple.clearFocus();
        et.setSelection(0, et.length());
        et.requestFocus();
    }

    /**
     * Debounces summary reloads: a positive delay cancels any pending refresh and posts a new one,
     * and 0 reloads at once. The Handler is created on first use.
     */
    private void scheduleRefresh(int delayMs) {
        if (delayMs > 0) {
            if (handler == null) handler = new Handler();
            if (delayedRefresh != null) handler.removeCallbacks(delayedRefresh);
            delayedRefresh = () -> loadScanSummary(false);
            handler.postDelayed(delayedRefresh, delayMs);
        } else {
            loadScanSummary(false);
        }
    }

    /**
     * Recomputes the total scanned/required counts for the order off the calling code path. With
     * showDialog it also builds the per-warehouse groups, with the overall total first, and then
     * opens the warehouse picker.
     */
    private void loadScanSummary(boolean showDialog) {
        if (orderId <= 0) {
            showToast(getString(R.string.please_select_order));
            return;
        }

        mRxManager.add(Observable.just("sum").map(new Func1<String, ScanData>() {
            @Override
            public ScanData call(String s) {
                ScanData data = new ScanData();

                // The overall total is labelled "all", and the same object heads the warehouse
                // list, so the picker's first entry shows the whole order.
                WarehouseGroup summary = GreenManager.getPickTotal(scanType, orderId);
                summary.warehouseName = getString(R.string.all);
                data.sum = summary;

                if (showDialog) {
                    data.warehouses = GreenManager.getWarehouseGroups(scanType, orderId);
                    data.warehouses.add(0, summary);
                    // The shared group list is replaced inside the mapping step, before the picker
                    // reads it in the subscriber.
                    warehouseGroups = data.warehouses;
                }

                return data;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ScanData>(mActivity) {
                    @Override
                    public void _onError(ErrData error) {
                        showToast(error);
                    }

                    @Override
                    public void _onNext(ScanData data, int what) {
                        WarehouseGroup summary = data.sum;
                        // Progress is shown as scanned/required, for example "7/10"; the view is
                        // checked for null before use.
                        if (summary != null && tvProgress != null) {
                            tvProgress.setVisibility(View.VISIBLE);
                            tvProgress.setText(NumericFormat.formatDouble(summary.sumScanNumber) + "/" + NumericFormat.formatDouble(summary.sumNumber));

                        }
                        if (showDialog) {
                            showWarehouseDialog();
                        }
                    }
                }));
    }

    /**
     * Applies a typed multiplier to the waiting row. Only the difference from the default counts,
     * and it is scaled by the pack size of the current unit. For example, with default 1, input 5
     * and a box of 12, it adds (5 - 1) × 12 = 48 to the row's required number. Callers check that
     * currentItem is set beforehand.
     */
    private void applyScanQuantity(int scanNumber, boolean reload) {
        // Entering the default itself changes nothing: the row is released, and the screen either
        // closes (back arrow) or resets its input.
        if (scanNumber == defaultQty) {
            currentItem = null;
            if (finishOnNavigate) {
                terminate(null);
            } else {
                restoreInput();
            }
            return;
        }

        double scanQty = scanNumber - defaultQty;
        // Single pieces and any unit not matched below use a factor of 1.
        double specQty = 1;
        if (specType == UnitType.Box.ordinal()) {
            specQty = currentItem.packingBox;
        } else if (specType == UnitType.BigBag.ordinal()) {
            specQty = currentItem.packingBigBag;
        } else if (specType == UnitType.Bag.ordinal()) {
            specQty = currentItem.packingBag;
        }
        currentItem.number = currentItem.number + scanQty * specQty;
        GreenManager.updateScanItem(currentItem, true);
        // The keyboard path reloads the list to show the new total; the back arrow path only saves
        // the row.
        if (reload) {
            reloadScanItems(scanType);
            restoreInput();
        }
        currentItem = null;
    }

    /**
     * Routes a scanned or typed code. Codes starting with "SO", "PO" or "STO" that contain a dash
     * load that order's details through the presenter; any other code is looked up as a product
     * line of the current order. An empty code only beeps.
     */
    @Override
    public void showScanMessage(String code) {
        et.setText(code);
        et.setSelection(et.length());
        if (StringUtils.isEmpty(code)) {
            new MediaHelper().playSound(ScanSound.BEEP);
            return;
        }

        ll_order.setVisibility(View.VISIBLE);
        if (code.startsWith("SO") && code.contains("-")) {
            mPresenter.loadSaleDetails(mActivity, 0, code, scanType, recheck);
        } else if (code.startsWith("PO") && code.contains("-")) {
            mPresenter.loadPurchaseDetails(mActivity, 0, code, scanType, recheck);
        } else if (code.startsWith("STO") && code.contains("-")) {
            mPresenter.loadTransferDetails(mActivity, 0, code, scanType, recheck);
        } else {
            // Product lookups need a selected order, because the query is scoped to orderId.
            if (orderId <= 0) {
                showToast(getString(R.string.please_select_order));
                return;
            }
            findScanItems(code);
        }
    }

    /**
     * Finds lines of the current order that match the code. One match is counted directly, several
     * open a chooser, and none shows a not-found toast.
     */
    private void findScanItems(String code) {
        ScanItem item = buildQueryItem(code);
        List<ScanItem> items = GreenManager.getScanItemsForPick(item);
        if (!ListUtils.isEmpty(items)) {
            if (items.size() > 1) {
                showItemListDialog(items, code);
            } else {
                applyScanItem(items.get(0), code, 0);
            }
        } else {
            showToast(getString(R.string.product_not_found));
        }
    }

    /**
     * Chooser with the same row layout rules as the main list, except that only StockTransfer rows
     * show a source warehouse and there are no edit, plus or minus controls. Picking a row closes
     * the dialog and counts that row.
     */
    private void showItemListDialog(List<ScanItem> items, String code) {
        ListDialog listDialog = new ListDialog(mActivity);
        ItemListAdapter itemListAdapter = new ItemListAdapter<ScanItem>(R.layout.item_dist_score, items) {
            @Override
            public void bindItemView(ItemViewHolder holder, ScanItem rowsBean, int position) {
                TextView tv_colorSize = (TextView) holder.getView(R.id.tv_colorSize);
                holder.setText(R.id.idx, (getCount() - position) + ".");
                String size = rowsBean.color + " " + rowsBean.size;
                tv_colorSize.setText(size);
                tv_colorSize.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(rowsBean.color) || !StringUtils.isEmpty(rowsBean.size)) {
                    tv_colorSize.setVisibility(View.VISIBLE);
                }
                TextView tv_number = (TextView) holder.getView(R.id.tv_number);
                tv_number.setText(NumericFormat.formatDouble(rowsBean.scanNumber) + "/" + NumericFormat.formatDouble(rowsBean.number));
                tv_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showErpDistDialog(position, rowsBean);
                    }
                });
                holder.setText(R.id.tv_productNumber, rowsBean.productNumber)
                        .setText(R.id.tv_barcode, rowsBean.barcode)
                        .setText(R.id.tv_title, rowsBean.title1)
                        .setText(R.id.tv_stock, NumericFormat.formatDouble(rowsBean.stock));
                TextView tv_warehouse = (TextView) holder.getView(R.id.tv_warehouse);
                if (rowsBean.warehouseId > 0) {
                    String text = rowsBean.warehouseName;
                    if (!StringUtils.isEmpty(rowsBean.warehouseZone)) text += "-" + rowsBean.warehouseZone;
                    tv_warehouse.setText(text);
                    tv_warehouse.setVisibility(View.VISIBLE);
                } else {
                    tv_warehouse.setVisibility(View.GONE);
                }
                TextView tv_warehouse0 = (TextView) holder.getView(R.id.tv_warehouse0);
                if (rowsBean.scanType == OperationType.StockTransfer.getValue()) {
                    tv_warehouse0.setVisibility(View.VISIBLE);
                    holder.getView(R.id.iv_jt).setVisibility(View.VISIBLE);
                    String text0 = rowsBean.warehouseName0;
                    if (!StringUtils.isEmpty(rowsBean.warehouseZone0)) text0 += "-" + rowsBean.warehouseZone0;
                    tv_warehouse0.setText(text0);
                } else {
                    tv_warehouse0.setVisibility(View.GONE);
                }
                RelativeLayout rl = (RelativeLayout) holder.getView(R.id.root);
                rl.setOnClickListener(v -> {
                    listDialog.dismissDialog();
                    applyScanItem(rowsBean, code, position);
                });

                int color = R.color.transparent;
                if (rowsBean.number != 0 && rowsBean.scanNumber == rowsBean.number) {
                    color = R.color.kLightGreenColor;
                } else if (rowsBean.scanNumber > rowsBean.number) {
                    color = R.color.kLightRedColor;
                }
                rl.setBackgroundResource(color);
            }
        };

        listDialog.setAdapter(itemListAdapter);
        listDialog.show();
        listDialog.setTitleText(getString(R.string.select));
    }

    /**
     * Counts one step of the current unit on a line, but never beyond the required number. For
     * example, with 3 required and 3 scanned, a single step makes 4 > 3, so the count is restored
     * to 3 and an over-scan alert names the code. Only accepted scans are saved and make a sound.
     */
    private void applyScanItem(ScanItem targetItem, String code, int position) {
        double qty0 = targetItem.scanNumber;
        targetItem.plusScanNumber(specType);
        targetItem.scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        if (targetItem.scanNumber > targetItem.number) {
            //超出单据
            targetItem.scanNumber = qty0;
            showAlert(getString(R.string.exceeded_confirm) + String.format("[%s]", code));
        } else {
            soundPlayer.playSoundByType(specType);
            GreenManager.updateScanItem(targetItem);
            scanItemAdapter.notifyDataSetChanged();
            // When sorting by scan time, the new scan changes the order, so the list is reloaded
            // and scrolled to its first row.
            if (!StringUtils.isEmpty(sortType) && sortType.equalsIgnoreCase("ScanTime")) {
                loadScanItems(scanType, true);
            }
        }
    }

    @Override
    public void showScanProducts(String code, List<Product> list) {
        if (list.size() == 1) {
            showScanProduct(list.get(0));
        } else if (list.size() > 1) {
            mPresenter.showProductPopup(mActivity, et, list);
        } else {
            ToastUtil.getInstance().showToast(mActivity, code + getString(R.string.product_not_exist));
            new MediaHelper().playSound(ScanSound.BEEP);
        }
    }

    @Override
    public void showScanProduct(Product rowsBean) {
        addProductItem(rowsBean);
    }

    @Override
    public void showScanError(int type, ErrData error) {
        if (error.code == 0) {
            long orderId0 = orderId;
            resetPage();
            showToast(getString(R.string.success));
            if (type == OperationType.PickDist.getValue()) {
                ConfirmDialog.show(mActivity, "", getString(R.string.want_to_split), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.splitSaleOrder(mActivity, type, orderId0);
                    }
                });
            }
            if (openOrderAfterSubmit) openSearchPage();
        } else {
            showToast(error);
        }
        openOrderAfterSubmit = false;
    }

    @Override
    public void showScanResult(int scanType, ReqCommon item, ErrData error, List<ScanItem> list) {
        if (error.code == 0) {
            orderId = item.id;
            orderNo = item.orderNo;
            warehouseId = 0;
            et_warehouse.setText(R.string.all);
            reloadScanItems(this.scanType);
        } else {
            showToast(error);
        }
    }

    @Override
    public void showDeleteError(int type, ErrData error) {
        if (error.code == 0) {
            resetPage();
            showToast(getString(R.string.success));
            if (openOrderAfterSubmit) openSearchPage();
        } else {
            showToast(error);
        }
        openOrderAfterSubmit = false;
    }

    /**
     * Offers sort keys whose value2 is passed to the item query. The choice is saved before the
     * list is reloaded, so it carries over to later sessions.
     */
    private void showSortDialog() {
        List<MenuInfo> menuInfos = new ArrayList<>();
        MenuInfo menuInfo = new MenuInfo(R.mipmap.pt_ddph, "ScanTime", getString(R.string.operation_time)).setValue2("ScanTime");
        menuInfos.add(menuInfo);
        menuInfo = new MenuInfo(R.mipmap.pt_ddph, "Serial", getString(R.string.serial)).setValue2("Serial");
        menuInfos.add(menuInfo);
        menuInfo = new MenuInfo(R.mipmap.pt_ddph, "ProductNumber", getString(R.string.product_number)).setValue2("ProductNumber");
        menuInfos.add(menuInfo);
        menuInfo = new MenuInfo(R.mipmap.pt_ddph, "Barcode", getString(R.string.barcode1)).setValue2("Barcode");
        menuInfos.add(menuInfo);
        menuInfo = new MenuInfo(R.mipmap.pt_ddph, "Warehouse", getString(R.string.warehouse)).setValue2("Warehouse");
        menuInfos.add(menuInfo);

        final ScanTypeDialog dialog = new ScanTypeDialog(mActivity, menuInfos);
        dialog.setSelectedValue(sortType);
        dialog.show();
        dialog.setTitleText(getString(R.string.sort));
        dialog.setListener((position, item) -> {
            sortType = item.value2;
            SharePrefManager.getInstance().getAppPrefs().put("SortType", sortType).commit();
            dialog.dismissDialog();
            reloadScanItems(scanType);
        });
    }

    /**
     * Hides the unit grid when the only option is the plain unit. Otherwise it lays the options
     * out in one row with one column per option and highlights the option whose value matches
     * specType.
     */
    private void setupNavigation() {
        if (saleOptions.size() == 1 && saleOptions.get(0).code.equalsIgnoreCase(UnitType.Unit.getName())) {
            rvNav.setVisibility(View.GONE);
        } else {
            int columnCount = saleOptions.size();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, columnCount);
            rvNav.setLayoutManager(gridLayoutManager);
            rvNav.setVisibility(View.VISIBLE);
            rvNav.setAdapter(saleOptionAdapter = new ItemListAdapter<SaleOption>(R.layout.erp_item_sale_spec, saleOptions) {

                @Override
                public void bindItemView(ItemViewHolder holder, SaleOption rowsBean, int position) {
                    TextView tv = (TextView) holder.getView(R.id.text1);
                    tv.setText(rowsBean.name);
                    tv.setSelected(rowsBean.value.equals(specType + ""));
                    tv.setOnClickListener(view -> {
                        // Changing the unit affects only later counts and the edit dialog; rows
                        // already counted keep their values.
                        specType = Integer.parseInt(rowsBean.value);

                        saleOptionAdapter.notifyDataSetChanged();
                    });
                }
            });
        }
    }

    /**
     * Looks up the icon of the pick menu entry whose value2 equals the current scanType. A result
     * of 0 means no match and leaves the icon unchanged; errors are ignored.
     */
    private void loadScanIcon() {
        mRxManager.add(Observable.just("set").map(new Func1<String, Integer>() {
            @Override
            public Integer call(String s) {
                int res = 0;

                List<MenuInfo> list = AppSettings.getInstance().buildPickMenus(mActivity);
                if (!ListUtils.isEmpty(list)) {
                    String type = scanType + "";
                    for (MenuInfo item : list) {
                        if (item.value2.equalsIgnoreCase(type)) {
                            res = item.icon;
                            break;
                        }
                    }
                }

                return res;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<Integer>(mActivity) {
            @Override
            public void _onNext(Integer anInt, int what) {
                if (anInt > 0) {
                    iv_scanType.setImageResource(anInt);
                }
            }

            @Override
            public void _onError(ErrData error) {
            }
        }));
    }

    /**
     * Switches the job type from the pick menu: updates icon and title, applies the same price
     * rule as initView and reloads the rows for the new type.
     */
    private void showScanTypeDialog() {
        final ScanTypeDialog dialog = new ScanTypeDialog(mActivity, AppSettings.getInstance().buildPickMenus(mActivity));
        dialog.show();
        dialog.setListener((position, item) -> {
            scanType = Integer.parseInt(item.value2);
            iv_scanType.setImageResource(item.icon);
            //set title
            toolbar.setTitle(item.name);
            priceEditable = SharePrefManager.getInstance().getSalePrefs().getBoolean("priceChangeability", false);
            if (scanType == OperationType.PickTransfer.getValue()) {
                priceEditable = false;
            }
            dialog.dismissDialog();

            reloadScanItems(scanType);
        });
    }

    /**
     * Builds one picker entry per warehouse group, labelled with its counts such as "(2/5)" and
     * carrying the id in value2. The current filter id is passed as the preselected entry.
     */
    private void showWarehouseDialog() {
        if (ListUtils.isEmpty(warehouseGroups)) {
            showToast(getString(R.string.please_select_order));
            return;
        }

        List<MenuInfo> menuInfoList = new ArrayList<>();
        for (WarehouseGroup warehouse : warehouseGroups) {
            String sum = "(" + NumericFormat.formatDouble(warehouse.sumScanNumber) + "/" + NumericFormat.formatDouble(warehouse.sumNumber) + ")";
            MenuInfo menuInfo = new MenuInfo(R.mipmap.pt_ddph, "id_" + warehouse.warehouseId, warehouse.warehouseName).setGroup(sum)
                    .setValue2(warehouse.warehouseId + "");
            menuInfoList.add(menuInfo);
        }
        if (ListUtils.isEmpty(menuInfoList)) return;

        PickerDialogs pickerDialogs = new PickerDialogs();
        pickerDialogs.showMenuPicker(mActivity, mRxManager, menuInfoList, warehouseId + "",
                new MenuInfoListener() {
                    @Override
                    public void onMenuInfoSelected(MenuInfo info) {
                        et_warehouse.setText(info.name);
                        // The id is read back from value2, and the list is then reloaded for that
                        // warehouse only.
                        warehouseId = Long.parseLong(info.value2);

                        reloadScanItems(scanType);
                    }
                });
    }

    private void reloadScanItems(int scanType) {
        loadScanItems(scanType, false);
    }

    /**
     * Loads the rows and totals for the current order. With no order it stops the refresh spinner
     * and shows the empty view. toTop scrolls back to the first row after loading.
     */
    private void loadScanItems(int scanType, boolean toTop) {
        if (orderId <= 0) {
            swipe.setRefreshing(false);
            rlEmpty.setVisibility(View.VISIBLE);
            return;
        }

        mRxManager.add(Observable.just("load").map(new Func1<String, ScanData>() {
            @Override
            public ScanData call(String s) {
                ScanData data = new ScanData();

                // Totals and warehouse groups use the field scanType, while the row query uses the
                // argument; every caller here passes the field.
                WarehouseGroup summary = GreenManager.getPickTotal(DistCoreActivity.this.scanType, orderId);
                summary.warehouseName = getString(R.string.all);
                data.sum = summary;

                data.warehouses = GreenManager.getWarehouseGroups(DistCoreActivity.this.scanType, orderId);
                data.warehouses.add(0, summary);
                warehouseGroups = data.warehouses;

                List<ScanItem> items = GreenManager.getScanItems(scanType, sortType, orderId, warehouseId);
                data.items = items;

                return data;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ScanData>(mActivity) {
                    @Override
                    public void _onError(ErrData error) {
                        swipe.setRefreshing(false);
                        showToast(error);
                    }

                    @Override
                    public void _onNext(ScanData data, int what) {
                        swipe.setRefreshing(false);
                        scanItemAdapter.replaceItems(data.items);
                        if (toTop) recyclerView.scrollToPosition(0);

                        // The empty view follows the loaded row count, and the result text is
                        // hidden on every load.
                        rlEmpty.setVisibility(scanItemAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                        tvResult.setVisibility(View.GONE);

                        WarehouseGroup summary = data.sum;
                        if (summary != null) {
                            tvProgress.setVisibility(View.VISIBLE);
                            tvProgress.setText(NumericFormat.formatDouble(summary.sumScanNumber) + "/" + NumericFormat.formatDouble(summary.sumNumber));
                        }
                    }

                }));
    }

    /**
     * Takes the order from the last stored scan item of this job type, so an interrupted session
     * resumes with its order. Pull-to-refresh is installed only after this, and the first list
     * load follows.
     */
    private void loadLastOrder(int scanType) {
        mRxManager.add(Observable.just("lastOrder").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                ScanItem scanItem = GreenManager.getLastScanItem(scanType);
                if (scanItem != null) {
                    long orderId = scanItem.orderId;
                    // Only a positive order id is restored; otherwise orderId and orderNo stay
                    // unset and the order bar stays hidden.
                    if (orderId > 0) {
                        DistCoreActivity.this.orderId = orderId;
                        orderNo = scanItem.orderNo;
                    }
                }

                return null;
            }
        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<Object>(mActivity) {
                    @Override
                    public void _onError(ErrData error) {
                        showToast(error);
                    }

                    @Override
                    public void _onNext(Object o, int what) {
                        tv_soId.setText(orderNo);
                        ll_order.setVisibility(StringUtils.isEmpty(orderNo) ? View.GONE : View.VISIBLE);

                        swipe.setOnRefreshListener(() -> {
                            reloadScanItems(DistCoreActivity.this.scanType);
                        });
                        reloadScanItems(DistCoreActivity.this.scanType);
                    }
                }));
    }

    /**
     * After confirmation, discards every locally stored scan for the current order and clears the
     * page, without calling the server.
     */
    private void confirmDelete() {
        ErpConfirmDialog.showConfirm(mActivity, R.mipmap.erp_head_delete,
                getString(R.string.confirm_delete), new ErpConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        resetPage();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });
    }

    /**
     * Clears the stored scans while orderId still holds the old order, then empties the list,
     * hides the progress and order views and deselects the order.
     */
    private void resetPage() {
        warehouseId = 0;
        et_warehouse.setText("");
        GreenManager.clearScanItems(scanType, orderId);
        scanItemAdapter.getData().clear();
        scanItemAdapter.notifyDataSetChanged();
        rlEmpty.setVisibility(View.VISIBLE);
        tvResult.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        ll_order.setVisibility(View.GONE);
        orderId = 0;
        orderNo = null;
    }

    /**
     * Shown when rows exist before another order is chosen. Submit sends them and opens the search
     * page after success; ignore opens the search page and leaves the stored rows.
     */
    private void showUnsubmittedDialog() {
        ErpConfirmDialog.showConfirm(mActivity, R.mipmap.erp_head_order,
                getString(R.string.found_not_submit), new ErpConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        confirmStatusChange = false;
                        openOrderAfterSubmit = true;
                        submitScanItems();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        openSearchPage();
                    }
                })
                .setCancelText(getString(R.string.ignore))
                .setConfirmText(getString(R.string.submit));
    }

    /**
     * Opens the order list that fits the job: sale orders for the two distribution jobs, otherwise
     * a search page whose tag and title depend on the type. Types not listed fall back to the
     * purchase list. Both return on request 1007.
     */
    private void openSearchPage() {
        if (scanType == OperationType.PickDist.getValue() || scanType == OperationType.PickDistCheck.getValue()) {
            //save order type
            AppSettings.getInstance().saveOrderType(OrderType.Sale);
            Bundle bundle = new Bundle();
            bundle.putBoolean("forResult", true);
            bundle.putInt("scanType", scanType);
            UIHelper.jumpActivityWithBundleForResult(mActivity, SaleOrdersActivity.class, bundle, 1007);
        } else {
            Intent intent = new Intent(mActivity, SearchFragmentActivity.class);
            String title = getString(R.string.purchase_order);//采购单
            String tag = "PurchaseList";
            if (scanType == OperationType.PickPurchase.getValue()) {
                title = getString(R.string.purchase_order);//采购单
                intent.putExtra("FragmentScanType", OperationType.PickPurchase.getValue());
            } else if (scanType == OperationType.PickTransfer.getValue()) {
                title = getString(R.string.stock_transfer_order);//调拨单
                intent.putExtra("FragmentScanType", OperationType.PickTransfer.getValue());
                tag = "StockTransferList";
            } else if (scanType == OperationType.PickChainDistCheck.getValue()) {
                title = getString(R.string.chain_distribution_and_delivery);
                intent.putExtra("FragmentScanType", OperationType.PickChainDistCheck.getValue());
                tag = "StockChainOutboundList";
            } else if (scanType == OperationType.PickChainInCheck.getValue()) {
                title = getString(R.string.chain_distribution_and_in);
                intent.putExtra("FragmentScanType", OperationType.PickChainInCheck.getValue());
                tag = "StockChainInList";
            }
            intent.putExtra("FragmentTag", tag);
            intent.putExtra("FragmentTitle", title);
            intent.putExtra("FragmentHint", title);
            intent.putExtra("FragmentForResult", true);
            startActivityForResult(intent, 1007);
        }
    }

    @Override
    public void showAlert(String s) {
        ConfirmDialog.showAlert(mActivity, "", s, () -> {
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu and inflates the screen's items, whose handling is in
        // onOptionsItemSelected.
        super.onCreateOptionsMenu(menu);
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_dist_score, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Drops the list data and adapter reference on destroy; the filter and group list are
        // cleared as well.
        warehouseId = 0;
        warehouseGroups = null;
        if (scanItemAdapter != null) scanItemAdapter.getData().clear();

        scanItemAdapter = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_order:
                // Choosing an order while rows exist first asks whether to submit them.
                if (scanItemAdapter.getCount() > 0) {
                    showUnsubmittedDialog();
                } else {
                    openSearchPage();
                }
                break;
            case R.id.action_sort:
                // The action_sort item triggers the clear-all confirmation.
                confirmDelete();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Show icons in the overflow menu
        if (menu != null) {
            // The overflow menu hides item icons by default; this calls the hidden
            // setOptionalIconsVisible method through reflection on menus whose class is
            // MenuBuilder. Failures are printed and the menu opens without icons.
            if (menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
                try {
                    Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", boolean.class);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 7001 returns a camera scan under "barCode", handled like a hardware scan.
        if ((requestCode == 7001) && resultCode == RESULT_OK) {
            //扫描结果回调
            if (data != null) {
                onScanResult(data.getStringExtra("barCode"));
            }
        } else if (requestCode == 1007) {
            //点击列表条目结果回调
            if (resultCode != RESULT_OK) return;
            // Request 1007 returns the chosen order and its recheck flag; the details are then
            // loaded by the presenter method for the current job, and showScanResult follows.
            orderId = data.getLongExtra("orderId", 0);
            orderNo = data.getStringExtra("orderNo");
            recheck = data.getBooleanExtra("recheck", false);
            tv_soId.setText(orderNo);
            ll_order.setVisibility(View.VISIBLE);
            if (scanType == OperationType.PickDist.getValue() || scanType == OperationType.PickDistCheck.getValue()) {
                mPresenter.loadSaleDetails(mActivity, orderId, orderNo, scanType, recheck);
            } else if (scanType == OperationType.PickPurchase.getValue()) {
                mPresenter.loadPurchaseDetails(mActivity, orderId, orderNo, scanType, recheck);
            } else if (scanType == OperationType.PickTransfer.getValue()) {
                mPresenter.loadTransferDetails(mActivity, orderId, orderNo, scanType, recheck);
            } else if (scanType == OperationType.PickChainDistCheck.getValue()) {
                mPresenter.loadChainOutboundDetails(mActivity, orderId, orderNo, scanType, recheck);
            } else if (scanType == OperationType.PickChainInCheck.getValue()) {
                mPresenter.loadChainInboundDetails(mActivity, orderId, orderNo, scanType, recheck);
            }

        } else if (requestCode == 1004) {
            //点击列表条目结果回调
            if (resultCode != RESULT_OK) return;
            long warehouseId = data.getLongExtra("id", 0);
            String warehouseName = data.getStringExtra("name");
            Warehouse warehouse = new Warehouse();
            warehouse.sid = warehouseId;
            warehouse.name = warehouseName;

            // Request 1004 returns a warehouse. It goes to the edit dialog if that is open;
            // otherwise it becomes the page's warehouse, used as the destination for new items.
            if (distDialog != null && distDialog.isShowing()) {
                distDialog.onWarehouseSelected(warehouse);
            } else {
                this.warehouseId = warehouse.sid;
                this.warehouseName = warehouse.name;
                et_warehouse.setText(this.warehouseName);
            }
        }
    }

    /**
     * Sends every row currently in the list through the presenter call for this job. Sale,
     * purchase and transfer picks ask first when recheck is set, while the chain jobs submit
     * directly. Results come back through showScanError.
     */
    private void submitScanItems() {
        final List<ScanItem> items = getScanItems();

        if (ListUtils.isEmpty(items)) {
            showToast(getString(R.string.no_data));
            return;
        }

        if (scanType == OperationType.PickDist.getValue()) {
            if (recheck) {
                ConfirmDialog.show(mActivity, "", getString(R.string.submit_recheck), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.submitSaleDetailPicks(mActivity, scanType, orderId, items, confirmStatusChange, recheck);
                    }
                });
            } else {
                mPresenter.submitSaleDetailPicks(mActivity, scanType, orderId, items, confirmStatusChange, false);
            }
        } else if (scanType == OperationType.PickPurchase.getValue()) {
            if (recheck) {
                ConfirmDialog.show(mActivity, "", getString(R.string.submit_recheck), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.submitPurchasePicks(mActivity, scanType, orderId, items, confirmStatusChange);
                    }
                });
            } else {
                mPresenter.submitPurchasePicks(mActivity, scanType, orderId, items, confirmStatusChange);
            }
        } else if (scanType == OperationType.PickTransfer.getValue()) {
            if (recheck) {
                ConfirmDialog.show(mActivity, "", getString(R.string.submit_recheck), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.submitTransferPicks(mActivity, scanType, orderId, items, confirmStatusChange);
                    }
                });
            } else {
                mPresenter.submitTransferPicks(mActivity, scanType, orderId, items, confirmStatusChange);
            }
        } else if (scanType == OperationType.PickDistCheck.getValue()) {
            // For distribution checks the commit button marks the sale order as shipping after
            // confirmation, and the plain button (labelled cancel) only offers to clear the scans.
            if (confirmStatusChange) {
                ConfirmDialog.show(mActivity, "", getString(R.string.change_status_after_outbound), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.updateSaleOrder(mActivity, scanType, orderId, FulfillmentStatus.Shipping.getName());
                    }
                });
            } else {
                confirmDelete();
            }
        } else if (scanType == OperationType.PickChainDistCheck.getValue()) {
            mPresenter.submitChainOutboundPicks(mActivity, scanType, orderId, items, confirmStatusChange);
        } else if (scanType == OperationType.PickChainInCheck.getValue()) {
            mPresenter.submitChainInboundPicks(mActivity, scanType, orderId, items, confirmStatusChange);
        }
    }

    /**
     * Loads the image with Glide, using the thumbnail as a preview request and the placeholder
     * while loading and on failure. Without a thumbnail URL it shows the placeholder at once.
     */
    private void loadThumbnail(String url, String thumbnailUrl, ImageView imageView) {
        if (!StringUtils.isEmpty(thumbnailUrl)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(mActivity).load(thumbnailUrl);
            Glide.with(mActivity).load(url).thumbnail(thumbnailRequest)
                    .dontAnimate().placeholder(R.mipmap.placeholder
                    ).error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

    @Override
    public void onScanResult(String barcode) {
        fetchScanResult(barcode);
    }

    /**
     * Parses a camera result as an order link and then passes its message on as a barcode. For the
     * two distribution jobs, a link to a delivery order triggers a sale order lookup by the id
     * held in endTime, and that lookup writes the order number or an error into the shared
     * scanResult.
     */
    private void fetchScanResult(final String barcode) {
        mRxManager.add(Observable.just("handle").map(new Func1<String, ResponseState>() {
            @Override
            public ResponseState call(String s) {
                scanResult = new OrderLinkParser().parseOrderLink(barcode);
                if (scanType == OperationType.PickDist.getValue() || scanType == OperationType.PickDistCheck.getValue()) {
                    if (scanResult.error.code == 0) {
                        if (scanResult.store == OrderSource.DeliveryOrder) {
                            //获取订单号
                            ReqCommon api = new ReqCommon();
                            api.id = scanResult.endTime;
                            new StoreApi().getSaleOrder(api).subscribe(new RxSubscriber<ResData<SaleOrder>>(mActivity) {
                                @Override
                                public void _onError(ErrData error) {
                                    scanResult.error = error;
                                }

                                @Override
                                public void _onNext(ResData<SaleOrder> res, int what) {
                                    if (res.error.code == 0) {
                                        scanResult.message = res.data.orderNo;
                                    } else {
                                        _onError(res.error);
                                    }
                                }
                            });
                        }
                    }
                }

                return scanResult;
            }

        }).compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResponseState>(mActivity, getString(R.string.loading)) {
                    @Override
                    public void _onError(ErrData error) {
                        showToast(error);
                    }

                    @Override
                    public void _onNext(ResponseState item, int what) {
                        // On success the parsed message goes through the same path as a typed
                        // code; otherwise the parse error is shown.
                        if (item.error.code == 0) {
                            et.setText(item.message);
                            showScanMessage(item.message);
                        } else {
                            _onError(item.error);
                        }
                    }
                }));
    }

    /**
     * Opens the count editor for one row using the current unit and job. On confirm the edited row
     * is saved and redrawn, and the totals refresh immediately.
     */
    private void showErpDistDialog(int position, ScanItem item) {
        distDialog = new ERPDistCoreDialog(mActivity);
        distDialog.setItem(item);
        distDialog.setActionType(specType);
        distDialog.setScanType(scanType);
        distDialog.show();
        distDialog.setListener(new ERPDistCoreDialog.ERPDistListener() {
            @Override
            public void onConfirm(ScanItem rowsBean) {
                GreenManager.updateScanItem(rowsBean);
                scanItemAdapter.notifyItemChanged(position);

                scheduleRefresh(0);
            }
        });
    }

    /**
     * Adds a scanned product without an order line. A matching stored item has all quantities
     * increased and its scan time updated; otherwise the new item is stored and placed at the top
     * of the list. In both cases it becomes currentItem, and focus moves to the multiplier field
     * so a count can be entered next.
     */
    public void addProductItem(Product rowsBean) {
        ScanItem item = buildScanItem(rowsBean);
        //检查是否存在
        ScanItem exist = GreenManager.getScanItem(item);
        if (exist != null) {
            //存在
            exist.number = exist.number + item.number;
            exist.unitNumber = exist.unitNumber + item.unitNumber;
            exist.bagNumber = exist.bagNumber + item.bagNumber;
            exist.bigBagNumber = exist.bigBagNumber + item.bigBagNumber;
            exist.boxNumber = exist.boxNumber + item.boxNumber;
            exist.scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            currentItem = exist;
            GreenManager.updateScanItem(currentItem);
        } else {
            //不存在
            GreenManager.addScanItem(item);
            currentItem = item;
            scanItemAdapter.getData().add(0, currentItem);
        }
        scanItemAdapter.notifyDataSetChanged();

        etMultiple.requestFocus();
    }

    /**
     * Builds an item for one unit of the current counting type from a product, with the product
     * also kept as JSON. The warehouse comes from the page filter when it is set, and transfers
     * also copy the source warehouse.
     */
    public ScanItem buildScanItem(Product pro) {
        ScanItem item = new ScanItem();
        item.scanType = scanType;
        item.productId = pro.pid;
        item.productNumber = pro.productNumber;
        item.barcode = pro.barcode1;
        item.title1 = pro.title1;
        item.packingBag = pro.packingBag;
        item.packingBigBag = pro.packingBigBag;
        item.packingBox = pro.packingBox;
        item.thumbnailUrl = pro.thumbnailUrl;
        item.proJson = Json2Bean.toJsonFromBean(pro);
        item.stock = pro.stock;

        if (scanType == OperationType.StockTransfer.getValue()) {
            if (warehouseId > 0) {
                item.warehouseId = warehouseId;
                item.warehouseName = warehouseName;
            }
            item.warehouseId0 = warehouseId0;
            item.warehouseName0 = warehouseName0;
            item.warehouseZone0 = warehouseZone0;
        } else {
            if (warehouseId > 0) {
                item.warehouseId = warehouseId;
                item.warehouseName = warehouseName;
            }
        }
        // The zone is taken from the zone field, trimmed, whatever the warehouse choice.
        item.warehouseZone = et_zone.getText().toString().trim();

        // Records one of the selected unit before resetQty is applied to the item's quantities.
        item.setSpecQty(specType, 1);
        item.resetQty();
        return item;
    }

    /**
     * The submit list is exactly the rows held by the adapter, so a warehouse filter also limits
     * what is submitted.
     */
    public List<ScanItem> getScanItems() {
        return scanItemAdapter.getData();
    }

    /**
     * Query probe for the current job and order. The code is matched as a product number, with
     * empty colour and size.
     */
    public ScanItem buildQueryItem(String code) {
        ScanItem item = new ScanItem();
        item.scanType = scanType;
        item.orderId = orderId;
        item.productNumber = code;
        item.color = "";
        item.size = "";

        return item;
    }
}
