/*
 * Bottom-anchored dialog that edits one ScanItem as a stock transfer: a quantity, a source
 * warehouse and zone, and a destination warehouse and zone. show() runs onCreate and initView, so
 * views exist only after show(). setScanItem must come next, before any button is used, because
 * the click handlers read scanItem. The source is chosen in SimpleStocksActivity, started with
 * request code 1301, and the destination through PickerDialogs. setWarehouseSelection applies a
 * chosen warehouse to either side. Confirm copies the fields into the same ScanItem and passes it
 * to the listener, or only closes in category mode.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.enums.UnitType;
import app.dialogs.PickerDialogs;
import app.orderupload.SaleUnitFormatter;
import app.ui.adapter.ItemListAdapter;

import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.activity.stock.SimpleStocksActivity;
import com.priratix.pda.bean.SimpleStock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ErpStockTransferDialog extends KeyboardDialog {
    public EditText zoneEdit;
    public ImageView image;
    public TextView titleView;
    public RecyclerView list;
    public RecyclerView firstList;
    public EditText zoneEdit0;
    public EditText warehouseNameEdit0;
    public EditText warehouseNameEdit;
    public ItemListAdapter<SimpleStock> stockAdapter;
    public ItemListAdapter<Warehouse> warehouseAdapter;
    public RxManager rxManager = new RxManager();
    public ScanItem scanItem;
    public Button confirmButton;
    /**
     * When true, confirm only dismisses and writes nothing into scanItem.
     */
    public boolean categoryMode;
    /**
     * Built from scanItem in showScanItem or set by setWarehouseSelection. While null, confirm
     * leaves the item's source id and name as they were.
     */
    public Warehouse sourceWarehouse;
    public Warehouse targetWarehouse;
    /**
     * Compared with UnitType.Single's value to decide how plus and minus step. Stays 0 until
     * setTransferType is called.
     */
    public int transferType;
    public final AppCompatActivity activity;

    public ErpStockTransferDialog(@NonNull AppCompatActivity context) {
        super(context, R.style.BottomDialogStyle);
        this.activity = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_dialog_stock_transfer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setContentView(getLayoutId());
        // Both outside taps and back press follow isDialogCancelable().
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

        TextView textView = findViewById(R.id.tv_source);
        textView.setText(dialogContext.getString(R.string.warehouse) + "-" + dialogContext.getString(R.string.warehouse_zone));
        TextView textView1 = findViewById(R.id.tv_target);
        textView1.setText(dialogContext.getString(R.string.destination_warehouse) +
                "-" + dialogContext.getString(R.string.destination_warehouse_zone));
        zoneEdit0 = (EditText) findViewById(R.id.et_zone0);
        warehouseNameEdit0 = (EditText) findViewById(R.id.et_warehouse0);
        zoneEdit = (EditText) findViewById(R.id.et_zone);
        warehouseNameEdit = (EditText) findViewById(R.id.et_warehouse);

        firstList = (RecyclerView) findViewById(R.id.recyclerView0);
        list = (RecyclerView) findViewById(R.id.recyclerView);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // Without a listener the button does nothing, even in category mode.
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                if (categoryMode) {
                    dismissDialog();
                } else {
                    // The item is changed in place before the listener sees it.
                    scanItem.number = NumericFormat.getValue(inputView.getText().toString());
                    if (null != sourceWarehouse) {
                        scanItem.warehouseId0 = sourceWarehouse.sid;
                        scanItem.warehouseName0 = warehouseNameEdit0.getText().toString();
                    }
                    // Zones are always overwritten, so a blank field becomes an empty string.
                    // Warehouse ids, by contrast, keep their old values when no warehouse object
                    // is set.
                    scanItem.warehouseZone0 = getTrimmedText(zoneEdit0);
                    if (null != targetWarehouse) {
                        scanItem.warehouseId = targetWarehouse.sid;
                        scanItem.warehouseName = warehouseNameEdit.getText().toString();
                    }
                    scanItem.warehouseZone = getTrimmedText(zoneEdit);
                    listener.onConfirm(this, scanItem);
                }
            }
        });
        //点击转移
        ImageView iv_change = (ImageView) findViewById(R.id.iv_change);
        ImageView iv_change1 = (ImageView) findViewById(R.id.iv_change1);
        // Tapping either warehouse name field acts exactly like tapping its change icon.
        warehouseNameEdit0.setOnClickListener(v -> {
            iv_change.performClick();
        });
        warehouseNameEdit.setOnClickListener(v -> {
            iv_change1.performClick();
        });

        //增加数量
        findViewById(R.id.iv_plus).setOnClickListener(v -> {
            double value = NumericFormat.getValue(inputView.getText().toString());
            double number;
            // In Single mode, plus restores scanItem.number (the value loaded by showScanItem or
            // last confirmed) instead of adding. Otherwise it adds one packing size: 10 with a
            // size of 6 becomes 16.
            if (ErpStockTransferDialog.this.transferType == UnitType.Single.getValue()) {
                number = scanItem.number;
            } else {
                number = value + new SaleUnitFormatter().getScanPackingSize(scanItem,
                        ErpStockTransferDialog.this.transferType);
            }
            inputView.setText(NumericFormat.formatDouble(number));
            inputView.setSelection(inputView.length());
        });

        //减少数量
        findViewById(R.id.iv_minus).setOnClickListener(v -> {
            double value = NumericFormat.getValue(inputView.getText().toString());
            double number;
            if (ErpStockTransferDialog.this.transferType == UnitType.Single.getValue()) {
                number = 0;
            } else {
                // Steps down one packing size: 10 with a size of 6 gives 4, then 4 gives -2, which
                // the clamp below turns into 0. Single mode goes straight to 0.
                number = value - new SaleUnitFormatter().getScanPackingSize(scanItem,
                        ErpStockTransferDialog.this.transferType);
            }
            if (number <= 0) number = 0;
            inputView.setText(NumericFormat.formatDouble(number));
            inputView.setSelection(inputView.length());
        });
        //选择库存
        iv_change.setOnClickListener(v -> {
            //跳到选择起始转出的库存
            Bundle bundle = new Bundle();
            //查询同商品的其他库存
            bundle.putLong("id", scanItem.productId);
            // Searches by this product's number with precisePn set, the same exact-search flag
            // that StockTransferDialog.loadStocks sends. The product id goes along under "id".
            bundle.putString("sw", scanItem.productNumber);
            bundle.putBoolean("precisePn", true);
            bundle.putBoolean("FragmentForResult", true);
            // Started against the host activity with request code 1301. This dialog has no result
            // callback of its own.
            UIHelper.jumpActivityWithBundleForResult(activity, SimpleStocksActivity.class, bundle, 1301);
        });
        //选择目的仓库
        iv_change1.setOnClickListener(v -> {
            // Opens the warehouse search for the destination side.
            PickerDialogs pickerDialogs = new PickerDialogs();
            pickerDialogs.openwarehouseSearch(activity);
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
        zoneEdit0.setText(scanItem.warehouseZone0);
        // An id of zero or less means no warehouse here. Any earlier Warehouse object and name
        // text are left as they were, not cleared.
        if (scanItem.warehouseId0 > 0) {
            sourceWarehouse = new Warehouse();
            sourceWarehouse.sid = scanItem.warehouseId0;
            sourceWarehouse.name = scanItem.warehouseName0;
            warehouseNameEdit0.setText(sourceWarehouse.name);
        }
        if (scanItem.warehouseId > 0) {
            targetWarehouse = new Warehouse();
            targetWarehouse.sid = scanItem.warehouseId;
            targetWarehouse.name = scanItem.warehouseName;
            warehouseNameEdit.setText(targetWarehouse.name);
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
        // Setting false later restores neither the title nor the button text; only the flag
        // changes.
        if (categoryMode) {
            titleView.setText(R.string.category);
            confirmButton.setText(R.string.close);
        }
    }

    /**
     * Only a source change calls the onWarehouseChanged hook. The warehouse must be non-null,
     * since its name is read at once.
     */
    public void setWarehouseSelection(Warehouse warehouse, boolean isSource) {
        if (isSource) {
            sourceWarehouse = warehouse;
            warehouseNameEdit0.setText(sourceWarehouse.name);
            onWarehouseChanged();
        } else {
            targetWarehouse = warehouse;
            warehouseNameEdit.setText(targetWarehouse.name);
        }
    }

    /**
     * Does nothing in this class; a subclass can override it to react to a new source warehouse.
     */
    public void onWarehouseChanged() {
    }

    /**
     * Shows first so the views exist before the title and listener are set. setScanItem is still
     * needed afterwards.
     */
    public static ErpStockTransferDialog showTransferDialog(AppCompatActivity mActivity, CharSequence title, ErpTransferListener listener) {
        ErpStockTransferDialog dialog = new ErpStockTransferDialog(mActivity);
        dialog.show();
        dialog.setTitleText(title);
        dialog.setListener(listener);
        return dialog;
    }

    public interface ErpTransferListener {
        void onPickWarehouse(int type);

        void onConfirm(ErpStockTransferDialog dialog, ScanItem scanItem);
    }

    public ErpTransferListener listener;

    public void setListener(ErpTransferListener listener) {
        this.listener = listener;
    }

    public void setTransferType(int type) {
        this.transferType = type;
    }

    /**
     * Center-crops into the product image view. The placeholder shows while loading and on
     * failure, and both original and transformed images are cached on disk.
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

    public String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Does nothing in this class.
     */
    public void onSelectionCleared() {
    }

    /**
     * Changes only the source zone text; scanItem picks it up on the next confirm.
     */
    public void setSourceZone(String zone) {
        this.zoneEdit0.setText(zone);
    }
}
