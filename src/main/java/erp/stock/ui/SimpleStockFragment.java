/*
 * Shows a stock query list for one keyword, fetched from StoreApi in pages of 50. The keyword is
 * handed over in the fragment arguments under ListFragment.keywordKey. newInstance and setArgument
 * both write it there.
 */
package erp.stock.ui;

import android.os.Bundle;

import com.lorvatia.core.presenter.ListPresenter;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.pda.R;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.fragment.ListFragment;

import app.ui.adapter.ItemViewHolder;
import app.common.util.DateFormatter;
import app.store.api.StoreApi;

import rx.Observable;

public class SimpleStockFragment extends ListFragment<ListPresenter, SimpleStock> {

    public DateFormatter stockStore;

    /**
     * The keyword travels in the arguments under ListFragment.keywordKey.
     */
    public static SimpleStockFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString(ListFragment.keywordKey, keyword);
        SimpleStockFragment f = new SimpleStockFragment();
        f.setArguments(args);
        f.stockStore = new DateFormatter();

        return f;
    }

    /**
     * Replaces the whole arguments Bundle with a new one that holds only the keyword. The standard
     * Fragment.setArguments rejects a call once the fragment is added and its state is saved, so
     * this has to run before then.
     */
    public void setArgument(String args) {
        Bundle a = new Bundle();
        a.putString(ListFragment.keywordKey, args);
        this.setArguments(a);
    }

    @Override
    public Observable getObservable() {
        // 50 per page; page counts from 0 here but the request counts from 1.
        ReqStock req = new ReqStock();
        // The keyword is passed unchanged and may be null or empty.
        req.sw = keyword;
        req.limit = 50;
        req.page = page + 1;
        return new StoreApi().queryStock(req);
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_stock;
    }

    @Override
    public void bindItem(ItemViewHolder holder, SimpleStock item, int position) {

    }
}
