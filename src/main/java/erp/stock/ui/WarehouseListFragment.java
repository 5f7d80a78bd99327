/*
 * Shows warehouse names in a searchable, paged list on top of FilterListFragment, loading each
 * page through PosApi.listWarehouses. The filter drawer that the base class provides is left with
 * no groups.
 */
package erp.stock.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.param.ParamGroup;
import app.product.api.PosApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pda.R;
import com.priratix.pos.fragment.FilterListFragment;

import java.util.List;

import rx.Observable;

public class WarehouseListFragment extends FilterListFragment<ListPresenter, Warehouse> {

    public FragmentActivity activity;

    public static WarehouseListFragment newInstance() {
        WarehouseListFragment warehouseListFragment = new WarehouseListFragment();
        return warehouseListFragment;
    }

    @Override
    public Observable getObservable() {
        ReqCommon reqCommon = new ReqCommon();
        reqCommon.limit = 50;
        reqCommon.page = page + 1;
        reqCommon.params = params;
        if (!StringUtils.isEmpty(keyword)) reqCommon.sw = keyword;
        return new PosApi().listWarehouses(reqCommon);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tvSearchTip.setText(R.string.keyword);
        activity = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void bindItem(ItemViewHolder holder, Warehouse item, int position) {
        holder.setText(R.id.tv_name, item.name);
    }

    @Override
    public void loadFilterItems(ItemListAdapter filterAdapter, List<ParamGroup> filterGroups) {
        filterGroups.clear();
        filterAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_warehouse;
    }
}
