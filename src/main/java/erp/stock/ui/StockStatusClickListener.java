/*
 * Click handler for a row's stock status icon, holding the fragment, order and position from the
 * bind that created it. A paid order or an already stocked order only gets a toast; otherwise a
 * confirm dialog opens whose StockConfirmListener submits the order as stocked.
 */
package erp.stock.ui;

import android.view.View;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.pda.R;

import app.ui.dialog.ConfirmDialog;
import app.enums.PaidStatus;

public class StockStatusClickListener implements View.OnClickListener {
    public final SaleOrderListFragment fragment;
    public final SaleOrder order;
    public final int position;

    public StockStatusClickListener(SaleOrderListFragment fragment, SaleOrder order, int position) {
        this.fragment = fragment;
        this.order = order;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Paid is checked first, so an order that is both paid and stocked shows the paid message.
        if (order.paidStatus.equalsIgnoreCase(PaidStatus.Paid.getName())) {
            ToastUtil.getInstance().showToast(SaleOrderListFragment.getHostActivity(fragment), fragment.getString(R.string.paid_change_stock_status));
            return;
        } else if(order.stocked) {
            ToastUtil.getInstance().showToast(SaleOrderListFragment.getHostActivity(fragment), fragment.getString(R.string.stocked2));
            return;
        }

        ConfirmDialog.show(SaleOrderListFragment.getHostActivity(fragment), "", fragment.getString(R.string.confirm_submit), new StockConfirmListener(this));
    }
}
