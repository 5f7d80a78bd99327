/*
 * Lets the user edit the sale-unit counts of one SaleItem in a dialog built in code. setSaleItem
 * gets the store's unit options, fills them from the item through SaleUnitFormatter and adds one
 * row per option. confirm reads each row back into its option and then writes all options into the
 * item. options and edits stay index-aligned, so the row at i edits option i, and confirm has
 * nothing to write until setSaleItem has run.
 */
package com.priratix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pda.R;
import com.priratix.pos.bean.SaleOption;

import app.data.manager.AppSettings;
import app.orderupload.SaleUnitFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits how many boxes, big bags, bags and units a sale line holds, one row per unit the store
 * sells in ("name [x packing]"). Confirm writes the counts into the item; the caller recomputes
 * its quantity and total when the dialog is dismissed.
 */
public class SaleSpecDialog extends Dialog {

    public SaleItem saleItem;
    public List<SaleOption> options = new ArrayList<>();
    /**
     * Holds each row's input field, in the same order as options.
     */
    public List<EditText> edits = new ArrayList<>();
    public LinearLayout rows;
    public SaleUnitFormatter specHelper = new SaleUnitFormatter();

    public SaleSpecDialog(Context context) {
        super(context);
        setTitle(R.string.quantity);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; with density 1.5 this gives 24, and the cast drops any
        // fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        root.addView(rows);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        // Cancel only closes the dialog and leaves the item unchanged.
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(context);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(v -> confirm());
        // Width 0 with weight 1 gives each button an equal half of the row.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Shows one row per sale unit, filled with the item's current counts.
     */
    public void setSaleItem(SaleItem saleItem) {
        this.saleItem = saleItem;
        options = AppSettings.getInstance().buildSpecOptions(0).specOptions;
        specHelper.fillOptionsFromItem(saleItem, options);
        // Clearing rows and edits together keeps them aligned with the new options when the dialog
        // is reused for another item.
        rows.removeAllViews();
        edits.clear();
        for (SaleOption option : options) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.erp_item_edit_sale, rows, false);
            ((TextView) row.findViewById(R.id.tv)).setText(option.name
                    + String.format("[x%s]", NumericFormat.formatDouble(option.value2)));
            EditText et = row.findViewById(R.id.et);
            et.setText(option.value);
            edits.add(et);
            rows.addView(row);
        }
    }

    private void confirm() {
        if (saleItem != null) {
            for (int i = 0; i < options.size(); i++) {
                // The input is trimmed, so blank or spaces-only input is stored as "0" rather than
                // left empty.
                String value = edits.get(i).getText().toString().trim();
                options.get(i).value = StringUtils.isEmpty(value) ? "0" : value;
            }
            // Runs once, after every option holds its new count; with no item set, the dialog just
            // closes.
            specHelper.applyOptionsToItem(options, saleItem);
        }
        dismiss();
    }
}
