/*
 * Lists the price group options inside the ListDialog opened from BuyerListFragment, marks the
 * buyer's current group, and saves a new choice through PriceGroupClickListener, which reads the
 * fragment, buyer and dialog held here.
 */
package erp.stock.ui;

import android.view.View;
import android.widget.ImageView;

import com.priratix.api.mall.store.bean.Buyer;
import com.priratix.pda.R;
import com.priratix.pda.dialog.ListDialog;
import com.priratix.pos.bean.SaleOption;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.List;

public class PriceGroupAdapter extends ItemListAdapter<SaleOption> {
    public final BuyerListFragment fragment;
    public final Buyer buyer;
    public final ListDialog dialog;

    public PriceGroupAdapter(BuyerListFragment fragment, int layoutResId, List<SaleOption> data, Buyer buyer, ListDialog dialog) {
        super(layoutResId, data);
        this.fragment = fragment;
        this.buyer = buyer;
        this.dialog = dialog;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, SaleOption item, int position) {
        holder.setText(R.id.text1, item.name);
        holder.itemView.setOnClickListener(new PriceGroupClickListener(this, item));

        // The current group is matched to the option code ignoring case. The check icon is hidden,
        // so only the root's selected state shows the choice.
        boolean isSel = buyer.priceGroup.equalsIgnoreCase(item.code);
        ImageView iv = (ImageView) holder.getView(R.id.iv_check);
        iv.setSelected(isSel);
        iv.setVisibility(View.GONE);

        holder.getView(R.id.root).setSelected(isSel);
    }
}
