package com.priratix.pda.activity.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratix.pda.R;
import com.priratix.pos.bean.MenuInfo;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.List;

/**
 * Tab strip for NewAmountActivity. Exactly one tab, at selectedIndex, shows its underline and
 * selected text.
 */
public class TabAdapter extends ItemListAdapter<MenuInfo> {

    final NewAmountActivity activity;

    /**
     * Starts at 0, so the first tab is highlighted before any click.
     */
    int selectedIndex;

    public TabAdapter(NewAmountActivity activity, int layoutId, List<MenuInfo> menuItems) {
        super(layoutId, menuItems);

        this.activity = activity;
    }

    @Override
    public void bindItemView(ItemViewHolder holder, MenuInfo menuItem, int position) {
        View v = holder.getView(R.id.tab_line);
        ImageView iv = (ImageView) holder.getView(R.id.tab_icon);
        TextView tv = (TextView) holder.getView(R.id.tab_text);

        iv.setImageResource(menuItem.icon);
        tv.setText(menuItem.name);

        v.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        tv.setSelected(selectedIndex == position);

        // The listener captures this position and item, so it must be set again on every bind.
        holder.getView(R.id.root).setOnClickListener(new TabClickListener(this, position, menuItem));
    }
}
