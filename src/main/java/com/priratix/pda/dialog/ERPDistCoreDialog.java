/*
 * Adjusts a scanned item's quantity in a bottom sheet, stepping it up or down by the packing unit
 * that actionType selects. initView pre-fills the count, product details and image from item. Only
 * for pick-purchase scans does it also bind the warehouse and zone views and the warehouse picker.
 * Confirm copies the number into item, plus warehouse and zone when those views are bound, then
 * calls the listener and closes. open() sets only the item, and actionType is read on every tap,
 * so it may be set any time before the user presses plus or minus.
 */
package com.priratix.pda.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.callback.Callback;
import app.dialogs.PickerDialogs;
import app.enums.OperationType;
import app.enums.UnitType;
import app.orderupload.SaleUnitFormatter;
import app.picker.WarehouseListener;

/**
 * Bottom sheet for changing a scanned item's quantity by packing unit. For pick-purchase scans it
 * also edits warehouse and zone. item and scanType must be set before show(), because initView
 * reads both.
 */
public class ERPDistCoreDialog extends KeyboardDialog {
    /**
     * Seeded from the item in pick-purchase mode and replaced whenever the picker returns a
     * warehouse.
     */
    public long warehouseId;
    public int scanType;
    /**
     * Compared with UnitType values on each plus or minus tap to choose between jumping and
     * stepping.
     */
    public int actionType;

    public ScanItem item;
    /**
     * Stays null unless initView took the pick-purchase branch. Confirm checks for null to skip
     * writing warehouse fields.
     */
    public TextView warehouseNameView = null;
    public EditText zoneEdit = null;

    public Context context;

    public ERPDistCoreDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public void initView() {
        super.initView();

        inputView.setText(NumericFormat.formatDouble(item.scanNumber));

        // Only this scan type binds the warehouse views. Every other type leaves them null and the
        // row's visibility untouched.
        if (scanType == OperationType.PickPurchase.getValue()) {
            findViewById(R.id.rl_warehouse3).setVisibility(View.VISIBLE);
            warehouseNameView = findViewById(R.id.et_warehouse3);
            zoneEdit = findViewById(R.id.et_zone3);
            warehouseNameView.setText(item.warehouseName);
            zoneEdit.setText(item.warehouseZone);
            warehouseId = item.warehouseId;
            // Opens the picker with no follow-up callback.
            findViewById(R.id.ll_warehouse).setOnClickListener(v -> selectWarehouse(null));
        }

        TextView headingText = findViewById(R.id.tv);
        TextView titleText = findViewById(R.id.tv_title);
        TextView productNumberText = findViewById(R.id.tv_productNumber);
        TextView quantityText = findViewById(R.id.tv_number);
        headingText.setText(R.string.update_dist);
        titleText.setText(item.title1);
        productNumberText.setText(item.productNumber);
        // Shows item.number, the count that the single-unit plus button jumps to.
        quantityText.setText(NumericFormat.formatDouble(item.number));

        ImageView imageView = findViewById(R.id.image);
        String imageUrl = item.thumbnailUrl;
        // An empty URL skips Glide and sets the placeholder directly.
        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }

        // Parses the typed text with NumericFormat before saving, then closes even when no
        // listener is set.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) {
                item.scanNumber = NumericFormat.getValue(inputView.getText().toString());
                if (null != warehouseNameView) {
                    item.warehouseId = warehouseId;
                    item.warehouseName = warehouseNameView.getText().toString();
                }
                if (null != zoneEdit) {
                    item.warehouseZone = zoneEdit.getText().toString();
                }
                listener.onConfirm(item);
            }
            dismissDialog();
        });
        // 点击增加按钮
        findViewById(R.id.iv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For packed units this adds one pack: text 3 with a packing size of 12 gives 15.
                // In single mode the field jumps straight to item.number instead of stepping.
                double quantity = NumericFormat.getValue(inputView.getText().toString());
                double number;
                if (actionType == UnitType.Single.getValue()) {
                    number = item.number;
                } else {
                    number = quantity + new SaleUnitFormatter().getScanPackingSize(item, actionType);
                }
                inputView.setText(NumericFormat.formatDouble(number));
                // Moves the cursor to the end so further typing appends to the new number.
                inputView.setSelection(inputView.length());
            }
        });
        findViewById(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For packed units this subtracts one pack, and single mode clears to 0. Text 3
                // with a packing size of 12 gives -9, which the check below clamps to 0, so the
                // field never goes negative.
                double quantity = NumericFormat.getValue(inputView.getText().toString());
                double newQuantity;
                if (actionType == UnitType.Single.getValue()) {
                    newQuantity = 0;
                } else {
                    newQuantity = quantity - new SaleUnitFormatter().getScanPackingSize(item, actionType);
                }
                if (newQuantity <= 0) {
                    newQuantity = 0;
                }
                inputView.setText(NumericFormat.formatDouble(newQuantity));
                inputView.setSelection(inputView.length());
            }
        });
    }

    /**
     * Only shows the row. The warehouse views stay unbound unless initView took the pick-purchase
     * branch.
     */
    public void showWarehouseRow() {
        findViewById(R.id.rl_warehouse3).setVisibility(View.VISIBLE);
    }

    public void onWarehouseSelected(Warehouse warehouse) {

    }

    /**
     * Casts context to Activity, so the dialog must be built with an Activity context. It creates
     * a new RxManager on each call and runs callback, if one is given, after warehouseNameView is
     * updated. It relies on warehouseNameView, which is bound only in pick-purchase mode.
     */
    private void selectWarehouse(Callback callback) {
        new PickerDialogs().showWarehousePicker((Activity) context, new RxManager(), warehouseId, false, new WarehouseListener() {
            @Override
            public void onWarehouseSelected(Warehouse warehouse) {
                warehouseId = warehouse.sid;
                warehouseNameView.setText(warehouse.name);
                if (callback != null) {
                    callback.execute();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        setContentView(getLayoutId());
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());

        initView();
    }

    public void setItem(ScanItem item) {
        this.item = item;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public ERPDistListener listener;

    public void setListener(ERPDistListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_dialog_dist_core;
    }

    public interface ERPDistListener {
        void onConfirm(ScanItem item);
    }

    /**
     * Same order as the other dialogs: item before show(), then hint and listener. scanType and
     * actionType stay at their defaults here.
     */
    public static ERPDistCoreDialog open(Context context, ScanItem item, CharSequence hint, ERPDistListener listener) {
        ERPDistCoreDialog dialog = new ERPDistCoreDialog(context);
        dialog.setItem(item);
        dialog.show();
        dialog.setHint(hint);
        dialog.setListener(listener);
        return dialog;
    }
}
