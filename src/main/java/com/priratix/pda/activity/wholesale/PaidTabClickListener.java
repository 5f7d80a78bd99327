/*
 * On click, highlights the pressed paid-status tab, copies its key into the activity's
 * statusFilter and reloads the order list from page 0 with that paid status.
 */
package com.priratix.pda.activity.wholesale;

import android.view.View;

import com.priratix.pos.bean.MenuInfo;

public class PaidTabClickListener implements View.OnClickListener {
    private final PaidTabAdapter adapter;
    private final MenuInfo menuInfo;
    private final int position;

    public PaidTabClickListener(PaidTabAdapter adapter,
                                int position,
                                MenuInfo menuInfo) {

        this.adapter = adapter;
        this.position = position;
        this.menuInfo = menuInfo;
    }

    public void onClick(View view) {
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();
        // The key is passed on unchanged as a string, one of the PaidStatus names set in
        // setupPaidTabs; unlike the audit tabs, nothing is parsed.
        adapter.activity.statusFilter = menuInfo.key;
        adapter.activity.listFragment.page = 0;
        adapter.activity.listFragment.setPaidStatusFilter(adapter.activity.statusFilter);
        adapter.activity.listFragment.clearData();
        adapter.activity.listFragment.reload();
    }
}
