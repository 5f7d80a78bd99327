/*
 * A bottom dialog that lets the user pick attribute values for one SaleItem and then hands the
 * priced item to a listener. initView reads saleItem, so the item must be set first;
 * showSkuSaleDialog does this by calling setSaleItem before show(). loadProduct fetches the
 * Product from PosApi when online, or decodes it from the item's JSON when offline, and then calls
 * showAttributes. There, each click on an option keeps running attributeNames and attributePrice
 * totals for the tag line. On confirm, submitAttributes rebuilds those totals from the select
 * flags and stores them on the item, and confirmSale adds the price to soPrice and notifies
 * saleListener.
 */
package com.priratix.meal.dialog;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.mall.pos.bean.AttributeDetail;
import com.priratix.api.mall.pos.bean.AttributeInfo;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Stock;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.enums.ThemeMode;
import app.data.manager.AppSettings;
import app.product.api.PosApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SKUSaleDialog extends KeyboardDialog {
    public RecyclerView skuList;
    public TextView tagsView;
    public ImageView reloadView;

    public SaleItem saleItem;
    public Product product;

    /**
     * Copied from saleItem in initView and used when formatting attribute prices in the tag line
     * and option rows.
     */
    public int currencyDecimals;
    /**
     * attributeNames is a comma-terminated list such as "A,B,", built up by the option click
     * handlers and rebuilt by submitAttributes.
     */
    public String currencyName, attributeNames = "";
    public double attributePrice;
    public boolean priceChangeable = true;

    public ItemListAdapter<AttributeInfo> attributeAdapter;
    public ProgressBar progressBar;

    public ErrData error;
    public int count;
    public Context context;

    public SKUSaleDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
    }

    /**
     * Empty text counts as 0; text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    private double getDoubleText(EditText editText) {
        String value = editText.getText().toString();
        if (StringUtils.isEmpty(value)) {
            value = "0";
        }
        return Double.parseDouble(value);
    }

    private void syncPriceChangeable() {
        priceChangeable = saleItem.priceChangeable;
    }

    /**
     * Recomputes the totals from each AttributeDetail's select flag and does not reuse the
     * click-time totals. Each AttributeInfo's values list is replaced in place with only its
     * selected details. Example: values A (price1 1.5, selected), B (2, selected) and C (0.5, not
     * selected) give names "A,B," and attributePrice 3.5.
     */
    private void submitAttributes() {
        rxManager.add(Observable.just("attributes").map(new Func1<String, List<AttributeInfo>>() {
            @Override
            public List<AttributeInfo> call(String s) {
                attributeNames = "";
                attributePrice = 0.0;
                List<AttributeInfo> list = new ArrayList<>();
                for (AttributeInfo item : attributeAdapter.getData()) {
                    if (!ListUtils.isEmpty(item.values)) {
                        List<AttributeDetail> values = new ArrayList<>();
                        String names = "";
                        int index = 0;
                        for (AttributeDetail detail : item.values) {
                            if (detail.select) {
                                // The first selected name has no leading comma, so the names are
                                // joined like "A,B".
                                if (index > 0) {
                                    names += "," + detail.name;
                                } else {
                                    names += detail.name;
                                }
                                attributePrice += detail.price1;
                                values.add(detail);
                                index++;
                            }
                        }

                        // An attribute with no selected value is left out of the list and the
                        // JSON, and its values list keeps all its entries.
                        if (values.size() > 0) {
                            attributeNames += names + ",";
                            item.values = values;
                            list.add(item);
                        }
                    }
                }

                saleItem.attributePrice = attributePrice;
                saleItem.attributeNames = attributeNames;
                // With nothing selected, attributeJson is cleared to null rather than set to an
                // empty JSON list.
                if (list.size() > 0) {
                    saleItem.attributeJson = Json2Bean.toJsonFromBean(list);
                } else {
                    saleItem.attributeJson = null;
                }

                return list;
            }
        }).compose(RxSchedulers.<List<AttributeInfo>>normalSchedulers())
                .subscribe(new RxSubscriber<List<AttributeInfo>>(context) {
                    @Override
                    public void _onNext(List<AttributeInfo> attributes, int what) {
                        // The sale is confirmed only after the item fields are written; on error
                        // nothing happens and the dialog stays open.
                        confirmSale();
                    }

                    @Override
                    public void _onError(ErrData errData) {
                    }
                }));
    }

    /**
     * Adds attributePrice onto the same SaleItem's soPrice, so soPrice 10 with attributePrice 3.5
     * becomes 13.5. saleListener is null-checked only by the confirm click, which reaches this
     * method directly or through submitAttributes.
     */
    private void confirmSale() {
        SaleItem saleItem = this.saleItem;
        saleItem.attributePrice = attributePrice;
        saleItem.soPrice += saleItem.attributePrice;
        saleListener.onSaleConfirm(saleItem);
        dismissDialog();
    }

    /**
     * Shows the names and, only when the total price is non-zero, appends "+" with the formatted
     * price and currencyName. When there are no names, the tag line is hidden.
     */
    private void refreshPriceText() {
        if (!StringUtils.isEmpty(attributeNames)) {
            tagsView.setText(attributeNames);
            tagsView.setVisibility(View.VISIBLE);
            if (attributePrice != 0.0) {
                tagsView.append("+" + NumericFormat.formatDigit(attributePrice, currencyDecimals) + currencyName);
            }
        } else {
            tagsView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the app-wide currency name from AppSettings, not the item's currencyName. When soPrice
     * is below basePrice, the base price is appended after a space and styled struck-through, at
     * 70% size and in gray. For example, if prices is 6 characters and prices1 is 7, both spans
     * run from 6 to 14.
     */
    private void updatePriceDisplay() {
        CurrencyInfo currency = AppSettings.getInstance().getCurrencyInfo();
        SaleItem saleItem = this.saleItem;
        String prices = NumericFormat.formatDouble(this.saleItem.soPrice) + currency.name;
        SpannableString prices0 = new SpannableString(prices);
        if (saleItem.soPrice < saleItem.basePrice) {
            String prices1 = NumericFormat.formatDouble(saleItem.basePrice) + currency.name;
            String prices2 = prices + " " + prices1;
            prices0 = new SpannableString(prices2);
            // the struck-through base price span starts at the separating space
            int pos1 = prices.length();
            // The +1 counts the separating space, so pos2 equals the full length of prices2.
            int pos2 = prices.length() + prices1.length() + 1;
            prices0.setSpan(new StrikethroughSpan(), pos1, pos2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            prices0.setSpan(new RelativeSizeSpan(0.7f), pos1, pos2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            prices0.setSpan(new ForegroundColorSpan(Color.GRAY), pos1, pos2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        TextView pricesView = findViewById(R.id.tv_soPrice);
        pricesView.setText(prices0);
    }

    /**
     * If no product has been loaded, it is decoded from saleItem.productJson. The placeholder
     * image is shown while loading, when loading fails, or when there is no thumbnail URL.
     */
    private void refreshProductView() {
        if (product == null) {
            product = Json2Bean.getT(saleItem.productJson, Product.class);
        }
        TextView productNumberView = findViewById(R.id.tv_productNumber);
        TextView titleView = findViewById(R.id.tv_title);
        productNumberView.setText(product.productNumber);
        titleView.setText(new TitleHelper(context).getProductTitle(product, AppSettings.getInstance().getSaleDisplayTitle()));

        ImageView imageView = findViewById(R.id.iv);
        String imageUrl = product.thumbnailUrl;
        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).dontAnimate().placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

    @Override
    public void initView() {
        super.initView();
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        skuList = findViewById(R.id.rv_sku);
        tagsView = findViewById(R.id.tv_tags);

        currencyName = saleItem.currencyName;
        currencyDecimals = saleItem.currencyDecimals;

        // Draws from the SaleItem's stored data so the price and product appear before loadProduct
        // finishes.
        updatePriceDisplay();
        refreshProductView();

        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (saleListener != null) {
                // attributeAdapter exists only after showAttributes has run following a load;
                // until then, confirm skips attribute handling.
                if (attributeAdapter != null) {
                    submitAttributes();
                } else {
                    confirmSale();
                }
            }
        });

        progressBar = findViewById(R.id.pb);
        reloadView = findViewById(R.id.iv_reload);
        // A manual reload shows the loading dialog, while the first load from initView does not.
        reloadView.setOnClickListener(v -> {
            loadProduct(true);
        });

        loadProduct(false);
    }

    /**
     * Online, product is cleared and the inner getProductInfo subscription sets product and saves
     * it locally, or sets error. Offline, product, its stocks and its attributes are decoded from
     * the stored JSON. The map returns whatever error holds at that moment.
     */
    private void loadProduct(boolean showLoadingDialog) {
        reloadView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        rxManager.add(Observable.just("load").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String productId) {
                error = new ErrData();
                if (NetUtil.isNetworkAvailable(context)) {
                    product = null;
                    ReqProduct request = new ReqProduct();
                    request.id = saleItem.productId;
                    PosApi.getInstance().getProductInfo(request)
                            .subscribe(new RxSubscriber<ResData<Product>>(context) {
                                @Override
                                public void _onError(ErrData err) {
                                    error = err;
                                }

                                @Override
                                public void _onNext(ResData<Product> data, int requestCode) {
                                    // An error code of 0 means success; the product is saved
                                    // through LitePalManager as a one-item list.
                                    if (data.error.code == 0) {
                                        product = data.data;
                                        List<Product> products = new ArrayList<>();
                                        products.add(product);
                                        LitePalManager.getInstance().saveProducts(products);
                                    } else {
                                        error = data.error;
                                    }
                                }
                            });
                } else {
                    if (product == null) {
                        product = Json2Bean.getT(saleItem.productJson, Product.class);
                    }

                    // Stocks are decoded from stocksJson only when the list is empty or null.
                    if (ListUtils.isEmpty(product.stocks)) {
                        product.stocks = Json2Bean.getList(product.stocksJson, Stock.class);
                    }

                    if (product != null && !StringUtils.isEmpty(product.attributesJson)) {
                        product.attributes = Json2Bean.getList(product.attributesJson, AttributeInfo.class);
                    }
                }
                return error;
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(context, showLoadingDialog) {
                    @Override
                    public void _onNext(ErrData data, int requestCode) {
                        // The totals and the tag line are reset before the attribute rows are
                        // rebuilt.
                        attributeNames = "";
                        attributePrice = 0.0;
                        refreshPriceText();
                        progressBar.setVisibility(View.GONE);
                        reloadView.setVisibility(View.VISIBLE);

                        if (product != null) {
                            refreshProductView();
                            refreshPriceText();
                            // An empty list makes sure showAttributes gets a non-null list and
                            // creates attributeAdapter, which switches the confirm button to the
                            // submitAttributes path.
                            if (ListUtils.isEmpty(product.attributes)) {
                                product.attributes = new ArrayList<>();
                            }
                            showAttributes(product.attributes, true,
                                    AppSettings.getInstance().isColorEnabled(), AppSettings.getInstance().isSizeEnabled());
                        } else if (data != null && data.code != 0) {
                            ToastUtil.getInstance().showToast(context, data);
                        }
                    }

                    @Override
                    public void _onError(ErrData err) {
                        progressBar.setVisibility(View.GONE);
                        reloadView.setVisibility(View.VISIBLE);
                        ToastUtil.getInstance().showToast(context, err);
                    }
                }));
    }

    /**
     * Builds one outer row per AttributeInfo, each holding a nested adapter over its
     * AttributeDetail values. textColor is white in the night theme and is the colour for
     * unselected option text.
     */
    public void showAttributes(List<AttributeInfo> data, boolean auto, boolean colors, boolean sizes) {
        int textColor = AppSettings.getInstance().getAppTheme().equalsIgnoreCase(ThemeMode.Night.getName()) ? R.color.white : R.color.textColor;
        skuList.setAdapter(attributeAdapter = new ItemListAdapter<AttributeInfo>(R.layout.item_sale_attributes) {
            @Override
            public void bindItemView(ItemViewHolder holder, AttributeInfo item, int position) {
                holder.setText(R.id.tv, item.name);
                RecyclerView rv = (RecyclerView) holder.getView(R.id.rv);
                ItemListAdapter<AttributeDetail> attributeAdapter = new ItemListAdapter<AttributeDetail>(R.layout.item_sale_attribute_item, item.values) {
                    @Override
                    public void bindItemView(ItemViewHolder holder2, AttributeDetail item2, int position2) {
                        TextView tv = (TextView) holder2.getView(R.id.tv);
                        tv.setText(item2.name);
                        holder2.setText(R.id.tv1, NumericFormat.formatDigitToStr(item2.price1, currencyDecimals) + currencyName);
                        RelativeLayout root = (RelativeLayout) holder2.getView(R.id.root);
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggling updates the detail's select flag, the row's selected
                                // state and the text colour, and then adjusts the running totals.
                                item2.select = !item2.select;
                                root.setSelected(item2.select);
                                tv.setTextColor(context.getResources().getColor(item2.select ? R.color.ml_theme_color : textColor));

                                if (item2.select) {
                                    attributePrice += item2.price1;
                                    attributeNames = attributeNames + item2.name + ",";
                                } else {
                                    attributePrice -= item2.price1;
                                    // Wrapping both strings in commas matches the whole name and
                                    // not part of another name. idx in the wrapped string equals
                                    // the name's start in attributeNames. Example: removing "A"
                                    // from "A,BA," finds ",A," at 0 and leaves "BA,"; removing
                                    // "BA" finds index 2 and leaves "A,".
                                    int idx = ("," + attributeNames).indexOf("," + item2.name + ",");
                                    if (idx >= 0) {
                                        attributeNames = attributeNames.substring(0, idx) + attributeNames.substring(idx + item2.name.length() + 1);
                                    }
                                }
                                refreshPriceText();
                            }
                        });
                    }
                };
                rv.setAdapter(attributeAdapter);
            }
        });
        // The outer rows are filled only after the adapter has been created and attached.
        attributeAdapter.replaceItems(data);
    }

    public void setSaleItem(SaleItem saleItem) {
        this.saleItem = saleItem;
    }

    /**
     * minValue or maxValue set to -1 turns off clamping; listener receives every change.
     */
    public void bindAmountWatcher(EditText editText, double minValue, double maxValue, OnValueChangedListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamping here applies only when the edit starts after the second character.
                // Replacing the text with setText runs this watcher again.
                if (start > 1 && minValue != -1 && maxValue != -1) {
                    double value = Double.parseDouble(s.toString());
                    if (value > maxValue) {
                        String newValue = NumericFormat.formatDouble(maxValue);
                        editText.setText(newValue);
                    } else if (value < minValue) {
                        String newValue = NumericFormat.formatDouble(minValue);
                        editText.setText(newValue);
                    }
                    editText.setSelection(editText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text or a lone "." counts as 0, and text that fails to parse leaves sum at
                // 0. Even when clamped, the listener gets the original string, with empty text
                // mapped to "0".
                String value = s.toString();
                if (StringUtils.isEmpty(value)) {
                    value = "0";
                }

                double sum = 0.0;
                try {
                    if (value.equalsIgnoreCase(".")) {
                        value = "0";
                    }
                    sum = Double.parseDouble(value);
                } catch (Exception e) {
                }

                if (minValue != -1 && maxValue != -1) {
                    if (sum > maxValue) {
                        editText.setText(NumericFormat.formatDouble(maxValue));
                        editText.setSelection(editText.length());
                    }
                    listener.onValueChanged(value);
                } else {
                    listener.onValueChanged(value);
                }
            }
        });
    }

    /**
     * Empty text counts as 0. The whole result is selected so the next key typed replaces it.
     */
    private void addAmount(EditText editText, double addend) {
        double value = getDoubleText(editText);
        editText.setText(NumericFormat.formatDouble(value + addend));
        editText.selectAll();
    }

    public interface OnValueChangedListener {
        void onValueChanged(String value);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ml_dialog_sale_tags;
    }

    /**
     * The sale item is set before show() because initView reads it. The title and listener are set
     * after show().
     */
    public static SKUSaleDialog showSkuSaleDialog(Context context, SaleItem item, CharSequence title, OnSaleConfirmListener l) {
        SKUSaleDialog preview = new SKUSaleDialog(context);
        preview.setSaleItem(item);
        preview.show();
        preview.setTitleText(title);
        preview.setOnSaleListener(l);
        return preview;
    }

    public interface OnSaleConfirmListener {
        void onSaleConfirm(SaleItem item);
    }

    public void setOnSaleListener(OnSaleConfirmListener listener) {
        this.saleListener = listener;
    }

    public OnSaleConfirmListener saleListener;
}
