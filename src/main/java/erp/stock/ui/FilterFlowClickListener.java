/*
 * Click handler for one filter checkbox: it keeps that checkbox's index and its group's list and
 * passes both to FilterAdapter.selectFlowItem.
 */
package erp.stock.ui;

import android.view.View;

import com.lorvatia.widget.SkuFlowLayout;
import com.priratix.db.litepal.GroupParam;

import java.util.List;

public class FilterFlowClickListener implements View.OnClickListener {
    public final FilterAdapter adapter;
    public final SkuFlowLayout mFlowLayout;
    public final int pos;
    public final List<GroupParam> params;

    public FilterFlowClickListener(FilterAdapter adapter, SkuFlowLayout mFlowLayout, int i, List<GroupParam> params) {
        this.adapter = adapter;
        this.mFlowLayout = mFlowLayout;
        this.pos = i;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        // pos is fixed at bind time and indexes both the flow layout's children and params.
        adapter.selectFlowItem(mFlowLayout, pos, params);
    }
}
