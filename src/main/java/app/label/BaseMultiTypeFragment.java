/*
 * Base fragment for a paged list whose items are BaseRecyclerAdapter.ItemListener values, each
 * shown with a layout chosen by its type. The request, paging and empty/error flow is the same as
 * in the single-layout list fragment. loadData sends the home-page request, the presenter calls
 * back into the BaseListView methods, and showListData builds the adapter and registers the
 * refresh and load-more listener. The adapter gets its type-to-layout map from createLayoutTypes,
 * and getStringOrDefault resolves string resources by name for item binding.
 */
package app.label;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.enums.SettingType;

import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.ProgressWheel;
import com.lorvatia.core.widget.refresh.XRecyclerView;
import com.priratix.pda.R;

import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public abstract class BaseMultiTypeFragment<T extends BaseListPresenter2, K extends BaseRecyclerAdapter.ItemListener> extends BasePresenterFragment<T> implements BaseListView<K>, XRecyclerView.LoadingListener {

    /**
     * Looked up in initView; not otherwise used here.
     */
    public FrameLayout frameLayout;
    public XRecyclerView recyclerView;
    public BaseRecyclerAdapter<K> adapter;
    public LinearLayout noDataView;
    public ProgressWheel progressWheel;
    public TextView errorView;
    /**
     * Page counter starting at 0: plus one on load-more, 0 on refresh, and minus one when a
     * load-more page is empty or a request fails, so a failed page is requested again.
     */
    public int pageIndex = 0;
    public int requestWhat = 0;
    public Map<String, Object> params;

    @Override
    public void loadData() {
        // Read before the first request so that refresh and load-more reuse the same "what" key.
        requestWhat = getRequestWhat();
        showLoading();
        loadHomePageData();
    }

    /**
     * Also the retry action of the error view, so it resets the spinner and hides the error
     * itself.
     */
    private void loadHomePageData() {
        progressWheel.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        //获取数据
        presenter.request(getObservable(), false, requestWhat, RequestMode.HOME_PAGE);
    }

    public void clearData() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public int getRequestWhat() {
        return 0;
    }

    @Override
    public void onResult(int what, Object data) {

    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void showRefreshFinish(List list) {
        refreshView();
        recyclerView.refreshComplete();

        if (adapter == null) {
            showListData(list);
        } else {
            adapter.setNewData(list);
        }
    }

    @Override
    public void loadMoreFinish(List list) {
        // Relies on the adapter built in showListData, since the load-more listener is only
        // registered there.
        recyclerView.loadMoreComplete();
        adapter.addData(list);
    }

    @Override
    public void hasNoMoreData() {
        // Stops further load-more and undoes the increment made by onLoadMore.
        recyclerView.setNoMore(true);
        pageIndex--;
    }

    @Override
    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(getText(R.string.click_to_reload));
        errorView.setOnClickListener(v -> loadHomePageData());
    }

    @Override
    public void showNetworkError() {
        // For failed refresh and load-more requests. The counter is lowered only above zero, so it
        // cannot go negative.
        recyclerView.reset();
        if (pageIndex > 0) {
            pageIndex--;
        }
        ToastUtil.getInstance().showToast(presenter.getContext(), R.string.no_network);
    }

    @Override
    public void onDestroy() {
        if (rxManager != null) {
            rxManager.clear();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_listview;
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that getObservable sees the next page.
        pageIndex += 1;
        presenter.request(getObservable(), requestWhat, RequestMode.LOAD_MORE);
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        presenter.request(getObservable(), false, requestWhat, RequestMode.REFRESH);
    }

    @Override
    public void initView() {
        frameLayout = rootView.findViewById(R.id.frame);
        recyclerView = rootView.findViewById(R.id.recycleView);
        noDataView = rootView.findViewById(R.id.no_data_view);
        errorView = rootView.findViewById(R.id.pager_error);
        progressWheel = rootView.findViewById(R.id.progress_wheel);
    }

    @Override
    public void refreshView() {
        if (progressWheel.getVisibility() == View.VISIBLE) {
            progressWheel.setVisibility(View.GONE);
        }

        if (noDataView.getVisibility() == View.VISIBLE) {
            noDataView.setVisibility(View.GONE);
        }

        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }

        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setRecyclerViewStyle() {
        recyclerView.setLayoutManager(new LinearLayoutManager(presenter.getContext()));
    }

    public abstract Observable getObservable();

    public void bindItem(ViewHolder holder, K data, int position) {
        // 子类重写
    }

    @Override
    public void showListData(List<K> dataList) {
        refreshView();

        adapter = new BaseRecyclerAdapter<K>(dataList, createLayoutTypes()) {
            // A new adapter replaces any old one on each call; it takes the layout map from
            // createLayoutTypes to pick each item's layout.
            @Override
            public void convert(ViewHolder holder, K data, int position) {
                BaseMultiTypeFragment.this.bindItem(holder, data, position);
            }
        };
        setRecyclerViewStyle();
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_downgrey);
        // Registers this fragment so that pulls and scrolling reach onRefresh and onLoadMore.
        recyclerView.setLoadingListener(this);
        adapter.attachTo(recyclerView);
    }

    @Override
    public void showLoading() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView(String msg) {
        if (adapter != null) {
            // Without an adapter, showListData builds an empty one so that pull-to-refresh still
            // works. The no-data view is shown after it because refreshView hides it.
            refreshView();
            recyclerView.removeAllViews();
            adapter.setNewData(new ArrayList<K>());
            recyclerView.refreshComplete();
        } else {
            showListData(new ArrayList<K>());
        }

        noDataView.setVisibility(View.VISIBLE);
    }

    public SparseArray<Integer> createLayoutTypes(){
        // Maps SettingType values to item layouts. INTEGER and DECIMALS share the number layout,
        // and MENU uses item_product_test. Subclasses can override this to change the map.
        SparseArray<Integer> layouts = new SparseArray<>();
        layouts.put(SettingType.STRING.getValue(), R.layout.item_settings_text);
        layouts.put(SettingType.BOOLEAN.getValue(), R.layout.item_settings_bool);
        layouts.put(SettingType.INTEGER.getValue(), R.layout.item_settings_number);
        layouts.put(SettingType.SPINNER.getValue(), R.layout.item_settings_spinner);
        layouts.put(SettingType.GROUP.getValue(), R.layout.item_settings_group);
        layouts.put(SettingType.MENU.getValue(), R.layout.item_product_test);
        layouts.put(SettingType.DECIMALS.getValue(), R.layout.item_settings_number);
        return layouts;
    }


    /**
     * Looks the name up with ResourceUtils. A null or empty name, or an id that is not positive,
     * returns defaultValue; e.g. a name with no matching resource gives id 0 and therefore the
     * default.
     */
    public String getStringOrDefault(String resname, String defaultValue){
        if(!StringUtils.isEmpty(resname)) {
            int id = ResourceUtils.getResId(getActivity(), resname);
            if (id > 0)
                return getString(id);
        }
        return defaultValue;
    }
}
