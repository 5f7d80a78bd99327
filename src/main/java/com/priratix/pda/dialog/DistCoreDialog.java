/*
 * Edits a scanned item's quantity in a centred dialog and reports it through DistCoreListener.
 * open() assigns the item first because show() triggers onCreate, and initView fills every field
 * from it. Warehouse and zone rows are shown for stock-check and purchase items only. Tapping the
 * warehouse asks the listener to pick one, and onWarehouseSelected displays the choice. Confirm
 * parses the typed number into item.scanNumber, notifies the listener and closes.
 */
package com.priratix.pda.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;

import app.data.manager.AppSettings;
import app.enums.OperationType;

/**
 * Centered dialog for editing a scanned item's quantity. For stock checks and purchases it also
 * shows warehouse and zone. item must be set before the dialog is shown, since initView reads it.
 */
@Deprecated
public class DistCoreDialog extends KeyboardDialog {

    public ScanItem item;
    public int scanType;
    /**
     * Seeded from the item, then replaced by onWarehouseSelected. The confirm handler copies only
     * the quantity into item.
     */
    public long warehouseId;

    public LinearLayout warehouseRow;
    public LinearLayout zoneRow;
    public EditText warehouseEdit;
    public EditText zoneEdit;

    public Context context;

    public DistCoreDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Hides both rows first, so other scan types show neither. The check uses the item's own
     * scanType, not the scanType field.
     */
    private void showWarehouseFields(ScanItem item) {
        warehouseRow.setVisibility(View.GONE);
        zoneRow.setVisibility(View.GONE);
        if (item.scanType == OperationType.StockCheck.getValue() || item.scanType == OperationType.Purchase.getValue()) {
            warehouseRow.setVisibility(View.VISIBLE);
            zoneRow.setVisibility(View.VISIBLE);

            warehouseId = item.warehouseId;
            warehouseEdit.setText(item.warehouseName);
            zoneEdit.setText(item.warehouseZone);
            warehouseEdit.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onWarehouseClick(item);
                }
            });
        }

    }

    /**
     * Changes only the id field and the displayed name; the zone and the item stay as they are.
     */
    public void onWarehouseSelected(Warehouse warehouse) {
        warehouseId = warehouse.sid;
        warehouseEdit.setText(warehouse.name);
    }

    @Override
    public void initView() {
        super.initView();

        // Replaces any value given to setScanType with the app setting each time initView runs.
        scanType = AppSettings.getInstance().getSpecType();

        // Pre-fills the input with the current scanned count.
        inputView.setText(NumericFormat.formatDouble(item.scanNumber));

        TextView productNumberText = findViewById(R.id.tv);
        TextView productTitleText = findViewById(R.id.tv_title);
        productNumberText.setText(item.productNumber);
        productTitleText.setText(item.title1);

        warehouseRow = findViewById(R.id.ll1);
        zoneRow = findViewById(R.id.ll2);
        warehouseEdit = findViewById(R.id.et_warehouse);
        zoneEdit = findViewById(R.id.et_zone);

        showWarehouseFields(item);

        // Closes the dialog whether or not a listener is set. Without a listener the typed number
        // is dropped and the item is left as it was.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) {
                item.scanNumber = NumericFormat.getValue(inputView.getText().toString());
                listener.onConfirm(item);
            }
            dismissDialog();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        setContentView(getLayoutId());
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());

        initView();
    }

    /**
     * Must come before show(), because initView dereferences item.
     */
    public void setItem(ScanItem item) {
        this.item = item;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public DistCoreListener listener;

    public void setListener(DistCoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_dist_core;
    }

    public interface DistCoreListener {
        void onConfirm(ScanItem item);

        void onWarehouseClick(ScanItem item);
    }

    /**
     * Sets the item before show() because the views are built from it. The hint and listener are
     * applied afterwards.
     */
    public static DistCoreDialog open(Context context, ScanItem item, CharSequence hint, DistCoreListener listener) {
        DistCoreDialog dialog = new DistCoreDialog(context);
        dialog.setItem(item);
        dialog.show();
        dialog.setHint(hint);
        dialog.setListener(listener);
        return dialog;
    }
}
