/*
 * Handles a tap on a stock transfer's status icon by opening a confirmation dialog first. It keeps
 * the fragment, transfer and row position and passes itself to StockActionConfirmListener.
 */
package erp.stock.ui;

import android.view.View;

import com.priratix.api.mall.store.transfer.StockTransfer;
import com.priratix.pda.R;

import app.ui.dialog.ConfirmDialog;

public class StockActionClickListener implements View.OnClickListener {
    public final StockTransfer transfer;
    public final int position;
    public final StockTransferFragment owner;

    public StockActionClickListener(StockTransferFragment owner, StockTransfer transfer, int position) {
        this.owner = owner;
        this.transfer = transfer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The prompt follows the stocked flag at tap time: a stocked order asks to cancel, any
        // other asks to commit.
        String message = transfer.stocked ? owner.getString(R.string.confirm_cancel_stock) : owner.getString(R.string.confirm_commit_stock);

        ConfirmDialog.show(StockTransferFragment.getFragmentActivity(owner), "", message, new StockActionConfirmListener(this));
    }
}
