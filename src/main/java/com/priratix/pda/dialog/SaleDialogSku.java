/*
 * Shows a bottom-sheet dialog for editing one sale line: its price, discount percentage, per-unit
 * quantities and, when colors or sizes are enabled in settings, which stock variant and warehouse
 * zone it uses. Setup runs from onCreate through initView: without color or size, initViews builds
 * the form straight from saleItem; otherwise loadData fetches the product, refreshStocks picks the
 * matching variant, and selectStockVariant swaps saleItem before calling initViews. saveSaleItem
 * is the only place edits are written to the local store, and it then notifies priceListener.
 * saleItem, product and priceOption are shared by all handlers, and saleItem must be set before
 * the dialog is shown.
 */
package com.priratix.pda.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Stock;
import com.priratix.pda.R;
import com.priratix.pda.bean.PriceInfo;
import com.priratix.pda.bean.PriceOption;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.SaleOption;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.product.api.PosApi;
import app.enums.ScanSound;
import app.enums.UnitType;
import app.context.SharePrefManager;
import app.sound.MediaHelper;
import app.dialogs.PickerDialogs;
import app.data.manager.AppSettings;
import app.orderupload.SaleUnitFormatter;
import app.orderupload.PriceCalculator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 商品编辑(规格) Dialog
 */

public class SaleDialogSku extends KeyboardDialog {

    /**
     * Line being edited. selectStockVariant replaces it with the stored line for the chosen color
     * and size, or with a zero-quantity copy when none is stored.
     */
    public SaleItem saleItem;
    /**
     * Called at the end of every save, including a save that deletes the line.
     */
    public PriceChangeListener priceListener;

    /**
     * Shows the sum of each spec option's count times its multiplier.
     */
    public TextView totalNumberView;
    /**
     * This field and qtyEdit are both the tv_number EditText, each inside its own stepper layout.
     */
    public EditText priceEdit;
    public EditText qtyEdit;
    public RecyclerView specRecycler;
    /**
     * One row per unit spec option; option.value holds the typed count as text and option.value2
     * the multiplier shown as "[xN]".
     */
    public ItemListAdapter<SaleOption> specAdapter;
    public ErrData errData;
    /**
     * Loaded lazily from item JSON, local storage or the network; null until one of those
     * succeeds.
     */
    public Product product;
    public RecyclerView colorRecycler;
    public TextView colorTitleView;
    public ItemListAdapter<Stock> stockAdapter;
    /**
     * Index into product.stocks of the entry matching the item's color and size; stays 0 when
     * loadData finds no match.
     */
    public int selectedStockIndex;
    public ConstraintLayout zoneLayout;
    public TextView tvWarehouse, tvZone, tvZoneNumber;
    public Context context;
    /**
     * Built on first use, then reused; totalNumber is overwritten before each price lookup.
     */
    public PriceOption priceOption;
    public SaleUnitFormatter specSelector;
    /**
     * Unit type from settings; selects which per-unit count qtyEdit shows and which one a typed
     * quantity sets.
     */
    public int unitType;
    /**
     * Read from settings in initView; if either is set, loading goes through loadData and the
     * stock list is shown.
     */
    public boolean hasColor, hasSize;
    /**
     * Copied from saleItem.priceChangeable; when false the discount field is disabled and the
     * price stepper is locked.
     */
    public boolean priceEditable = true;
    /**
     * Set by the confirm button and by the spec-row plus and minus buttons, which also save.
     */
    public boolean confirmed;

    /**
     * The context is kept because both pickers cast it to Activity, so a non-Activity context
     * fails with ClassCastException when they are opened.
     */
    public SaleDialogSku(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.erp_dialog_sale_sku;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Full width and content height, pinned to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        setContentView(getLayoutId());
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());

        findViewById(R.id.ivMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked price only fills priceEdit; it is stored when the next save reads the
                // field.
                new PickerDialogs().showPricePicker((Activity) context, rxManager, product,
                        item -> priceEdit.setText(NumericFormat.formatDouble(item.soPrice)));
            }
        });
        // Zone views are looked up before initView because initViews ends with refreshZone, which
        // writes to them.
        final ImageView iv = findViewById(R.id.ivZone);
        zoneLayout = findViewById(R.id.rlZone);
        tvWarehouse = findViewById(R.id.tv_warehouse);
        tvZone = findViewById(R.id.tv_zone);
        tvZoneNumber = zoneLayout.findViewById(R.id.tv_number);
        initView();
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is filtered by the current item's color and size; the chosen stock's
                // warehouse, zone and available count go onto saleItem, which is saved later.
                new PickerDialogs().showWarehouseZonePicker((Activity) context, rxManager, product, saleItem.color, saleItem.size,
                        stock -> {
                    saleItem.warehouseId = stock.warehouseId;
                    saleItem.warehouseName = stock.warehouse.name;
                    saleItem.warehouseZone = stock.warehouseZone;
                    saleItem.zoneMaxNumber = stock.number;
                    saleItem.selectZone = true;
                    refreshZone();
                });
            }
        });
    }
    /**
     * Empty text reads as 0, so "" gives 0 and "2.5" gives 2.5; text that is not a number makes
     * Double.parseDouble throw NumberFormatException.
     */
    private double getNumber(EditText tv) {
        String priceStr = tv.getText().toString();
        if (StringUtils.isEmpty(priceStr)) priceStr = "0";
        return Double.parseDouble(priceStr);
    }
    private void loadPriceChangeable() {

        priceEditable = saleItem.priceChangeable;
    }
    private void saveSaleItem() {

        // Discount and price are read from the inputs before the spec options are copied into the
        // item. A changed quantity field then sets the count of the settings' unit. resetQty runs
        // after that, and the price rule below reads saleItem.number, so this order matters.
        saleItem.discount = getNumber(inputView);
        saleItem.soPrice = getNumber(priceEdit);
        // The quantity formatted exactly as initViews filled qtyEdit; an equal string means the
        // user did not edit the field, so the spec option counts stand.
        String shownQuantity = NumericFormat.formatDouble(saleItem.getSpecQty(unitType));
        // The returned item is assigned back, so any later step uses whatever instance the
        // formatter returns.
        saleItem = specSelector.applyOptionsToItem(specAdapter.getData(), saleItem);
        if (!shownQuantity.equals(qtyEdit.getText().toString()))
            saleItem.setSpecQty(unitType, getNumber(qtyEdit));
        saleItem.resetQty();

        // With the price rule, basePrice is recomputed from the line's total quantity, while
        // soPrice stays as the user entered it.
        if (AppSettings.getInstance().isHelixPriceEnabled()) {
            if (priceOption == null) priceOption = new PriceCalculator().buildPriceOption();
            priceOption.totalNumber = saleItem.number;
            PriceInfo priceInfo = new PriceCalculator().getItemPriceInfo(saleItem, priceOption);
            saleItem.basePrice = priceInfo.basePrice;
            saleItem.resetDiscount();
        }
        CurrencyInfo currencyInfo = AppSettings.getInstance().getCurrencyInfo();
        new MediaHelper().playSound(ScanSound.SUCCESS);
        // Rounded to the currency's decimal places before the discount and total are derived
        // again.
        saleItem.soPrice = NumericFormat.formatDigit(saleItem.soPrice, currencyInfo.decimals);

        // This runs again after rounding, so with the price rule it is called twice and the second
        // call sees the rounded soPrice.
        saleItem.resetDiscount();
        saleItem.discount2 = saleItem.discount;
        saleItem.resetTotal(currencyInfo.decimals);

        // A stored line whose quantity became 0 is deleted and its id cleared, so a later save
        // adds it again. A line with a positive id is updated. Any other line is added only when
        // its quantity is non-zero; a new line with quantity 0 is never stored.
        if (saleItem.id != null && saleItem.number == 0) {
            GreenManager.deleteSaleItem(saleItem.id);
            saleItem.id = null;
            setTotal(0);
        } else if (saleItem.id != null && saleItem.id > 0) {
            GreenManager.updateSaleItem(saleItem);
        } else if (saleItem.number != 0) {
            GreenManager.addSaleItem(saleItem);
        }
        if (priceListener != null) priceListener.onPriceChanged(saleItem);
    }

    /**
     * Example: a Box row with value "2" and multiplier 12 plus a Unit row with "3" and multiplier
     * 1 gives 2 × 12 + 3 × 1 = 27.
     */
    private void updateTotalFromSpecs() {
        double total = 0;
        List<SaleOption> list = specAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            SaleOption option = list.get(i);
            total += Double.parseDouble(option.value) * option.value2;
        }
        setTotal(total);
    }
    /**
     * Null or empty color and size become "", so loadData can call equalsIgnoreCase on them.
     */
    private void normalizeColorSize() {
        saleItem.color = StringUtils.isEmpty(saleItem.color) ? "" : saleItem.color;
        saleItem.size = StringUtils.isEmpty(saleItem.size) ? "" : saleItem.size;
    }
    /**
     * Runs only when the price rule is on. It uses the same weighted total as updateTotalFromSpecs
     * to look up a price for that quantity. It applies the sale-more discount only if the item
     * allows price changes. The result goes into priceEdit and is stored on the next save.
     */
    private void recalcPriceFromSpecs() {
        boolean priceRuleEnabled = AppSettings.getInstance().isHelixPriceEnabled();
        if(priceRuleEnabled) {
            List<SaleOption> itemOptions = specAdapter.getData();
            double total = 0;
            for (int i = 0; i < itemOptions.size(); i++) {
                total += itemOptions.get(i).value2 * NumericFormat.getValue(itemOptions.get(i).value);
            }

            PriceCalculator priceCalculator = new PriceCalculator();
            if (priceOption == null) priceOption = priceCalculator.buildPriceOption();
            priceOption.totalNumber = total;
            priceOption.saleMore = priceCalculator.loadSaleMore();

            PriceInfo priceInfo = priceCalculator.getItemPriceInfo(saleItem, priceOption);
            double itemPrice = priceInfo.soPrice;
            if(saleItem.priceChangeable && priceOption.saleMore!=null && priceOption.saleMore.has){
                itemPrice = priceCalculator.applyDiscountToPrice(itemPrice, priceOption.saleMore);
            }
            priceEdit.setText(NumericFormat.formatDouble(itemPrice));
        }
    }
    /**
     * When no product is held, the item's own JSON is preferred over the local database lookup by
     * productId.
     */
    private void refreshProductViewsNow() {

        if(product==null){
            if(!StringUtils.isEmpty(saleItem.productJson)){
                product = Json2Bean.getT(saleItem.productJson, Product.class);
            }else {
                product = LitePalManager.getInstance().getProduct(saleItem.productId);
            }
        }

        TextView tvNo = findViewById(R.id.tv_productNumber);
        TextView tvPrice = findViewById(R.id.tv_soPrice);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvNo.setText(saleItem.productNumber);

        CurrencyInfo currencyInfo = AppSettings.getInstance().getCurrencyInfo();
        String price1 = NumericFormat.formatDouble(saleItem.soPrice) + currencyInfo.name;
        SpannableString ss = new SpannableString(price1);
        // Example: if price1 has 4 characters and price2 has 5, the text is price1, a space and
        // price2, and the span runs from 4 to 10, covering the space and the whole base price.
        if(saleItem.soPrice<saleItem.basePrice) {
            String price2 = NumericFormat.formatDouble(saleItem.basePrice) + currencyInfo.name;
            String prices = price1 + " " + price2;
            ss = new SpannableString(prices);

            int start = price1.length();
            int end = price1.length()+ 1+price2.length();
            ss.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvPrice.setText(ss);
        tvTitle.setText(saleItem.title1);
        ImageView img = findViewById(R.id.iv);
        String url = saleItem.thumbnailUrl;
        if (!StringUtils.isEmpty(url)) {
            // The placeholder is shown while loading and on failure, and Glide caches at every
            // disk level.
            Glide.with(context).load(url).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
        }else {
            img.setImageResource(R.mipmap.placeholder);
        }
    }
    /**
     * Called once without color or size, and again from selectStockVariant each time a variant is
     * chosen, so it rebuilds the form from the current saleItem.
     */
    private void initViews() {
        TextView tvUnitTip = findViewById(R.id.tv_qtyTip);
        String unitSymbol = "";
        SharePreferenceUtils salePrefs = SharePrefManager.getInstance().getSalePrefs();
        unitType = AppSettings.getInstance().getSpecType();
        loadPriceChangeable();

        // Box, Bag and BigBag always add parentheses around their unit name from preferences; the
        // base unit adds them only when its name is set.
        if (unitType == UnitType.Box.getValue())
            unitSymbol = String.format("(%s)", salePrefs.getString("BoxUnit", ""));

        else if (unitType == UnitType.Bag.getValue())
            unitSymbol = String.format("(%s)", salePrefs.getString("BagUnit", ""));

        else if (unitType == UnitType.BigBag.getValue())
            unitSymbol = String.format("(%s)", salePrefs.getString("BigBagUnit", ""));

        else {
            String unitName = salePrefs.getString("UnitUnit", "");
            if (!StringUtils.isEmpty(unitName)) unitSymbol = "(" + unitName + ")";
        }

        tvUnitTip.setText(context.getString(R.string.quantity) + unitSymbol);

        //discount
        inputView = findViewById(R.id.et_discount);
        // The cursor is put at the end of the text and hidden.
        inputView.setSelection(inputView.length());
        inputView.setCursorVisible(false);

        specRecycler = findViewById(R.id.rv_spec);
        totalNumberView = findViewById(R.id.tv_totalNumber);

        RelativeLayout rl_price = findViewById(R.id.rl_price);
        RelativeLayout rl_qty = findViewById(R.id.rl_qty);

        priceEdit = rl_price.findViewById(R.id.tv_number);
        qtyEdit = rl_qty.findViewById(R.id.tv_number);
        SaleItem tempItem = saleItem;

        refreshProductViewsNow();

        // Enabling follows the item's flag, while the toast follows the product's flag.
        inputView.setEnabled(priceEditable);
        if(product!=null && !product.priceChangeable){
            ToastUtil.getInstance().showToast(context, context.getString(R.string.price_not_change));
        }

        // Only the price stepper can be locked; the quantity stepper always works.
        bindStepper(rl_price, !priceEditable);
        bindStepper(rl_qty, false);

        // On the first call these texts are filled before the discount watcher is attached, so
        // filling the discount does not overwrite the loaded price.
        priceEdit.setText(NumericFormat.formatDouble(tempItem.soPrice));
        qtyEdit.setText(NumericFormat.formatDouble(tempItem.getSpecQty(unitType)));
        inputView.setText(NumericFormat.formatDouble(tempItem.discount));

        //discount change
        addRangeWatcher(inputView, 0.00, 100.00, new InputChangeListener() {
            @Override
            public void onInputChanged(String charSequence) {

                String str = inputView.getText().toString();
                if (StringUtils.isEmpty(str)) str = "0";
                // Partial entries such as ".", ".0" and "0." are read as 0 so parsing does not
                // fail mid-typing.
                if (str.equalsIgnoreCase(".") || str.equalsIgnoreCase(".0") || str.equalsIgnoreCase("0."))
                    str = "0";
                double discount = Double.parseDouble(str);
                double itemPrice = saleItem.basePrice;
                if (discount > 0.00 && discount <= 100)
                    itemPrice = (100 - discount) * itemPrice * 0.01;
                priceEdit.setText(NumericFormat.formatDouble(itemPrice));
                // Selecting all of the price text lets the next keystroke replace it.
                priceEdit.setSelection(0, priceEdit.length());
            }
        });

        //btn confirm
        Button btnConfirm = findViewById(R.id.btn_confirm);
        // Marks the dialog confirmed, saves only if an item is set, then closes.
        btnConfirm.setOnClickListener(v -> {
            confirmed = true;
            if (saleItem != null) saveSaleItem();
            dismissDialog();
        });

        // unit layout
        List<SaleOption> itemOptions = AppSettings.getInstance().buildSpecOptions(0).specOptions;
        specSelector = new SaleUnitFormatter();
        specSelector.fillOptionsFromItem(tempItem, itemOptions);

        specRecycler.setAdapter(specAdapter = new ItemListAdapter<SaleOption>(R.layout.erp_item_edit_sale) {
            @Override
            public void bindItemView(ItemViewHolder holder, SaleOption option, int position) {
                // The row text is set before this row's watcher is added, so binding does not
                // trigger a recalculation through it.
                holder.setText(R.id.tv, option.name + String.format("[x%s]", NumericFormat.formatDouble(option.value2))).setText(R.id.et, option.value);

                EditText et = (EditText) holder.getView(R.id.et);
                et.addTextChangedListener(new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // The typed text is stored back in normalized form, then the price and the
                        // shown total are recalculated from all rows.
                        option.value = "" + NumericFormat.getValue(s.toString());
                        recalcPriceFromSpecs();
                        updateTotalFromSpecs();
                    }
                });

                ImageView ivPlus = (ImageView) holder.getView(R.id.iv_plus);
                ivPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a return line the plus button moves the count down; because
                        // stepValue stops at 0, a return count of 2 becomes 1. Each tap saves at
                        // once.
                        confirmed = true;
                        boolean isReturn = saleItem.isReturn == 1;
                        stepValue(et, isReturn ? -1.0 : 1.0);
                        saveSaleItem();
                    }
                });
                ImageView ivMinus = (ImageView) holder.getView(R.id.iv_minus);
                ivMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmed = true;
                        boolean isReturn = saleItem.isReturn == 1;
                        stepValue(et, isReturn ? 1.0 : -1.0);
                        saveSaleItem();
                    }
                });
            }
        });
        // Rows, total and zone are filled only after the adapter is set, so the first draw shows
        // the item's counts.
        specAdapter.replaceItems(itemOptions);
        updateTotalFromSpecs();
        refreshZone();
    }
    /**
     * Only reached from loadData with a product and with color or size on. loadData leaves stocks
     * non-empty, so the final block always runs and selects the variant at selectedStockIndex.
     */
    private void refreshStocks() {

        List<Stock> stocks = product.stocks;
        if(hasColor) {
            colorTitleView = findViewById(R.id.tv_color);
            colorRecycler = findViewById(R.id.rv_color);
            colorTitleView.setVisibility(View.VISIBLE);
            colorRecycler.setVisibility(View.VISIBLE);
            bindStockList(stocks);
        }else if(hasSize){
            bindStockList(stocks);
        }

        if(!ListUtils.isEmpty(stocks)){
            if(stockAdapter!=null){
                stockAdapter.setSelectedPosition(selectedStockIndex);
                stockAdapter.notifyDataSetChanged();
            }
            Stock stock = stocks.get(selectedStockIndex);
            selectStockVariant(stock);
        }
    }

    /**
     * The zone block is only ever shown, never hidden, and only after a zone has been chosen for
     * the line.
     */
    private void refreshZone() {
        if(saleItem.selectZone) {
            zoneLayout.setVisibility(View.VISIBLE);
            tvWarehouse.setText(saleItem.warehouseName);
            tvZone.setText(saleItem.warehouseZone);
            tvZoneNumber.setText(NumericFormat.formatDouble(saleItem.zoneMaxNumber));
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Color and size are normalized first, because loadData compares them against every stock
        // entry.
        normalizeColorSize();
        hasColor = AppSettings.getInstance().isColorEnabled();
        hasSize = AppSettings.getInstance().isSizeEnabled();

        if(!hasColor && !hasSize) {
            initViews();
        }else{
            // With color or size enabled, the form is built only after the product has loaded and
            // a variant is selected; the loading indicator is shown.
            loadData(true);
        }
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setTotal(double total) {
        totalNumberView.setText(NumericFormat.formatDouble(total));
    }
    /**
     * Labels are color, color-size or size, depending on which flags are on. For example, color
     * "Red" and size "M" give "Red-M", and an empty size gives "Red"; an empty label shows the
     * R.string.non text.
     */
    private void bindStockList(List<Stock> stocks) {
        colorTitleView = findViewById(R.id.tv_color);
        colorRecycler = findViewById(R.id.rv_color);
        colorTitleView.setVisibility(View.VISIBLE);
        colorRecycler.setVisibility(View.VISIBLE);

        colorRecycler.setAdapter(stockAdapter = new ItemListAdapter<Stock>(R.layout.erp_item_sku, stocks) {

            private String buildLabel(Stock stock) {
                String color = "";
                if(hasColor){
                    color = stock.color;
                    if(hasSize){
                        color += StringUtils.isEmpty(stock.size) ? "" : "-" + stock.size;
                    }
                }else if(hasSize){
                    color = stock.size;
                }
                return color;
            }

            @Override
            public void bindItemView(ItemViewHolder holder, Stock item, int position) {
                String color = buildLabel(item);
                if(StringUtils.isEmpty(color)) color = context.getString(R.string.non);

                TextView tvColor = (TextView) holder.getView(R.id.tv_color);
                tvColor.setText(color);
                holder.setText(R.id.tv_number, NumericFormat.formatDouble(item.number));
                LinearLayout root = (LinearLayout) holder.getView(R.id.root);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a row highlights it, redraws the list and switches the edited
                        // line to that stock's color and size.
                        setSelectedPosition(position);

                        notifyDataSetChanged();
                        selectStockVariant(item);
                    }
                });
                root.setSelected(getSelectedPosition() == position);
                tvColor.setSelected(getSelectedPosition() == position);
            }
        });
    }
    /**
     * Works on a copy with no id and all counts zeroed, so a missing stored line becomes a new
     * one. The copy keeps the current line's other fields, such as prices, and the form is rebuilt
     * from the result.
     */
    private void selectStockVariant(Stock stock) {

        SaleItem tempItem = (SaleItem) saleItem.clone();
        tempItem.id = null;

        tempItem.color = stock.color;
        tempItem.size = stock.size;

        tempItem.number = 0;
        tempItem.unitNumber = 0;
        tempItem.bagNumber = 0;
        tempItem.bigBagNumber = 0;
        tempItem.boxNumber = 0;

        // Looks up a stored line for the copy's color and size; null means none is stored yet.
        saleItem = GreenManager.getSaleItem(tempItem);
        if (saleItem == null) {
            saleItem = tempItem;
            saleItem.id = null;
        }
        normalizeColorSize();
        initViews();
    }

    // Loads the product (online or from local storage) and finds the stock entry matching the item's color and size
    private void loadData(boolean showLoad) {
        // The work runs inside map, and the result is delivered on the schedulers that
        // normalSchedulers sets up.
        rxManager.add(Observable.just("load").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String o) {
                errData = new ErrData();
                if(NetUtil.isNetworkAvailable(context)) {
                    // Online, product is cleared and only the query callbacks set it, so the
                    // checks below see a product only if the query has delivered by the time
                    // subscribe returns.
                    product = null;
                    PosApi.getInstance().queryProduct(saleItem.productId, true).subscribe(new RxSubscriber<ResData<Product>>(context) {
                        @Override
                        public void _onError(ErrData e) {
                            errData = e;
                        }

                        @Override
                        public void _onNext(ResData<Product> data, int what) {
                            if (data.error.code == 0) {
                                product = data.data;
                                if(!ListUtils.isEmpty(product.stocks)){
                                    for(Stock stock:product.stocks){
                                        // The product counts as having SKUs when any stock entry
                                        // has a color or a size.
                                        if(!StringUtils.isEmpty(stock.color) || !StringUtils.isEmpty(stock.size)){
                                            product.hasSKU = true;
                                            break;
                                        }
                                    }
                                }
                                LitePalManager.getInstance().saveProductWithSKU(product);
                            }
                        }
                    });
                }else {
                    // Offline, a product that is already held is kept; otherwise local storage is
                    // tried and then the item's JSON.
                    if(product==null){
                        product = LitePalManager.getInstance().getProduct(saleItem.productId);
                        if(product!=null && !StringUtils.isEmpty(product.stocksJson)) {
                            product.stocks = Json2Bean.getList(product.stocksJson, Stock.class);
                        }
                    }
                    if(product==null && !StringUtils.isEmpty(saleItem.productJson)){
                        product = Json2Bean.getT(saleItem.productJson, Product.class);
                    }
                }
                if(product!=null){
                    // An empty stock list gets one blank entry so there is always a variant to
                    // select. Its null color and size never match, so the index stays as it was.
                    if(ListUtils.isEmpty(product.stocks)){
                        product.stocks = new ArrayList<Stock>();
                        product.stocks.add(new Stock());
                    }
                    int size = product.stocks.size();
                    for(int i=0;i<size;i++){
                        Stock stock = product.stocks.get(i);
                        // Both color and size must match, ignoring case.
                        if(saleItem.color.equalsIgnoreCase(stock.color) && saleItem.size.equalsIgnoreCase(stock.size)){
                            selectedStockIndex = i;
                            break;
                        }
                    }
                }
                return errData;
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(context, showLoad) {
            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(context, errData);
            }

            @Override
            public void _onNext(ErrData errData, int current) {
                // Without a product the error is shown and the stock list is not built.
                if(product!=null) refreshProductViewsNow();
                if(product==null) {
                    ToastUtil.getInstance().showToast(context, errData);
                    return;
                }
                refreshStocks();
            }
        }));
    }

    public void setSaleItem(SaleItem saleItem) {
        this.saleItem = saleItem;
    }


    /**
     * Passing -1 for min or max turns off clamping; the listener is called after every change in
     * either case.
     */
    public void addRangeWatcher(EditText et, double min, double max, final InputChangeListener inputChangeListener) {

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clamping here happens only when the edit starts past the second character. For
                // example, typing a third digit to make "150" gives start 2, and the text is reset
                // to "100".
                if (start > 1 && min != -1 && max != -1) {
                    double dIn = Double.parseDouble(s.toString());
                    if (dIn > max) {
                        et.setText(NumericFormat.formatDouble(max));
                    }else if (dIn < min) {
                        et.setText(NumericFormat.formatDouble(min));
                    }
                    et.setSelection(et.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String careType = s.toString();
                if (StringUtils.isEmpty(careType)) careType = "0";
                double doubleType = 0.00;
                try {
                    // "." and empty text count as 0; any other text that does not parse leaves the
                    // value at 0, but the original string is still passed to the listener.
                    if (careType.equalsIgnoreCase(".")) {
                        careType = "0";
                    }

                    doubleType = Double.parseDouble(careType);
                } catch (Exception ignored) {
                }

                if (min == -1 || max == -1)
                    inputChangeListener.onInputChanged(careType);
                else {
                    // Calling setText inside the watcher runs it again with the clamped text
                    // before this call continues.
                    if (doubleType > max) {
                        et.setText(NumericFormat.formatDouble(max));
                        et.setSelection(et.length());
                    }
                    inputChangeListener.onInputChanged(careType);
                }
            }
        });
    }

    /**
     * When locked, the field cannot take focus and both buttons only show a permission toast.
     * Otherwise they step by 1, reversed for return lines. Nothing here saves; values are stored
     * on confirm.
     */
    public void bindStepper(RelativeLayout rl, boolean lock) {
        EditText tv = rl.findViewById(R.id.tv_number);
        tv.setFocusable(!lock);
        View ivAdd = rl.findViewById(R.id.iv_plus);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lock){
                    ToastUtil.getInstance().showToast(context, context.getString(R.string.price_permission_denied));
                }else{
                    boolean isReturn = saleItem.isReturn == 1;
                    stepValue(tv, isReturn ? -1.0 : 1.0);
                }
            }
        });

        View ivMinus = rl.findViewById(R.id.iv_minus);
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(lock){
                    ToastUtil.getInstance().showToast(context, context.getString(R.string.price_permission_denied));
                }else{
                    boolean isReturn = saleItem.isReturn == 1;
                    stepValue(tv, isReturn ? 1.0 : -1.0);
                }
            }
        });
    }
    /**
     * The value never goes below 0, so 0.5 − 1 gives 0; selecting all lets the next keystroke
     * replace it.
     */
    private void stepValue(EditText et, double delta) {

        double number = getNumber(et);
        number += delta;
        if (number <= 0.00) number = 0.00;
        et.setText(NumericFormat.formatDouble(number));
        et.selectAll();
    }
    public interface InputChangeListener {
        void onInputChanged(String charSequence);
    }

    public interface PriceChangeListener {
        void onPriceChanged(SaleItem item);
    }

    /**
     * The item is set before show because building the form reads saleItem; the title and listener
     * are set after show.
     */
    public static SaleDialogSku showDialog(Context context, SaleItem saleItem, CharSequence cs, PriceChangeListener priceChangeListener) {
        SaleDialogSku dialog = new SaleDialogSku(context);
        dialog.setSaleItem(saleItem);
        dialog.show();
        dialog.setTitleText(cs);
        dialog.setPriceListener(priceChangeListener);
        return dialog;
    }

    public void setPriceListener(PriceChangeListener priceChangeListener) {
        priceListener = priceChangeListener;
    }

}
