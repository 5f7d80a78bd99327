/*
 * Edits the discount, unit price and quantity of one SaleItem before it is confirmed in a sale.
 * show stores the item before the dialog appears. initView then fills the fields from it, labels
 * the quantity with the unit of the configured spec type, and locks the price stepper when the
 * priceChangeability permission is missing. One KeyboardUtil number keyboard is shared and
 * re-attached to whichever of the discount, price or quantity fields takes focus. Typing a
 * discount recomputes the price from basePrice through bindInputWatcher, and confirm writes all
 * three values back into the item before calling the listener.
 */
package com.priratix.pos.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.keyboard.KeyboardUtil;
import app.enums.UnitType;
import app.context.SharePrefManager;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.orderupload.PrivilegeHelper;

/**
 * 选择商品dialog
 *
 */

public class SaleDialog extends KeyboardDialog {
    public SaleItemListener listener;
    /**
     * Read throughout initView and by the steppers, so it must be set before the dialog is shown;
     * confirm changes this same object in place.
     */
    public SaleItem saleItem;
    public Context context;
    public EditText priceInput;
    public EditText qtyInput;
    public KeyboardUtil keyboard;
    /**
     * Spec type read from AppSettings in initView; the same value picks which quantity getSpecQty
     * returns and which one setSpecQty writes on confirm.
     */
    public int unitType;

    public SaleDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sale;
    }

    /**
     * Both empty and unparseable text give 0, so confirm and the steppers never throw on bad
     * input.
     */
    private double parseNumber(EditText editText) {
        String text = editText.getText().toString();
        if (StringUtils.isEmpty(text)) {
            text = "0";
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void initView() {
        super.initView();
        MyKeyBoardView keyboardView = findViewById(R.id.keyboard_view);
        AppController.getInstance().applyKeyTheme(keyboardView);
        TextView tvQtyTip = findViewById(R.id.tv_qtyTip);

        SharePreferenceUtils preferenceUtils = SharePrefManager.getInstance().getSalePrefs();
        //规格类型，结合权限校验，获取匹配的规格数量值
        unitType = AppSettings.getInstance().getSpecType();
        PrivilegeHelper privilegeHelper = new PrivilegeHelper();
        boolean canChangePrice = privilegeHelper.hasPermission("priceChangeability");
        String unitDesc = "";
        //根据规格类型拼接单位说明
        if (unitType == UnitType.Box.getValue()) {
            String boxUnit = preferenceUtils.getString("BoxUnit", "");
            unitDesc = String.format("(%s)", boxUnit);
        } else if(unitType == UnitType.Bag.getValue())  {
            String bagUnit = preferenceUtils.getString("BagUnit", "");
            unitDesc = String.format("(%s)", bagUnit);
        } else if(unitType == UnitType.BigBag.getValue()) {
            String bigBagUnit = preferenceUtils.getString("BigBagUnit", "");
            unitDesc = String.format("(%s)", bigBagUnit);
        } else{
            String unitUnit = preferenceUtils.getString("UnitUnit", "");
            if (StringUtils.isEmpty(unitUnit)) {
                unitDesc = "";
            }else {
                unitDesc = "(" + unitUnit + ")";
            }
        }


        tvQtyTip.setText(context.getString(R.string.quantity)+unitDesc);

        // From here on, inputView is the discount field, which the watcher below and the confirm
        // handler read.
        inputView = findViewById(R.id.et_discount);
        inputView.setSelection(inputView.length());
        inputView.setCursorVisible(false);
        keyboard = new KeyboardUtil((Activity) context, keyboardView, R.xml.keyboard_number_k, false, true);
        keyboard.attachTo(inputView);

        RelativeLayout priceView = findViewById(R.id.rl_price);
        RelativeLayout qtyView = findViewById(R.id.rl_qty);

        priceInput = priceView.findViewById(R.id.tv_number);
        this.qtyInput = qtyView.findViewById(R.id.tv_number);

        // The price stepper is locked exactly when the price-change permission is missing; the
        // quantity stepper is never locked.
        bindStepper(priceView, !canChangePrice);
        bindStepper(qtyView, false);
        inputView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                keyboard.attachTo(inputView);
            }
        });

        // 设置数量保持一致
        this.qtyInput.setText(NumericFormat.formatDouble(saleItem.getSpecQty(unitType)));

        priceInput.setText(NumericFormat.formatDouble(saleItem.soPrice));

        inputView.setText(NumericFormat.formatDouble(saleItem.discount));

        TextView productNumberView = findViewById(R.id.tv_productNumber); // product number
        TextView priceView1 = findViewById(R.id.tv_soPrice);    // price
        TextView titleView = findViewById(R.id.tv_title);       // title

        productNumberView.setText(saleItem.productNumber);
        CurrencyInfo currencyInfo = AppSettings.getInstance().getCurrencyInfo();
        String price = NumericFormat.formatDouble(saleItem.soPrice) + currencyInfo.name;
        SpannableString ss = new SpannableString(price);
        // When the sale price is below the base price, the base price is appended after a space.
        // That tail, starting at price.length() and running basePrice.length() + 1 characters, is
        // struck through, shrunk to 70% and greyed, so both prices show with the base one crossed
        // out.
        if (saleItem.soPrice < saleItem.basePrice) {
            String basePrice = NumericFormat.formatDouble(saleItem.basePrice) + currencyInfo.name;
            ss = new SpannableString(price + " " + basePrice);
            StrikethroughSpan ssss = new StrikethroughSpan();
            ss.setSpan(ssss, price.length(), price.length() + basePrice.length() + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.7f), price.length(), price.length() + basePrice.length() + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.GRAY), price.length(), price.length() + basePrice.length() + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        priceView1.setText(ss);
        titleView.setText(saleItem.title1);

        ImageView imageView = findViewById(R.id.iv);
        String url = saleItem.thumbnailUrl;
        // Glide shows the placeholder while loading and on error; without a URL the placeholder is
        // set directly.
        if (!StringUtils.isEmpty(url)) {

            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
        // Discount is held between 0 and 100. Each change rebuilds the unit price from basePrice,
        // not from the current price, so a hand-edited price is overwritten whenever the discount
        // changes.
        bindInputWatcher(inputView, 0, 100d, new InputListener() {
            @Override
            public void onValueChanged(String input) {
                // The field is read again instead of using input, so after a clamp this sees the
                // clamped text; a lone ".", ".0" or "0." counts as 0.
                String text = SaleDialog.this.inputView.getText().toString();
                if (StringUtils.isEmpty(text)) {
                    text = "0";
                }
                if (text.equalsIgnoreCase(".") || text.equalsIgnoreCase(".0") || text.equalsIgnoreCase("0.")) {
                    text = "0";
                }
                double discount;//折扣率
                try {
                    discount = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    discount = 0;
                }
                double originalPrice = saleItem.basePrice;
                // Only a discount in (0, 100] changes the price: with basePrice 20 and discount 15
                // the result is 85 * 20 * 0.01 = 17, a discount of 100 gives 0, and 0 leaves 20.
                if (discount > 0 && discount <= 100) {
                    originalPrice = (100 - discount) * originalPrice * 0.01;
                }
                priceInput.setText(NumericFormat.formatDouble(originalPrice));
                // Selecting the whole price means the next keyboard input replaces it instead of
                // appending to it.
                priceInput.setSelection(0, priceInput.length());
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) {
                // Nothing is written back without a listener; the dialog still closes.
                saleItem.discount = parseNumber(inputView);
                // 设置折扣后的单价
                saleItem.soPrice = parseNumber(priceInput);
                // 依据量纲字段回写数量字段
                double specQty = parseNumber(qtyInput);
                saleItem.setSpecQty(unitType, specQty);
                // 重置数量
                saleItem.resetQty();
                listener.onSaleItemConfirmed(saleItem);
            }
            dismissDialog();
        });

        // 首先默认让价格输入框获取焦点；在不能修改价格的权限下，聚焦数量
        if (canChangePrice) {
            keyboard.attachTo(priceInput);
        }else {
            keyboard.attachTo(qtyInput);
        }

    }

    /**
     * setSaleItem comes before show because initView reads saleItem when the dialog is first
     * shown.
     */
    public static SaleDialog show(Context context, SaleItem saleItem, CharSequence message, SaleItemListener listener) {
        SaleDialog dialog = new SaleDialog(context);
        dialog.setSaleItem(saleItem);
        dialog.show();
        dialog.setTitleText(message);
        dialog.setListener(listener);
        return dialog;
    }

    public void setSaleItem(SaleItem saleItem) {
        this.saleItem = saleItem;
    }

    public void setListener(SaleItemListener listener) {
        this.listener = listener;
    }

    public interface SaleItemListener {
        void onSaleItemConfirmed(SaleItem saleItem);
    }

    public interface InputListener {
        void onValueChanged(String input);
    }

    /**
     * A min or max of -1 turns clamping off. onTextChanged enforces both bounds, while
     * afterTextChanged enforces only the maximum.
     */
    public void bindInputWatcher(EditText editText, double minValue, double maxValue, InputListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This check runs only when the edit starts at index 2 or later; for example,
                // typing the third digit of "150" clamps it to 100. A min or max of -1 turns
                // clamping off. Text that cannot be parsed is skipped here.
                if (i > 1 && minValue != -1 && maxValue != -1) {
                    String editTexts = charSequence.toString();
                    double newValue;
                    try {
                        newValue = Double.parseDouble(editTexts);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (newValue > maxValue) {
                        editText.setText(NumericFormat.formatDouble(maxValue));
                    } else if (newValue < minValue) {
                        editText.setText(NumericFormat.formatDouble(minValue));
                    }
                    // The cursor moves to the end after every parsed edit past index 1, even when
                    // no clamp was needed.
                    editText.setSelection(editText.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                // Empty text and a lone "." are passed on as "0"; other unparseable text leaves
                // value at 0 but is passed on unchanged.
                if (StringUtils.isEmpty(input)) {
                    input = "0";
                }
                double value = 0;
                try {
                    if (input.equalsIgnoreCase(".")) {
                        input = "0";
                    }
                    value = Double.parseDouble(input);
                } catch (Exception e) {
                    // 无法解析时按0处理
                }
                if (minValue != -1 && maxValue != -1) {
                    // Pasting "250" at index 0 skips the onTextChanged check, so it is replaced by
                    // the formatted maximum here. That setText fires this watcher again, and the
                    // nested pass calls the listener with the clamped text.
                    if (value > maxValue) {
                        editText.setText(NumericFormat.formatDouble(maxValue));
                        editText.setSelection(editText.length());
                    }
                }
                // The listener receives the text as typed, so after a clamp it is called twice:
                // first by the nested pass with the clamped text, then here with the original.
                listener.onValueChanged(input);
            }
        });
    }

    /**
     * When locked is true, the field cannot take focus and both plus and minus only show the
     * permission toast.
     */
    public void bindStepper(RelativeLayout stepperView, boolean locked) {
        EditText editText = stepperView.findViewById(R.id.tv_number);
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                keyboard.attachTo(editText);
            }
        });
        // A locked field cannot take focus, so tapping it never attaches the keyboard.
        editText.setFocusable(!locked);
        stepperView.findViewById(R.id.iv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locked) {
                    ToastUtil.getInstance().showLongToast(context, getContext().getString(R.string.price_permission_denied));
                } else {
                    // For return items (isReturn == 1) the buttons are reversed: plus subtracts 1,
                    // so -2 becomes -3, and minus adds 1.
                    boolean isReturn = saleItem.isReturn == 1 ? true : false;
                    double step = isReturn ? -1 : 1;
                    stepValue(editText, step);
                }
            }
        });
        stepperView.findViewById(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locked) {
                    ToastUtil.getInstance().showLongToast(context, getContext().getString(R.string.price_permission_denied));
                } else {
                    boolean isReturn = saleItem.isReturn == 1 ? true : false;
                    double step = isReturn ? 1 : -1;
                    stepValue(editText, step);
                }
            }
        });
    }

    /**
     * Goes through parseNumber, so an empty or bad field steps from 0; selectAll lets the next
     * keyboard input replace the stepped value. Stepping the price does not change the discount
     * field.
     */
    private void stepValue(EditText editText, double step) {
        double value = parseNumber(editText);
        value += step;
        editText.setText(NumericFormat.formatDouble(value));
        editText.selectAll();
    }

}
