/*
 * Bottom-anchored dialog that edits one ScanItem as a stock transfer. The source is picked from an
 * inline list of this product's stock rows and the destination from an inline warehouse list.
 * Chosen warehouse ids are held as tags on the two warehouse labels, and confirm reads them back
 * from there, so the labels carry the state that matters at confirm time. loadStocks and
 * loadWarehouses fetch through Rx subscriptions kept in rxManager and replace the adapters' rows
 * on success. show() builds the views, so setScanItem must follow it before any handler that reads
 * scanItem runs.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.product.api.PosApi;
import app.store.api.StoreApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.bean.SimpleStock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class StockTransferDialog extends KeyboardDialog {
    /**
     * Shows the source warehouse name as text and carries its id as a tag, set by showScanItem or
     * by a stock-row click.
     */
    public TextView warehouse0Label;
    /**
     * Destination counterpart, tagged by showScanItem or by a warehouse-row click.
     */
    public TextView warehouseLabel;
    public EditText zoneEdit;
    public EditText warehouseNameEdit;
    public ImageView image;
    public TextView titleView;
    public RecyclerView list;
    public RecyclerView firstList;
    public EditText zone0Edit;
    public EditText warehouseNameEdit0;
    public ItemListAdapter<SimpleStock> stockAdapter;
    public ItemListAdapter<Warehouse> warehouseAdapter;
    public RxManager rxManager = new RxManager();
    public ScanItem scanItem;
    public Button confirmButton;
    public boolean categoryMode;
    /**
     * Set only through setWarehouseSelection. targetWarehouse filters loadStocks, and
     * sourceWarehouse is only stored. Confirm reads neither; it uses the label tags.
     */
    public Warehouse sourceWarehouse;
    public Warehouse targetWarehouse;
    public final AppCompatActivity activity;

    public StockTransferDialog(@NonNull AppCompatActivity context) {
        super(context, R.style.BottomDialogStyle);
        this.activity = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_stock_transfer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());
        initView();
    }

    /**************************************************************************************************
     * 初始化
     *************************************************************************************************/

    @Override
    public void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.tv);
        image = (ImageView) findViewById(R.id.image);
        inputView = (EditText) findViewById(R.id.et);
        warehouse0Label = (TextView) findViewById(R.id.tv_warehouse0);
        zone0Edit = (EditText) findViewById(R.id.et_zone0);
        warehouseNameEdit0 = (EditText) findViewById(R.id.et_warehouse0);
        warehouseLabel = (TextView) findViewById(R.id.tv_warehouse);
        zoneEdit = (EditText) findViewById(R.id.et_zone);
        warehouseNameEdit = (EditText) findViewById(R.id.et_warehouse);

        firstList = (RecyclerView) findViewById(R.id.recyclerView0);
        list = (RecyclerView) findViewById(R.id.recyclerView);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(v -> {
            // Without a listener the button does nothing, even in category mode.
            if (listener != null) {
                if (categoryMode) {
                    dismissDialog();
                } else {
                    scanItem.number = NumericFormat.getValue(inputView.getText().toString());
                    // 未选择仓库时标签没有 tag，按 0 处理
                    Object warehouseTag0 = warehouse0Label.getTag();
                    Object warehouseTag = warehouseLabel.getTag();
                    // A zero id, whether from a missing tag or a stored 0, leaves the item's
                    // existing warehouse id and name untouched.
                    long warehouseId0 = warehouseTag0 != null ? (long) warehouseTag0 : 0;
                    long warehouseId = warehouseTag != null ? (long) warehouseTag : 0;
                    if (warehouseId0 != 0) {
                        scanItem.warehouseId0 = warehouseId0;
                        // The name is the label's current text, which is whatever was last shown
                        // there.
                        scanItem.warehouseName0 = warehouse0Label.getText().toString();
                    }
                    if (warehouseId != 0) {
                        scanItem.warehouseId = warehouseId;
                        scanItem.warehouseName = warehouseLabel.getText().toString();
                    }
                    // Zones are overwritten unconditionally, so a blank field becomes an empty
                    // string after trimming.
                    scanItem.warehouseZone = getTrimmedText(zoneEdit);
                    scanItem.warehouseZone0 = getTrimmedText(zone0Edit);
                    listener.onConfirm(this, scanItem);
                }
            }
        });
        //点击转移
        warehouseNameEdit0.setOnClickListener(v -> {
            //转移时选择仓库
            if (listener != null) listener.onPickWarehouse(1);
        });
        //仓库列表适配
        list.addItemDecoration(new DividerItemDecoration(dialogContext.getResources().getColor(R.color.lineColor), 1));
        // Destination choices. The rows stay empty until loadWarehouses succeeds.
        list.setAdapter(warehouseAdapter = new ItemListAdapter<Warehouse>(R.layout.item_warehouse2) {
            @Override
            public void bindItemView(ItemViewHolder vh, Warehouse item, int position) {
                // Numbering counts down: with three rows, positions 0, 1 and 2 show "3.", "2." and
                // "1.".
                vh.setText(R.id.idx, (getCount() - position) + ".");
                vh.setText(R.id.tv_name, item.name);
            }
        });
        //库存列表适配
        firstList.addItemDecoration(new DividerItemDecoration(dialogContext.getResources().getColor(R.color.lineColor), 1));
        firstList.setAdapter(stockAdapter = new ItemListAdapter<SimpleStock>(R.layout.item_stock_simple2) {
            @Override
            public void bindItemView(ItemViewHolder vh, SimpleStock item, int position) {
                // Color and size are joined by a space. An empty color with size L yields " L".
                String color = StringUtils.isEmpty(item.color) ? "" : item.color;
                if (!StringUtils.isEmpty(item.size)) color += " " + item.size;
                // A stock row without a warehouse shows an empty warehouse name.
                String warehouse = item.warehouse != null ? item.warehouse.name : "";
                // The zone goes on a second line under the warehouse name.
                if (!StringUtils.isEmpty(item.warehouseZone)) warehouse += "\n" + item.warehouseZone;
                vh.setText(R.id.idx, (getCount() - position) + ".");
                vh.setText(R.id.tv_warehouse, warehouse);
                vh.setText(R.id.tv_colorSize, color);
                vh.setText(R.id.tv_number, NumericFormat.formatDouble(item.number));
            }
        });
        // Choosing a stock row sets the source side. The label text and tag come from the row's
        // warehouse when it has one, and the zone field is always replaced.
        stockAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //库存列表点击转出库存
                SimpleStock item = stockAdapter.getItemAt(position);
                if (item.warehouse != null) {
                    warehouse0Label.setTag(item.warehouse.id);
                    warehouse0Label.setText(item.warehouse.name);
                }
                zone0Edit.setText(item.warehouseZone);
                // This only warns. Entering 12 against a row holding 10 shows the toast, but the
                // selection stands and confirm still sends 12.
                if (NumericFormat.getValue(inputView.getText().toString()) > item.number) {
                    ToastUtil.getInstance().showToast(activity, activity.getString(R.string.transfer_greater_stock));
                }
            }
        });
        warehouseAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //仓库列表点击转入仓库
                Warehouse item = warehouseAdapter.getItemAt(position);
                // The warehouse's sid becomes the destination id read on confirm.
                warehouseLabel.setTag(item.sid);
                warehouseLabel.setText(item.name);
            }
        });
    }

    /**
     * Call after show(), because showScanItem writes into views found in initView.
     */
    public void setScanItem(ScanItem scanItem) {
        this.scanItem = scanItem;
        showScanItem(this.scanItem);
    }

    public void showScanItem(ScanItem scanItem) {
        zoneEdit.setText(scanItem.warehouseZone);
        zone0Edit.setText(scanItem.warehouseZone0);
        // An id of zero or less leaves the label text and any earlier tag as they were.
        if (scanItem.warehouseId0 > 0) {
            warehouse0Label.setText(scanItem.warehouseName0);
            warehouse0Label.setTag(scanItem.warehouseId0);
        }
        if (scanItem.warehouseId > 0) {
            warehouseLabel.setText(scanItem.warehouseName);
            warehouseLabel.setTag(scanItem.warehouseId);
        }
        inputView.setText(NumericFormat.formatDouble(scanItem.number));
        inputView.requestFocus();

        // Without stored product JSON, the number, title and image keep their layout defaults.
        if (!StringUtils.isEmpty(scanItem.proJson)) {
            //商品信息
            Product product = Json2Bean.getT(scanItem.proJson, Product.class);
            TextView tvProductNumber = (TextView) findViewById(R.id.tv_productNumber);
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvProductNumber.setText(product.productNumber);
            tvTitle.setText(product.title1);
            // Only the thumbnail is loaded, and only when the product has an image.
            if (null != product.image) loadImage(product.image.thumbnail);
        }
    }

    public void setCategoryMode(boolean categoryMode) {
        this.categoryMode = categoryMode;
        // Turning the mode off later restores neither the title nor the button text.
        if (categoryMode) {
            titleView.setText(R.string.category);
            confirmButton.setText(R.string.close);
        }
    }

    /**
     * With isSource true, the warehouse goes into targetWarehouse and the source name field, then
     * loadStocks refetches rows restricted to it. Otherwise it goes into sourceWarehouse and the
     * destination name field. Neither branch touches the label tags, so confirm is unaffected
     * until a row is clicked. A null warehouse fails at the name lookup.
     */
    public void setWarehouseSelection(Warehouse warehouse, boolean isSource) {
        if (isSource) {
            targetWarehouse = warehouse;
            warehouseNameEdit0.setText(targetWarehouse.name);
            //重新加载库存
            loadStocks();
        } else {
            sourceWarehouse = warehouse;
            warehouseNameEdit.setText(sourceWarehouse.name);
        }
    }

    /**
     * Needs scanItem set first, since its product number is the search term.
     */
    public void loadStocks() {
        ReqStock req = new ReqStock();
        req.sw = scanItem.productNumber;
        req.params = new HashMap<>();
        //设置为精确搜索
        req.params.put("precisePn", true);
        // Filters by the warehouse from setWarehouseSelection with isSource true. When there is
        // none, the request carries no warehouse filter.
        if (targetWarehouse != null) req.params.put("warehouseIds", "" + targetWarehouse.sid);
        rxManager.add(new StoreApi().queryStock(req)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<SimpleStock>>>(activity, true) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(ResData<Data<SimpleStock>> res, int what) {
                        // A non-zero error code leaves the current rows in place. A successful
                        // empty result clears them rather than keeping stale stock.
                        if (res.error.code == 0) {
                            if (!ListUtils.isEmpty(res.data.list)) {
                                stockAdapter.replaceItems(res.data.list);
                            } else {
                                stockAdapter.replaceItems(new ArrayList<>());
                            }
                        }
                    }
                }));
    }

    public void loadWarehouses() {
        //加载仓库列表
        ReqCommon req = new ReqCommon();
        // Requests warehouses with a default request and handles the result the same way
        // loadStocks does.
        rxManager.add(PosApi.getInstance().listWarehouses(req)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<Data<Warehouse>>>(activity) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(activity, error);
                    }

                    @Override
                    public void _onNext(ResData<Data<Warehouse>> res, int what) {
                        if (res.error.code == 0) {
                            if (!ListUtils.isEmpty(res.data.list)) {
                                warehouseAdapter.replaceItems(res.data.list);
                            } else {
                                warehouseAdapter.replaceItems(new ArrayList<>());
                            }
                        }
                    }
                }));
    }

    /**
     * Shows first so initView has run before the title and listener are set. setScanItem is still
     * needed afterwards.
     */
    public static StockTransferDialog showTransferDialog(AppCompatActivity mActivity, CharSequence title, TransferListener listener) {
        StockTransferDialog dialog = new StockTransferDialog(mActivity);
        dialog.show();
        dialog.setTitleText(title);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * onPickWarehouse receives 1 when the source name field is tapped. onConfirm gets the same
     * ScanItem instance, already updated.
     */
    public interface TransferListener {
        void onPickWarehouse(int type);

        void onConfirm(StockTransferDialog dialog, ScanItem scanItem);
    }

    public TransferListener listener;

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    /**
     * Center-crops into the product image view. The placeholder shows while loading and on error,
     * and both source and transformed images are cached on disk.
     */
    public void loadImage(String url) {
        Glide.with(activity)
                .load(url)
                .centerCrop()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
    }

    /**
     * Used for both zones, so leading and trailing spaces never reach the item.
     */
    public String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
