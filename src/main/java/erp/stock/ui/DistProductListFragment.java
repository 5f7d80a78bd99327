/*
 * Lists a distributor's products in a searchable, sortable list, showing each product's price,
 * local stock, total stock, purchases and sales. getObservable builds a ReqDistProduct from the
 * customer, keyword, sort filter and page, and queries DistProductApi. It copies the returned rows
 * into a generic ResData that the base list consumes. When a non-empty response carries a
 * currency, its name and decimal count are stored in fields that bindItem reads to format each
 * price, so prices follow the last such response. Without setCustomer, no distributorId is sent.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.base.DataCustom;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.distributor.DistProduct;
import com.priratix.api.mall.store.distributor.ReqDistProduct;
import com.priratix.pda.R;
import com.priratix.pos.fragment.FilterListFragment;

import com.priratix.pos.bean.CurrencyInfo;
import app.param.ParamGroup;
import app.pos.listener.SaleOrderListener;
import app.store.api.DistProductApi;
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

public class DistProductListFragment extends FilterListFragment<ListPresenter, DistProduct> {
    /**
     * Until a response carries a currency, prices use 2 decimals and no suffix, so a price1 of 3.5
     * shows as "3.50".
     */
    public int decimals = 2;
    public String currencyName = "";
    /**
     * Its sid becomes the request's distributorId; left null, the query is not scoped to a
     * distributor.
     */
    public Customer customer;

    public static DistProductListFragment newInstance() {
        final DistProductListFragment fragment = new DistProductListFragment();
        return fragment;
    }

    @Override
    public void addDivider() {
        // The swipe touch listener lets rows built on SwipeItemLayout be swiped open, and the
        // empty image and message are shown when no rows load.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.erp_lineColor), 1));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));

        setEmptyImage(R.mipmap.empty_no_data);
        setMessage(getString(R.string.no_data));
    }

    /**
     * No filter groups are added, so the filter drawer has nothing to list.
     */
    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> paramGroups) {}

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * Only the adapter's backing list is emptied; nothing here redraws the list.
     */
    public void clearData() {
        if (adapter != null)
            adapter.getData().clear();
    }

    @Override
    public Observable getObservable() {
        ReqDistProduct req = new ReqDistProduct();
        if (customer != null) req.distributorId = customer.sid;
        req.params = params;
        req.limit = 50;
        // The request's page is one more than the fragment's counter, so a counter of 0 asks for
        // page 1.
        req.page = page + 1;
        if (!StringUtils.isEmpty(keyword))
            req.sw = keyword;
        // Sorting is sent only when a filter value is chosen: the value becomes orderBy and its
        // label becomes order.
        if (!StringUtils.isEmpty(selectedFilterValue)) {
            req.orderBy = selectedFilterValue;
            req.order = selectedFilterLabel;
        }

        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(final Subscriber<? super ResData<Data>> subscriber) {
                // The result starts with an empty list, so the emitted ResData never carries a
                // null list even when nothing is added.
                ResData<Data> resData = new ResData<>();
                resData.data = new Data<>();
                resData.data.list = new ArrayList<>();

                DistProductApi api = new DistProductApi();
                api.queryDistProducts(req).subscribe(new RxSubscriber<ResData<DataCustom<DistProduct>>>(getActivity()) {
                    @Override
                    public void _onNext(ResData<DataCustom<DistProduct>> data, int what) {
                        // A null response or an empty page adds nothing and leaves the stored
                        // currency as it was; when data is non-null, data.data is read without a
                        // check.
                        if (data != null && !ListUtils.isEmpty(data.data.list)) {
                            if (data.data.currency != null) {
                                CurrencyInfo currency = data.data.currency;
                                DistProductListFragment.this.currencyName = currency.name;
                                DistProductListFragment.this.decimals = currency.decimals;
                            }
                            resData.data.list.addAll(data.data.list);
                        }
                    }

                    // Errors are ignored here, so a failed query adds no rows to resData.
                    @Override
                    public void _onError(ErrData errData) {
                    }
                });

                subscriber.onNext(resData);
            }
        });
    }

    @Override
    public void initView(View view) {
        // The flag is set before super.initView runs, and the date tip label is hidden afterwards.
        showDateFilter = true;
        super.initView(view);

        activity = getActivity();
        // Both the tip and the hint name the product number, which is what the keyword is sent as.
        tvSearchTip.setText(R.string.product_number);
        etSearch.setHint(R.string.product_number);
        tvDateTip.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_dist_product;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, DistProduct item, int position) {
        // The title reads "productNumber/title1", and the price uses the stored decimals plus the
        // currency name, e.g. 12.5 with 2 decimals gives "12.50" followed by currencyName.
        viewHolder.setText(R.id.tv_title, item.productNumber + "/" + item.title1)
                .setText(R.id.tv_price1, NumericFormat.formatDigitToStr(item.price1, decimals) + currencyName)
                .setText(R.id.tv_stock, NumericFormat.formatDouble(item.localTotalStock))
                .setText(R.id.tv_totalStock, getString(R.string.stock) + NumericFormat.formatDouble(item.totalStock))
                .setText(R.id.tv_totalPurchaseNumber, getString(R.string.purchase_number) + NumericFormat.formatDouble(item.totalPurchaseNumber))
                .setText(R.id.tv_totalSaleNumber, getString(R.string.sales) + NumericFormat.formatDouble(item.totalSaleNumber));
        ImageView iv = (ImageView) viewHolder.getView(R.id.iv);

        String thumbnail = "", url = "";
        if (item.image != null) {
            thumbnail = item.image.thumbnail;
            url = item.image.url;
        }
        // The thumbnail is loaded as Glide's thumbnail request while the full url loads. When the
        // thumbnail is empty, only the placeholder is shown and the url is never loaded, even if
        // it is set.
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(thumbnail);//先缩略图
            Glide.with(getActivity()).load(url)
                    .thumbnail(requestBuilder)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            iv.setImageResource(R.mipmap.placeholder);
        }
    }

    public void setItemClickListener(SaleOrderListener listener) {
        this.listener = listener;
    }

    public SaleOrderListener listener;
    public FragmentActivity activity;
}
