/*
 * Drives a paged RecyclerView list through the fragment's presenter, which runs getObservable for
 * a RequestMode. showData and showError take that mode back to finish the request. The page field
 * is shared state: onRefresh and onLoadMore set it before a request, and showData and showError
 * step it back when a further page is empty or fails. The items list backs the adapter; a first
 * load or a refresh replaces it, and a load-more appends to it.
 */
package com.lorvatia.core.baselist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.refresh.XRecyclerView;
import com.priratix.pda.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Paged list: getObservable loads page "page" (1-based), parseData turns a result into rows,
 * setItemData fills a row. The first page loads when the view is made; pull to refresh reloads
 * page 1 and scrolling to the end loads the next page until one comes back empty.
 */
public abstract class BaseListFragment<P extends BaseListPresenter, T> extends BaseFragment<P>
        implements XRecyclerView.LoadingListener {
    public XRecyclerView recyclerView;
    public ListAdapter adapter;
    public List<T> items = new ArrayList<>();
    /**
     * This is the page that getObservable should request, so it must be set before load is called.
     */
    public int page = 1;

    public abstract Observable getObservable();

    public abstract List parseData(int startPage, Object value);

    public abstract int getItemLayout();

    public abstract void setItemData(BaseViewHolder holder, T item, int position);

    @Override
    public int getLayoutId() {
        return R.layout.common_listview;
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recycleView);
        setRecyclerViewStyle();
        recyclerView.setLoadingListener(this);
        adapter = new ListAdapter();
        recyclerView.setAdapter(adapter);
        // This is reset here as well because onCreateView can run again on the same fragment
        // instance, which keeps the page from its earlier view.
        page = 1;
        load(RequestMode.HOME_PAGE);
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerViewStyle() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void load(RequestMode mode) {
        // Without a presenter (TUtil.getT returned null), no request is made and the list stays
        // empty.
        if (mPresenter != null) {
            mPresenter.request(getObservable(), mode);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        load(RequestMode.REFRESH);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request so that getObservable asks for the next one; for
        // example, if page 3 comes back empty, showData returns page to 2.
        page++;
        load(RequestMode.LOAD_MORE);
    }

    @SuppressWarnings("unchecked")
    public void showData(RequestMode mode, Object value) {
        List<T> list = parseData(page, value);
        if (mode == RequestMode.LOAD_MORE) {
            recyclerView.loadMoreComplete();
            // An empty page ends paging: setNoMore stops further load-more calls, and page steps
            // back to the last page that had rows.
            if (list.isEmpty()) {
                page--;
                recyclerView.setNoMore(true);
            }
        } else {
            // Any mode other than LOAD_MORE (the first load or a refresh) replaces the rows
            // instead of appending to them.
            items.clear();
            recyclerView.refreshComplete();
        }
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void showError(RequestMode mode, ErrData errData) {
        ToastUtil.getInstance().showToast(getActivity(), errData);
        if (mode == RequestMode.LOAD_MORE) {
            // A failed load-more rolls the page back, so the next scroll asks for the same page
            // again; a failed refresh keeps the old rows.
            page--;
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }

    public class ListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(getItemLayout(), parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // Rows are read from items by position, so items should only change together with a
            // notifyDataSetChanged call.
            setItemData(holder, items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
