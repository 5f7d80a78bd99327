/*
 * Shows a stock list screen in which a StockListFragment in R.id.container is driven by a keyword
 * field, scans, a unit bar, a search-type picker and a warehouse picker; each control pushes its
 * value into the fragment and then reloads or refreshes it. Launch extras set the first keyword,
 * precise matching, whether a tapped row is returned as a result, and whether the keyword is
 * locked. The chosen warehouse and the StockLock edit flag are kept in shared preferences. Tapping
 * a row or the add icon opens a StockEditDialog whose confirm goes through saveStock to StoreApi.
 * The dialog's onClose starts ImageGridActivity under request 1004, and a 1004 result's id and
 * name are set on that dialog as its warehouse.
 */
package com.priratix.pda.activity.stock;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.widget.SkuFlowLayout;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.priratix.base.activity.BaseScanActivity;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.fragment.ListFragment;
import com.ixletra.CaptureActivity;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.enums.UnitType;
import app.context.SharePrefManager;
import app.picker.SaleOptionListener;
import app.picker.WarehouseListener;
import app.dialog.StockEditDialog;
import erp.stock.ui.StockListFragment;
import app.dialogs.PickerDialogs;
import app.pos.fragment.WarehouseFragment;
import app.pos.fragment.InputDialogFragment;
import app.orderupload.PrivilegeHelper;
import app.data.manager.AppSettings;
import app.store.api.StoreApi;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.lzy.imagepicker.ImagePicker;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 产品列表
 */
public class StocksActivity extends BaseScanActivity {

    /**
     * Search type code picked in showSearchTypePicker and passed to the list on every search. It stays
     * null until an option is picked.
     */
    public String searchBy;
    /**
     * Loaded from the StockWarehouseId preference in initView, 0L when none is stored, and
     * replaced by pickWarehouse; it is also passed to the warehouse picker so the current one can
     * be marked.
     */
    public long warehouseId;
    public String warehouseName;
    /**
     * Captured in onCreateOptionsMenu; both warehouse pickers retitle its action_warehouse item,
     * so it must be set before either selection callback runs.
     */
    public Menu optionsMenu;
    @BindView(R.id.iv_add)
    public ImageView iv_add;

    @BindView(R.id.nav)
    public RecyclerView rvNav;
    public StockListFragment stockList;
    /**
     * Flipped by toggleEditing, after which the list rows are redrawn.
     */
    public boolean editMode;
    @BindView(R.id.et)
    public EditText et;
    @BindView(R.id.flow_specType)
    public SkuFlowLayout flowSpecType;
    public String searchWord;
    public boolean preciseSearch;
    /**
     * From the FragmentForResult extra; when true a tapped row is returned to the caller instead
     * of opening the editor.
     */
    public boolean fragmentForResult;
    public StockEditDialog stockDialog;
    @BindView(R.id.iv_right)
    public ImageView iv_right;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    /**
     * Unit type code; compared as a string with each SaleOption value to mark the selected unit.
     * It is 0 when initView builds the unit options.
     */
    public int specValue;
    /**
     * From the lockPro extra; it keeps the launch keyword fixed by blocking typing, the scan icon
     * and hardware scans.
     */
    public boolean lockProduct;
    public List<SaleOption> saleOptions;
    public ItemListAdapter<SaleOption> specAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.erp_act_stocks;
    }

    @Override
    public int getTitleId() {
        return R.string.product;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            // Extra keys read here: sw is the first keyword, precisePn turns on precise matching,
            // FragmentForResult and lockPro fill the flags above; all default to null or false.
            searchWord = intent.getStringExtra("sw");
            preciseSearch = intent.getBooleanExtra("precisePn", false);
            fragmentForResult = intent.getBooleanExtra("FragmentForResult", false);
            lockProduct = intent.getBooleanExtra("lockPro", false);
        }
        findViewById(R.id.iv_left).setOnClickListener(v -> terminate(null));

        et.setHint(R.string.product_number);
        // The field's text is later given to the fragment as its keyword, so the sw extra becomes
        // the first query.
        et.setText(searchWord);
        et.setOnEditorActionListener(new MyOnEditorActionListener() {

            @Override
            public void handleAction(String s) {
                UIHelper.hideSystemKeyBoard(et);
                String keyword = et.getText().toString();
                // Selecting the whole keyword lets the next typed or scanned code replace it
                // instead of being appended.
                et.setSelection(0, keyword.length());
                searchStock(keyword);

            }
        });
        if (lockProduct) {
            et.setFocusable(false);
            findViewById(R.id.iv_scan).setVisibility(View.GONE);
        }
        this.saleOptions = AppSettings.getInstance().buildUnitOptions(specValue);
        // With no unit options the unit bar is left untouched.
        if (!ListUtils.isEmpty(saleOptions)) {
            setupSpecList();
        }
        SharePreferenceUtils prefs = SharePrefManager.getInstance().getSalePrefs();
        // With nothing stored the id is 0L and the name is empty, so the title falls back to the
        // select_warehouse prompt.
        warehouseId = prefs.getLong("StockWarehouseId", 0L);
        warehouseName = prefs.getString("StockWarehouseName", "");
        tv_title.setText(StringUtils.isEmpty(warehouseName) ? getString(R.string.select_warehouse) : warehouseName);

        stockList = StockListFragment.newInstance();
        SharePreferenceUtils appPrefs = SharePrefManager.getInstance().getAppPrefs();

        // The list starts editable or locked from the StockLock app preference as it is read here.
        stockList.setDisabled(appPrefs.getBoolean("StockLock", false));
        stockList.setPrecisePn(preciseSearch);
        stockList.setKeyword(et.getText().toString());
        stockList.setItemClickListener(new ListFragment.ItemClickListener() {

            @Override
            public void onItemClick(Object item, int position) {
                SimpleStock simpleStock = (SimpleStock)item;
                // In result mode the caller gets id, plus wid, wname and wzone when the row has a
                // warehouse; wzone becomes "" when the zone is empty. The screen then closes.
                if (fragmentForResult) {
                    Intent intent = new Intent();
                    intent.putExtra("id", simpleStock.id);
                    if (simpleStock.warehouse != null) {
                        intent.putExtra("wid", simpleStock.warehouse.id);
                        intent.putExtra("wname", simpleStock.warehouse.name);
                        intent.putExtra("wzone", StringUtils.isEmpty(simpleStock.warehouseZone) ? "" : simpleStock.warehouseZone);

                    }
                    setResult(Activity.RESULT_OK, intent);
                    terminate(null);
                } else
                    openStockEditor(simpleStock, position);
            }

        });
        stockList.setWarehouseId(warehouseId);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, stockList).commit();
        // The stockEditability permission is checked once here and captured for the lock icon
        // below.
        final boolean editable = new PrivilegeHelper().hasPermission("stockEditability");

        // Without the permission StockLock is stored as true, and the lock icon below refuses
        // every toggle.
        if (!editable)
            appPrefs.put("StockLock", true).commit();

        // The icon's selected state mirrors StockLock, so selected means locked.
        iv_right.setSelected(appPrefs.getBoolean("StockLock", false));
        iv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!editable) {
                    showToast(getString(R.string.stock_permission_denied));
                    return;
                }
                // Each tap inverts the lock, stores it, tells the fragment and redraws the rows so
                // they pick up the new state.
                boolean locked = !iv_right.isSelected();
                iv_right.setSelected(locked);

                appPrefs.put("StockLock", locked).commit();
                stockList.setDisabled(locked);

                stockList.refreshAdapter();

            }
        });
    }

    private void setupSpecList() {
        // A single option whose code equals UnitType.Unit's name hides the bar, since there is
        // nothing to choose.
        if (saleOptions.size() == 1 && saleOptions.get(0).code.equalsIgnoreCase(UnitType.Unit.getName())) {
            rvNav.setVisibility(View.GONE);
        } else {
            // One grid column per option puts all units in one row; for example, three options
            // give three columns.
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, saleOptions.size());
            rvNav.setLayoutManager(layoutManager);
            rvNav.setVisibility(View.VISIBLE);
            rvNav.setAdapter(specAdapter = new ItemListAdapter<SaleOption>(R.layout.erp_item_sale_spec, saleOptions) {
                @Override
                public void bindItemView(ItemViewHolder helper, final SaleOption item, int position) {
                    final TextView pvTitle = helper.getView(R.id.text1);
                    pvTitle.setText(item.name);
                    // An option is shown selected when its value string equals specValue, e.g.
                    // specValue 2 selects the option with value "2".
                    pvTitle.setSelected(item.value.equals("" + specValue));
                    pvTitle.setOnClickListener(v -> {
                        // Integer.parseInt throws NumberFormatException if an option value is not
                        // a number.
                        specValue = Integer.parseInt(item.value);
                        if (stockList != null) {
                            stockList.setUnitType(specValue);
                            stockList.setUnitSuffix(item.name);
                            stockList.refreshAdapter();
                        }
                        // Rebinding every item moves the selected look to the tapped option.
                        specAdapter.notifyDataSetChanged();
                    });

                }
            });
        }
    }

    private void showSearchTypePicker() {
        PickerDialogs picker = new PickerDialogs();
        // The current searchBy is passed to the picker; the picked option's name becomes the field
        // hint and its code is sent by the next searchStock.
        picker.showSearchTypePicker(mActivity, mRxManager, searchBy, new SaleOptionListener() {
            @Override
            public void onSaleOptionSelected(SaleOption option) {
                searchBy = option.code;
                et.setHint(option.name);
            }
        });
    }

    @OnClick({R.id.iv_add, R.id.iv_scan, R.id.ll_title, R.id.tv_sb, R.id.tv_filter})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // Camera permission is requested on each tap; when granted the scanner opens under
                // request 7001, whose barcode is handled in onActivityResult.
                new RxPermissions(mActivity).request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                UIHelper.jumpActivityForResult(mActivity, CaptureActivity.class, 7001);
                            } else {
                                showAlertPermissionDenied(Manifest.permission.CAMERA);
                            }
                        });
                break;
            case R.id.tv_filter:
                stockList.toggleDrawer();
                break;
            case R.id.tv_sb:
                showSearchTypePicker();
                break;
            case R.id.ll_title:
                pickWarehouse((AppCompatActivity) mActivity);
                break;
            case R.id.iv_add:
                // The permission is checked at tap time; a new SimpleStock with position -1 opens
                // the editor, and saveStock adds it unless its id is above 0.
                if (new PrivilegeHelper().hasPermission("stockEditability")) {
                    openStockEditor(new SimpleStock(), -1);
                } else
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.stock_permission_denied));
                break;
            default:
                break;
        }
    }

    @Override
    public void onScanResult(String code) {
        // Locked screens ignore scans so the launch keyword stays.
        if (lockProduct)
            return;
        et.setText(code);
        et.setSelection(0, code.length());
        searchStock(code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CaptureActivity returns its code in the barCode extra, which is shown and searched.
        if (requestCode == 7001 && resultCode == RESULT_OK) {
            if (data != null) {
                String code = data.getStringExtra("barCode");
                et.setText(code);
                searchStock(code);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1004) {
            if (resultCode != RESULT_OK)
                return;
            // The picked id, 0L when absent, is stored as the warehouse's sid on the dialog left
            // in stockDialog by openStockEditor.
            long id = data.getLongExtra("id", 0L);
            String name = data.getStringExtra("name");
            Warehouse warehouse = new Warehouse();
            warehouse.sid = id;
            warehouse.name = name;
            stockDialog.setWarehouse(warehouse);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_stocks, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, filter is shown and edit is hidden.
        MenuItem filter = menu.findItem(R.id.action_filter);
        filter.setVisible(true);
        MenuItem edit = menu.findItem(R.id.action_edit);
        edit.setVisible(false);
        return super.onPrepareOptionsMenu(menu);

    }


    @Override
    public void onDestroy() {
        // The fragment reference is dropped; the unit handlers check stockList for null before
        // using it.
        stockList = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_warehouse:
                pickWarehouse((AppCompatActivity) mActivity);
                break;
            case R.id.action_edit:
                toggleEditing();
                break;
            case R.id.action_filter:
                stockList.toggleDrawer();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a dialog listing warehouses, with an all option enabled by setIncludeAll. Picking one
     * stores it in the same preferences as pickWarehouse, retitles the menu item, points the list
     * at its sid, reloads and dismisses; this path leaves warehouseId and tv_title as they were.
     */
    public void showWarehouseDialog(AppCompatActivity activity) {
        InputDialogFragment inputDialog = new InputDialogFragment();
        inputDialog.setWindowRatio(5, 4, 3, 2);
        final WarehouseFragment warehouseFragment = WarehouseFragment.newInstance("");
        warehouseFragment.setIncludeAll(true);
        warehouseFragment.setItemClickListener((item, position) -> {
            Warehouse warehouse = (Warehouse) item;
            SharePrefManager.getInstance().getSalePrefs()
                    .put("StockWarehouseId", warehouse.sid)
                    .put("StockWarehouseName", warehouse.name)
                    .commit();
            optionsMenu.findItem(R.id.action_warehouse).setTitle(warehouse.name);

            stockList.setWarehouseId(warehouse.sid);
            stockList.reload();
            inputDialog.dismiss();
        });
        // Both confirm and the editor action use the typed text as the stock list's keyword and
        // reload.
        inputDialog.setListener(new InputDialogFragment.OnInputListener() {
            @Override
            public void onConfirm(String input) {
                onEditorAction(input);
            }

            @Override
            public void onEditorAction(String input) {
                stockList.setKeyword(input);
                stockList.reload();
            }
        });
        inputDialog.setContent(warehouseFragment, activity.getString(R.string.warehouse));
        inputDialog.setButtonTextAndHint(activity.getString(R.string.search), activity.getString(R.string.search_warehouse));
        inputDialog.show(activity.getSupportFragmentManager(), "common");
    }


    /**
     * Any typed or scanned search turns precise matching off, even when the screen was launched
     * with precisePn. The keyword, precise flag and search type are set before the reload.
     */
    private void searchStock(String code) {
        stockList.setKeyword(code);
        stockList.setPrecisePn(false);
        // Resetting page to 0 makes the reload start from the first page.
        stockList.page = 0;
        stockList.setSearchKeyword(searchBy);
        stockList.reload();
    }

    private void toggleEditing() {
        editMode = !editMode;
        stockList.refreshAdapter();
    }

    /**
     * A new dialog is made on each call and kept in stockDialog so the 1004 result can reach it. A
     * position of -1 marks a new stock.
     */
    private void openStockEditor(SimpleStock specification, int i) {
        stockDialog = new StockEditDialog(mActivity);
        stockDialog.setListener(new StockEditDialog.OnStockConfirmListener() {
            @Override
            public void onConfirm(StockEditDialog popup, SimpleStock specification) {
                saveStock(mActivity, specification, popup);
            }

            @Override
            public void onClose() {
                ImagePicker.getInstance().setSelectLimit(1);
                Intent intent = new Intent(mActivity,
                        ImageGridActivity.class);
                mActivity.startActivityForResult(intent, 1004);
            }
        });
        // The dialog is shown first and then given the stock to edit.
        stockDialog.show();
        stockDialog.setStock(specification);
    }

    /**
     * Wraps the StoreApi call in Observable.just and map, runs it on the schedulers from
     * normalSchedulers with a submitting indicator, and treats the ErrData the map returns as the
     * outcome.
     */
    public void saveStock(AppCompatActivity activity, SimpleStock specification,
                          StockEditDialog popup) {

        mRxManager.add(Observable.just("stock").map(new Func1<String, ErrData>() {

            @Override
            public ErrData call(String t) {
                // A fresh ErrData per call, so the outcome comes from this call's store responses.
                mErrData = new ErrData();
                StoreApi storeApi = new StoreApi();
                // An id above 0 updates an existing stock; any other id adds a new one.
                if (specification.id > 0) {
                    storeApi.updateStock(specification).subscribe(new RxSubscriber<ResData<SimpleStock>>(activity) {
                        @Override
                        public void _onError(ErrData error) {
                            mErrData = error;
                        }

                        @Override
                        public void _onNext(ResData<SimpleStock> res, int tag) {
                            mErrData = res.error;
                            if (mErrData.code == 0) {
                                // On success the id from the response is written back into the
                                // edited stock.
                                specification.id = res.data.id;
                            }
                        }
                    });
                } else {
                    storeApi.addStock(specification).subscribe(new RxSubscriber<ResData<SimpleStock>>(activity) {
                        @Override
                        public void _onError(ErrData error) {
                            mErrData = error;
                        }

                        @Override
                        public void _onNext(ResData<SimpleStock> res, int tag) {
                            mErrData = res.error;
                            if (mErrData.code == 0) {
                                // A successful add appends the returned stock to the list.
                                stockList.addStock(res.data);
                            }
                        }
                    });
                }
                return mErrData;
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity,
                getString(R.string.submitting)) {

            @Override
            public void _onError(ErrData error) {
                showToast(error);
            }

            @Override
            public void _onNext(ErrData t, int tag) {
                // Code 0 means success: toast, redraw rows and dismiss the editor if one was
                // given; any other code is shown through _onError.
                if (t.code == 0) {
                    showToast(getString(R.string.success));
                    stockList.refreshAdapter();
                    if (popup != null)
                        popup.dismissDialog();
                } else
                    _onError(t);
            }
        }));
    }



    public void pickWarehouse(AppCompatActivity activity) {

        PickerDialogs picker = new PickerDialogs();
        // The current warehouseId and true are passed to the picker; a selection updates the
        // field, the preferences, the menu item, the header title and the list, then reloads.
        picker.showWarehousePicker(activity, mRxManager, warehouseId, true, new WarehouseListener() {

            @Override
            public void onWarehouseSelected(Warehouse warehouse) {
                warehouseId = warehouse.sid;

                SharePrefManager.getInstance().getSalePrefs()
                        .put("StockWarehouseId", warehouse.sid)
                        .put("StockWarehouseName", warehouse.name)
                        .commit();
                optionsMenu.findItem(R.id.action_warehouse).setTitle(warehouse.name);
                tv_title.setText(warehouse.name);
                stockList.setWarehouseId(warehouse.sid);
                stockList.reload();

            }
        });
    }

    /**
     * Build filter flow
     */
    private void buildFilterFlow(List<SaleOption> saleOptions, SkuFlowLayout flowFilter) {
        // Old boxes are removed so each option maps to the child at the same index.
        flowFilter.removeAllViews();
        for (int i = 0; i < saleOptions.size(); i++) {
            CheckBox filterView = (CheckBox) View.inflate(mActivity, R.layout.item_filter_flow, null);
            filterView.setText(saleOptions.get(i).name);
            // Each box starts checked exactly when its option is selected.
            if (saleOptions.get(i).isSelected()) {
                filterView.setChecked(true);
                saleOptions.get(i).setSelected(true);
            } else {
                filterView.setChecked(false);
                saleOptions.get(i).setSelected(false);
            }
            final int index = i;
            // The index is captured per box so a click knows its option.
            filterView.setOnClickListener(view -> selectFilterItem(flowFilter, index, saleOptions));
            flowFilter.addView(filterView);
        }
    }

    /**
     * Acts like a radio group: it unchecks every box and option, then checks only the one at index
     * and applies its unit. For example, with three boxes and index 1, boxes 0 and 2 end
     * unchecked, box 1 checked, and specValue becomes the parsed value of option 1. Child i is
     * paired with saleOptions entry i, as buildFilterFlow lays them out.
     */
    private void selectFilterItem(SkuFlowLayout flowFilter, int index, List<SaleOption> saleOptions) {
        for (int i = 0; i < flowFilter.getChildCount(); i++) {
            CheckBox childAt = (CheckBox) flowFilter.getChildAt(i);
            childAt.setChecked(false);
            saleOptions.get(i).setSelected(false);
            if (index == i) {
                childAt.setChecked(true);
                saleOptions.get(i).setSelected(true);
                SaleOption unitOption = saleOptions.get(index);
                specValue = Integer.parseInt(unitOption.value);

                // The unit is still recorded in specValue when the fragment reference has been
                // cleared.
                if (stockList != null) {
                    stockList.setUnitType(specValue);
                    stockList.setUnitSuffix(unitOption.name);
                    stockList.refreshAdapter();
                }
            }
        }
    }


}
