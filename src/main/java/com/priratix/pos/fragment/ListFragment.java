/*
 * Provides an abstract paged list screen with pull-to-refresh and pull-up load-more. initView
 * attaches an ItemListAdapter whose rows are filled by the subclass's bindItem, then starts a
 * refresh. The refresh and load-more listeners reset or advance the shared page counter and call
 * loadData with a fresh Observable from getObservable, which can read page to pick the slice.
 * loadData parses each response with parseList, replaces or appends the items, ends the matching
 * refresh state and shows or hides the empty-state views. An optional skeleton placeholder covers
 * the list until a refresh succeeds or a short timer hides it.
 */
package com.priratix.pos.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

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

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import app.ui.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 基础的刷新列表
 * 继承此fragment的实体类，必须实现DataBase
 */
public abstract class ListFragment<P extends BasePresenter, Model> extends BaseFragment {
    public static String keywordKey = "";

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_empty)
    public ImageView ivEmpty;
    @BindView(R.id.tv_msg)
    public TextView tvMsg;

    /**
     * Holds the mode of the latest loadData call. It is set before subscribing, so it reflects the
     * newest request even while an older response is still pending.
     */
    public RequestMode requestMode = RequestMode.HOME_PAGE;
    public ItemListAdapter<Model> adapter;
    /**
     * Set to 0 by refresh and reload, raised by one on each load-more and lowered by one when a
     * load-more fails.
     */
    public int page = 0;
    public int emptyImageRes = R.mipmap.empty_no_data;
    public ItemClickListener itemClickListener;
    public DataLoadListener dataLoadListener;
    public List    data;
    public long    sourceId;
    public String keyword;

    /**
     * Copied from isSkeletonEnabled during initView. Changing it afterwards has no effect.
     */
    public boolean     useSkeleton;
    public SkeletonScreen skeleton;

    /**
     * Stores the new adapter in the field as well as returning it, so initView can use adapter
     * right after attaching it. Row binding goes to bindItem, and clicks go to onAdapterItemClick,
     * which subclasses may override.
     */
    private ItemListAdapter<Model> createAdapter(int adapterRes) {
        adapter = new ItemListAdapter<Model>(adapterRes) {
            @Override
            public void bindItemView(ItemViewHolder itemViewHolder, Model bean, int position) {
                ListFragment.this.bindItem(itemViewHolder, bean, position);
            }
        };
        adapter.setOnItemClickListener((parent, v, position, id) -> onAdapterItemClick(parent, v, position, id));

        return adapter;
    }

    public void setSourceId(long id) {this.sourceId = id;}

    public void setMessage(String msg) {tvMsg.setText(msg);}

    public void setKeyword(String key) {this.keyword = key;}

    @Override
    public void initView(View view) {
        // Runs before the skeleton flag is read and before the adapter exists, so a subclass can
        // prepare the state those steps depend on.
        onPreInit();

        useSkeleton = isSkeletonEnabled();
        addDivider();

        recyclerView.setAdapter(createAdapter(getItemLayout()));

        // Puts the layout into the refreshing state. The refresh listener registered below handles
        // it with page 0 and HOME_PAGE mode.
        refreshLayout.autoRefresh();
        // With automatic load-more off, more pages load only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 0;
                loadData(getActivity(), getObservable(), RequestMode.HOME_PAGE);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advanced before the request, so the first load-more asks for page 1. After one
                // refresh and two load-mores, page is 2. A failed load-more steps page back in _onError.
                page++;
                loadData(getActivity(), getObservable(), RequestMode.LOAD_MORE);
            }
        });

        adapter.setAnimationEnabled(false);

        // Covers the list with 20 placeholder rows from item_sale_skeleton. It is hidden either by
        // hideSkeleton after a successful refresh or by the 100 ms timer below, whichever comes
        // first.
        if (useSkeleton) {
            skeleton = Skeleton.bind(recyclerView).adapter(adapter)
                    .shimmer(true)
                    .count(20)
                    .frozen(false)
                    .duration(100)
                    .angle(10)
                    .load(R.layout.item_sale_skeleton)
                    .show();

            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSkeleton(ListFragment.this).hide();
                }
            }, 100);
        }
    }

    /**
     * Subclasses can return false to skip the skeleton. skeleton then stays null, and hideSkeleton
     * does nothing.
     */
    public boolean isSkeletonEnabled() {
        return true;
    }

    public void onPreInit() {}

    public void onPostInit() {}

    public abstract int getItemLayout();

    public abstract void bindItem(ItemViewHolder itemViewHolder, Model bean, int position);

    /**
     * Called on every refresh, reload and load-more. A null return makes loadData throw
     * IllegalArgumentException.
     */
    public abstract Observable getObservable();

    @Override
    public int getLayoutId() {
        return R.layout.frag_list;
    }

    /**
     * Empties the adapter's item list and drops the adapter reference before the base teardown
     * runs.
     */
    @Override
    public void onDestroy() {

        if (adapter != null) {
            adapter.getData().clear();
        }
        adapter = null;

        super.onDestroy();

    }

    public static SkeletonScreen getSkeleton(ListFragment fragment) {
        return fragment.skeleton;
    }

    public void hideSkeleton() {
        if (skeleton != null) skeleton.hide();
    }

    /**
     * Redraws every row. Use it after items are changed in place without going through
     * replaceItems or appendItems.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void addDivider() {
        // Each call adds another decoration in lineColor, and initView calls it once.
        DividerItemDecoration decoration = new DividerItemDecoration(getResources().getColor(R.color.lineColor), 1);
        recyclerView.addItemDecoration(decoration);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Sets the image straight on ivEmpty, so it only works once the views are bound.
     */
    public void setEmptyImage(int resId) {
        emptyImageRes = resId;
        ivEmpty.setImageResource(emptyImageRes);
    }

    public void setDataLoadListener(DataLoadListener dataLoadListener) {this.dataLoadListener = dataLoadListener;}

    /**
     * Does the same as a pull-to-refresh, without the pull gesture: page goes back to 0 and the
     * items are replaced.
     */
    public void reload() {
        page = 0;
        loadData(getActivity(), getObservable(), RequestMode.HOME_PAGE);
    }

    @SuppressWarnings("unchecked")
    public void loadData(final Context context, Observable observable, final RequestMode mode) {
        // Rejects a null Observable before anything changes, so requestMode is only updated for
        // requests that are actually subscribed.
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

                        // Branches on the mode captured for this request, not on the requestMode
                        // field, which a later call may already have changed.
                        if (mode == RequestMode.LOAD_MORE) {
                            list = parseList(o);

                            adapter.appendItems(list);

                            // An empty page ends loading with the no-more-data footer. For
                            // example, if page 3 returns 0 items, page stays 3 and no rows are
                            // added.
                            if (list.size() > 0) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // refresh or first requesting

                            list = parseList(o);

                            // The listener is called only for HOME_PAGE responses. It gets the
                            // parsed list before it replaces the items, and that list is empty
                            // when the response had none.
                            if (dataLoadListener != null) {
                                dataLoadListener.onLoaded(list);
                            }

                            adapter.replaceItems(list);

                            refreshLayout.finishRefresh();

                            hideSkeleton();
                        }

                        // Uses the adapter's total count. After a load-more that adds nothing, the
                        // rows already shown keep the empty-state views hidden.
                        if (adapter.getCount() > 0) {
                            ivEmpty.setVisibility(View.GONE);
                            tvMsg.setVisibility(View.GONE);
                        } else {
                            ivEmpty.setVisibility(View.VISIBLE);
                            tvMsg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void _onError(ErrData e) {
                        ToastUtil.getInstance().showToast(ListFragment.this.getContext(), e);

                        // Ends the refresh state that matches the request mode and, for load-more,
                        // steps page back so a retry asks for the same page. The current
                        // items are left untouched.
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
     * Looks the item up by adapter position and passes it to the listener as an Object. Without a
     * listener, the click is ignored.
     */
    public void onAdapterItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapter.getItemAt(position), position);
        }
    }

    /**
     * Casts the response to ResData and its data to DataBase. It returns the server's own list
     * when that list is non-empty, otherwise a new empty ArrayList, so callers never get null. A
     * payload that is not a DataBase throws ClassCastException.
     */
    public List parseList(Object o) {
        ResData resData = (ResData) o;

        List list = new ArrayList();

        if (resData != null && resData.data != null && !ListUtils.isEmpty(((DataBase) resData.data).list)) {
            list = ((DataBase) resData.data).list;
        }

        return list;
    }


    /**
     * Receives the first page of each refresh or reload, before the adapter shows it.
     */
    public interface DataLoadListener {
        void onLoaded(List list);
    }

    /**
     * Receives the clicked item as an Object together with its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(Object u, int position);
    }
}
