package com.priratix.pda.dialog;

import android.view.View;

/**
 * Makes one fixed row position the selected index of a SkuColorAdapter and redraws every row.
 */
public class SkuColorClickListener implements View.OnClickListener {

    private final SkuColorAdapter adapter;
    private final int position;

    public SkuColorClickListener(final SkuColorAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex = position;
        // A full refresh is needed so that the previously selected row also rebinds and loses its
        // white background.
        adapter.notifyDataSetChanged();
    }
}
