/*
 * Base fragment for a paged, pull-to-refresh list of K items. loadData sends a home-page request
 * through the presenter. The presenter then calls back into the BaseListView methods:
 * showListData, showRefreshFinish, loadMoreFinish, hasNoMoreData, showEmptyView or an error view.
 * The adapter is built on the first list result, and that step also registers this fragment as the
 * XRecyclerView's refresh and load-more listener. pageIndex is only tracked here: it rises on
 * load-more, resets on refresh and steps back when a page is empty or fails. Subclasses supply
 * getObservable, getItemLayout and bindItem.
 */
package app.label;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.ProgressWheel;
import com.lorvatia.core.widget.refresh.XRecyclerView;
import com.priratix.pda.R;

import app.base.core.adapter.ListAdapter2;
import app.base.core.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public abstract class BaseListFragment2<T extends BaseListPresenter2, K> extends BasePresenterFragment<T> implements BaseListView<K>, XRecyclerView.LoadingListener {

    public XRecyclerView recyclerView;
    public ListAdapter2<K> adapter;
    public LinearLayout noDataView;
    public ProgressWheel progressWheel;
    public TextView errorView;
    /**
     * Page counter starting at 0. onLoadMore adds one, onRefresh resets it to 0, and hasNoMoreData
     * and showNetworkError step it back so the next load-more asks for the same page again; e.g. 2
     * goes to 3 on load-more, and an empty page returns it to 2.
     */
    public int pageIndex = 0;
    /**
     * Set from getRequestWhat in loadData and passed as the "what" key on every request, so
     * refresh and load-more reuse the home-page value.
     */
    public int requestWhat = 0;
    public Map<String, Object> params;

    @Override
    public void loadData() {
        requestWhat = getRequestWhat();
        showLoading();
        loadHomePageData();
    }

    /**
     * Also the retry action of the error view, which is why it hides that view and shows the
     * spinner itself.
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
        // Assumes an adapter exists; the load-more listener is only registered in showListData,
        // which builds it first.
        recyclerView.loadMoreComplete();
        adapter.addData(list);
    }

    @Override
    public void hasNoMoreData() {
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
        recyclerView.reset();
        if (pageIndex > 0) {
            pageIndex--;
        }
        ToastUtil.getInstance().showToast(presenter.getContext(), R.string.no_network);
    }

    /**
     * 子类处理数据
     *
     * @param reultData 数据实体
     * @param position  位置
     */
    public void onItemData(K reultData, int position) {

    }

    /**
     * Keeps the current items, if any, and rebuilds the adapter with the current getItemLayout.
     * Unlike showListData, it does not set progress styles or the loading listener.
     */
    public void rebuildAdapter() {
        List<K> data = new ArrayList<>();
        if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
            data = adapter.getData();
        }
        adapter = new ListAdapter2<K>(getItemLayout(), data) {
            @Override
            public void convert(ViewHolder holder, K data, int position) {
                bindItem(holder, data, position);
            }
        };
        setRecyclerViewStyle();
        adapter.attachTo(recyclerView);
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

    public abstract int getItemLayout();

    public void bindItem(ViewHolder holder, K data, int position) {
        // 子类重写
    }

    @Override
    public void showListData(List<K> dataList) {
        refreshView();

        adapter = new ListAdapter2<K>(getItemLayout(), dataList) {
            @Override
            public void convert(ViewHolder holder, K data, int position) {
                BaseListFragment2.this.bindItem(holder, data, position);
            }
        };
        setRecyclerViewStyle();
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_downgrey);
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
            refreshView();
            recyclerView.removeAllViews();
            adapter.setNewData(new ArrayList<K>());
            recyclerView.refreshComplete();
        } else {
            showListData(new ArrayList<K>());
        }

        noDataView.setVisibility(View.VISIBLE);
    }
}
