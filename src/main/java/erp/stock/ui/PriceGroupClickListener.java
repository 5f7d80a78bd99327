/*
 * Handles a tap on a price group option: it writes the option code into the adapter's Buyer and
 * saves it through BuyerListFragment.submitBuyer. It passes the dialog, so the dialog closes after
 * a successful save, and it passes no toast message.
 */
package erp.stock.ui;

import android.view.View;

import com.priratix.api.mall.store.bean.Buyer;
import com.priratix.pos.bean.SaleOption;

public class PriceGroupClickListener implements View.OnClickListener {
    public final PriceGroupAdapter adapter;
    public final SaleOption item;

    public PriceGroupClickListener(PriceGroupAdapter adapter, SaleOption item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Buyer buyer = adapter.buyer;
        buyer.priceGroup = item.code;
        BuyerListFragment.submitBuyer(adapter.fragment, buyer, adapter.dialog, null);
    }
}
