/*
 * Handles a confirmed deletion of a sale store shown in SaleStoreFragment. It deletes the store
 * through the fragment's helper, removes its row from the adapter, and deletes the store's sale
 * items. When a listener is set, it then selects whichever store is now first in the list.
 */
package app.sale.checkout;

import com.priratix.db.GreenManager;
import com.priratix.db.greendao.SaleStore;
import com.priratix.pda.activity.sale.option.SaleStoreFragment;
import com.priratix.pda.activity.sale.option.SaleStoreFragment.StoreActionListener;

import app.ui.dialog.ConfirmDialog;

public class SaleStoreDeleteListener implements ConfirmDialog.ConfirmListener {

    public final StoreActionListener holder;
    public final SaleStore store;
    public final int position;

    public SaleStoreDeleteListener(StoreActionListener holder, SaleStore store, int position) {
        this.holder = holder;
        this.store = store;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        holder.fragment.saleStoreHelper.deleteSaleStore(store);
        // Removal is by index, so position must still be this store's current adapter position.
        SaleStoreFragment.getAdapter(holder.fragment).remove(position);
        SaleStoreFragment.getAdapter(holder.fragment).notifyDataSetChanged();

        // The store's sale items are deleted by its ID after the store itself, so they are cleared
        // even though the row is already gone.
        GreenManager.deleteSaleItems(store.ID);
        if (holder.fragment.listener != null) {
            // 切换到第一个订单
            SaleStore storeItem = (SaleStore) SaleStoreFragment.getAdapter(holder.fragment).getItem(0);
            holder.fragment.selectedStoreId = storeItem.ID;
            holder.fragment.listener.onStoreSelected(storeItem);
        }
    }
}
