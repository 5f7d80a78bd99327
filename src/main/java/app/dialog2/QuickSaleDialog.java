/*
 * Collects a quick-sale product from a product number, two titles and a unit price, with the price
 * typed on a custom keyboard view driven by KeyboardUtil. While no product number was preset, the
 * price watcher mirrors the price's digits into the product number field as "#" followed by those
 * digits. Confirm builds a Product from the trimmed fields and passes it to the
 * ProductConfirmListener.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.ClearEditText;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;

import app.data.manager.AppController;
import app.ui.keyboard.KeyboardUtil;

public class QuickSaleDialog extends KeyboardDialog {

    public ProductConfirmListener listener;
    public MyKeyBoardView keyboardView;
    public Button confirmButton;
    public ClearEditText priceInput;
    public ClearEditText productNumberInput;
    public ClearEditText title1Input, title2Input;
    public KeyboardUtil keyboardHelper;
    /**
     * Passed to KeyboardUtil when the price keyboard is created.
     */
    public int mode;
    /**
     * Preset product number; once it is non-empty, the price is no longer mirrored into the number
     * field.
     */
    public String productNumber;

    public QuickSaleDialog(@NonNull Context context, int mode) {
        super(context, R.style.StandardDialog);
        this.mode = mode;
    }

    /**
     * Must run after initView, which assigns productNumberInput.
     */
    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
        productNumberInput.setText(productNumber);
    }

    @Override
    public void initView() {
        super.initView();
        keyboardView = (MyKeyBoardView) findViewById(R.id.keyboard_view);
        AppController.getInstance().applyKeyTheme(keyboardView);
        productNumberInput = (ClearEditText) findViewById(R.id.et_productNumber);
        title1Input = (ClearEditText) findViewById(R.id.et_title1);
        title2Input = (ClearEditText) findViewById(R.id.et_title2);
        priceInput = (ClearEditText) findViewById(R.id.et_unitPrice);
        priceInput.setCursorVisible(false);
        // dialogContext is cast to Activity here, so the dialog must be created with an Activity
        // context.
        keyboardHelper = new KeyboardUtil((Activity) dialogContext, keyboardView, mode, false, true);
        keyboardHelper.attachTo(priceInput);
        priceInput.setSelection(priceInput.length());
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //if no productNumber, we set the price to number
                if (StringUtils.isEmpty(productNumber)) {
                    String cnum = productNumberInput.getText().toString();
                    // pstr is the price without dots, minus its last character: the mirror the
                    // number field would hold if this change appended one character. The field is
                    // overwritten only when it is empty or still equals that earlier mirror, so a
                    // number the user typed is kept. Example: typing 1, 2, 5 sets "#1", then
                    // "#12", then "#125". Typing "12." gives dotless "12", whose earlier mirror
                    // "#1" no longer matches "#12", so the field stays "#12" until "12.5" yields
                    // "#125".
                    String pstr = editable.toString().replace(".", "");
                    pstr = pstr.length() > 1 ? pstr.substring(0, pstr.length() - 1) : "";
                    if ((StringUtils.isEmpty(cnum) || cnum.equalsIgnoreCase("#" + pstr)) && StringUtils.isEmpty(productNumber)) {
                        productNumberInput.setText("#" + editable.toString().replace(".", ""));
                        productNumberInput.setSelection(productNumberInput.length());
                    }
                }
            }
        });
        // Hides the system keyboard on touch and returns false, so the field still handles the
        // touch normally.
        priceInput.setOnTouchListener((v, event) -> {
            UIHelper.hideSystemKeyBoard(priceInput);
            return false;
        });
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    Product product = new Product();
                    product.productNumber = productNumberInput.getText().toString().trim();
                    product.title1 = title1Input.getText().toString().trim();
                    product.title2 = title2Input.getText().toString().trim();
                    String priceText = priceInput.getText().toString();
                    // An empty price is read as 0.
                    priceText = StringUtils.isEmpty(priceText) ? "0" : priceText;
                    product.price1 = Double.parseDouble(priceText);
                    listener.onConfirm(product);
                }
            }
        });
        // Focus starts on the product number field.
        productNumberInput.requestFocus();
        showKeyboard(productNumberInput);
    }

    @Override
    public void onStart() {
        super.onStart();
        //keep the soft keyboard hidden when the dialog starts
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_quick_sale;
    }

    public void setListener(ProductConfirmListener listener) {
        this.listener = listener;
    }

    public interface ProductConfirmListener {
        void onConfirm(Product product);
    }
}
