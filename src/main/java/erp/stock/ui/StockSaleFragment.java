/*
 * Shows one product's stock in-and-out records as a paged list. newInstance stores a default
 * search text in the arguments. getObservable sends the keyword, productId and page to
 * StoreApi.getStockSaleDetails. bindItem shows each record's order number, time and color-size
 * text, plus its quantity colored by direction.
 */
package erp.stock.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.api.mall.store.stock.StockSale;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.ui.adapter.ItemViewHolder;
import app.store.api.StoreApi;
import app.ui.decoration.DividerItemDecoration;
import app.common.util.DateFormatter;

import rx.Observable;

/**
 * 货品进出记录
 */
public class StockSaleFragment extends ListFragment<ListPresenter, StockSale> {
    /**
     * Set through setProductId before the first load; it stays 0 otherwise.
     */
    public long productId;

    public DateFormatter helper;

    /**
     * The search text is stored in the arguments under keywordKey. helper is only created here,
     * so an instance built another way has a null helper.
     */
    public static StockSaleFragment newInstance(String defaultSearchText){
        StockSaleFragment fragment = new StockSaleFragment();
        Bundle args = new Bundle();
        args.putString(keywordKey, defaultSearchText);
        fragment.setArguments(args);
        fragment.helper = new DateFormatter();
        return fragment;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Replaces the whole arguments bundle with a new one that holds only the keyword.
     */
    public void setSearchKeyword(String searchKeyword) {
        Bundle arguments = new Bundle();
        arguments.putString(keywordKey, searchKeyword);
        setArguments(arguments);
    }

    @Override
    public Observable getObservable() {
        ReqStock oauth = new ReqStock();
        oauth.page = page + 1;
        oauth.limit = 50;
        // The keyword is sent as it is, even when empty, unlike the other lists here, which send
        // it only when non-empty.
        oauth.sw = keyword;
        oauth.id = productId;

        StoreApi api = new StoreApi();
        return api.getStockSaleDetails(oauth);
    }



    @Override
    public void addDivider() {
        setMessage(getString(R.string.no_data));
        // Sets the empty message and then adds a white divider of width 1 between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.white_color), 1));
    }

    @Override
    public void bindItem(ItemViewHolder holder, final StockSale item, final int pos) {
        String sku = "";
        if (!StringUtils.isEmpty(item.color)) {
            sku += item.color;
        }
        if (!StringUtils.isEmpty(item.size)) {
            // Color "Red" with size "M" gives "Red-M", while a size alone starts with a dash, as
            // in "-M".
            sku += "-" + item.size;
        }

        holder.setText(R.id.tv_orderNo, item.orderNo).
            setText(R.id.tv_orderDateTime, item.orderDateTime).
            setText(R.id.tv_sku, sku);

        double number = item.totalNumber;
        TextView tvNumber = holder.getView(R.id.tv_number);
            tvNumber.setText(NumericFormat.formatDouble(number));
            // Positive quantities are shown in blue, while zero and negative quantities are shown
            // in red.
            int purchaseColorId = number > 0 ? R.color.blue_color : R.color.red;
            tvNumber.setTextColor(getResources().getColor(purchaseColorId));
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_stock_scan_purhcase;
    }

}
