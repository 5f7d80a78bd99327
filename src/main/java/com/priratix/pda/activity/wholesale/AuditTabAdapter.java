package com.priratix.pda.activity.wholesale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratix.pda.R;
import com.priratix.pos.bean.MenuInfo;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.List;

/**
 * Audit tabs for webshop orders in SaleOrdersActivity. A click changes confirmStatusFilter and rebuilds the
 * list fragment's adapter.
 */
public class AuditTabAdapter extends ItemListAdapter<MenuInfo> {

    final SaleOrdersActivity activity;
    /**
     * Starts at 0, the not-audited tab, which matches the confirmStatusFilter 0 the activity sets for webshop
     * orders.
     */
    int selectedIndex;

    public AuditTabAdapter(SaleOrdersActivity a, int itemLayoutId, List<MenuInfo> datas) {
        super(itemLayoutId, datas);
        activity = a;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, MenuInfo item, int position) {
        View view = holder.getView(R.id.tab_line);
        ImageView iv = (ImageView) holder.getView(R.id.tab_icon);
        TextView tv = (TextView) holder.getView(R.id.tab_text);

        iv.setImageResource(item.icon);
        tv.setText(item.name);

        // Only the selected position shows its line and the selected text state.
        view.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        tv.setSelected(selectedIndex == position);

        // A new listener is made on each bind so it carries this row's position and key.
        holder.getView(R.id.root).setOnClickListener(new AuditTabClickListener(this, position, item));
    }
}
