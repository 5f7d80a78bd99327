/*
 * Connects a scan dialog to the stock transfer screen. On confirm it saves the edited scan item
 * and refreshes one adapter row. A warehouse click only opens the warehouse picker for the
 * holder's activity.
 */
package app.dialog.listener;

import com.priratix.db.GreenManager;
import com.priratix.db.greendao.ScanItem;
import com.priratix.pda.activity.stock.StockTransferActivity;
import com.priratix.pda.activity.stock.StockTransferActivity.ScanItemHolder;
import com.priratix.pda.dialog.ScanCoreDialog;

public class StockScanListener implements ScanCoreDialog.ScanCoreListener {

    public final ScanItemHolder holder;
    /**
     * The adapter row refreshed after confirm. It is fixed when the listener is built, so it must
     * still be the item's row when the dialog confirms.
     */
    public final int position;

    public StockScanListener(ScanItemHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onConfirm(ScanItem scanItem) {
        GreenManager.updateScanItem(scanItem);
        StockTransferActivity.getAdapter(holder.activity).notifyItemChanged(position);
    }

    @Override
    public void onWarehouseClick(ScanItem scanItem) {
        StockTransferActivity.launchWarehousePicker(holder.activity);
    }
}
