/*
 * Runs a stock-transfer scanning screen: a typed or searched keyword goes to the presenter's
 * product search, and the results come back through showReportProducts. A single match becomes a
 * ScanItem through addScanItem, which merges it into a matching stored row or inserts a new one at
 * the top of the list. The list is read from GreenManager by scanType at start and on
 * pull-to-refresh, and each load then applies the default warehouse. The warehouse picker returns
 * under request code 1004, and warehouseFlag decides whether the pick goes to the open row dialog
 * or to the screen. The unit chips set unitType, which sizes each new scan.
 */
package com.priratix.pda.activity.stock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.MyOnEditorActionListener;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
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
import com.priratix.pda.bean.ReportResult;
import com.priratix.pda.dialog.ScanCoreDialog;
import com.priratix.pos.bean.SaleOption;

import app.data.manager.AppSettings;
import app.dialog.listener.StockScanListener;
import app.enums.OperationType;
import app.enums.ScanSound;
import app.enums.UnitType;
import app.product.view.ReportView;
import app.scan.submit.ScanPresenter;
import app.sound.MediaHelper;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import app.ui.decoration.DividerItemDecoration;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 库存转移
 */
public class StockTransferActivity extends BaseScanActivity<ScanPresenter> implements ReportView {
    /**
     * StockTransferActivity_ViewBinding assigns these fields directly by name, so renaming or
     * retyping one needs the same change there.
     */
    @BindView(R.id.et)
    public EditText et;
    @BindView(R.id.et_multiple)
    public EditText etMultiple;
    @BindView(R.id.flow_specType)
    public SkuFlowLayout flowSpecType;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.btn_submit)
    public TextView btnSubmit;
    @BindView(R.id.btn_submit_commit)
    public TextView btnSubmitCommit;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.et_warehouse)
    public EditText et_warehouse;
    @BindView(R.id.et_zone)
    public EditText et_zone;
    /**
     * A value of 0 means no screen-level warehouse: loadDefaultWarehouse fills it only while it is
     * 0, and addScanItem stamps items only when it is positive.
     */
    public long warehouseId;
    public String warehouseName;
    /**
     * When true, the next picker result goes to scanCoreDialog instead of the screen.
     * launchWarehousePicker sets it; the warehouse field click and loadDefaultWarehouse clear it.
     */
    public boolean warehouseFlag;
    /**
     * Starts as the single-unit type and is changed only by selectSpecOption; it is passed to
     * ScanItem.setSpecQty and to each row dialog.
     */
    public int unitType = UnitType.Unit.getValue();
    /**
     * Tags every item this screen stores and filters every load, so only items with this type
     * appear here.
     */
    public int scanType = OperationType.StockTransfer.getValue();
    /**
     * Set false by btn_submit and true by btn_submit_commit just before submitTransfer is called.
     */
    public boolean commitSubmit;
    public ItemListAdapter<ScanItem> adapter;
    public List<SaleOption> saleOptions;
    /**
     * Holds the most recently opened row dialog, which receives warehouse picks while
     * warehouseFlag is true.
     */
    public ScanCoreDialog scanCoreDialog;
    /**
     * Holds the row that the latest addScanItem created or updated.
     */
    public ScanItem lastScanItem;

    @Override
    public int getLayoutId() {
        return R.layout.act_stock_transfer;
    }

    @Override
    public int getTitleId() {
        return R.string.stock_transfer;
    }

    /**
     * Called from initView; it wires the unit chips, search field, list and refresh gesture, then
     * starts the first load.
     */
    private void setupViews() {
        // The options are built for the current unitType, and bindSpecOptions keeps each option's
        // selected flag in step with its chip.
        saleOptions = AppSettings.getInstance().buildUnitOptions(unitType);
        bindSpecOptions(saleOptions, flowSpecType);

        // The keyboard's action key hides the keyboard and runs the same product search as the
        // search button.
        et.setOnEditorActionListener(new MyOnEditorActionListener() {
            @Override
            public void handleAction(String text) {
                UIHelper.hideSystemKeyBoard(et);
                showReportMessage(text);
            }
        });
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        // The adapter is stored in the field as it is created, so row lambdas that run later can
        // reach it.
        recyclerView.setAdapter(adapter = new ScanItemHolder(R.layout.item_scan_score) {

            @Override
            public void bindItemView(ItemViewHolder holder, final ScanItem item, final int position) {
                // Rows are numbered in reverse because new items go in at index 0; with 5 rows,
                // position 0 shows "5." and position 4 shows "1.".
                holder.setText(R.id.idx, (getCount() - position) + ".");
                holder.setText(R.id.tv_productNumber, item.productNumber).setText(R.id.tv_barcode, item.barcode)
                        .setText(R.id.tv_number, NumericFormat.formatDouble(item.number))
                        .setText(R.id.tv_title, item.title1)
                        .setText(R.id.tv_stock, NumericFormat.formatDouble(item.stock));
                final SwipeItemLayout swipeLayout = (SwipeItemLayout) holder.getView(R.id.swipe);
                ((TextView) holder.getView(R.id.delete)).setOnClickListener(v -> {
                    swipeLayout.close();
                    GreenManager.deleteScanItem(item);
                    adapter.removeItemAt(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyDataSetChanged();
                    btnSubmit.setEnabled(adapter.getCount() > 0);
                    btnSubmitCommit.setEnabled(adapter.getCount() > 0);
                });

                // Each tap builds a new dialog for the row's item. Inside the lambda, "this" is
                // the anonymous adapter, so StockScanListener receives the adapter together with
                // the row position.
                holder.getView(R.id.root).setOnClickListener(v -> {
                    scanCoreDialog = new ScanCoreDialog(mActivity);
                    scanCoreDialog.setItem(item);
                    scanCoreDialog.setUnitType(unitType);
                    scanCoreDialog.show();
                    scanCoreDialog.setListener(new StockScanListener(this, position));
                });

                // 显示产品仓库
                TextView tvWarehouse = (TextView) holder.getView(R.id.tv_warehouse);
                // The label appears only for items that have a warehouse, with the zone appended
                // when present; for example, warehouse "Main" with zone "A1" shows "Main-A1".
                if (item.warehouseId > 0) {
                    String text = item.warehouseName;
                    if (!StringUtils.isEmpty(item.warehouseZone)) text += "-" + item.warehouseZone;
                    tvWarehouse.setText(text);
                    tvWarehouse.setVisibility(View.VISIBLE);
                } else {
                    tvWarehouse.setVisibility(View.GONE);
                }
            }
        });

        // Both loadScanItems callbacks stop the refresh spinner.
        swipe.setOnRefreshListener(() -> loadScanItems(scanType));

        loadScanItems(scanType);
    }

    /**
     * One handler serves four views; the binding class delivers their clicks through debounced
     * listeners.
     */
    @OnClick({R.id.btn_search, R.id.btn_submit, R.id.btn_submit_commit, R.id.et_warehouse})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                showReportMessage(et.getText().toString().trim());
                break;
            case R.id.et_warehouse:
                // Clearing the flag sends the picker result to the screen-level warehouse, not to
                // a row dialog.
                warehouseFlag = false;
                openWarehousePicker();
                break;
            case R.id.btn_submit:
                commitSubmit = false;
                submitTransfer();
                break;
            case R.id.btn_submit_commit:
                commitSubmit = true;
                submitTransfer();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setupViews();
    }

    /**
     * The scanned-items adapter; its row dialogs reach the activity through it.
     */
    public abstract class ScanItemHolder extends ItemListAdapter<ScanItem> {
        /**
         * Gives code that holds only the adapter, such as the listener created on a row tap, a
         * path back to this activity.
         */
        public final StockTransferActivity activity = StockTransferActivity.this;

        public ScanItemHolder(int layoutResId) {
            super(layoutResId);
        }
    }

    /**
     * Returns null until setupViews has created the adapter.
     */
    public static ItemListAdapter<ScanItem> getAdapter(StockTransferActivity activity) {
        return activity.adapter;
    }

    /**
     * The warehouse picker opened from an item's dialog.
     */
    public static void launchWarehousePicker(StockTransferActivity activity) {
        // The flag must be set before the picker opens, because onActivityResult reads it when the
        // result arrives.
        activity.warehouseFlag = true;
        activity.openWarehousePicker();
    }

    /**
     * Opens SearchFragmentActivity on its warehouse list in result mode; the choice comes back to
     * onActivityResult under the same request code.
     */
    private void openWarehousePicker() {
        Intent intent = new Intent(mActivity, SearchFragmentActivity.class);
        intent.putExtra("FragmentTag", "WarehouseList");
        intent.putExtra("FragmentSubtitle", getString(R.string.select_warehouse));
        intent.putExtra("FragmentHint", getString(R.string.warehouse));
        intent.putExtra("FragmentForResult", true);
        // 1004: 仓库选择请求码
        startActivityForResult(intent, 1004);
    }

    /**
     * Runs after every list load; the early return keeps a warehouse the user already picked
     * across refreshes.
     */
    private void loadDefaultWarehouse() {
        if (warehouseId > 0) return;
        // 查看用户设置的默认仓库是否存在
        long warehouseId = AppSettings.getInstance().getDefaultWarehouseId();
        Warehouse warehouse = LitePalManager.getInstance().getWarehouse(warehouseId);
        if (warehouse != null) {
            this.warehouseId = warehouse.sid;
            this.warehouseName = warehouse.name;
            et_warehouse.setText(warehouseName);
        } else {
            // When the saved default is not found in the local store, the field is blanked and
            // warehouseId stays 0.
            et_warehouse.setText("");
        }
        warehouseFlag = false;
    }

    private void submitTransfer() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                long id = data.getLongExtra("id", 0);
                String name = data.getStringExtra("name");
                // The Warehouse built here carries only the id and name from the result extras,
                // with the id defaulting to 0 when absent.
                Warehouse warehouse = new Warehouse();
                warehouse.sid = id;
                warehouse.name = name;
                // A pick made from an item's dialog goes to that dialog's item.
                if (warehouseFlag && scanCoreDialog != null) {
                    scanCoreDialog.setWarehouse(warehouse);
                } else {
                    // The screen-level warehouse set here is stamped on later scans by
                    // addScanItem.
                    warehouseId = warehouse.sid;
                    warehouseName = warehouse.name;
                    et_warehouse.setText(warehouse.name);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The database read sits inside map, so it runs on whatever schedulers normalSchedulers
     * applies. The subscription is registered with mRxManager.
     */
    private void loadScanItems(int type) {
        mRxManager.add(Observable.just("load").map(new Func1<String, List<ScanItem>>() {
            @Override
            public List<ScanItem> call(String s) {
                return GreenManager.getScanItems(type);
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<List<ScanItem>>(mActivity) {
            @Override
            public void _onError(ErrData data) {
                swipe.setRefreshing(false);
                showToast(data);
            }

            @Override
            public void _onNext(List<ScanItem> data, int what) {
                swipe.setRefreshing(false);
                // The list is replaced rather than appended to, so a refresh shows exactly the
                // stored items of this type.
                adapter.replaceItems(data);
                btnSubmit.setEnabled(adapter.getCount() > 0);
                btnSubmitCommit.setEnabled(adapter.getCount() > 0);
                tvResult.setVisibility(View.GONE);
                // This runs after the items are shown, so a default warehouse is applied on every
                // successful load unless one is already set.
                loadDefaultWarehouse();
            }
        }));
    }

    @Override
    public void showExportedFile(String title) {
        // The title is used as a product search keyword.
        showReportMessage(title);
    }

    public void addScanItem(Product product) {
        // A multiplier of 0 becomes 1, so a scan with the field at 0 counts one of the chosen
        // unit.
        double multiple = NumericFormat.getIntValue(etMultiple.getText().toString());
        if (multiple == 0) multiple = 1;

        ScanItem item = new ScanItem();
        item.scanType = scanType;
        item.productId = product.pid;
        item.productNumber = product.productNumber;
        item.barcode = product.barcode1;
        item.title1 = product.title1;
        item.packingBag = product.packingBag;
        item.packingBigBag = product.packingBigBag;
        item.packingBox = product.packingBox;
        if (product.image != null) item.thumbnailUrl = product.image.thumbnail;
        // The whole product is kept as JSON on the item, along with the copied fields.
        item.proJson = Json2Bean.toJsonFromBean(product);
        item.stock = product.stock;

        // 记录当前仓库
        if (warehouseId > 0) {
            item.warehouseId = warehouseId;
            item.warehouseName = warehouseName;
        }
        // The zone is always copied, trimmed, even when it is empty or no warehouse is set.
        item.warehouseZone = et_zone.getText().toString().trim();

        // The quantities are computed here, before the lookup, so the merge below can add them to
        // an existing row.
        item.setSpecQty(unitType, multiple);
        item.resetQty();
        // When a stored row matches, each quantity is summed into it (for example, number 3 plus 2
        // gives 5) and its scan time is refreshed. Otherwise the new item is stored and placed at
        // the top of the list.
        ScanItem item1 = GreenManager.getScanItem(item);
        if (item1 != null) {
            item1.number += item.number;
            item1.unitNumber += item.unitNumber;
            item1.bagNumber += item.bagNumber;
            item1.bigBagNumber += item.bigBagNumber;
            item1.boxNumber += item.boxNumber;
            item1.scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            lastScanItem = item1;
            GreenManager.updateScanItem(lastScanItem);
        } else {
            GreenManager.addScanItem(item);
            lastScanItem = item;
            adapter.getData().add(0, lastScanItem);
        }
        // One full refresh covers both the merge and insert branches.
        adapter.notifyDataSetChanged();
        btnSubmit.setEnabled(adapter.getCount() > 0);
        btnSubmitCommit.setEnabled(adapter.getCount() > 0);

        // Focusing the search field and selecting its text lets the next scan or typing replace
        // the previous keyword.
        et.requestFocus();
        et.setSelection(0, et.length());
    }

    @Override
    public void showReportMessage(String keyword) {
        // 查询商品
        mPresenter.loadProducts(mActivity, RequestMode.HOME_PAGE, keyword);
    }

    @Override
    public void showReportProducts(String keyword, List<Product> datas) {
        // One match is added at once, several matches open a popup anchored on the search field,
        // and none shows a toast and plays a beep.
        if (datas.size() == 1) {
            showReportProduct(datas.get(0));
        } else if (datas.size() > 1) {
            mPresenter.showProductPopup(mActivity, et, datas);
        } else {
            ToastUtil.getInstance().showToast(mActivity, keyword + getString(R.string.product_not_exist));
            new MediaHelper().playSound(ScanSound.BEEP);
        }
    }

    @Override
    public void showReportProduct(Product product) {
        addScanItem(product);
    }

    @Override
    public void showReport(ReportResult data) {
    }

    public void showReportHint(String message) {
    }

    /**
     * Rebuilds the chips from scratch, one CheckBox per option. Each option's selected flag is
     * written back to match its chip's checked state, and each click handler captures its index.
     */
    private void bindSpecOptions(List<SaleOption> options, SkuFlowLayout layout) {
        layout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final int position = i;
            CheckBox textView = (CheckBox) View.inflate(mActivity, R.layout.item_filter_flow, null);
            textView.setText(options.get(i).name);
            if (options.get(i).isSelected()) {
                textView.setChecked(true);
                options.get(i).setSelected(true);
            } else {
                textView.setChecked(false);
                options.get(i).setSelected(false);
            }
            textView.setOnClickListener(v -> selectSpecOption(layout, position, options));
            layout.addView(textView);
        }
    }

    /**
     * Single-choice selection: every chip and option is cleared, then the tapped one is checked.
     * This relies on the chips being in the same order as the list, as bindSpecOptions adds them.
     */
    private void selectSpecOption(SkuFlowLayout layout, int position, List<SaleOption> list) {
        for (int j = 0; j < layout.getChildCount(); j++) {
            CheckBox textView = (CheckBox) layout.getChildAt(j);
            textView.setChecked(false);
            list.get(j).setSelected(false);
            if (position == j) {
                textView.setChecked(true);
                list.get(j).setSelected(true);

                // The option value is parsed as an int, so a non-numeric value throws
                // NumberFormatException.
                unitType = Integer.parseInt(list.get(position).value);

            }
        }
    }
}
