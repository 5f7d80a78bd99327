/*
 * Provides an abstract paged list screen with pull-to-refresh whose rows can have several view
 * types. The subclass registers the types in configureAdapter, and bindItem gets each model's
 * type() so it can fill the matching row. The refresh and load-more listeners reset or advance
 * page and call loadData with the subclass's Observable. Each response goes through parseList, and
 * the result replaces or is appended to the items before the empty image is shown or hidden. A
 * skeleton covers the list until the first successful refresh or a two-second timer, whichever
 * comes first.
 */
package com.priratix.pos.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.baselist.RequestMode;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.DataBase;
import com.priratix.pda.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import app.base.core.adapter.BaseRecyclerAdapter;
import app.base.core.adapter.ViewHolder;
import app.ui.listener.OnItemClickListener;
import app.ui.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 不带sticky header
 *
 * @param <Model> 实体类必须继承接口ItemListener
 */
public abstract class MultipleListFragment<P extends BasePresenter, Model extends BaseRecyclerAdapter.ItemListener> extends BaseFragment {
    @BindView(R.id.recyclerView)
    public  RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public  SmartRefreshLayout refreshLayout;
    /**
     * Records the mode of the latest loadData call. It is set before subscribing.
     */
    public    RequestMode                  requestMode = RequestMode.HOME_PAGE;
    public    BaseRecyclerAdapter<Model>   adapter;
    @BindView(R.id.iv_empty)
    public    ImageView ivEmpty;

    /**
     * Set to 0 by refresh and reload, raised by one per load-more and lowered by one when a
     * load-more fails.
     */
    public  int               page = 0;
    public  ItemClickListener itemClickListener;
    public  DataLoadListener  dataLoadListener;
    public  static String keywordLabel = "Keyword";

    public  SkeletonScreen skeleton;

    /**
     * Starts from an empty list. initItemTypes hands the adapter to configureAdapter, convert
     * passes u.type() on to bindItem, and clicks go to onItemClick. Unlike createAdapter in
     * ListFragment, this does not assign the field; initView does that.
     */
    private BaseRecyclerAdapter<Model> createAdapter() {
        BaseRecyclerAdapter<Model> recyclerAdapter = new BaseRecyclerAdapter<Model>(new ArrayList()) {
            @Override
            public void initItemTypes() {
                MultipleListFragment.this.configureAdapter(this);
            }

            @Override
            public void convert(ViewHolder holder, Model u, int position) {
                MultipleListFragment.this.bindItem(u.type(), holder, u, position);
            }
        };

        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MultipleListFragment.this.onItemClick(position);
            }
        });

        return recyclerAdapter;
    }

    /**
     * Receives the adapter during its item-type setup, so the subclass can register each row type
     * it will later bind.
     */
    public abstract void configureAdapter(BaseRecyclerAdapter adapter);

    public abstract void bindItem(int type, ViewHolder viewHolder, Model u, int position);

    @Override
    public int getLayoutId() {
        return R.layout.frag_list;
    }

    public abstract Observable getObservable();

    /**
     * Repeats a pull-to-refresh without the gesture: page 0, HOME_PAGE mode, and the items are
     * replaced.
     */
    public void reload() {
        page = 0;
        loadData(getContext(), getObservable(), RequestMode.HOME_PAGE);
    }

    /**
     * Returns the adapter's own list, so it works only after initView has created the adapter.
     */
    public List getData() {
        return adapter.getData();
    }

    @Override
    public void initView(View view) {
        addDivider();

        adapter = createAdapter();
        // The adapter is created here, before the skeleton below wraps it and before any response
        // can reach it.
        adapter.attachTo(recyclerView);

        // Shortens the layout's rebound animation to 100 ms.
        refreshLayout.setReboundDuration(100);
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 0;
                loadData(getContext(), getObservable(), RequestMode.HOME_PAGE);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                loadData(getContext(), getObservable(), RequestMode.LOAD_MORE);
            }
        });

        // The skeleton is always shown here, with 20 rows from item_sale_skeleton. A successful
        // refresh hides it through hideSkeleton, and otherwise the 2000 ms timer below does.
        skeleton = Skeleton.bind(recyclerView).adapter(adapter)
                .shimmer(true)
                .count(20)
                .frozen(false)
                .duration(500)
                .angle(10)
                .load(R.layout.item_sale_skeleton)
                .show();

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSkeleton(MultipleListFragment.this).hide();
            }
        }, 2000);
    }

    public static SkeletonScreen getSkeleton(MultipleListFragment f) {
        return f.skeleton;
    }

    public void hideSkeleton() {
        if (skeleton != null) skeleton.hide();
    }

    public void addDivider() {
        DividerItemDecoration decoration = new DividerItemDecoration(getResources().getColor(R.color.lineColor), 1);
        recyclerView.addItemDecoration(decoration);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Looks up the item at the adapter position and forwards it as an Object. Without a listener,
     * the click does nothing.
     */
    public void onItemClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapter.getItem(position), position);
        }
    }

    public void setDataLoadListener(DataLoadListener dataLoadListener) {this.dataLoadListener = dataLoadListener;}

    @SuppressWarnings("unchecked")
    public void loadData(final Context context, Observable observable, final RequestMode mode) {
        if (observable != null) {
            requestMode = mode;
        } else {
            throw new IllegalArgumentException("no Observable");
        }

        mRxManager.add(observable.compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber(context) {
                    @Override
                    public void _onNext(Object o, int what) {
                        List list;

                        // Follows the mode captured for this request, not the requestMode field.
                        if (mode == RequestMode.LOAD_MORE) {
                            list = parseList(o);

                            adapter.addData(list);

                            // A page with no items ends loading with the no-more-data footer and
                            // leaves page where it was.
                            if (list.size() > 0) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {  // refresh or first requesting
                            list = parseList(o);

                            // Called only for HOME_PAGE responses, with the parsed list (possibly
                            // empty) before it replaces the items.
                            if (dataLoadListener != null) {
                                dataLoadListener.onLoaded(list);
                            }

                            adapter.setNewData(list);

                            refreshLayout.finishRefresh();

                            hideSkeleton();
                        }

                        // Only the image is toggled here. It stays hidden while the adapter holds
                        // any rows, even after an empty load-more.
                        ivEmpty.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void _onError(ErrData e) {
                        ToastUtil.getInstance().showToast(MultipleListFragment.this.getContext(), e);

                        // On error, only the refresh state that matches the request mode is ended.
                        // page returns to its value before the request, and the items stay as they were.
                        if (mode == RequestMode.LOAD_MORE) {
                            page--;
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishRefresh();
                        }
                    }
                }));
    }

    /**
     * Returns the DataBase list from the response when it is non-empty, otherwise a new empty
     * ArrayList, so callers never get null. Any other payload type throws ClassCastException.
     */
    public List parseList(Object o) {
        ResData resData = (ResData) o;

        List list = new ArrayList();

        if (resData != null && resData.data != null && !ListUtils.isEmpty(((DataBase) resData.data).list)) {
            list = ((DataBase) resData.data).list;
        }

        return list;
    }

    public interface DataLoadListener {
        void onLoaded(List list);
    }

    public interface ItemClickListener {
        void onItemClick(Object u, int position);
    }
}
