/*
 * On confirmation, submits the tapped order as stocked, using the fragment, order and row position
 * held by the StockClickListener.
 */
package app.pos.sale.ui;

import app.ui.dialog.ConfirmDialog;

public class StockConfirmCallback implements ConfirmDialog.ConfirmListener {
    public final StockClickListener ctxl;

    public StockConfirmCallback(StockClickListener ctxl) {
        this.ctxl = ctxl;
    }

    @Override
    public void onConfirm() {
        SaleOrderListFragment.confirmStock(ctxl.fragment, ctxl.order, true, ctxl.position);
    }
}
