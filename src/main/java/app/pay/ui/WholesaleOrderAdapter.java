/*
 * Binds wholesale order detail lines into a swipeable row: product code and title from the nested
 * product, the price with the base price struck through when discounted, a total that is always
 * shown, and the stock and quantity, both red when the line is flagged oversold. It also shows a
 * thumbnail from the product image info, colour and size, the warehouse name and a memo. The
 * adapter changes no quantities itself: plus and minus report to WholesaleDetailListener and play
 * a sound. Memo edits update only the in-memory detail.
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
import com.priratix.api.mall.store.bean.WholesaleOrderDetail;
import com.priratix.pda.R;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.bean.SaleOption;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.pos.listener.WholesaleDetailListener;
import app.orderupload.SaleUnitFormatter;
import app.orderupload.PriceCalculator;
import app.data.manager.AppController;
import app.data.manager.AppSettings;
import app.sound.MediaHelper;
import app.enums.ScanSound;

import java.util.Map;

/**
 * 销售单商品列表
 *
 */
public class WholesaleOrderAdapter extends ItemListAdapter<WholesaleOrderDetail> {
    public AppCompatActivity activity;
    public TitleHelper titleHelper;
    public Map<Integer, SaleOption> saleOptions;
    public SaleUnitFormatter optionFormatter;
    public WholesaleDetailListener listener;
    public PriceCalculator discountHelper;
    public boolean showColor, showSize;
    /**
     * titleMode and currencyDecimals come from settings in the constructor; unitIndex stays 0
     * until setUnitIndex is called.
     */
    public int titleMode, currencyDecimals, textColorRes, unitIndex;

    public WholesaleOrderAdapter(AppCompatActivity activity) {
        super(R.layout.erp_item_goods);
        this.activity = activity;
        this.titleHelper = new TitleHelper(activity);
        this.optionFormatter = new SaleUnitFormatter();
        this.discountHelper = new PriceCalculator();
        this.showColor = AppSettings.getInstance().isColorEnabled();
        this.showSize = AppSettings.getInstance().isSizeEnabled();
        this.textColorRes = AppController.getInstance().resolveColor("textColor");
        this.currencyDecimals = AppSettings.getInstance().getCurrencyDecimals();
        this.titleMode = AppSettings.getInstance().getSaleDisplayTitle();
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    public void setListener(WholesaleDetailListener listener) {
        this.listener = listener;
    }

    public void setSaleOptions(Map<Integer, SaleOption> saleOptions) {
        this.saleOptions = saleOptions;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, WholesaleOrderDetail item, int position) {
        // item.product, and item.warehouse further down, are dereferenced without checks and must
        // be non-null.
        holder.setText(R.id.tv_productNumber, item.product.productNumber);
        TextView soPrice = holder.getView(R.id.tv_soPrice);
        soPrice.setText("");
        // Same span layout as the sale adapter, but always shown: with "8EUR" and "10EUR", the
        // strike covers characters 4 to 10.
        String text1 = NumericFormat.formatDouble(item.soPrice) + item.currencyName;
        SpannableString spanString = new SpannableString(text1);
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
        TextView total = holder.getView(R.id.tv_total);
        total.setVisibility(View.VISIBLE);
        // Uses the adapter-wide currencyDecimals from settings, not a per-line value.
        total.setText(NumericFormat.formatDigitToStr(item.totalPrice, currencyDecimals) + item.currencyName);

        String title = titleHelper.getBeanTitle(item.product, titleMode, "/");
        holder.setText(R.id.tv_title, (position + 1) + ". " + item.product.productNumber + "/" + title);
        // Colour depends only on the isOverSale flag, not on the stock number.
        int colorResId = item.isOverSale ? R.color.red : textColorRes;
        ImageView ivType = holder.getView(R.id.iv_type);
        if (item.productId == 0) {
            ivType.setVisibility(View.VISIBLE);
        } else {
            ivType.setVisibility(View.GONE);
        }
        TextView tvStock = holder.getView(R.id.tv_stock);
        tvStock.setText(NumericFormat.formatDouble(item.stockNumber));
        tvStock.setTextColor(tvStock.getResources().getColor(colorResId));
        loadImage((ImageView) holder.getView(R.id.iv), item.product.image);
        bindViews(holder, item, position);
        if (showColor || showSize) {
            final TextView tvColorSize = holder.getView(R.id.tv_colorSize);
            tvColorSize.setText(colorSizeText(item));
        }
    }

    private String colorSizeText(final WholesaleOrderDetail item) {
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
     * A null imageInfo or empty thumbnail shows the placeholder; Glide.with(imageView) scopes the
     * request to the view's host.
     */
    private void loadImage(ImageView imageView, ImageInfo imageInfo) {
        String url = imageInfo != null ? imageInfo.thumbnail : null;
        if (!StringUtils.isEmpty(url)) {
            Glide.with(imageView).load(url).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

    /**
     * Mapping: a spec quantity tap, the edit button and a row tap call onDetailSelect; plus calls
     * onDetailDelete and minus calls onDetailEdit, each then playing its sound; the warehouse
     * label calls onDetailRemove; delete calls onDetailQuantityChange with the live adapter
     * position.
     */
    private void bindViews(final ItemViewHolder holder, final WholesaleOrderDetail item, int pos) {
        TextView tvSpec = holder.getView(R.id.tv_spec);
        final TextView tvSpecQty = holder.getView(R.id.tv_specQty);
        // Shows the quantity in the unit chosen by unitIndex.
        tvSpecQty.setText(NumericFormat.formatDouble(SaleUnitFormatter.getDetailUnitNumber(item, unitIndex)));
        tvSpecQty.setOnClickListener(v -> {
            if (listener != null) listener.onDetailSelect(item, pos);
        });
        final TextView tvQty = holder.getView(R.id.tv_qty);
        String optionText = "";
        // The per-option summary is added only when there is more than one sale option.
        if (saleOptions != null && saleOptions.size() > 1) {
            optionText = optionFormatter.formatDetailSummary(item, saleOptions);
        }
        tvQty.setText(NumericFormat.formatDouble(item.totalNumber) + optionText);
        int colorId = item.isOverSale ? R.color.red : textColorRes;
        tvQty.setTextColor(activity.getResources().getColor(colorId));

        holder.getView(R.id.iv_plus).setOnClickListener(v -> {
            if (listener != null) listener.onDetailDelete(item, pos);
            // A new MediaHelper is created per click, and the sound plays after the listener
            // returns.
            new MediaHelper().playSound(ScanSound.PLUS);
        });
        holder.getView(R.id.iv_minus).setOnClickListener(v -> {
            if (listener != null) listener.onDetailEdit(item, pos);
            new MediaHelper().playSound(ScanSound.MINUS);
        });

        final SwipeItemLayout swipeLayout = holder.getView(R.id.swipe);
        TextView tvWare = holder.getView(R.id.ware);
        tvWare.setText(StringUtils.isEmpty(item.warehouse.name) ? activity.getString(R.string.warehouse) : item.warehouse.name);
        tvWare.setOnClickListener(v -> {
            swipeLayout.close();
            if (listener != null) listener.onDetailRemove(item, pos);
        });
        holder.getView(R.id.edit).setOnClickListener(v -> {
            swipeLayout.close();
            if (listener != null) listener.onDetailSelect(item, pos);
        });
        holder.getView(R.id.delete).setOnClickListener(v -> {
            swipeLayout.close();
            if (listener != null)
                listener.onDetailQuantityChange(item, holder.getAdapterPosition(), getCount());
        });
        holder.getView(R.id.root).setOnClickListener(v -> {
            if (listener != null) listener.onDetailSelect(item, pos);
        });

        final Button btnMemo = holder.getView(R.id.memo);
        btnMemo.setVisibility(View.VISIBLE);
        btnMemo.setText(StringUtils.isEmpty(item.memo) ? activity.getString(R.string.memo) : item.memo);
        btnMemo.setOnClickListener(v -> {
            swipeLayout.close();
            InputDialog dialog = new InputDialog(activity);
            dialog.show();
            dialog.setInputText(item.memo);
            dialog.setTitleText((CharSequence) activity.getString(R.string.memo));
            // Spaces are stripped and empty input becomes ""; only the detail field and the button
            // label change, and nothing here stores the memo.
            dialog.setOnInputListener(value -> {
                item.memo = StringUtils.isEmpty(value) ? "" : value.replace(" ", "");
                btnMemo.setText(StringUtils.isEmpty(item.memo) ? activity.getString(R.string.memo) : item.memo);
            });
        });
    }
}
