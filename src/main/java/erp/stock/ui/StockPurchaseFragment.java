/*
 * Lists the purchase records of one product, 50 per page, from StoreApi.getPurchaseDetails. The
 * keyword comes from the arguments bundle and the product id from setProductId, which should be
 * set before loading. Rows show the order number, the date, color and size, and the total quantity
 * coloured by its sign; helper is set only through newInstance.
 */
package erp.stock.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.api.mall.store.stock.StockPurchase;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.ui.decoration.DividerItemDecoration;
import app.ui.adapter.ItemViewHolder;
import app.common.util.DateFormatter;
import app.store.api.StoreApi;

import rx.Observable;

public class StockPurchaseFragment extends ListFragment<ListPresenter, StockPurchase> {
    public DateFormatter helper;
    public long productId;

    public static StockPurchaseFragment newInstance(String search) {
        StockPurchaseFragment frag = new StockPurchaseFragment();
        Bundle b = new Bundle();
        b.putString(keywordKey, search);
        frag.setArguments(b);
        frag.helper = new DateFormatter();
        return frag;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Replaces the whole arguments bundle with one that holds only the keyword.
     */
    public void putArgument(String search) {
        Bundle b = new Bundle();
        b.putString(keywordKey, search);
        setArguments(b);
    }

    @Override
    public Observable getObservable() {
        // Same paging as the stock list: local page 0 requests page 1 with 50 rows. req.id is 0
        // until setProductId is called.
        ReqCommon req = new ReqStock();
        req.page = page + 1;
        req.limit = 50;
        req.sw = keyword;
        req.id = productId;

        StoreApi api = new StoreApi();
        return api.getPurchaseDetails(req);
    }

    @Override
    public void addDivider() {
        // super.addDivider is not called, so only this white divider and the empty message are set
        // up.
        setMessage(getString(R.string.no_data));
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources()
                .getColor(R.color.white_color), 1));
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_stock_scan_purhcase;
    }

    @Override
    public void bindItem(ItemViewHolder itemHolder, StockPurchase curr, int position) {
        // The label rule matches the stock list: Red with M gives "Red-M", and a size with no
        // color gives "-M".
        String warehouse = "";
        if (StringUtils.isEmpty(curr.color)) {
            warehouse += "";
        } else {
            warehouse += curr.color;
        }
        if (!StringUtils.isEmpty(curr.size)) {
            warehouse += "-" + curr.size;
        }

        itemHolder
                .setText(R.id.tv_orderNo, curr.orderNo)
                .setText(R.id.tv_orderDateTime, curr.orderDateTime)
                .setText(R.id.tv_sku, warehouse);

        double number = curr.totalNumber;

        TextView tv = (TextView) itemHolder.getView(R.id.tv_number);

        tv.setText(NumericFormat.formatDouble(number));
        // A total above zero is blue; zero and negative totals are red.
        int c = number > 0 ? R.color.blue_color : R.color.red;
        tv.setTextColor(getResources().getColor(c));

    }
}
