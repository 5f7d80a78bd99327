/*
 * Shows stock rows across warehouses in a list with a filter drawer, and lets the caller add, save
 * or delete stock records. Setters store the barcode, warehouse and precise-match flag; for each
 * page getObservable copies these, the keyword and the sort choice into the shared params map and
 * a ReqStock, then wraps the stock query in an Observable that emits one response. saveStock and
 * deleteStock run their API call inside an Rx map step and hand the outcome back through the error
 * field. The result subscriber reads it to refresh or remove the row, or to show a toast.
 */
package erp.stock.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.db.litepal.GroupParam;
import com.priratix.pda.R;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.fragment.FilterListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.orderupload.SaleUnitFormatter;
import app.param.ParamGroup;
import app.store.api.StoreApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class StockFilterFragment extends FilterListFragment<ListPresenter, SimpleStock> {
    /**
     * Above 0 it is sent as the warehouseIds param; otherwise that param is removed.
     */
    public long warehouseId;
    /**
     * When not empty it is sent as the sb param on each page.
     */
    public String barcode;
    public boolean precisePn;

    /**
     * Only built in newInstance, so a fragment made any other way has it null.
     */
    public TitleHelper titleHelper;
    public SaleUnitFormatter filterHelper;
    public int selectedIndex;
    public String searchText = "";
    public boolean showZeroStock = false;

    public static StockFilterFragment newInstance() {
        StockFilterFragment fragment = new StockFilterFragment();
        fragment.titleHelper = new TitleHelper(TinkerApplication.getInstance());

        return fragment;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setPreciseMode(boolean precisePn) {
        this.precisePn = precisePn;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setShowZeroStock(boolean showZeroStock) {
        this.showZeroStock = showZeroStock;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public Observable getObservable() {
        ReqStock request = new ReqStock();
        request.limit = 50;
        request.page = page + 1;
        // request.params is the same map object as params, so the puts and removes below change
        // both and carry over into later pages.
        request.params = params;
        // An empty barcode removes sb so a value from an earlier query is not sent again.
        if (!StringUtils.isEmpty(barcode)) {
            params.put("sb", barcode);
        } else {
            params.remove("sb");
        }
        // A keyword goes into request.sw and any sw left in params is dropped so it is sent only
        // once; with no keyword, params keeps whatever sw it held.
        if (!StringUtils.isEmpty(keyword)) {
            request.sw = keyword;
            if (params.containsKey("sw")) {
                params.remove("sw");
            }
        }

        if (warehouseId > 0) {
            // The id is sent as a string, so warehouse 12 becomes "12".
            request.params.put("warehouseIds", "" + warehouseId);
        } else {
            request.params.remove("warehouseIds");
        }
        // Only added when true. Setting precisePn back to false removes an earlier true from
        // params.
        if (precisePn) {
            request.params.put("precisePn", true);
        } else {
            request.params.remove("precisePn");
        }

        // A non-empty filter value and label become orderBy and order; empty ones leave those
        // request fields unset.
        if (!StringUtils.isEmpty(selectedFilterValue)) {
            request.orderBy = selectedFilterValue;
        }
        if (!StringUtils.isEmpty(selectedFilterLabel)) {
            request.order = selectedFilterLabel;
        }

        // Always emits a page; it stays empty when the network is unavailable
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                // A response with an empty list is built first so the subscriber always gets a
                // non-null data object and a list to add to.
                ResData<Data> resData = new ResData<>();
                Data data = new Data();

                data.list = new ArrayList<>();
                resData.data = data;

                if (NetUtil.isNetworkAvailable(getActivity())) {
                    StoreApi api = new StoreApi();
                    // A non-empty list from the query is appended to the prepared response; errors
                    // are ignored and leave it as it was.
                    api.queryStock(request)
                            .subscribe(new RxSubscriber<ResData<Data<SimpleStock>>>(getActivity()) {
                                @Override
                                public void _onError(ErrData errData) {

                                }

                                @Override
                                public void _onNext(ResData<Data<SimpleStock>> data, int what) {
                                    if (data != null && data.data != null && !ListUtils.isEmpty(data.data.list)) {
                                        resData.data.list.addAll(data.data.list);
                                    }
                                }
                            });
                }

                subscriber.onNext(resData);
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        tvSearchTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);
        tvSearchTip.setText(R.string.keyword);
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void addDivider() {
        // Draws a line-colored divider between rows and lets rows be swiped open through
        // SwipeItemLayout; the empty-list message is set here as well.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.erp_lineColor), 1));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));

        setMessage(getString(R.string.no_data));
    }

    @Override
    public void bindItem(ItemViewHolder holder, SimpleStock data, int position) {

        SimpleBean warehouse = data.warehouse;
        // A row with no warehouse shows "none"; a zone goes on a second line under the name.
        String warehouseName = "none";
        if (warehouse != null) {
            warehouseName = warehouse.name;
        }
        if (!StringUtils.isEmpty(data.warehouseZone)) {
            warehouseName += "\n" + data.warehouseZone;
        }

        holder.setText(R.id.text1, warehouseName)
                .setText(R.id.tv_stock, NumericFormat.formatDouble(data.number));
    }

    private void loadImage(String url, String urlThumbnail, ImageView iv) {
        if (!StringUtils.isEmpty(urlThumbnail)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(getActivity())
                    .load(urlThumbnail);

            Glide.with(getActivity())
                    .load(url)
                    .thumbnail(thumbnailRequest)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            iv.setImageResource(R.mipmap.placeholder);
        }
    }

    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> filterList) {
        // The first group is selected and holds two toggles keyed precisePn and showZeroStock; the
        // category and supplier groups start with empty lists. The adapter is told to redraw once
        // all three are appended.
        ParamGroup paramGroup = new ParamGroup("stockFilters", getString(R.string.filter)).select();
        List<GroupParam> params = new ArrayList<>();
        params.add(new GroupParam(paramGroup.key, getString(R.string.precise_pn), "precisePn"));
        params.add(new GroupParam(paramGroup.key, getString(R.string.show_zero_stock), "showZeroStock"));
        paramGroup.setGroupParams(params);
        filterList.add(paramGroup);

        paramGroup = new ParamGroup("category", getString(R.string.category), true);
        paramGroup.setGroupParams(new ArrayList<GroupParam>());
        filterList.add(paramGroup);

        paramGroup = new ParamGroup("supplier", getString(R.string.supplier), true);
        paramGroup.setGroupParams(new ArrayList<GroupParam>());
        filterList.add(paramGroup);

        adapter.notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 without notifying the adapter, so the caller has to refresh the list.
     */
    public void addStockToTop(SimpleStock stock) {
        adapter.getData().add(0, stock);
    }

    /**
     * Adds the stock when its id is 0 or less and updates it otherwise. If the error code that
     * comes back is 0, the row at position is refreshed; any other result is shown as a toast. The
     * subscription is held by mRxManager.
     */
    public void saveStock(Activity activity, SimpleStock stock, int position) {
        mRxManager.add(Observable.just("stock").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String action) {
                // Resets the shared error field so this call reports its own outcome; deleteStock
                // uses the same field, so the two must not run at once.
                setError(new ErrData());

                StoreApi api = new StoreApi();
                // An id above 0 marks a record the server already has; id 0 takes the add path
                // below.
                if (stock.id > 0) {
                    api.updateStock(stock).subscribe(new RxSubscriber<ResData<SimpleStock>>(activity) {
                        @Override
                        public void _onError(ErrData errData) {
                            setError(errData);
                        }

                        @Override
                        public void _onNext(ResData<SimpleStock> data, int what) {
                            // The response must carry an error object, since its code is read
                            // right after it is stored.
                            ErrData errData = data.error;

                            setError(errData);
                            // Both paths copy the server id back into stock, and only when the
                            // code is 0.
                            if (getError().code == 0) {
                                stock.id = data.data.id;
                            }
                        }
                    });
                } else {
                    api.addStock(stock).subscribe(new RxSubscriber<ResData<SimpleStock>>(activity) {
                        @Override
                        public void _onError(ErrData errData) {
                            setError(errData);
                        }

                        @Override
                        public void _onNext(ResData<SimpleStock> data, int what) {
                            ErrData errData = data.error;

                            setError(errData);
                            if (getError().code == 0) {
                                stock.id = data.data.id;
                            }
                        }
                    });
                }

                // Returns whatever the inner subscriber has stored in the error field by this
                // point.
                return getError();
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity, getString(R.string.submitting)) {
            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(getActivity(), errData);
            }

            @Override
            public void _onNext(ErrData errData, int what) {
                // Code 0 counts as success; any other code is passed to _onError and shown as a
                // toast.
                if (errData.code == 0) {
                    adapter.notifyItemChanged(position);
                } else {
                    _onError(errData);
                }
            }
        }));
    }

    /**
     * Deletes the record by sending its id as a one-element list, then removes the row at
     * position. A stock with id 0 or less skips the API call, so the freshly reset error is what
     * gets returned.
     */
    public void deleteStock(Activity activity, SimpleStock stock, int position) {
        mRxManager.add(Observable.just("stock").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String action) {
                setError(new ErrData());

                StoreApi api = new StoreApi();
                if (stock.id > 0) {
                    List<Long> ids = new ArrayList<>();
                    ids.add(stock.id);
                    api.deleteStocks(ids).subscribe(new RxSubscriber<ResData<SimpleData>>(activity) {
                        @Override
                        public void _onError(ErrData errData) {
                            setError(errData);
                        }

                        @Override
                        public void _onNext(ResData<SimpleData> data, int what) {
                            ErrData err = data.error;
                            setError(err);
                        }
                    });
                }

                return getError();
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(activity, getString(R.string.submitting)) {
            @Override
            public void _onError(ErrData errData) {
                ToastUtil.getInstance().showToast(getActivity(), errData);
            }

            @Override
            public void _onNext(ErrData errData, int what) {
                if (errData.code == 0) {
                    // The item is removed from the data before notifyItemRemoved so the list
                    // animates the right row; position must still point at that row when the
                    // result arrives.
                    adapter.removeItemAt(position);
                    adapter.notifyItemRemoved(position);
                } else {
                    _onError(errData);
                }
            }
        }));
    }

    /**
     * Result slot shared by saveStock and deleteStock: their inner subscribers write it and the
     * map step returns it.
     */
    public ErrData error;

    public ErrData getError() {
        return error;
    }

    public ErrData setError(ErrData error) {
        this.error = error;

        return error;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_stock2;
    }
}
