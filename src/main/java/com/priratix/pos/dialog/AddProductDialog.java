/*
 * Collects the fields of a new product in a form dialog and hands a built Product to a
 * ProductListener. initView looks up the six inputs and wires the buttons. Two submit buttons go
 * through submit, which calls buildProduct and passes the result on with a sell flag; one button
 * clears the form, and one forwards a generate request. Each listener-dependent click checks the
 * listener for null first, so it must be set before those buttons do anything. Number fields are
 * parsed by parseNumber, where an empty field counts as zero.
 */
package com.priratix.pos.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.ClearEditText;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;

/**
 * 添加商品弹窗
 */
public class AddProductDialog extends KeyboardDialog {
    /**
     * Receives submit and generate events; while it is null, the create, create-and-sell and
     * generate buttons do nothing.
     */
    public ProductListener listener;
    public ClearEditText productNumberInput;
    public ClearEditText titleInput;
    public ClearEditText unitPriceInput;
    public ClearEditText stockInput;
    public ClearEditText barcodeInput;
    public ClearEditText costPriceInput;

    public AddProductDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_product;
    }

    @Override
    public void initView() {
        super.initView();
        productNumberInput = findViewById(R.id.et_productNumber);
        titleInput = findViewById(R.id.et_title1);
        unitPriceInput = findViewById(R.id.et_unitPrice);
        stockInput = findViewById(R.id.et_stock);
        barcodeInput = findViewById(R.id.et_barcode1);
        costPriceInput = findViewById(R.id.et_costPrice);

        // The label joins two localized strings with "&" so it reads as create and sale together;
        // this button submits with sell set to true.
        TextView createSaleButton = findViewById(R.id.btn1);
        createSaleButton.setText(dialogContext.getResources().getString(R.string.create) + "&" + dialogContext.getResources().getString(R.string.sale));
        createSaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    submit(true);
                }
            }
        });

        View createButton = findViewById(R.id.btn2);
        createButton.setOnClickListener(v -> {
            if (listener != null) {
                submit(false);
            }
        });

        // Clears the editable contents in place; unlike clearInput, it does not move focus back to
        // the product number field.
        View resetButton = findViewById(R.id.btn3);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productNumberInput.getText().clear();
                titleInput.getText().clear();
                unitPriceInput.getText().clear();
                stockInput.getText().clear();
                barcodeInput.getText().clear();
                costPriceInput.getText().clear();

            }
        });

        findViewById(R.id.btn_gen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGenerate();
                }
            }
        });

        // The product number field becomes the keyboard target, so showing the dialog focuses it
        // and opens the soft keyboard.
        inputView = productNumberInput;
        if (inputView != null) {
            setOnShowListener(dialog -> {
                // 弹窗显示时聚焦到商品编号输入框
                inputView.requestFocus();
                // 打开键盘
                showKeyboard(inputView);
            });
        }
    }

    /** Hands the built product to the listener; a number field that does not parse sends nothing. */
    private void submit(boolean sell) {
        Product product;
        try {
            product = buildProduct();
        } catch (NumberFormatException e) {
            // An unparseable price, stock or cost value ends here without calling the listener, so
            // the dialog stays open with its input intact.
            return;
        }
        listener.onSubmit(sell, product);
    }

    /**
     * Text fields are copied as typed, empty strings included, while price, stock and cost go
     * through parseNumber: "12.5" becomes 12.5 and an empty stock becomes 0, but text such as
     * "1.2.3" throws NumberFormatException to the caller.
     */
    public Product buildProduct() {
        Product product = new Product();
        product.productNumber = productNumberInput.getText().toString();
        product.title1 = titleInput.getText().toString();
        product.price1 = parseNumber(unitPriceInput);
        product.stock = parseNumber(stockInput);
        product.barcode1 = barcodeInput.getText().toString();
        product.costPrice = parseNumber(costPriceInput);

        return product;
    }

    public EditText getProductNumberInput() {
        return productNumberInput;
    }

    public EditText getUnitPriceInput() {
        return unitPriceInput;
    }

    /**
     * 设置提交监听器
     *
     * @param listener 点击监听器
     */
    public void setListener(ProductListener listener) {
        this.listener = listener;
    }

    public interface ProductListener {
        void onSubmit(boolean sell, Product product);
        void onGenerate();
    }

    /**
     * Empty text is replaced by "0" before parsing, so a blank field yields 0.0; any other text
     * that Double.parseDouble rejects throws.
     */
    private double parseNumber(EditText editText) {
        String text = editText.getText().toString();
        if (StringUtils.isEmpty(text)) {
            text = "0";
        }
        return Double.parseDouble(text);
    }

    /**
     * Empties every field for the next product; the dialog stays open.
     */
    public void clearInput() {
        productNumberInput.setText("");
        titleInput.setText("");
        unitPriceInput.setText("");
        stockInput.setText("");
        barcodeInput.setText("");
        costPriceInput.setText("");
        productNumberInput.requestFocus();
    }

    public void setBarcode(String barcode) {
        barcodeInput.setText(barcode);
    }
}
