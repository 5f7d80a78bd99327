/*
 * Renders each MenuInfo as an icon, a label and an underline. Only the row matching selectedIndex
 * shows the underline and selected text. Each row's root gets a TabClickListener that carries this
 * adapter, the row position and its item; the listener changes selectedIndex and rebinds the rows.
 */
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
 * Adapter for the tab strip of AmountActivity or NewAmountActivity (the other host is null). Only
 * the row at selectedIndex shows its underline and selected text state.
 */
public class TabAdapter extends ItemListAdapter<MenuInfo> {

    /**
     * Starts at 0, so the first tab ("all" in AmountActivity) is highlighted before any click;
     * TabClickListener writes it.
     */
    public int selectedIndex;

    public final AmountActivity activity;
    public final NewAmountActivity newAmountActivity;

    public TabAdapter(AmountActivity activity, int layoutRes, List<MenuInfo> datas) {
        super(layoutRes, datas);
        this.activity = activity;
        this.newAmountActivity = null;
    }

    /**
     * For the NewAmountActivity host; the AmountActivity field stays null, which TabClickListener
     * checks to pick a host.
     */
    public TabAdapter(NewAmountActivity activity, int layoutId, List<MenuInfo> menuItems) {
        super(layoutId, menuItems);
        this.activity = null;
        this.newAmountActivity = activity;
    }

    @Override
    public void bindItemView(ItemViewHolder helper, MenuInfo item, int position) {

        View lineView = helper.getView(R.id.tab_line);
        ImageView icon = helper.getView(R.id.tab_icon);
        TextView text = helper.getView(R.id.tab_text);

        icon.setImageResource(item.icon);
        text.setText(item.name);

        lineView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
        text.setSelected(selectedIndex == position);

        // A new listener is made on each bind so that its position and item match the row
        // currently shown.
        helper.getView(R.id.root).setOnClickListener(new TabClickListener(this, position, item));


    }
}
