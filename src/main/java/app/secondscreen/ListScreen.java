/*
 * Shows the current sale items as a list on a secondary display, with column labels, a footer
 * total and an empty-state message, beside the inherited banner. initViews runs the banner setup,
 * reads the currency settings, builds an adapter that renders each row, then sets the column
 * headers from the outer context's resources. itemCount is updated by showItems, showStat and
 * removeItemAt and drives the row numbers, so rows bound after any of these calls count from its
 * latest value.
 */
package app.secondscreen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.decoration.DividerItemDecoration;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.data.manager.AppSettings;

import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.helper.TitleHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ListScreen extends BannerScreen {
    public ListScreen(Context outerContext, Display display) {
        super(outerContext.getApplicationContext(), display);
        // These resources come from the caller's context, not the application context passed to
        // the base, and bindLabels reads the header strings from them.
        resources = outerContext.getResources();
    }

    public ItemListAdapter<SaleItem> adapter;
    public RecyclerView recyclerView;
    public TextView totalText;
    public TextView saleDescText;
    public String currencySymbol = "";
    public Resources resources;
    public int decimals = 2;
    public int titleType;
    /**
     * Number shown on the first row; the rows below count down from it.
     */
    public int itemCount;
    public ImageView emptyImage;
    public TextView emptyMsg;

    private void loadTitleType() {
        titleType = AppSettings.getInstance().getFrontDisplayTitle();
    }

    private void bindLabels() {
        final TextView tvImage = findViewById(R.id.tv_image);
        final TextView tvProduct = findViewById(R.id.tv_pro);
        final TextView tvPrice = findViewById(R.id.tv_soPrice);
        final TextView tvNumber = findViewById(R.id.tv_qtyTip);
        final TextView tvSubTotal = findViewById(R.id.tv_subtotal);
        tvImage.setText(resources.getString(R.string.image));
        tvProduct.setText(resources.getString(R.string.product));
        tvPrice.setText(resources.getString(R.string.price));
        tvNumber.setText(resources.getString(R.string.quantity));
        tvSubTotal.setText(resources.getString(R.string.subtotal));
    }

    @Override
    public void releaseRx() {
        if (adapter != null) {
            adapter = null;
        }
        super.releaseRx();
    }

    @Override
    public void initViews() {
        super.initViews();
        // The banner stays visible in this layout whatever the item count; showItems toggles only
        // the empty message.
        banner.setVisibility(View.VISIBLE);
        loadTitleType();
        CurrencyInfo ci = AppSettings.getInstance().getCurrencyInfo();
        decimals = ci.decimals;
        currencySymbol = ci.name;
        emptyImage = findViewById(R.id.empty_image);
        emptyMsg = findViewById(R.id.empty_msg);
        totalText = findViewById(R.id.tv_total);
        saleDescText = findViewById(R.id.tv_sale_desc);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        adapter = new ItemListAdapter<SaleItem>(R.layout.item_front_list) {
            public TitleHelper titleHelper = new TitleHelper(ListScreen.this.getContext());

            @Override
            public void bindItemView(ItemViewHolder vh, SaleItem item, int position) {
                // Rows are numbered in reverse: with itemCount 3, position 0 shows 3 and position
                // 2 shows 1.
                vh.setText(R.id.tv_idx, (itemCount - position) + "");
                final String name = titleHelper.getSaleItemTitle(item, titleType);
                vh.setText(R.id.tv_name, name);
                vh.setText(R.id.tv_number, "X" + NumericFormat.formatDouble(item.number));
                String soPrice = NumericFormat.formatDouble(item.soPrice) + currencySymbol;
                SpannableString soPriceSpan = new SpannableString(soPrice);
                // A discounted item shows its sale price with the base price below it, and the
                // base part is struck through, shrunk to 70% and grey.
                if (item.soPrice < item.basePrice) {
                    String basePriceStr = NumericFormat.formatDouble(item.basePrice) + currencySymbol;
                    String priceText = soPrice + "\n" + basePriceStr;
                    soPriceSpan = new SpannableString(priceText);
                    // the struck-through part starts at the line break before the base price
                    int start = soPrice.length();
                    // The +1 covers the line break: for "8$" and "10$", the text is "8$", a line
                    // break, then "10$", and the spans run from 2 to 6, so the whole second line
                    // is struck through.
                    int end = soPrice.length() + basePriceStr.length() + 1;
                    soPriceSpan.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    soPriceSpan.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    soPriceSpan.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                vh.setText(R.id.tv_soPrice, soPriceSpan);
                // Each row also shows its line total, formatted with the currency's decimal count,
                // unlike the unit price above.
                vh.setText(R.id.tv_total, NumericFormat.formatDigitToStr(item.total, decimals) + currencySymbol);
                ImageView iv = (ImageView) vh.getView(R.id.iv);
                String mainPicUrl = item.thumbnailUrl;
                // An item with no thumbnail URL gets the placeholder directly, so a recycled row
                // does not keep another item's picture; otherwise Glide loads the URL and shows
                // the same placeholder while loading and on error.
                if (!StringUtils.isEmpty(mainPicUrl)) {
                    Glide.with(ListScreen.this.getContext())
                        .load(mainPicUrl)
                        .dontAnimate()
                        .placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv);
                } else {
                    iv.setImageResource(R.mipmap.placeholder);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Column labels are set after the list is wired, using the resources kept by the
        // constructor.
        bindLabels();
    }

    @Override
    public int getLayoutId() {
        return R.layout.front_list;
    }


    @Override
    public void showItems(List<SaleItem> items) {
        // itemCount is set before the items reach the adapter, so rows bound for this list are
        // numbered from the new size.
        this.itemCount = items.size();
        loadTitleType();
        if (adapter != null) {
            adapter.replaceItems(items);
        }
        // The empty message appears only when the list has no items.
        emptyMsg.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshItems(int itemNumber) {

        // The whole list is redrawn only when itemNumber is 20 or fewer; at 21 or more the rows
        // are left as they are.
        if (itemNumber <= 20) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void removeItemAt(int itemNumber, int position) {
        // itemNumber is the count before the removal, so 5 leaves itemCount at 4 for renumbering.
        itemCount = itemNumber - 1;
        if (adapter.getCount() > position) {
            adapter.remove(position);
        }
        // Every row is rebound even when nothing was removed, so the visible row numbers all pick
        // up the new itemCount.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showStat(SaleStat saleStat) {
        // The stat's item count also resets itemCount, cast to int, and rows bound afterwards
        // number from it.
        this.itemCount = (int) saleStat.count;
        String total = NumericFormat.formatDigitToStr(saleStat.total, decimals) + this.currencySymbol;
        totalText.setText(total);
        final String formatStr = "小计%s款，共%s件";
        // Fills the summary line with saleStat.count and the formatted sumNumber, in that order.
        String content = String.format(formatStr, saleStat.count, NumericFormat.formatDouble(saleStat.sumNumber));
        saleDescText.setText(content);
    }
}
