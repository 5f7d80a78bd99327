/*
 * Bottom-sheet dialog for editing one wholesale order line: its unit price, a discount percentage,
 * and the quantity for each packaging unit. setOrderDetail must be called before the dialog is
 * first shown, because onCreate runs initView, which reads orderLite at once. The watchers write
 * every edit straight into that orderLite copy. The discount field rewrites the price field, which
 * stores the price back. Each quantity row stores its count and recomputes the total. The confirm
 * button hands the current price and the four counts to OnConfirmListener.
 */
package com.priratix.pda.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.mall.store.bean.WholesaleOrderDetail;
import com.priratix.pda.R;
import com.priratix.pos.bean.SaleOption;

import app.data.manager.AppSettings;
import app.enums.ScanSound;
import app.enums.UnitType;
import app.sound.MediaHelper;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 *description：
 * 修改单条批发单 弹框
 */
public class WholesaleOrderEditDialog extends KeyboardDialog {

    /**
     * Called from the confirm button; while it is null, a confirm click changes nothing.
     */
    public OnConfirmListener onConfirmListener;
    public RecyclerView specRecycler;
    /**
     * Holds the spec options built in bindOrder; updateTotal sums over this adapter's data, not
     * over orderLite.
     */
    public ItemListAdapter<SaleOption> specAdapter;

    public Context context;

    public ImageView thumbnailView;
    public TextView titleView;
    public TextView productNumberView;
    public TextView soPriceView;
    public TextView totalNumberView;
    public EditText priceEdit;
    public TextView headerView;

    /**
     * Working copy built by setOrderDetail and mutated by the watchers. It is null until
     * setOrderDetail runs, so initView would throw on orderLite.totalNumber.
     */
    public WholesaleOrderDetail.WholesaleOrderLite orderLite;


    /**
     * Read only once, in initView, so changing it after the dialog is created does not enable or
     * disable the discount field.
     */
    public boolean discountEnabled = true;

    public WholesaleOrderEditDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);   //此处可以设置dialog显示的位置
        //设置对话框布局
        setContentView(getLayoutId());
        // isDialogCancelable decides both outside-touch and back-key cancelling.
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());

        // Runs after setContentView because every lookup in initView needs the inflated layout.
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_dialog_sale;
    }

    @Override
    public void initView() {
        super.initView();
        headerView = (TextView) findViewById(R.id.tv);
        headerView.setText(R.string.edit);
        TextView qtyTipView = (TextView) findViewById(R.id.tv_qtyTip);
        // Shows the total as it was when the dialog opened; later quantity edits update
        // totalNumberView instead of this tip.
        qtyTipView.setText(context.getString(R.string.quantity) + orderLite.totalNumber);
        // inputView is the field inherited from KeyboardDialog; here it holds the discount
        // percentage.
        inputView = (EditText) findViewById(R.id.et_discount);
        inputView.setSelection(inputView.length());
        inputView.setCursorVisible(false);
        specRecycler = (RecyclerView) findViewById(R.id.rv_spec);
        thumbnailView = (ImageView) findViewById(R.id.iv);
        titleView = (TextView) findViewById(R.id.tv_title);
        productNumberView = (TextView) findViewById(R.id.tv_productNumber);
        soPriceView = (TextView) findViewById(R.id.tv_soPrice);
        totalNumberView = (TextView) findViewById(R.id.tv_totalNumber);
        RelativeLayout priceLayout = (RelativeLayout) findViewById(R.id.rl_price);
        priceEdit = (EditText) priceLayout.findViewById(R.id.tv_number);

        inputView.setEnabled(discountEnabled);

        // Set here before the price watcher exists. bindOrder sets it again afterwards, and that
        // second write goes through the watcher back into soPrice.
        priceEdit.setText(NumericFormat.formatDouble(orderLite.soPrice));

        priceEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Every change, including those made by the discount watcher, is stored in
                // soPrice, so confirm sends whatever the price field shows.
                double price = NumericFormat.getValue(editable.toString());
                orderLite.soPrice = price;
            }
        });

        // Captured once, so discounts never compound: with a base of 50, a 20 discount gives
        // 50*80/100 = 40, and changing it to 10 gives 45, not 36.
        final double basePrice = orderLite.soPrice;
        //设置0为最小值
        bindRangeWatcher(inputView, 0, 100, value -> {
            String discount = inputView.getText().toString();
            if (StringUtils.isEmpty(discount)) {
                discount = "0";
            }
            // Partial entries typed on the way to a decimal count as no discount, which restores
            // the full base price.
            if (discount.equalsIgnoreCase(".") || discount.equalsIgnoreCase(".0") || discount.equalsIgnoreCase("0.")) {
                discount = "0";
            }
            double d_discount = Double.parseDouble(discount);
            priceEdit.setText(NumericFormat.formatDouble(basePrice * (100 - d_discount) / 100));
            //设置光标位置
            priceEdit.setSelection(0, priceEdit.length());
        });

        findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            if (onConfirmListener != null) {
                // Boxed only to match the listener signature; the four counts are passed as stored
                // in orderLite.
                Double price = orderLite.soPrice;
                onConfirmListener.onConfirm(price, orderLite.boxNumber, orderLite.bigBagNumber, orderLite.bagNumber, orderLite.unitNumber);   //回调 参数
            }
        });

        // Rows are recycled, so each bind must detach the watcher left by the previous option
        // before reusing the EditText.
        specAdapter = new ItemListAdapter<SaleOption>(R.layout.erp_item_edit_sale) {
            @Override
            public void bindItemView(ItemViewHolder holder, SaleOption option, int position) {
                EditText numberEdit = (EditText) holder.getView(R.id.et);
                // The watcher is kept as a view tag under R.id.et. Removing it before setText
                // stops the new row's text from being written into the old option's unit.
                Object oldWatcher = numberEdit.getTag(R.id.et);
                if (oldWatcher instanceof TextWatcher) {
                    numberEdit.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // Label is the option name followed by "[x" and its packing size; the field gets
                // the stored quantity string. No watcher is attached yet, so this setText does not
                // call setSpecQuantity.
                holder.setText(R.id.tv, option.name + String.format("[x%s]", NumericFormat.formatDouble(option.value2)))
                        .setText(R.id.et, option.value3);

                //设置数量
                MyTextWatcher numberWatcher = new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        double value = NumericFormat.getValue(editable.toString());
                        // option.value holds the unit type as an integer string and is parsed on
                        // every edit.
                        int type = Integer.valueOf(option.value);
                        setSpecQuantity(value, type, option);
                    }
                };
                numberEdit.addTextChangedListener(numberWatcher);
                numberEdit.setTag(R.id.et, numberWatcher);

                ((ImageView) holder.getView(R.id.iv_plus)).setOnClickListener(view -> {
                    // Steps from value3, the last stored quantity. The resulting setText fires the
                    // watcher, which writes the new count back into value3 and orderLite.
                    stepQuantity(numberEdit, true, option.value3);
                    new MediaHelper().playSound(ScanSound.PLUS);
                });

                ((ImageView) holder.getView(R.id.iv_minus)).setOnClickListener(view -> {
                    stepQuantity(numberEdit, false, option.value3);
                    new MediaHelper().playSound(ScanSound.MINUS);
                });
            }
        };
        specRecycler.setAdapter(specAdapter);
        bindOrder();
    }

    private void bindOrder() {
        titleView.setText(orderLite.title1);
        productNumberView.setText(orderLite.productNumber);
        soPriceView.setText(NumericFormat.formatDouble(orderLite.soPrice) + orderLite.currencyName);
        totalNumberView.setText(NumericFormat.formatDouble(orderLite.totalNumber));
        priceEdit.setText(NumericFormat.formatDouble(orderLite.soPrice));
        //加载缩略图
        String thumbnail = orderLite.thumbnail;
        if(!StringUtils.isEmpty(thumbnail)) {
            com.bumptech.glide.Glide.with(context).load(thumbnail).dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(thumbnailView);
        } else {
            thumbnailView.setImageResource(R.mipmap.placeholder);
        }

        // Each option gets value3 set to the current count as text and value2 set to its units per
        // package. Unit and Single both read unitNumber with a factor of 1. A type not listed
        // keeps whatever value3 and value2 it already had.
        List<SaleOption> specs = AppSettings.getInstance().buildSpecOptions(0).specOptions;
        for(SaleOption spec : specs) {

            int specType = Integer.valueOf(spec.value);

            if(specType == UnitType.Unit.getValue()) {
                spec.value3 = NumericFormat.formatDouble(orderLite.unitNumber);
                spec.value2 = 1d;
            } else if(specType == UnitType.Bag.getValue()) {
                spec.value3 = NumericFormat.formatDouble(orderLite.bagNumber);
                spec.value2 = orderLite.packingBag;
            } else if(specType == UnitType.BigBag.getValue()) {
                spec.value3 = NumericFormat.formatDouble(orderLite.bigBagNumber);
                spec.value2 = orderLite.packingBigBag;
            } else if(specType == UnitType.Box.getValue()) {
                spec.value3 = NumericFormat.formatDouble(orderLite.boxNumber);
                spec.value2 = orderLite.packingBox;
            } else if(specType == UnitType.Single.getValue()) {
                spec.value3 = NumericFormat.formatDouble(orderLite.unitNumber);
                spec.value2 = 1d;
            }
        }
        specAdapter.replaceItems(specs);
    }

    /**
     * Copies only the fields the dialog uses. product must be non-null; a null image leaves the
     * thumbnail null, and bindOrder then shows the placeholder.
     */
    public void setOrderDetail(WholesaleOrderDetail orderDetail) {
        WholesaleOrderDetail.WholesaleOrderLite lite = new WholesaleOrderDetail.WholesaleOrderLite();
        lite.packingBox = orderDetail.packingBox;
        lite.packingBigBag = orderDetail.packingBigBag;
        lite.packingBag = orderDetail.packingBag;
        lite.boxNumber = orderDetail.boxNumber;
        lite.bigBagNumber = orderDetail.bigBagNumber;
        lite.bagNumber = orderDetail.bagNumber;
        lite.unitNumber = orderDetail.unitNumber;
        lite.totalNumber = orderDetail.totalNumber;
        lite.soPrice = orderDetail.soPrice;
        lite.productNumber = orderDetail.product.productNumber;
        lite.title1 = orderDetail.product.title1;
        lite.barcode1 = orderDetail.product.barcode1;
        lite.currencyName = orderDetail.currencyName;
        lite.currencyCode = orderDetail.currencyCode;
        lite.thumbnail = orderDetail.product.image == null ? null : orderDetail.product.image.thumbnail;
        this.orderLite = lite;
    }

    /**
     * Passing -1 for min or max turns off all clamping; the listener is then called with every
     * change.
     */
    public void bindRangeWatcher(EditText editText, double min, double max, OnInputChangedListener listener) {
        //输入框绑定事件
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamping is skipped while the edit starts at index 0 or 1. Typing "150" clamps
                // on the third character (start 2) and replaces the text with max. That setText
                // re-enters this method at start 0 and returns.
                if (start <= 1 || min == -1 || max == -1) return;
                double value = Double.parseDouble(s.toString());
                if (value > max) {
                    s = NumericFormat.formatDouble(max);
                    editText.setText(s);
                } else if (value < min) {
                    s = NumericFormat.formatDouble(min);
                    editText.setText(s);
                }
                editText.setSelection(editText.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                if (StringUtils.isEmpty(value)) {
                    value = "0";
                }
                double d_value = 0;
                try {
                    if (value.equalsIgnoreCase(".")) {
                        value = "0";
                    }
                    d_value = Double.parseDouble(value);
                } catch (Exception e) {
                }

                // Here only values above max are clamped. The listener receives the text read
                // before clamping, so the discount listener re-reads the field itself.
                if (min != -1 && max != -1) {
                    if (d_value > max) {
                        editText.setText(NumericFormat.formatDouble(max));
                        editText.setSelection(editText.length());
                    }
                    listener.onValueChanged(value);
                } else {
                    listener.onValueChanged(value);
                }
            }
        });
    }

    public interface OnInputChangedListener {
        void onValueChanged(String s);
    }

    /**
     * Stores the quantity in the orderLite count matching the unit type and refreshes the option's
     * text and factor, so updateTotal and later steps see the new value. Unit and Single both
     * write unitNumber.
     */
    private void setSpecQuantity(double value, int type, SaleOption select) {

        if(type == UnitType.Unit.getValue()) {
            this.orderLite.unitNumber = value;
            select.value3 = NumericFormat.formatDouble(value);
            select.value2 = 1d;
        } else if(type == UnitType.Bag.getValue()) {
            this.orderLite.bagNumber = value;
            select.value3 = NumericFormat.formatDouble(value);
            select.value2 = this.orderLite.packingBag;
        }else if(type == UnitType.BigBag.getValue()) {
            this.orderLite.bigBagNumber = value;
            select.value3 = NumericFormat.formatDouble(value);
            select.value2 = this.orderLite.packingBigBag;
        } else if(type == UnitType.Box.getValue()) {
            this.orderLite.boxNumber = value;
            select.value3 = NumericFormat.formatDouble(value);
            select.value2 = this.orderLite.packingBox;
        } else if(type == UnitType.Single.getValue()){
            this.orderLite.unitNumber = value;
            select.value3 = NumericFormat.formatDouble(value);
            select.value2 = 1d;
        }

        updateTotal();
    }

    /**
     * A quantity that cannot be parsed is treated as 0 before stepping.
     */
    private void stepQuantity(EditText editText, boolean increase, String qty) {
        double value = 0;

        try {
            value = Double.valueOf(qty);
        } catch (Exception ex) {
        }

        value = increase ? value + 1 : value - 1;

        // Floors at zero: pressing minus on "0" gives -1, which becomes 0.
        value = value < 0 ? 0 : value;
        editText.setText(NumericFormat.formatDouble(value));
    }

    /**
     * Total in base units is the sum of quantity times packing per row; for example, 2 boxes of 12
     * plus 3 units gives 27. It relies on every value3 being numeric text, which bindOrder and
     * setSpecQuantity supply.
     */
    private void updateTotal() {
        List<SaleOption> specs = specAdapter.getData();
        double value = 0;
        for(SaleOption spec : specs) {
            double quantity = Double.parseDouble(spec.value3);
            double packing = spec.value2;
            double subValue = quantity * packing;

            value += subValue;
        }
        totalNumberView.setText(NumericFormat.formatDouble(value));
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    /**
     * soPrice is the edited unit price; the other four values are the counts per packaging unit,
     * with unitNumber shared by Unit and Single.
     */
    public interface OnConfirmListener {
        void onConfirm(Double soPrice, double boxNumber, double bigBagNumber, double bagNumber, double unitNumber);
    }
}
