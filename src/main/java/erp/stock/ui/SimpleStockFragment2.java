/*
 * Lists the stock of one product, 50 rows per page, from StoreApi.getProductStocks. The keyword is
 * read from the fragment arguments and the product id comes from setProductId, which should run
 * before the first load. Each row shows color and size, then warehouse and zone, then the quantity
 * coloured by its sign.
 */
package erp.stock.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.pda.R;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.fragment.ListFragment;

import app.ui.adapter.ItemViewHolder;
import app.common.util.DateFormatter;
import app.store.api.StoreApi;

import rx.Observable;

public class SimpleStockFragment2 extends ListFragment<ListPresenter, SimpleStock> {
    public DateFormatter helper;
    public long productId;

    /**
     * The search text travels in the fragment arguments under the keywordKey key; helper is set
     * only when the fragment is built through this factory.
     */
    public static SimpleStockFragment2 newInstance(String search) {
        SimpleStockFragment2 frag = new SimpleStockFragment2();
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
     * This swaps in a new arguments bundle that holds only the keyword, dropping anything else in
     * the old bundle.
     */
    public void putArgument(String search) {
        Bundle b = new Bundle();
        b.putString(keywordKey, search);
        setArguments(b);
    }

    @Override
    public Observable getObservable() {
        // page counts from 0 here but the request counts from 1, so local page 0 asks for page 1
        // of 50 rows. req.id stays 0 until setProductId is called.
        ReqCommon req = new ReqStock();
        req.page = page + 1;
        req.limit = 50;
        req.sw = keyword;
        req.id = productId;

        StoreApi api = new StoreApi();
        return api.getProductStocks(req);
    }

    @Override
    public void addDivider() {
        // The empty message is set before the base divider is added.
        setMessage(getString(R.string.no_data));
        super.addDivider();
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_stock;
    }

    @Override
    public void bindItem(ItemViewHolder itemHolder, SimpleStock curr, int position) {
        // The color comes first and "-size" is added only when size is non-empty. For example, Red
        // with M gives "Red-M", and M with no color gives "-M". When a warehouse is present, a
        // newline, its name, a space and the zone (if any) follow.
        String warehouse = "";
        if (StringUtils.isEmpty(curr.color)) {
            warehouse += "";
        } else {
            warehouse += curr.color;
        }
        if (!StringUtils.isEmpty(curr.size)) {
            warehouse += "-" + curr.size;
        }

        if (curr.warehouse != null) {
            warehouse += '\n';
            warehouse += curr.warehouse.name;
            warehouse += " ";
            warehouse += !StringUtils.isEmpty(curr.warehouseZone) ? curr.warehouseZone : "";

        }

        itemHolder.setText(R.id.tv_sku, warehouse);

        double number = curr.number;

        TextView tv = (TextView) itemHolder.getView(R.id.tv_number);
        tv.setText(NumericFormat.formatDouble(number));
        // Only positive quantities are blue. Zero and negative values are red.
        int c = number > 0 ? R.color.blue_color : R.color.red;
        tv.setTextColor(getResources().getColor(c));
    }
}
