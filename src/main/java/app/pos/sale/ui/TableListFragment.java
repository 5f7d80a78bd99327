/*
 * Shows restaurant tables, fifty per request, filtered by category, keyword and a table-status
 * filter, either as a grid or as a single-column list. columnCount chooses both the item layout
 * and the layout manager, so it should be set before the view is built for the two to match. Each
 * row shows the table's number and name, guest and seat counts, minutes since its current order,
 * the order total, and a status label on a background coloured by status. Order figures are copied
 * from the table's embedded order summary into the table object itself when a row is bound.
 */
package app.pos.sale.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.DRTable;
import com.priratix.db.litepal.GroupParam;
import com.priratix.pda.R;
import com.priratix.pos.fragment.FilterListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.common.util.DateFormatter;
import app.api.store.StoreApi;
import order.summary.OrderSummary;
import order.model.OrderQuery;
import app.enums.TableStatus;
import app.param.ParamGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TableListFragment extends FilterListFragment<ListPresenter, DRTable> {
    /**
     * Values above 1 mean a grid with that many columns; 1 or less means a vertical list.
     */
    public int columnCount;
    /**
     * Sent with every table request, so a new category applies from the next load.
     */
    public long categoryId;

    public FragmentActivity activity3;

    public static TableListFragment newInstance(int columnCount) {
        TableListFragment fragment = new TableListFragment();
        fragment.columnCount = columnCount;
        return fragment;
    }

    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        // Matches the layout manager set in addDivider: a value of 3 gives the grid item in a
        // three-column grid, and 1 gives the list item.
        return columnCount > 1 ? R.layout.ml_item_table : R.layout.ml_item_table_list;
    }

    @Override
    public Observable getObservable() {
        OrderQuery request = new OrderQuery();
        request.limit = 50;
        request.page = page + 1;

        request.params = params;
        request.categoryId = categoryId;
        if (!StringUtils.isEmpty(keyword)) {
            request.sw = keyword;
        }

        return new StoreApi().listTables(request);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        tvSearchTip.setText(R.string.keyword);
        activity3 = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void addDivider() {
        // Replaces the base divider setup entirely; only the empty message and the layout manager
        // are set here.
        setMessage(getString(R.string.no_data));
        if (columnCount > 1) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnCount);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, DRTable data, int position) {
        // The row number is the position plus one, so the first table is shown as 1. followed by
        // its name.
        holder.setText(R.id.tv, (position + 1) + "." + data.name)
                .setText(R.id.tv_repastNumber, NumericFormat.formatDouble(data.customerNumber))
                .setText(R.id.tv_personLimit, NumericFormat.formatDouble(data.seatNumber));
        OrderSummary last = data.order;
        // When the table has a current order, its time, total and currency are written onto the
        // table object, so the values stay on it for later binds.
        if (last != null) {
            data.orderDateTime = last.orderDateTime;
            data.totalPrice = last.totalPrice;
            data.currencyName = last.currency.name;
            data.currencyDecimals = last.currency.decimals;
        }
        String odrTime = "";
        // The minutes elapsed since the order time are parsed as an integer and put into the "%s
        // m" template; a table without an order time shows an empty field.
        if (!StringUtils.isEmpty(data.orderDateTime)) {
            DateFormatter formatter = new DateFormatter();
            odrTime = formatter.format("%s m", Integer.parseInt(formatter.elapsedMinutes(data.orderDateTime)));
        }
        holder.setText(R.id.tv_repast_time, odrTime);


        TextView v3 = (TextView) holder.getView(R.id.tv_totalPrice);
        // A zero total hides the price field; any other total is formatted to the currency's
        // decimal count and followed by the currency name.
        if (data.totalPrice != 0) {
            v3.setVisibility(View.VISIBLE);
            v3.setText(NumericFormat.formatDigitToStr(data.totalPrice, data.currencyDecimals) + data.currencyName);
        } else {
            v3.setVisibility(View.GONE);
        }

        applyStatus((RelativeLayout) holder.getView(R.id.root), (TextView) holder.getView(R.id.tv_status), data);
    }

    public void setCategoryId(long cateId) {
        this.categoryId = cateId;
    }

    /**
     * Matches the status name, ignoring case, to a label and a background colour; a status
     * matching none of the five known names falls back to the ready label and colour.
     */
    private void applyStatus(RelativeLayout root, TextView tvStatus, DRTable data) {
        int snt = R.string.ml_status_ready;
        int rc = R.color.ml_status_ready;
        if (data.status.equalsIgnoreCase(TableStatus.Ready.getName())) {
            snt = R.string.ml_status_ready;
            rc = R.color.ml_status_ready;
        } else if (data.status.equalsIgnoreCase(TableStatus.Taken.getName())) {
            snt = R.string.ml_status_taken;
            rc = R.color.ml_status_taken;
        } else if (data.status.equalsIgnoreCase(TableStatus.Ordered.getName())) {
            snt = R.string.ml_status_ordered;
            rc = R.color.ml_status_ordered;
        } else if (data.status.equalsIgnoreCase(TableStatus.Urged.getName())) {
            snt = R.string.ml_status_urged;
            rc = R.color.ml_status_urged;
        } else if (data.status.equalsIgnoreCase(TableStatus.Paid.getName())) {
            snt = R.string.ml_status_paid;
            rc = R.color.ml_status_paid;
        }

        tvStatus.setText(getResources().getString(snt));
        root.setBackgroundResource(rc);
    }

    private void loadImage(String image, String thumbnail, ImageView imageView) {
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> thumbnailBuilder = Glide.with(getActivity()).load(thumbnail);
            Glide.with(getActivity()).load(image).thumbnail(thumbnailBuilder).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);

        }
    }

    /**
     * Builds one status group: an All option with an empty value, then one option per table
     * status, each sending the status name under the status key.
     */
    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> paramGroups) {
        ParamGroup statusGroup;

        List<GroupParam> groupParams;

        statusGroup = new ParamGroup("status", getString(R.string.table_status));
        groupParams = new ArrayList<>();
        groupParams.add(new GroupParam(statusGroup.key, getString(R.string.all), ""));
        groupParams.add(new GroupParam(statusGroup.key, getString(R.string.ml_status_ready), TableStatus.Ready.getName()));
        groupParams.add(new GroupParam(statusGroup.key, getString(R.string.ml_status_taken), TableStatus.Taken.getName()));
        groupParams.add(new GroupParam(statusGroup.key, getString(R.string.ml_status_ordered), TableStatus.Ordered.getName()));
        groupParams.add(new GroupParam(statusGroup.key, getString(R.string.ml_status_urged), TableStatus.Urged.getName()));
        groupParams.add(new GroupParam(statusGroup.key, getString(R.string.ml_status_paid), TableStatus.Paid.getName()));

        statusGroup.setGroupParams(groupParams);
        paramGroups.add(statusGroup);

        adapter.notifyDataSetChanged();
    }
}
