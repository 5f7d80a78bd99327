/*
 * Keeps one stock row and its position so that, when the confirm dialog reports a confirmation, it
 * hands them with the fragment's current activity to StockListFragment.deleteStock.
 */
package erp.stock.ui;

import com.priratix.pda.bean.SimpleStock;

import app.ui.dialog.ConfirmDialog;

public class StockDeleteConfirm implements ConfirmDialog.ConfirmListener {


    public final SimpleStock stock;
    public final StockListFragment stockFragment;
    public final int position;

    public StockDeleteConfirm(StockListFragment stockFragment, SimpleStock stock, int position) {

        this.stockFragment = stockFragment;
        this.stock = stock;
        this.position = position;
    }

    @Override
    public void onConfirm() {

        stockFragment.deleteStock(stockFragment.getActivity(), stock, position);
    }


}
