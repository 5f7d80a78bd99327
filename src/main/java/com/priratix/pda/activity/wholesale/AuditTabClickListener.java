/*
 * Each click moves the highlight to the pressed audit tab, then points the activity's order list
 * at that tab's confirm status and refetches it from page 0.
 */
package com.priratix.pda.activity.wholesale;

import android.view.View;

import com.priratix.pos.bean.MenuInfo;

/**
 * Selects an audit tab. Its key becomes confirmStatusFilter, and the list gets a new adapter for it before
 * reloading.
 */
public class AuditTabClickListener implements View.OnClickListener {
    private final AuditTabAdapter adapter;
    private final MenuInfo menuInfo;
    private final int position;

    public AuditTabClickListener(AuditTabAdapter adapter,
                                 int position,
                                 MenuInfo menuInfo) {

        this.adapter = adapter;
        this.position = position;
        this.menuInfo = menuInfo;
    }

    public void onClick(View view) {
        adapter.selectedIndex = position;
        // Rebinding every row lets bindItemView move the underline and the selected text to the
        // new index.
        adapter.notifyDataSetChanged();
        // setupAuditTabs builds the tab keys as "0" and "1", so parseInt succeeds; a non-numeric
        // key would throw NumberFormatException here.
        adapter.activity.confirmStatusFilter = Integer.parseInt(menuInfo.key);
        adapter.activity.listFragment.page = 0;
        adapter.activity.listFragment.setConfirmStatusFilter(adapter.activity.confirmStatusFilter);
        adapter.activity.listFragment.clearData();
        adapter.activity.listFragment.reload();
    }
}
