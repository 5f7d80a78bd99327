/*
 * Shows a bottom dialog for editing one scanned item: its quantity, and for stock-check and
 * purchase scans also its warehouse, zone, color, size, expiry date and memo. item must be
 * assigned before the dialog is shown, because onCreate runs initView, which reads it; bindItem
 * then fills the extra rows, and a date picker writes its choice into the date field. Warehouse
 * choice is delegated: a tap on the warehouse field calls onWarehouseClick, and the caller answers
 * with setWarehouse. Confirm copies every field back onto the same ScanItem and hands it to
 * onConfirm before dismissing.
 */
package com.priratix.pda.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.enums.OperationType;
import app.data.manager.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 扫描数量
 */
public class ScanCoreDialog extends KeyboardDialog {


    /**
     * Used both for Glide image loading and for building the date picker.
     */
    public Context context;

    /**
     * Must be set through setItem before the dialog is first shown, since initView() reads it
     * during onCreate.
     */
    public ScanItem item;

    /**
     * Both rows start hidden in bindItem and are shown only for stock-check and purchase scans.
     */
    public LinearLayout firstRow, secondRow;
    public EditText warehouseInput, zoneInput, colorInput, sizeInput;
    public EditText dateInput, memoInput;
    /**
     * The warehouse id written onto the item on confirm. bindItem copies it from the item and
     * setWarehouse replaces it. For other scan types it keeps its default of 0, and confirm writes
     * that 0 into item.warehouseId.
     */
    public long warehouseId;

    /**
     * Built once at the end of initView; a tap on the date field shows it.
     */
    public com.bigkoo.pickerview.view.TimePickerView datePicker;

    //进销存模式
    public int unitType;

    public ScanCoreListener listener;

    public ScanCoreDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
    }

    public static ScanCoreDialog create(Context context, ScanItem item, CharSequence title, ScanCoreListener listener) {
        ScanCoreDialog dialog = new ScanCoreDialog(context);
        // item is set before show() because show triggers onCreate, and initView dereferences item
        // there.
        dialog.item = item;
        dialog.show();
        dialog.setTitleText(title);
        dialog.setListener(listener);
        return dialog;
    }


    public void setListener(ScanCoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_dialog_scan_core;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setContentView(this.getLayoutId());
        this.setCanceledOnTouchOutside(this.isDialogCancelable());
        this.setCancelable(this.isDialogCancelable());
        this.initView();
    }

    /**
     * The quantity field inputView shows item.number here, and confirm parses it back from the
     * same field.
     */
    @Override
    public void initView() {
        super.initView();
        unitType = AppSettings.getInstance().getSpecType();

        // The quantity is formatted for display here and parsed back from the same field on
        // confirm.
        inputView.setText(NumericFormat.formatDouble(item.number));

        TextView tvTitle = findViewById(R.id.tv);
        TextView tvTitle1 = findViewById(R.id.tv_title);
        TextView tvNumber = findViewById(R.id.tv_productNumber);

        tvTitle.setText(R.string.update);
        tvTitle1.setText(item.title1);
        tvNumber.setText(item.productNumber);

        firstRow = findViewById(R.id.ll1);
        secondRow = findViewById(R.id.ll2);
        warehouseInput = findViewById(R.id.et_warehouse);
        zoneInput = findViewById(R.id.et_zone);
        colorInput = findViewById(R.id.et_color);
        sizeInput = findViewById(R.id.et_size);
        dateInput = findViewById(R.id.et_date);
        memoInput = findViewById(R.id.et_memo);

        bindItem(item);

        // Purchase scans also show the two extra sections; stock-check scans get only the rows
        // from bindItem.
        if (item.scanType == OperationType.Purchase.getValue()) {
            findViewById(R.id.ll_more1).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_more2).setVisibility(View.VISIBLE);
        }

        ImageView imgView = findViewById(R.id.image);
        String url = item.thumbnailUrl;
        // An empty URL shows the placeholder directly. Otherwise Glide shows the same placeholder
        // while loading and again on a load error.
        if (!StringUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgView);
        } else {
            imgView.setImageResource(R.mipmap.placeholder);
        }

        // The dialog dismisses whether or not a listener is set, but the item is updated only when
        // one exists.
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) {
                item.number = NumericFormat.getValue(inputView.getText().toString());
                item.warehouseId = warehouseId;
                // Warehouse name and zone are copied untrimmed, while color, size, date and memo
                // are trimmed.
                item.warehouseName = warehouseInput.getText().toString();
                item.warehouseZone = zoneInput.getText().toString();
                item.color = colorInput.getText().toString().trim();
                item.size = sizeInput.getText().toString().trim();
                item.expireDate = dateInput.getText().toString().trim();
                item.memo = memoInput.getText().toString().trim();
                listener.onConfirm(item);
            }
            dismissDialog();
        });

        dateInput.setOnClickListener(v -> {
            // datePicker is never null here, because showDatePicker runs later in this same
            // initView, before any tap can arrive.
            datePicker.show();
        });

        showDatePicker();

    }

    /**
     * The picker opens on today's date. Its range runs from the first of January 2015 to five
     * years after now. The type flags show only year, month and day.
     */
    private void showDatePicker() {
        /* 预设一个有效期 */
        Calendar selectedDate = Calendar.getInstance();

        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 5);

        Calendar startDate = Calendar.getInstance();
        startDate.set(2015, Calendar.JANUARY, 1);

        datePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is written in the same yyyy-MM-dd text form that is saved into
                // expireDate on confirm.
                dateInput.setText(formatDate(date, "yyyy-MM-dd"));
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true).addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0F)
                .isAlphaGradient(true)
                .build();

        // When the picker runs as a dialog, its container is made full width at the bottom with
        // zero side margins. Its window gets a slide animation, bottom gravity and a 0.3 dim
        // behind it.
        Dialog dialog = datePicker.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            datePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * A new formatter is made on each call, using the default locale.
     */
    private String formatDate(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * Both rows are hidden first, so each call starts from the same state before the scan type
     * decides what to show.
     */
    private void bindItem(ScanItem item) {
        firstRow.setVisibility(View.GONE);
        secondRow.setVisibility(View.GONE);

        if (item.scanType == OperationType.StockCheck.getValue()
                || item.scanType == OperationType.Purchase.getValue()) {
            firstRow.setVisibility(View.VISIBLE);
            secondRow.setVisibility(View.VISIBLE);

            warehouseId = item.warehouseId;
            warehouseInput.setText(item.warehouseName);
            zoneInput.setText(item.warehouseZone);
            colorInput.setText(item.color);
            sizeInput.setText(item.size);
            dateInput.setText(item.expireDate);
            memoInput.setText(item.memo);

            // The listener is checked at tap time, so a listener set after show is still reached.
            warehouseInput.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onWarehouseClick(item);
                }
            });
        }
    }

    public void setItem(ScanItem item) {
        this.item = item;
    }

    /**
     * Call only after the dialog is shown, since warehouseInput is bound in initView(). The sid becomes
     * the id saved on confirm.
     */
    public void setWarehouse(Warehouse warehouse) {
        // The warehouse sid becomes the id stored on the item when confirm is pressed.
        warehouseId = warehouse.sid;
        warehouseInput.setText(warehouse.name);
    }

    public void setUnitType(int mode) {
        this.unitType = mode;
    }

    /**
     * onConfirm receives the same ScanItem instance that was passed in, now updated.
     * onWarehouseClick is expected to end with a call to setWarehouse.
     */
    public interface ScanCoreListener {

        void onConfirm(ScanItem item);

        void onWarehouseClick(ScanItem item);
    }

}
