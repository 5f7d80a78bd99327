/*
 * Binds each SaleItem of a sale list into a swipeable row and turns row taps into quantity
 * changes. bindItemView fills the text, price and image views and wires the plus, minus, edit,
 * delete, memo and quantity taps. Plus and minus go through increaseQty and decreaseQty, which
 * change the item in the unit chosen by specIndex, save it through GreenManager and shift the
 * shared SaleStat sums by the item's change. All other taps are handed to the SaleItemListener,
 * and every listener call is skipped while it is null.
 */
package app.pos.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleItem;
import com.priratix.pda.R;
import com.priratix.pda.bean.PriceOption;
import com.priratix.pos.bean.SaleStat;
import com.priratix.pos.helper.TitleHelper;

import app.data.manager.AppSettings;
import app.enums.StoreType;
import app.enums.UnitType;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

public class SaleItemAdapter extends ItemListAdapter<SaleItem> {
    public SaleItemListener listener;
    public AppCompatActivity activity;
    /**
     * Passed to TitleHelper.getSaleItemTitle to pick how the row title is built; read from
     * AppSettings in the constructor.
     */
    public int displayMode;
    /**
     * Spec unit in which the quantity column is shown and edited; the constructor replaces this
     * default with saleStat.specType.
     */
    public int specIndex = UnitType.Unit.getValue();
    public TitleHelper titleHelper;
    /**
     * Shared running totals; increaseQty and decreaseQty change this object in place rather than
     * replacing it.
     */
    public SaleStat saleStat;
    public PriceOption priceOption;
    /**
     * Store type from AppSettings; the quantity-column tap is wired only when it matches
     * StoreType.Sale's name, ignoring case.
     */
    public String saleType;

    public SaleItemAdapter(AppCompatActivity context, SaleStat saleStat, int layoutResId) {
        super(layoutResId);
        this.saleStat = saleStat;
        this.activity = context;
        this.specIndex = saleStat.specType;
        titleHelper = new TitleHelper(activity);
        displayMode = AppSettings.getInstance().getSaleDisplayTitle();
        saleType = AppSettings.getInstance().getPosStoreType();
    }

    /**
     * Takes effect only when rows are bound again, because plus and minus parse the quantity text
     * already shown and write the result in the current unit.
     */
    public void setSpecIndex(int specIndex) {
        this.specIndex = specIndex;
    }


    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setListener(SaleItemListener listener) {
        this.listener = listener;
    }

    /**
     * Plus and minus update whichever SaleStat is held here when the tap happens.
     */
    public void setSaleStat(SaleStat saleStat) {
        this.saleStat = saleStat;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, SaleItem saleItem, int position) {
        TextView tv_idx = holder.getView(R.id.tv_idx);
        // Numbers rows in reverse: with 5 items, position 0 shows 5 and position 4 shows 1.
        tv_idx.setText("" + (getItemCount() - position));
        String color;
        // Color and size are joined with "、"; an empty color and size "L" give "、L", and with no
        // size the color stands alone.
        if (StringUtils.isEmpty(saleItem.color)) {
            color = "";
        } else {
            color = saleItem.color;
        }
        if (!StringUtils.isEmpty(saleItem.size)) {
            color = color + "、" + saleItem.size;
        }
        // Goes through Html.fromHtml, so any markup in the product number, color or size is
        // rendered rather than shown as text.
        holder.setText(R.id.tv_productNumber, Html.fromHtml(saleItem.productNumber + "  " + color));

        holder.setText(R.id.tv_name, titleHelper.getSaleItemTitle(saleItem, displayMode));

        String p1 = NumericFormat.formatDouble(saleItem.soPrice) + saleItem.currencyName;
        Spannable s = new SpannableString(p1);
        // Only a price below the base price gets the extra lines; otherwise the cell holds just
        // the selling price.
        if (saleItem.soPrice < saleItem.basePrice) {
            String p2 = NumericFormat.formatDouble(saleItem.basePrice) + saleItem.currencyName;
            String t = p1 + "\n" + p2;
            if (saleItem.discount > 0) t = t + "\n-" + NumericFormat.formatDouble(saleItem.discount) + "%";
            s = new SpannableString(t);
            // the base price line, including its leading line break
            int start = p1.length();
            // The +1 covers the newline that opens the base price line: with p1 of 7 characters
            // and p2 of 8, start is 7 and end is 16.
            int end = p1.length() + p2.length() + 1;
            s.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //添加大小（相对于默认的大小）
            s.setSpan(new RelativeSizeSpan(0.7f), start, t.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //添加颜色
            s.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.setText(R.id.tv_soPrice, s);
        TextView tv_total = holder.getView(R.id.tv_total);
        TextView tv_qty = holder.getView(R.id.tv_specQty);
        TextView tv_qty2 = holder.getView(R.id.tv_qty);
        tv_total.setText(NumericFormat.formatDouble(saleItem.total) + saleItem.currencyName);
        // increaseQty and decreaseQty parse this text back with Double.parseDouble, so it must
        // hold a plain number.
        tv_qty.setText("" + NumericFormat.formatDouble(saleItem.getSpecQty(specIndex)));
        tv_qty2.setText("x" + NumericFormat.formatDouble(saleItem.number));
        tv_qty2.setVisibility(View.VISIBLE);
        // The listener is cleared in the other branch so a recycled view keeps no handler from an
        // earlier item.
        if (saleItem.number > 0 && saleType.equalsIgnoreCase(StoreType.Sale.getName())) {
            tv_qty.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSpecQtyClick(saleItem, getCount(), position);
                }
            });
        } else {
            tv_qty.setOnClickListener(null);
        }
        //Plus
        ImageView iv_plus = holder.getView(R.id.iv_plus);
        // The lambdas pass this row's text views so the new values are written straight into them
        // without rebinding the row.
        iv_plus.setOnClickListener((v) -> {
            increaseQty(saleItem, position, tv_qty, tv_total, tv_qty2);
        });
        //Minus
        ImageView iv_minus = holder.getView(R.id.iv_minus);
        iv_minus.setOnClickListener((v) -> {
            decreaseQty(saleItem, position, tv_qty, tv_total, tv_qty2);
        });
        ImageView iv = holder.getView(R.id.iv);
        String thumbnailUrl = saleItem.thumbnailUrl;
        if (!StringUtils.isEmpty(thumbnailUrl)) {
            // The placeholder is shown both while loading and when loading fails.
            Glide.with(activity).load(thumbnailUrl).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
        } else {
            // With no URL, setting the placeholder also replaces any image left in a recycled
            // view.
            iv.setImageResource(R.mipmap.placeholder);
        }
        //操作菜单
        SwipeItemLayout swipe = holder.getView(R.id.swipe);
        View modify = holder.getView(R.id.edit);
        modify.setOnClickListener((v) -> {
            // The swipe menu is closed before the callback so the row is not left open.
            swipe.close();
            if (listener != null) {
                listener.onEdit(saleItem, position);
            }
        });
        View delete = holder.getView(R.id.delete);
        delete.setOnClickListener((v) -> {
            swipe.close();
            if (listener != null) {
                listener.onDelete(saleItem, position, getCount());
            }
        });
        //备注
        TextView tv_memo = holder.getView(R.id.tv_memo);
        TextView memo = holder.getView(R.id.memo);
        tv_memo.setText(saleItem.memo);
        // The memo line is hidden when empty, while the memo button then shows the plain memo
        // label.
        tv_memo.setVisibility(StringUtils.isEmpty(saleItem.memo) ? View.GONE : View.VISIBLE);
        memo.setText(StringUtils.isEmpty(saleItem.memo) ? activity.getString(R.string.memo) : saleItem.memo);
        memo.setOnClickListener((v) -> {
            swipe.close();
            if (listener != null) {
                listener.onMemoClick(saleItem, position);
            }
        });
    }

    private void increaseQty(SaleItem saleItem, int position, TextView tv_qty, TextView tv_total, TextView tv_qty2) {
        // Old values are kept so SaleStat can be moved by the item's change instead of being
        // summed again over all items.
        double boxNum0 = saleItem.boxNumber;
        double bigBagNum0 = saleItem.bigBagNumber;
        double bagNum0 = saleItem.bagNumber;
        double unitNum0 = saleItem.unitNumber;
        double quantity0 = saleItem.number;
        double total0 = saleItem.total;
        double baseTotal0 = saleItem.baseTotal;
        int isReturn = saleItem.isReturn == 1 ? 1 : 0;
        // Return items step by -1, so plus moves them further below zero: a return at -2 becomes
        // -3.
        double step = isReturn != 0 ? -1 : 1;
        // Starts from the shown quantity in the specIndex unit, not from a field of saleItem.
        double qtyUnit0 = Double.parseDouble(tv_qty.getText().toString());
        qtyUnit0 = qtyUnit0 + step;
        saleItem.setSpecQty(specIndex, qtyUnit0);
        // Runs after setSpecQty and before resetTotal; the item fields read below are the ones
        // these calls leave.
        saleItem.resetQty();
        saleItem.resetTotal(saleItem.currencyDecimals);
        tv_total.setText(NumericFormat.formatDouble(saleItem.total) + saleItem.currencyName);
        tv_qty.setText("" + NumericFormat.formatDouble(qtyUnit0));
        tv_qty2.setText("x" + NumericFormat.formatDouble(saleItem.number));
        GreenManager.updateSaleItem(saleItem);
        //update SaleStat
        SaleStat ss1 = this.saleStat;
        // Takes the old contribution out and adds the new: stat total 100 with the item going from
        // 20 to 25 becomes 100 - 20 + 25 = 105.
        ss1.sumBoxNumber -= boxNum0;
        ss1.sumBigBagNumber -= bigBagNum0;
        ss1.sumBagNumber -= bagNum0;
        ss1.sumUnitNumber -= unitNum0;
        ss1.sumNumber -= quantity0;
        ss1.total -= total0;
        ss1.baseTotal -= baseTotal0;
        ss1.sumBoxNumber += saleItem.boxNumber;
        ss1.sumBigBagNumber += saleItem.bigBagNumber;
        ss1.sumBagNumber += saleItem.bagNumber;
        ss1.sumUnitNumber += saleItem.unitNumber;
        ss1.sumNumber += saleItem.number;
        ss1.total += saleItem.total;
        ss1.baseTotal += saleItem.baseTotal;

        if (listener != null) {
            listener.onTotalChanged(ss1, position);
        }
    }

    private void decreaseQty(SaleItem saleItem, int position, TextView tv_qty, TextView tv_total, TextView tv_qty2) {
        double boxNum0 = saleItem.boxNumber;
        double bigBagNum0 = saleItem.bigBagNumber;
        double bagNum0 = saleItem.bagNumber;
        double unitNum0 = saleItem.unitNumber;
        double quantity0 = saleItem.number;
        double total0 = saleItem.total;
        double baseTotal0 = saleItem.baseTotal;
        int isReturn = saleItem.isReturn == 1 ? 1 : 0;
        double step = isReturn != 0 ? -1 : 1;
        double qtyUnit0 = Double.parseDouble(tv_qty.getText().toString());
        // Subtracting the step moves toward zero: a sale item at 3 becomes 2, a return item at -3
        // becomes -2.
        qtyUnit0 = qtyUnit0 - step;
        saleItem.setSpecQty(specIndex, qtyUnit0);
        saleItem.resetQty();
        saleItem.resetTotal(saleItem.currencyDecimals);
        // && binds tighter than ||: a sale item at 0 or less, or a return item at 0 or more, goes
        // to onDelete; nothing is then saved, the views are untouched and SaleStat is not changed.
        if (isReturn == 0 && saleItem.number <= 0 || (isReturn != 0 && saleItem.number >= 0)) {
            if (listener != null) {
                listener.onDelete(saleItem, position, getCount());
            }
        } else {
            tv_total.setText(NumericFormat.formatDouble(saleItem.total) + saleItem.currencyName);
            tv_qty.setText("" + NumericFormat.formatDouble(qtyUnit0));
            tv_qty2.setText("x" + NumericFormat.formatDouble(saleItem.number));
            GreenManager.updateSaleItem(saleItem);
            //update SaleStat
            SaleStat ss1 = this.saleStat;
            ss1.sumBoxNumber -= boxNum0;
            ss1.sumBigBagNumber -= bigBagNum0;
            ss1.sumBagNumber -= bagNum0;
            ss1.sumUnitNumber -= unitNum0;
            ss1.sumNumber -= quantity0;
            ss1.total -= total0;
            ss1.baseTotal -= baseTotal0;
            ss1.sumBoxNumber += saleItem.boxNumber;
            ss1.sumBigBagNumber += saleItem.bigBagNumber;
            ss1.sumBagNumber += saleItem.bagNumber;
            ss1.sumUnitNumber += saleItem.unitNumber;
            ss1.sumNumber += saleItem.number;
            ss1.total += saleItem.total;
            ss1.baseTotal += saleItem.baseTotal;

            if (listener != null) {
                // Minus reports through onSpecQtyChanged, while plus reports through
                // onTotalChanged.
                listener.onSpecQtyChanged(ss1, position);
            }
        }
    }

    public void setPriceOption(PriceOption priceOption) {
        this.priceOption = priceOption;
    }

    /**
     * Callbacks the host screen implements; position is the adapter position of the row, and count
     * is getCount() at tap time.
     */
    public interface SaleItemListener {
        void onMemoClick(SaleItem saleItem, int position);

        void onDelete(SaleItem item, int position, int count);

        void onTotalChanged(SaleStat stat, int position);

        void onEdit(SaleItem item, int position);

        void onSpecQtyClick(SaleItem item, int count, int position);

        void onSpecQtyChanged(SaleStat stat, int position);

        void onStatChanged(SaleStat stat, int position);
    }
}
