/*
 * Binds each sale line into a swipeable list row that shows its code and title, the price with the
 * base price struck through when discounted, an optional line total, stock coloured by level, a
 * thumbnail, colour and size, warehouse and zone, quantity and a memo button. The plus and minus
 * buttons change the quantity in the unit chosen by unitIndex and may reprice through
 * PriceCalculator. They then recompute the total, save the item through GreenManager and patch the
 * shared SaleStat by taking away the item's old figures and adding its new ones. Other row actions
 * are handed to SaleItemListener. saleStat must be set before plus is tapped, because it is read
 * without a null check.
 */
package app.pay.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.dialog.InputDialog;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pda.R;
import com.priratix.pda.bean.PriceInfo;
import com.priratix.pda.bean.PriceOption;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.context.SharePrefManager;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.pos.listener.SaleItemListener;
import app.orderupload.PriceCalculator;
import app.orderupload.SaleUnitFormatter;

import java.util.List;
import java.util.Map;

/**
 * 销售商品列表适配器
 *
 */
public class SaleItemAdapter extends ItemListAdapter<SaleItem> {

    public AppCompatActivity activity;
    public TitleHelper titleHelper;
    /**
     * Chooses which packing unit the spec quantity column shows and the plus and minus buttons
     * edit; the first constructor loads it from settings, the second leaves it 0 until
     * setUnitIndex is called.
     */
    public int unitIndex;
    public boolean showColor, showSize;
    /**
     * Shared with the caller; its totalNumber is overwritten with the edited item's number before
     * each repricing.
     */
    public PriceOption priceOption;
    /**
     * When it has more than one entry, bound rows append a per-option summary to the quantity; the
     * plus and minus paths always append it.
     */
    public Map<Integer, SaleOption> saleOptions;
    public SaleUnitFormatter optionFormatter;
    public SaleStat saleStat;
    public SaleItemListener listener;
    /**
     * Only used to load the extra-discount settings during repricing; each repricing builds its
     * own PriceCalculator for the price lookup.
     */
    public PriceCalculator discountHelper;
    public int titleMode, textColorRes;
    public boolean showPrice, showTotal;
    public boolean editMode;

    /**
     * Uses the erp_item_goods layout and reads unitIndex, showTotal, showColor and showSize from
     * settings and shared preferences.
     */
    public SaleItemAdapter(AppCompatActivity activity) {
        super(R.layout.erp_item_goods);
        this.activity = activity;
        this.titleHelper = new TitleHelper(activity);
        this.optionFormatter = new SaleUnitFormatter();
        this.unitIndex = AppSettings.getInstance().getSpecType();
        this.textColorRes = AppController.getInstance().resolveColor("textColor");
        this.showTotal = SharePrefManager.getInstance().getSalePrefs().getBoolean("SaleShowTotal", false);
        this.discountHelper = new PriceCalculator();
        this.showColor = AppSettings.getInstance().isColorEnabled();
        this.showSize = AppSettings.getInstance().isSizeEnabled();
    }

    /**
     * Uses the item_goods layout with a given list, and reads none of the display flags from
     * settings, so unitIndex, showTotal, showColor and showSize keep their defaults (0 and false)
     * unless assigned.
     */
    public SaleItemAdapter(AppCompatActivity activity, List<SaleItem> list) {
        super(R.layout.item_goods, list);
        this.activity = activity;
        this.titleHelper = new TitleHelper(activity);
        this.optionFormatter = new SaleUnitFormatter();
        this.textColorRes = AppController.getInstance().resolveColor("textColor");
        this.discountHelper = new PriceCalculator();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    public void setTitleMode(int titleMode) {
        this.titleMode = titleMode;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, final SaleItem item, int position) {
        holder.setText(R.id.tv_productNumber, item.productNumber);
        TextView soPrice = holder.getView(R.id.tv_soPrice);
        // Cleared first so that a reused row does not keep an old price when showPrice is false.
        soPrice.setText("");
        if (showPrice) {
            String text1 = NumericFormat.formatDouble(item.soPrice) + item.currencyName;
            SpannableString spanString = new SpannableString(text1);
            // Worked example: if formatDouble gives "8" and "10" and currencyName is "EUR", then
            // text1 is "8EUR" (4 chars) and text2 is "10EUR" (5). start is 4 and end is 4+5+1=10,
            // so the strike and grey spans cover " 10EUR" including the space. The size span runs
            // to the end and also shrinks the discount line.
            if (item.soPrice < item.basePrice) {
                String text2 = NumericFormat.formatDouble(item.basePrice) + item.currencyName;
                String text = text1 + " " + text2;
                if (item.discount != 0) {
                    text = text + "\n(-" + NumericFormat.formatDigitToStr(item.discount, 2) + "%)";
                }
                spanString = new SpannableString(text);
                int start = text1.length();
                int end = text1.length() + text2.length() + 1;
                spanString.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new RelativeSizeSpan(0.7f), start, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(android.graphics.Color.GRAY), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            soPrice.setText(spanString);
        }
        TextView total = holder.getView(R.id.tv_total);
        if (showTotal) {
            total.setVisibility(View.VISIBLE);
            // Formatted with the item's own currencyDecimals rather than a global setting.
            total.setText(NumericFormat.formatDigitToStr(item.total, item.currencyDecimals) + item.currencyName);
        } else total.setVisibility(View.GONE);

        String title = titleHelper.getSaleItemTitle(item, titleMode);
        holder.setText(R.id.tv_title, (position + 1) + ". " + item.productNumber + "/" + title);
        int colorResId = textColorRes;
        // Red at or below zero stock, yellow at or below stockAlarm, else the theme colour; for
        // example, stock 3 with an alarm of 5 gives yellow.
        if (item.stock <= 0) {
            colorResId = R.color.red;
        } else if (item.stock <= item.stockAlarm) {
            colorResId = R.color.yellow;
        }
        ImageView ivType = holder.getView(R.id.iv_type);
        // The type badge is shown only for lines whose productId is 0.
        if (item.productId == 0) {
            ivType.setVisibility(View.VISIBLE);
        } else {
            ivType.setVisibility(View.GONE);
        }
        TextView tvStock = holder.getView(R.id.tv_stock);
        tvStock.setText(NumericFormat.formatDouble(item.stock));
        tvStock.setTextColor(activity.getResources().getColor(colorResId));
        // A fresh URL is loaded on every bind, and an empty one resets to the placeholder.
        loadImage((ImageView) holder.getView(R.id.iv), item.thumbnailUrl);
        bindViews(holder, item, position);
        if (showColor || showSize) {
            final TextView tvColorSize = holder.getView(R.id.tv_colorSize);
            tvColorSize.setText(colorSizeText(item));
        }
    }

    /**
     * Examples: colour "Red" with size "M" gives "Red-M"; an empty size gives "Red"; with only
     * showSize on, the result is "M".
     */
    private String colorSizeText(final SaleItem item) {
        String text = "";
        if (showColor) {
            text = item.color;
            if (showSize) text += (StringUtils.isEmpty(item.size) ? "" : "-" + item.size);
        } else if (showSize) {
            text = item.size;
        }
        return text;
    }

    /**
     * Loads through Glide tied to the activity, caching both source and resized images on disk,
     * with the placeholder shown while loading and on error; an empty URL sets the placeholder
     * directly, which also replaces any image left from an earlier bind.
     */
    private void loadImage(ImageView imageView, String url) {
        if (!StringUtils.isEmpty(url)) {
            Glide.with(activity).load(url).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

    /**
     * Click handlers capture the item and the position at bind time, except the delete button,
     * which reads holder.getAdapterPosition() when clicked. Mapping: a spec quantity tap, the edit
     * button and a row tap call onItemDelete; the warehouse label calls onItemEdit; the zone label
     * calls onItemRemove; the delete button calls onItemCountChange.
     */
    private void bindViews(final ItemViewHolder holder, final SaleItem item, final int position) {
        TextView tvSpec = holder.getView(R.id.tv_spec);
        final TextView tvSpecQty = holder.getView(R.id.tv_specQty);
        tvSpecQty.setText(NumericFormat.formatDouble(item.getSpecQty(unitIndex)));
        tvSpecQty.setOnClickListener(v -> {
            if (listener != null) listener.onItemDelete(item, position);
        });
        final TextView tvQty = holder.getView(R.id.tv_qty);
        String optionText = "";
        if (saleOptions != null && saleOptions.size() > 1) {
            optionText = optionFormatter.formatItemSummary(item, saleOptions);
        }
        tvQty.setText(NumericFormat.formatDouble(item.number) + optionText);
        // Quantity turns red when the ordered number exceeds stock.
        int colorId = item.number > item.stock ? R.color.red : textColorRes;
        tvQty.setTextColor(activity.getResources().getColor(colorId));

        holder.getView(R.id.iv_plus).setOnClickListener(v -> increaseQty(item, position, tvSpecQty, tvQty));
        holder.getView(R.id.iv_minus).setOnClickListener(v -> decreaseQty(item, position, tvSpecQty, tvQty));

        final SwipeItemLayout swipeLayout = holder.getView(R.id.swipe);
        TextView tvZone = holder.getView(R.id.tvZone);
        TextView tvWare = holder.getView(R.id.ware);
        TextView tvZoneName = holder.getView(R.id.zone);
        tvWare.setText(StringUtils.isEmpty(item.warehouseName) ? activity.getString(R.string.warehouse) : item.warehouseName);
        tvWare.setOnClickListener(v -> {
            swipeLayout.close();
            if (listener != null) listener.onItemEdit(item, position);
        });
        tvZoneName.setText(StringUtils.isEmpty(item.warehouseZone) ? activity.getString(R.string.warehouse_zone) : item.warehouseZone);
        // Examples: warehouse "Main" with zone "A1" gives "Main-A1"; no warehouse with zone "A1"
        // gives "-A1"; both empty hides the line.
        String sWarehouse = StringUtils.isEmpty(item.warehouseName) ? "" : item.warehouseName;
        String sZone = !StringUtils.isEmpty(item.warehouseZone) ? "-" + item.warehouseZone : "";
        String value = sWarehouse + sZone;
        tvZone.setText(value);
        tvZone.setVisibility(StringUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        tvZoneName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemRemove(item, position);
            }
        });
        holder.getView(R.id.edit).setOnClickListener(v -> {
            swipeLayout.close();
            if (listener != null) listener.onItemDelete(item, position);
        });
        holder.getView(R.id.delete).setOnClickListener(v -> {
            swipeLayout.close();
            if (listener != null)
                listener.onItemCountChange(item, holder.getAdapterPosition(), getCount());
        });
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemDelete(item, position);
            }
        });

        final Button btnMemo = holder.getView(R.id.memo);
        btnMemo.setVisibility(View.VISIBLE);
        btnMemo.setText(StringUtils.isEmpty(item.memo) ? activity.getString(R.string.memo) : item.memo);
        btnMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                InputDialog dialog = new InputDialog(activity);
                dialog.show();
                dialog.setInputText(item.memo);
                dialog.setTitleText((CharSequence) activity.getString(R.string.memo));
                // All spaces are stripped; an empty or null entry stores "" and the button falls
                // back to the default label. The item is then written to the database.
                dialog.setOnInputListener(value -> {
                    item.memo = StringUtils.isEmpty(value) ? "" : value.replace(" ", "");
                    btnMemo.setText(StringUtils.isEmpty(item.memo) ? activity.getString(R.string.memo) : item.memo);
                    GreenManager.updateSaleItem(item);
                });
            }
        });
    }

    /**
     * The previous figures are captured before setSpecQty and resetQty change them, so SaleStat
     * can be adjusted by the difference afterwards.
     */
    private void increaseQty(final SaleItem item, int position, TextView tvSpecQty, TextView tvQty) {
        double prev_boxNumber = item.boxNumber;
        double prev_bigBagNumber = item.bigBagNumber;
        double prev_bagNumber = item.bagNumber;
        double prev_unitNumber = item.unitNumber;
        double prev_number = item.number;
        double prev_total = item.total;
        double prev_baseTotal = item.baseTotal;

        boolean isReturn = item.isReturn == 1;
        // Reads the current value from the TextView, not from the item. A normal line steps up (2
        // to 3), while a return line (isReturn == 1) steps further negative (-2 to -3).
        double specQty = Double.parseDouble(tvSpecQty.getText().toString()) + (isReturn ? -1 : 1);
        item.setSpecQty(unitIndex, specQty);
        item.resetQty();

        // Repricing runs only when priceOption is set and enableHelixPrice is on, and it looks up
        // the price for this line's new quantity. If the price can be changed and discount2 is
        // nonzero, the loaded extra-discount settings are applied; otherwise the discount is
        // reset.
        if (priceOption != null && priceOption.enableHelixPrice) {
            priceOption.totalNumber = item.number;
            PriceCalculator priceCalculator = new PriceCalculator();
            PriceInfo priceInfo = priceCalculator.getItemPriceInfo(item, priceOption);
            item.soPrice = priceInfo.soPrice;
            item.basePrice = priceInfo.basePrice;
            if (item.priceChangeable && item.discount2 != 0) {
                priceCalculator.applySaleMore(item, discountHelper.loadSaleMore());
            } else {
                if (priceInfo.soPrice != 0) item.soPrice = priceInfo.soPrice;
                item.resetDiscount();
            }
        }
        // Done after any repricing, so the total uses the price that was just settled.
        item.resetTotal(item.currencyDecimals);
        tvSpecQty.setText(NumericFormat.formatDouble(specQty) + "");
        String optionText = optionFormatter.formatItemSummary(item, saleOptions);
        tvQty.setText(NumericFormat.formatDouble(item.number) + optionText);

        // 更新到数据库
        GreenManager.updateSaleItem(item);
        // Rebinds the row from the updated item; the two TextViews were also set directly above.
        notifyItemChanged(position);

        // Worked example: sumNumber 10 with the item going from 2 to 3 becomes 10-2+3=11; each
        // field is adjusted the same way.
        saleStat.sumBoxNumber -= prev_boxNumber;
        saleStat.sumBigBagNumber -= prev_bigBagNumber;
        saleStat.sumBagNumber -= prev_bagNumber;
        saleStat.sumUnitNumber -= prev_unitNumber;
        saleStat.sumNumber -= prev_number;
        saleStat.total -= prev_total;
        saleStat.baseTotal -= prev_baseTotal;

        saleStat.sumBoxNumber += item.boxNumber;
        saleStat.sumBigBagNumber += item.bigBagNumber;
        saleStat.sumBagNumber += item.bagNumber;
        saleStat.sumUnitNumber += item.unitNumber;
        saleStat.sumNumber += item.number;
        saleStat.total += item.total;
        saleStat.baseTotal += item.baseTotal;
        if (listener != null) listener.onStatClick(saleStat, position);
    }

    /**
     * Normal lines are clamped at zero, while return lines step toward zero (-3 to -2) with no
     * clamp. Repricing and the total follow the same rules as increaseQty.
     */
    private void decreaseQty(final SaleItem item, int position, TextView tvSpecQty, TextView tvQty) {
        double prev_boxNumber = item.boxNumber;
        double prev_bigBagNumber = item.bigBagNumber;
        double prev_bagNumber = item.bagNumber;
        double prev_unitNumber = item.unitNumber;
        double prev_number = item.number;
        double prev_total = item.total;
        double prev_baseTotal = item.baseTotal;

        boolean isReturn = item.isReturn == 1;
        double specQty = Double.parseDouble(tvSpecQty.getText().toString()) - (isReturn ? -1 : 1);
        if (!isReturn && specQty < 0) specQty = 0;
        item.setSpecQty(unitIndex, specQty);
        item.resetQty();

        if (priceOption != null && priceOption.enableHelixPrice) {
            priceOption.totalNumber = item.number;
            PriceCalculator priceCalculator = new PriceCalculator();
            PriceInfo priceInfo = priceCalculator.getItemPriceInfo(item, priceOption);
            item.soPrice = priceInfo.soPrice;
            item.basePrice = priceInfo.basePrice;
            if (item.priceChangeable && item.discount2 != 0) {
                priceCalculator.applySaleMore(item, discountHelper.loadSaleMore());
            } else {
                if (priceInfo.soPrice != 0) item.soPrice = priceInfo.soPrice;
                item.resetDiscount();
            }
        }
        item.resetTotal(item.currencyDecimals);
        // When a normal line reaches zero or below, or a return line reaches zero or above (1 to
        // 0, or -1 to 0), the line is only handed to onItemCountChange. That skips the database
        // save, the view update and the SaleStat change, although the item's fields were already
        // changed in memory.
        if ((!isReturn && item.number <= 0) || (isReturn && item.number >= 0)) {
            if (listener != null) listener.onItemCountChange(item, position, getCount());
        } else {
            tvSpecQty.setText(NumericFormat.formatDouble(specQty) + "");
            String optionText = optionFormatter.formatItemSummary(item, saleOptions);
            tvQty.setText(NumericFormat.formatDouble(item.number) + optionText);
            // 更新到数据库
            GreenManager.updateSaleItem(item);
            notifyItemChanged(position);

            saleStat.sumBoxNumber -= prev_boxNumber;
            saleStat.sumBigBagNumber -= prev_bigBagNumber;
            saleStat.sumBagNumber -= prev_bagNumber;
            saleStat.sumUnitNumber -= prev_unitNumber;
            saleStat.sumNumber -= prev_number;
            saleStat.total -= prev_total;
            saleStat.baseTotal -= prev_baseTotal;

            saleStat.sumBoxNumber += item.boxNumber;
            saleStat.sumBigBagNumber += item.bigBagNumber;
            saleStat.sumBagNumber += item.bagNumber;
            saleStat.sumUnitNumber += item.unitNumber;
            saleStat.sumNumber += item.number;
            saleStat.total += item.total;
            saleStat.baseTotal += item.baseTotal;
            // Reports the adjusted totals through onStatDelete, whereas the increase path uses
            // onStatClick.
            if (listener != null) listener.onStatDelete(saleStat, position);
        }
    }

    public void setPriceOption(PriceOption priceOption) {
        this.priceOption = priceOption;
    }

    public void setSaleOptions(Map<Integer, SaleOption> saleOptions) {
        this.saleOptions = saleOptions;
    }

    /**
     * Running totals that the plus and minus handlers adjust in place.
     */
    public void setSaleStat(SaleStat saleStat) {
        this.saleStat = saleStat;
    }

    public void setListener(SaleItemListener listener) {
        this.listener = listener;
    }
}
