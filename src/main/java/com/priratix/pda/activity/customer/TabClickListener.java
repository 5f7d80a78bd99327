/*
 * Handles a tap on one tab. It marks the tab as selected in the adapter and redraws the strip. It
 * then turns the tab key into a sign type and reloads the host's amount fragment with that filter.
 * NewAmountActivity is used when the adapter has one; otherwise AmountActivity is used.
 */
package com.priratix.pda.activity.customer;

import android.view.View;

import com.priratix.pos.bean.MenuInfo;

public class TabClickListener implements View.OnClickListener {

    public final TabAdapter adapter;
    public final int position;
    public final MenuInfo menuInfo;

    public TabClickListener(TabAdapter adapter, int position, MenuInfo menuInfo) {
        this.adapter = adapter;
        this.position = position;
        this.menuInfo = menuInfo;
    }


    @Override
    public void onClick(View view) {
        // notifyDataSetChanged rebinds every row, which hides the underline of the tab that was
        // selected before.
        adapter.selectedIndex = position;
        adapter.notifyDataSetChanged();

        // 0 = all entries, 1 = deposits, -1 = consumption
        int incomeType;
        // The key must be non-null here; the match ignores case, so "Deposit" selects 1 as well.
        if (menuInfo.key.equalsIgnoreCase("all")) {
            incomeType = 0;
        } else if (menuInfo.key.equalsIgnoreCase("deposit")) {
            incomeType = 1;
        } else if (menuInfo.key.equalsIgnoreCase("consume")) {
            incomeType = -1;
        } else {
            // An unrecognised key falls back to showing all entries.
            incomeType = 0;
        }

        // The sign type is set before the reload so the reload uses the new filter. The fragment
        // must already exist.
        if (adapter.newAmountActivity != null) {
            adapter.newAmountActivity.amountFragment.setSignType(incomeType);
            adapter.newAmountActivity.amountFragment.reload();
            return;
        }
        // This branch is reached only when the adapter was built with the AmountActivity
        // constructor.
        AmountActivity.getFragment(adapter.activity).setSignType(incomeType);
        AmountActivity.getFragment(adapter.activity).reload();
    }
}
