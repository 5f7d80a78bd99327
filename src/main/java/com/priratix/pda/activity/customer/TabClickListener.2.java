package com.priratix.pda.activity.customer;

import android.view.View;

import com.priratix.pos.bean.MenuInfo;

public class TabClickListener implements View.OnClickListener {

    private final TabAdapter adapter;
    private final int position;
    private final MenuInfo info;

    public TabClickListener(TabAdapter adapter, int position, MenuInfo info) {
        this.adapter = adapter;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Rebinding every row is what hides the underline on the previously selected tab.
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();

        // "all" and unknown keys map to 0, income to 1, expenditure to -1
        int type = 0;
        if (info.key.equalsIgnoreCase("all")) {
            type = 0;
        } else if (info.key.equalsIgnoreCase("deposit")) {
            type = 1;
        } else if (info.key.equalsIgnoreCase("consume")) {
            type = -1;
        }

        // The fragment adapter is rebuilt for the new type before reload, so reloaded rows use it.
        adapter.activity.amountFragment.createAdapter(type);
        adapter.activity.amountFragment.reload();
    }
}
