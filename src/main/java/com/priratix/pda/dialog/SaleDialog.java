/*
 * Bottom dialog that edits one sale line (price, discount, per-spec quantities and warehouse
 * zone), writes the edits back into the SaleItem and passes that item to a callback. show() must
 * store the item before the dialog is shown, because onCreate calls initView, which reads saleItem
 * to fill the product header, the price, quantity and discount fields, and the spec rows. While
 * the dialog is open, typing in spec rows recomputes the total and, with helix pricing on, the
 * sale price. Editing the discount recomputes the price from the base price. Confirm copies the
 * fields into the item in a fixed order, reprices it if helix pricing is on, calls the listener
 * and dismisses.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lorvatia.core.utils.MyTextWatcher;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.KeyboardDialog;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pda.bean.PriceInfo;
import com.priratix.pda.bean.PriceOption;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.SaleOption;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.enums.ScanSound;
import app.enums.UnitType;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;
import app.sound.MediaHelper;
import app.dialogs.PickerDialogs;
import app.orderupload.SaleUnitFormatter;
import app.orderupload.PriceCalculator;
import app.product.api.PosApi;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

//! 销售单产品修改对话框
public class SaleDialog extends KeyboardDialog {
    /**
     * Receives the edited item on confirm; when it is null, confirm only dismisses and no edit is
     * written into saleItem.
     */
    public SaleItemCallback confirmListener;

    public RecyclerView specRecyclerView;

    /**
     * soPriceEdit and quantityEdit share the id tv_number but are looked up inside different
     * layouts (rl_price and rl_qty), so they are distinct views.
     */
    public TextView totalNumberView;
    public EditText soPriceEdit;
    public EditText quantityEdit;

    /**
     * Spec unit code read from AppSettings in initView; it picks the unit name shown in the
     * quantity label and the spec count that quantityEdit shows and writes back.
     */
    public int unitType = 0;
    /**
     * Copied from saleItem by loadPriceChangeable; false disables the discount field and turns the
     * price plus and minus buttons into a permission toast.
     */
    public boolean priceChangeable = true;

    public interface SaleItemCallback {
        void onConfirm(SaleItem Item);
    }

    /**
     * bindRangeWatcher calls this after each discount text change; the listener in initView
     * rereads the field rather than using the argument.
     */
    public interface OnDiscountChangedListener {
        void onDiscountChanged(String discount);
    }

    public ItemListAdapter<SaleOption> specAdapter;
    /**
     * Built lazily by PriceCalculator on first use and then reused, with totalNumber overwritten
     * before each price lookup.
     */
    public PriceOption priceOption;

    /**
     * The context is kept for toasts, Glide and string lookups, and is cast to Activity for the
     * pickers, so the pickers need an Activity context.
     */
    public SaleDialog(@NonNull Context context) {
        super(context, R.style.BottomDialogStyle);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window is set to full width and content height at the bottom, and the content view
        // is set before initView because initView finds its views.
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(isDialogCancelable());
        setCancelable(isDialogCancelable());
        initView();
    }

    /**
     * Empty text reads as 0, so "" gives 0.0 and "12.5" gives 12.5; text such as "." is not caught
     * and makes Double.parseDouble throw.
     */
    private double parseEditValue(EditText edit) {
        String value = edit.getText().toString();
        if (StringUtils.isEmpty(value)) {
            value = "0";
        }
        return Double.parseDouble(value);
    }

    /**
     * Created in initView; it fills the spec options from the item and, on confirm, writes them
     * back into the item.
     */
    public SaleUnitFormatter specHelper;

    /**
     * Needs saleItem to be set already, which show() arranges before initView runs.
     */
    private void loadPriceChangeable() {
        priceChangeable = saleItem.priceChangeable;
    }

    public Context context;

    /**
     * The item is set before the dialog is shown, since initView reads it. The title and listener
     * are set after, so initView has already run when they arrive.
     */
    public static SaleDialog show(Context context, SaleItem saleItem, CharSequence title, SaleItemCallback callback) {
        SaleDialog dialog = new SaleDialog(context);
        dialog.setSaleItem(saleItem);

        dialog.show();

        dialog.setTitleText(title);
        dialog.setConfirmListener(callback);
        return dialog;
    }

    public void setSaleItem(SaleItem saleItem) {
        this.saleItem = saleItem;
    }

    public void setConfirmListener(SaleItemCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Edited in place: confirm and the zone picker mutate this object, and applyOptionsToItem's
     * return value replaces the reference.
     */
    public SaleItem saleItem;

    public TextView warehouseView;
    public TextView zoneView;
    public TextView zoneQtyView;

    public ConstraintLayout zoneLayout;
    /**
     * Resolved lazily in bindProductView and passed to both pickers; it can stay null if neither
     * source yields a product.
     */
    public Product product;
    /**
     * Shared between loadProduct's map step and the network subscriber inside it, which may
     * replace it with the request's error.
     */
    public ErrData errData = null;

    @Override
    public int getLayoutId() {
        return R.layout.erp_dialog_sale;
    }

    /**
     * Sums value times value2 over the spec rows; rows "2" x12 and "3" x1 give 27.
     * Double.parseDouble is strict, while the row watcher keeps each value as the text of
     * NumericFormat.getValue.
     */
    private void updateTotal() {
        double totalNumber = 0;
        for (SaleOption option : specAdapter.getData()) {
            double value = Double.parseDouble(option.value);
            double value2 = option.value2;
            totalNumber += value * value2;
        }

        totalNumberView.setText(NumericFormat.formatDouble(totalNumber));
    }

    /**
     * Runs only with helix pricing on, and overwrites any price typed by hand. The total count is
     * computed leniently with NumericFormat.getValue. The price comes from PriceCalculator, and
     * the saleMore discount is added only when the item's price may change.
     */
    private void calculateSoPrice() {
        if (AppSettings.getInstance().isHelixPriceEnabled()) {
            List<SaleOption> data = specAdapter.getData();
            double totalNumber = 0;
            for (int i = 0; i < data.size(); i++) {
                totalNumber += NumericFormat.getValue(data.get(i).value) * data.get(i).value2;
            }

            PriceCalculator calculator = new PriceCalculator();
            if (priceOption == null) {
                priceOption = calculator.buildPriceOption();
            }
            priceOption.totalNumber = totalNumber;
            // saleMore is reloaded on each call, so a change in the calculator's source shows up
            // on the next keystroke.
            priceOption.saleMore = calculator.loadSaleMore();

            double soPrice = calculator.getItemPriceInfo(saleItem, priceOption).soPrice;
            if (saleItem.priceChangeable) {
                if (priceOption.saleMore != null && priceOption.saleMore.has) {
                    soPrice = calculator.applyDiscountToPrice(soPrice, priceOption.saleMore);
                }
            }
            soPriceEdit.setText(NumericFormat.formatDouble(soPrice));
        }
    }

    /**
     * The product is looked up only when null, so one already loaded is reused. productJson takes
     * precedence over the local database lookup by productId.
     */
    private void bindProductView() {
        if (product == null) {
            if (!StringUtils.isEmpty(saleItem.productJson))
                product = Json2Bean.getT(saleItem.productJson, Product.class);
            else
                product = LitePalManager.getInstance().getProduct(saleItem.productId);
        }
        TextView productNumberView = findViewById(R.id.tv_productNumber);
        TextView soPriceView = findViewById(R.id.tv_soPrice);
        TextView productTitleView = findViewById(R.id.tv_title);
        productNumberView.setText(saleItem.productNumber);

        CurrencyInfo currencyInfo = AppSettings.getInstance().getCurrencyInfo();
        SaleItem item = saleItem;
        String sNormalPrice = NumericFormat.formatDouble(item.soPrice) + currencyInfo.name;
        SpannableString spannableString = new SpannableString(sNormalPrice);

        // Only an item sold below its base price gets the base price appended, struck through, at
        // 70% size and gray. If formatDouble gives "8" and "10" with currency name "EUR", the text
        // is "8EUR 10EUR", and the spans run from 4 to 4+5+1=10, covering the space and the base
        // price.
        if (item.soPrice < item.basePrice) {
            String splPrice = NumericFormat.formatDouble(item.basePrice) + currencyInfo.name;
            String sTotal = sNormalPrice + " " + splPrice;
            spannableString = new SpannableString(sTotal);
            int index = sNormalPrice.length();
            int indexSale = sNormalPrice.length() + splPrice.length() + 1;
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            spannableString.setSpan(
                    strikethroughSpan, index,
                    indexSale, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );

            float prop = 0.7f;
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(prop);
            spannableString.setSpan(
                    sizeSpan, index,
                    indexSale, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );

            // Span to set color of some text

            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.GRAY);
            spannableString.setSpan(
                    foregroundSpan, index,
                    indexSale, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }
        soPriceView.setText(spannableString);
        productTitleView.setText(saleItem.title1);
        ImageView iv = findViewById(R.id.iv);
        String imgUrl = saleItem.thumbnailUrl;
        // A non-empty URL loads through Glide, which shows the placeholder while loading and on
        // error; an empty URL sets the placeholder directly.
        if (!StringUtils.isEmpty(imgUrl))
            Glide.with(context).load(imgUrl).dontAnimate()
                    .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
        else
            iv.setImageResource(R.mipmap.placeholder);
    }

    private void showZoneInfo() {
        // The layout is only made visible here and never hidden, so an item without a zone keeps
        // the layout's inflated visibility.
        if (saleItem.selectZone) {
            zoneLayout.setVisibility(View.VISIBLE);
            warehouseView.setText(saleItem.warehouseName);
            zoneView.setText(saleItem.warehouseZone);
            zoneQtyView.setText(NumericFormat.formatDouble(saleItem.zoneMaxNumber));
        }
    }

    @Override
    public void initView() {
        super.initView();
        TextView tipView = findViewById(R.id.tv_qtyTip);
        SharePreferenceUtils spu = SharePrefManager.getInstance().getSalePrefs();

        unitType = AppSettings.getInstance().getSpecType();
        loadPriceChangeable();
        String unitName = "";
        // Box, Bag and BigBag always add parentheses, even around an empty stored name, while the
        // plain unit adds them only for a non-empty name; a BoxUnit of "ctn" appends "(ctn)" to
        // the quantity label.
        if (unitType == UnitType.Box.getValue()) {
            unitName = String.format("(%s)", spu.getString("BoxUnit", ""));
        } else if (unitType == UnitType.Bag.getValue()) {
            unitName = String.format("(%s)", spu.getString("BagUnit", ""));
        } else if (unitType == UnitType.BigBag.getValue()) {
            unitName = String.format("(%s)", spu.getString("BigBagUnit", ""));
        } else {
            String name = spu.getString("UnitUnit", "");
            if (!StringUtils.isEmpty(name))
                unitName = "(" + name + ")";
        }
        tipView.setText(context.getString(R.string.quantity) + unitName);

        inputView = findViewById(R.id.et_discount);
        inputView.setSelection(inputView.length());
        inputView.setCursorVisible(false);
        specRecyclerView = findViewById(R.id.rv_spec);
        totalNumberView = findViewById(R.id.tv_totalNumber);
        RelativeLayout rlPrice = findViewById(R.id.rl_price);
        RelativeLayout rlQty = findViewById(R.id.rl_qty);
        soPriceEdit = rlPrice.findViewById(R.id.tv_number);
        quantityEdit = rlQty.findViewById(R.id.tv_number);
        SaleItem item = saleItem;
        bindProductView();
        inputView.setEnabled(priceChangeable);
        // The toast follows the product's own flag, while editing is gated by the item's flag.
        if (product != null && !product.priceChangeable) {
            ToastUtil.getInstance().showToast(context, context.getString(R.string.price_not_change));
        }
        // The price buttons are read-only when the price may not change, while the quantity
        // buttons are always active.
        bindQuantityButtons(rlPrice, !priceChangeable);
        bindQuantityButtons(rlQty, false);
        // The three fields are filled before bindRangeWatcher attaches its watcher, so setting the
        // discount here does not fire the listener and overwrite the stored price.
        soPriceEdit.setText(NumericFormat.formatDouble(saleItem.soPrice));
        quantityEdit.setText(NumericFormat.formatDouble(saleItem.getSpecQty(unitType)));
        inputView.setText(NumericFormat.formatDouble(saleItem.discount));
        // Discount is clamped to 0 to 100. The listener treats empty, ".", ".0" and "0." as 0 and
        // sets price = basePrice × (100 − d) × 0.01, so base 20 at discount 15 gives 17; a
        // discount of 0 leaves the base price. The whole price text is then selected.
        bindRangeWatcher(inputView, 0, 100, new OnDiscountChangedListener() {
            @Override
            public void onDiscountChanged(String discount) {
                //获取discount
                String discountValue = inputView.getText().toString();
                if (StringUtils.isEmpty(discountValue)) discountValue = "0";
                if (discountValue.equalsIgnoreCase(".") || discountValue.equalsIgnoreCase(".0") || discountValue.equalsIgnoreCase("0.")) {
                    discountValue = "0";
                }
                double d = Double.parseDouble(discountValue);
                double saleItemPrice = saleItem.basePrice;
                if (d > 0 && (d <= 100)) {
                    saleItemPrice = (100 - d) * saleItemPrice * 0.01;
                }
                soPriceEdit.setText(NumericFormat.formatDouble(saleItemPrice));
                soPriceEdit.setSelection(0,soPriceEdit.length());
            }
        });

        View btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                // The order here matters. The edited discount and price are stored first, then the
                // spec counts are written into the item, and resetQty runs before the helix price
                // reads saleItem.number. A changed quantity field then sets the count of the
                // settings' unit.
                saleItem.discount = parseEditValue(inputView);

                saleItem.soPrice = parseEditValue(soPriceEdit);

                // The shown quantity is captured before applyOptionsToItem changes the item's
                // counts, so the comparison tells whether the quantity field was edited. It
                // compares formatted text, so a field reading "3.0" against a shown "3" counts as
                // a change.
                String shownQuantity = NumericFormat.formatDouble(saleItem.getSpecQty(unitType));
                saleItem = specHelper.applyOptionsToItem(specAdapter.getData(), saleItem);
                if (!shownQuantity.equals(quantityEdit.getText().toString()))
                    saleItem.setSpecQty(unitType, parseEditValue(quantityEdit));
                saleItem.resetQty();


                // With helix pricing on, the base price is re-looked-up for the final total
                // quantity before resetDiscount runs on the item.
                if (AppSettings.getInstance().isHelixPriceEnabled()) {
                    if (priceOption == null) {
                        priceOption = new PriceCalculator().buildPriceOption();
                    }
                    priceOption.totalNumber = saleItem.number;
                    PriceInfo itemPriceInfo = new PriceCalculator().getItemPriceInfo(saleItem, priceOption);
                    saleItem.basePrice = itemPriceInfo.basePrice;
                    saleItem.resetDiscount();
                }

                confirmListener.onConfirm(saleItem);
            }
            // Dismisses whether or not a listener was set.
            dismissDialog();
        });


        // Options come from buildSpecOptions(0) and are filled with the item's counts before the
        // adapter receives them.
        List<SaleOption> options = AppSettings.getInstance().buildSpecOptions(0).specOptions;

        specHelper = new SaleUnitFormatter();
        specHelper.fillOptionsFromItem(item, options);

        specAdapter = new ItemListAdapter<SaleOption>(R.layout.erp_item_edit_sale) {
            @Override
            public void bindItemView(ItemViewHolder holder, SaleOption option, int position) {
                // Rows are recycled, so the watcher stored in the view tag is removed before
                // setText; otherwise filling a reused row would fire the old watcher and write
                // into another row's option.
                EditText et = (EditText)holder.getView(R.id.et);
                if (et.getTag(R.id.et) instanceof TextWatcher)
                    et.removeTextChangedListener((TextWatcher) et.getTag(R.id.et));
                holder.setText(R.id.tv, option.name + String.format("[x%s]", NumericFormat.formatDouble(option.value2)))
                        .setText(R.id.et, option.value)
                ;
                MyTextWatcher watcher = new MyTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Normalising through NumericFormat.getValue keeps option.value parseable
                        // by updateTotal. The price is recalculated before the total is refreshed.
                        option.value = "" + NumericFormat.getValue(editable.toString());
                        calculateSoPrice();
                        updateTotal();
                    }
                };
                et.addTextChangedListener(watcher);
                et.setTag(R.id.et, watcher);
                ImageView ivPlus = (ImageView)holder.getView(R.id.iv_plus);
                ImageView ivMinus = (ImageView)holder.getView(R.id.iv_minus);
                ivPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For return items (isReturn == 1), plus subtracts and minus adds.
                        // stepQuantity clamps at 0, so on a return item at 0, plus gives -1, which
                        // becomes 0.
                        boolean isNegative = saleItem.isReturn == 1;
                        stepQuantity(et, isNegative ? -1 : 1);
                        new MediaHelper().playSound(ScanSound.PLUS);
                    }
                });
                ivMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isNegative = saleItem.isReturn == 1;
                        stepQuantity(et, isNegative ? 1 : -1);
                        new MediaHelper().playSound(ScanSound.MINUS);
                    }
                });
            }
        };
        specRecyclerView.setAdapter(specAdapter);
        specAdapter.replaceItems(options);
        updateTotal();

        ImageView ivMore = findViewById(R.id.ivMore);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen price goes only into soPriceEdit; it reaches the item when confirm
                // parses that field.
                PickerDialogs pickerDialogs = new PickerDialogs();
                pickerDialogs.showPricePicker((Activity) context, rxManager, product,
                        priceItem -> soPriceEdit.setText(NumericFormat.formatDouble(priceItem.soPrice)));
            }
        });

        ImageView ivZone = findViewById(R.id.ivZone);
        zoneLayout = findViewById(R.id.rlZone);
        warehouseView = findViewById(R.id.tv_warehouse);
        zoneView = findViewById(R.id.tv_zone);
        zoneQtyView = zoneLayout.findViewById(R.id.tv_number);

        ivZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickerDialogs pickerDialogs = new PickerDialogs();
                // The picked zone is written into saleItem at once, before confirm, so it stays on
                // the item even if the dialog is closed without confirming.
                pickerDialogs.showWarehouseZonePicker((Activity) context, rxManager, product, saleItem.color, saleItem.size, stock -> {
                    saleItem.warehouseId = stock.warehouseId;
                    saleItem.warehouseName = stock.warehouse.name;
                    saleItem.warehouseZone = stock.warehouseZone;
                    saleItem.zoneMaxNumber = stock.number;
                    saleItem.selectZone = true;
                    showZoneInfo();
                });
            }
        });

        // Shows the zone for an item that already had one selected.
        showZoneInfo();
    }

    /**
     * With a network, the map step clears product and requests it by productId, saving a result
     * with error code 0 into LitePal; offline, it keeps the current product or parses productJson.
     * The outer subscriber shows errors as a toast and rebinds the header when a product is
     * present.
     */
    private void loadProduct(boolean showDialog) {
        Observable.just("load").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String loadData) {
                errData = new ErrData();

                if (NetUtil.isNetworkAvailable(context)) {
                    product = null;
                    ReqProduct reqProduct = new ReqProduct();
                    reqProduct.id = saleItem.productId;
                    PosApi.getInstance().getProductInfo(reqProduct).subscribe(new RxSubscriber<ResData<Product>>(context) {
                        @Override
                        public void _onError(ErrData error) {
                            errData = error;
                        }

                        @Override
                        public void _onNext(ResData<Product> productResData, int what) {
                            if (productResData.error.code == 0) {
                                product = productResData.data;
                                List<Product> products = new ArrayList<>();
                                products.add(product);
                                LitePalManager.getInstance().saveProducts(products);
                            }
                        }
                    });
                } else {
                    if (product == null)
                        product = Json2Bean.getT(saleItem.productJson, Product.class);
                }
                return errData;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(context, showDialog) {
                                                                  @Override
                                                                  public void _onError(ErrData error) {
                                                                      ToastUtil.getInstance().showToast(SaleDialog.this.context, error);
                                                                  }

                                                                  @Override
                                                                  public void _onNext(ErrData error, int what) {
                                                                      if (product != null) {
                                                                          bindProductView();
                                                                      }
                                                                  }
                                                              }
        );
    }

    /**
     * Adds delta, clamps anything at or below zero to 0, and selects all so the next key replaces
     * the text; "0.5" minus 1 gives 0.
     */
    private void stepQuantity(EditText edit, double delta) {
        double quantity = parseEditValue(edit) + delta;
        if (quantity <= 0)
            quantity = 0;
        edit.setText(NumericFormat.formatDouble(quantity));
        edit.selectAll();
    }

    /**
     * Passing -1 for min or max turns off clamping. onTextChanged returns early for edits starting
     * at offset 0 or 1, so typing "150" is clamped to "100" on the third character. Calling
     * setText inside the watcher triggers these callbacks again.
     */
    public void bindRangeWatcher(EditText edit, double min, double max, final SaleDialog.OnDiscountChangedListener listener) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start <= 1)
                    return;
                if (min != -1 && max != -1) {
                    double d = Double.parseDouble(s.toString());
                    if (d > max) {
                        String value = NumericFormat.formatDouble(max);
                        edit.setText(value);
                    } else if (d < min) {
                        String value = NumericFormat.formatDouble(min);
                        edit.setText(value);
                    }

                    edit.setSelection(edit.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parsing is lenient here: empty text and "." become "0", and any parse failure
                // leaves d at 0.
                String value = s.toString();
                if (StringUtils.isEmpty(value)) value = "0";
                double d = 0;
                try {
                    if (value.equalsIgnoreCase(".")) {
                        value = "0";
                    }
                    d = Double.parseDouble(value);
                } catch (Exception ex) {
                }
                // Only the upper bound is enforced after the change; the listener still gets the
                // pre-clamp text.
                if (min != -1 && max != -1) {
                    if (d > max) {
                        edit.setText(NumericFormat.formatDouble(max));
                        edit.setSelection(edit.length());
                    }
                }
                listener.onDiscountChanged(value);
            }
        });
    }

    /**
     * A read-only field cannot take focus, and its buttons only show a permission toast; otherwise
     * the buttons step by 1, reversed for return items as in the spec rows.
     */
    public void bindQuantityButtons(RelativeLayout layout, boolean readonly) {
        final EditText edit = layout.findViewById(R.id.tv_number);
        edit.setFocusable(!readonly);
        View btnPlus = layout.findViewById(R.id.iv_plus);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readonly) {
                    ToastUtil.getInstance().showToast(context, context.getString(R.string.price_permission_denied));
                } else {
                    boolean isNegative = saleItem.isReturn == 1;
                    stepQuantity(edit, isNegative ? -1 : 1);
                }
            }
        });
        View btnMinus = layout.findViewById(R.id.iv_minus);
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readonly) {
                    ToastUtil.getInstance().showToast(context, context.getString(R.string.price_permission_denied));
                } else {
                    boolean isNegative = saleItem.isReturn == 1;
                    stepQuantity(edit, isNegative ? 1 : -1);
                }
            }
        });
    }
}
