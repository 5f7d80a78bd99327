/*
 * Handles a tap on an order's stock icon. A paid order or an order that is already stocked only
 * gets an explanatory toast. Any other order gets a confirmation dialog, whose confirm action
 * submits the order as stocked through StockConfirmCallback.
 */
package app.pos.sale.ui;

import android.view.View;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.pda.R;

import app.ui.dialog.ConfirmDialog;
import app.enums.PaidStatus;

public class StockClickListener implements View.OnClickListener {
    public final SaleOrderListFragment fragment;
    public final SaleOrder order;
    public final int position;

    public StockClickListener(SaleOrderListFragment ctx, SaleOrder order, int position) {
        this.fragment = ctx;
        this.order = order;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The paid check runs first, so a paid order shows the paid message even when it is also
        // stocked.
        if (order.paidStatus.equalsIgnoreCase(PaidStatus.Paid.getName())) {
            ToastUtil.getInstance().showToast(SaleOrderListFragment.getHostActivity(fragment), fragment.getString(R.string.paid_change_stock_status));
            return;
        }

        if (order.stocked) {
            ToastUtil.getInstance().showToast(SaleOrderListFragment.getHostActivity(fragment), fragment.getString(R.string.stocked2));
            return;
        }

        ConfirmDialog.show(
                SaleOrderListFragment.getHostActivity(fragment), "",
                fragment.getString(R.string.confirm_submit),
                new StockConfirmCallback(this)
        );
    }
}
