/*
 * Shows one stock record in a bottom sheet, for viewing or editing: product number, title and
 * image, colour, size, warehouse, zone, memo, and the quantity split into sale-unit fields. Edit
 * rights come from the stockEditability permission, checked once in initView. Callers use
 * showStockDialog, then setStock; setStock binds the record and builds one input per sale option.
 * updateTotal sums those inputs into the number view. Confirm copies the fields and that total
 * back into the same SimpleStock and passes it to OnStockConfirmListener. A warehouse picked in
 * the picker arrives through setWarehouse.
 */
package app.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleSpecOption;
import com.priratix.pos.bean.StockStat;

import app.data.manager.AppSettings;
import app.dialogs.PickerDialogs;
import app.orderupload.PrivilegeHelper;
import app.orderupload.SaleUnitFormatter;
import app.picker.WarehouseListener;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.List;

public class StockEditDialog extends KeyboardDialog
{
    public AppCompatActivity activity;
    public Warehouse warehouse;
    public SimpleStock stock;

    public EditText zoneEdit, colorEdit, sizeEdit, memoEdit, warehouseEdit;
    public TextView titleView, numberView;
    public ImageView imageView;
    public ImageView clearButton;
    public Button confirmButton;
    /**
     * Fixed in initView from the stockEditability permission. It picks the title in bindStock and
     * decides what confirm does.
     */
    public boolean editable;
    /**
     * In this mode confirm closes the dialog and never writes back to stock.
     */
    public boolean categoryMode;
    public ItemListAdapter<SaleOption> specAdapter;
    public RecyclerView specList;
    public OnStockConfirmListener listener;
    public StockStat stockStat;

    public StockEditDialog(@NonNull AppCompatActivity activity)
    {
        super(activity, R.style.BottomDialogStyle);
        this.activity = activity;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.erp_dialog_stock;
    }

    @Override
    public void initView()
    {
        super.initView();

        titleView = (TextView) findViewById(R.id.tv);
        imageView = (ImageView) findViewById(R.id.image);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        // inputView and zoneEdit both refer to the zone field.
        inputView = (EditText) findViewById(R.id.et_zone);
        colorEdit = (EditText) findViewById(R.id.et_color);
        sizeEdit = (EditText) findViewById(R.id.et_size);
        warehouseEdit = (EditText) findViewById(R.id.et_warehouse);
        zoneEdit = (EditText) findViewById(R.id.et_zone);
        memoEdit = (EditText) findViewById(R.id.et_memo);
        numberView = (TextView) findViewById(R.id.tv_number);
        specList = (RecyclerView) findViewById(R.id.rv_spec);

        PrivilegeHelper helper = new PrivilegeHelper();
        // Checked once per dialog; a permission change while the dialog is open has no effect.
        editable = helper.hasPermission("stockEditability");

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        // Users without edit rights get a close label instead of submit.
        confirmButton.setText(dialogContext.getString(editable ? R.string.submit : R.string.close));
        // Without edit rights, confirm only closes the dialog. With edit rights it acts only when
        // a listener is set: category mode closes the dialog; otherwise the view values are copied
        // into stock and handed to onConfirm, and the dialog stays open.
        confirmButton.setOnClickListener(v -> {
            if (editable) {
                if (listener != null) {
                    if (categoryMode) {
                        dismissDialog();
                    } else {
                        // The quantity is read from the number view, which updateTotal keeps equal
                        // to the sum of the unit fields.
                        stock.number = Double.parseDouble(numberView.getText().toString());
                        stock.color = getText(colorEdit);
                        stock.size = getText(sizeEdit);
                        // warehouse is set either by bindStock from the record or by the picker.
                        // When neither has happened, the stock keeps its existing warehouse
                        // fields.
                        if (warehouse != null) {
                            SimpleBean simpleBean = new SimpleBean();
                            // sid is narrowed to int for the bean's id. The same id and name are
                            // also copied into the flat warehouseId and warehouseName fields.
                            simpleBean.id = (int) warehouse.sid;
                            simpleBean.name = warehouse.name;
                            stock.warehouseId = simpleBean.id;
                            stock.warehouse = simpleBean;
                            stock.warehouseName = simpleBean.name;
                        }
                        stock.warehouseZone = getText(zoneEdit);
                        stock.memo = getText(memoEdit);
                        listener.onConfirm(this, stock);
                    }
                }
            } else {
                dismissDialog();
            }
        });

        warehouseEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PickerDialogs dialogs = new PickerDialogs();
                // The chosen warehouse goes through setWarehouse, which updates both the field and
                // its text.
                dialogs.showWarehousePicker(activity, rxManager, 0L, false, new WarehouseListener()
                {
                    @Override
                    public void onWarehouseSelected(Warehouse store)
                    {
                        setWarehouse(store);
                    }
                });

            }
        });
    }

    /**
     * Touches views, so call it after show. Category mode hides the clear button and forces the
     * category title and close label, overriding the texts set for editing.
     */
    public void setCategoryMode(boolean categoryMode)
    {
        this.categoryMode = categoryMode;
        this.clearButton.setVisibility(categoryMode ? View.GONE : View.VISIBLE);
        if (categoryMode) {
            titleView.setText(R.string.category);
            confirmButton.setText(R.string.close);
        }
    }

    /**
     * show() comes first because showing the dialog runs onCreate and initView. Setters that
     * touch views, and setStock, only work afterwards.
     */
    public static StockEditDialog showStockDialog(AppCompatActivity activity, CharSequence title, OnStockConfirmListener listener)
    {
        StockEditDialog dialog = new StockEditDialog(activity);
        dialog.show();

        dialog.setTitleText(title);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * Needs the dialog shown first, because bindStock writes into views found in initView. Confirm
     * later updates this same object in place.
     */
    public void setStock(SimpleStock stock)
    {
        this.stock = stock;
        this.bindStock(this.stock);
    }


    public void bindStock(SimpleStock stock)
    {
        // A positive id means an existing record, so the title reads update; zero or less reads
        // add. Without edit rights the view-only title is used instead.
        String editTitle = activity.getString(stock.id > 0 ? R.string.update_stock : R.string.add_stock);
        String title = editable ? editTitle : activity.getString(R.string.look_stock);

        titleView.setText(title);
        colorEdit.setText(stock.color);
        sizeEdit.setText(stock.size);
        zoneEdit.setText(stock.warehouseZone);
        memoEdit.setText(stock.memo);
        // Rebuilds a local Warehouse from the record, so confirming without picking again keeps
        // the same warehouse.
        if (stock.warehouse != null) {
            warehouse = new Warehouse();
            warehouse.sid = stock.warehouse.id;
            warehouse.name = stock.warehouse.name;
            warehouseEdit.setText(warehouse.name);
        }

        numberView.setText(NumericFormat.formatDouble(stock.number));
        // Zero or negative stock is shown in red.
        numberView.setTextColor(activity.getResources().getColor(stock.number <= 0 ? R.color.kRedColor : R.color.app_colorPrimary));

        if (stock.product != null) {
            TextView productNumberView = (TextView) findViewById(R.id.tv_productNumber);
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);

            SimpleProduct product = stock.product;
            productNumberView.setText(product.productNumber);
            tvTitle.setText(product.title1);
            if (product.image != null) {
                loadImage(product.image.thumbnail);
            }
        }

        SaleUnitFormatter formatter = new SaleUnitFormatter();
        // Options come from the app's spec settings. The formatter fills them from the product and
        // the current quantity before they are shown.
        SaleSpecOption saleOption = AppSettings.getInstance().buildSpecOptions(0);
        List<SaleOption> specOptions = saleOption.specOptions;
        formatter.fillSaleOptions(stock.product, stock.number, specOptions);

        // One column per option places every unit field in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, specOptions.size());
        specList.setLayoutManager(layoutManager);

        specAdapter = new ItemListAdapter<SaleOption>(R.layout.item_edit)
        {
            @Override
            public void bindItemView(ItemViewHolder viewHolder, final SaleOption item, int position)
            {
                // The label shows the option name followed by its multiplier value2 in brackets.
                viewHolder.setText(R.id.tv, item.name + String.format("[x%s]", NumericFormat.formatDouble(item.value2)))
                        .setText(R.id.et, item.value);
                EditText editText = (EditText) viewHolder.getView(R.id.et);
                // Each edit stores the parsed number back into the option and recomputes the
                // total, so the number view follows the typing.
                editText.addTextChangedListener(new MyTextWatcher()
                {
                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        item.value = "" + NumericFormat.getValue(s.toString());
                        updateTotal();
                    }
                });
            }
        };
        specList.setAdapter(specAdapter);
        specAdapter.replaceItems(specOptions);

        updateTotal();
    }


    /**
     * Sums value times value2 over the options whose value is not empty. E.g. values 2 and 3 with
     * multipliers 12 and 1 give 2*12 + 3*1 = 27. Does nothing until bindStock has created the
     * adapter.
     */
    private void updateTotal()
    {
        if (specAdapter != null) {
            double total = 0;
            List<SaleOption> datas = specAdapter.getData();
            for (SaleOption item : datas) {
                if (!StringUtils.isEmpty(item.value)) {
                    total += Double.parseDouble(item.value) * item.value2;
                }
            }
            numberView.setText(NumericFormat.formatDouble(total));
            numberView.setTextColor(activity.getResources().getColor(total <= 0 ? R.color.kRedColor : R.color.app_colorPrimary));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        setContentView(getLayoutId());
        // Both outside-touch and back cancellation follow isDialogCancelable().
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());

        // initView runs last, so the views exist before setStock or any setter can use them.
        initView();
    }


    public void setListener(OnStockConfirmListener listener)
    {
        this.listener = listener;
    }

    /**
     * Needs a non-null warehouse. Called by the picker after a selection.
     */
    public void setWarehouse(Warehouse warehouse)
    {
        this.warehouse = warehouse;
        warehouseEdit.setText(warehouse.name);
    }

    public String getText(EditText editText)
    {
        return editText.getText().toString().trim();
    }

    /**
     * Loads into the header image view, showing the placeholder while loading and on error.
     */
    public void loadImage(String url)
    {
        Glide.with(activity).load(url)
                .dontAnimate() //强制Gif作为静态图加载
                .placeholder(R.mipmap.placeholder)//设置占位符
                .error(R.mipmap.placeholder)//设置错误的占位符
                .diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存
                .into(imageView);//目标控件
    }


    /**
     * onConfirm gets the dialog as well as the edited stock, because the dialog stays open after
     * confirm.
     */
    public interface OnStockConfirmListener
    {

        public void onConfirm(StockEditDialog dialog, SimpleStock stock);

        public void onClose();

    }

}
