/*
 * Lists stock records that match the keyword with precisePn set to 1, 50 per page, ordered by
 * warehouseId descending. Each row shows the warehouse and zone, the color and size, and a
 * quantity that turns red at or below the alarm threshold. onPostInit clears keyword and page, so
 * the keyword set in newInstance is gone once it runs.
 */
package erp.stock.ui;

import android.widget.TextView;

import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.pda.R;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.fragment.ListFragment;

import app.data.manager.AppSettings;
import app.store.api.StoreApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import rx.Observable;

public class WarehouseStockFragment extends ListFragment<ListPresenter, SimpleStock> {
    /**
     * Compared with each row's quantity in bindItem.
     */
    public int alarmThreshold;

    /**
     * The warehouse name becomes the search keyword. The threshold is read once from AppSettings;
     * later changes need setAlarmThreshold.
     */
    public static WarehouseStockFragment newInstance(String warehouseName) {
        WarehouseStockFragment fragment = new WarehouseStockFragment();
        fragment.keyword = warehouseName;
        fragment.alarmThreshold = AppSettings.getInstance().getStockAlarm();

        return fragment;
    }

    public void setAlarmThreshold(int alarmThreshold) {
        this.alarmThreshold = alarmThreshold;
    }

    /**
     * Empties the adapter's list without notifying it; before the adapter exists this does
     * nothing.
     */
    public void clearData() {
        if (adapter != null) {
            adapter.getData().clear();
        }
    }

    @Override
    public Observable getObservable() {
        ReqStock request = new ReqStock();
        // An empty or null keyword is sent as "-", which is the case after onPostInit has cleared
        // it.
        request.sw = StringUtils.isEmpty(keyword) ? "-" : keyword;
        // page counts from 0 while the request counts from 1.
        request.page = page + 1;
        request.limit = 50;
        request.precisePn = 1;
        request.orderBy = "warehouseId";
        request.order = "desc";

        return new StoreApi().queryStock(request);
    }

    @Override
    public void onPostInit() {
        keyword = null;
        page = 0;
    }

    @Override
    public void bindItem(ItemViewHolder holder, SimpleStock data, int position) {
        SimpleBean warehouse = data.warehouse;
        String warehouseName = "";
        if (warehouse != null) {
            warehouseName = warehouse.name;
        }
        if (!StringUtils.isEmpty(data.warehouseZone)) {
            warehouseName += "-" + data.warehouseZone;
        }

        // The spec is the color, then "-size"; color Red and size L give "Red-L", and size L alone
        // gives "-L".
        String spec = "";
        if (!StringUtils.isEmpty(data.color)) {
            spec = data.color;
        }
        if (!StringUtils.isEmpty(data.size)) {
            spec += "-" + data.size;
        }

        // The warehouse text and the spec share one view, on two lines.
        holder.setText(R.id.tv_sku, warehouseName + "\n" + spec);
        TextView tvNumber = (TextView)holder.getView(R.id.tv_number);
        tvNumber.setText(NumericFormat.formatDouble(data.number));
        // Stock at or below the alarm threshold is shown in red
        int color = data.number <= alarmThreshold ? R.color.kRedColor : R.color.app_colorPrimary;
        tvNumber.setTextColor(getResources().getColor(color));
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_stock;
    }
}
