/*
 * Shows a paged list of distributor customers with their sales totals and reports taps on a row's
 * balance, group and edit controls to an outside CustomerListener. newInstance seeds currencyName
 * and decimals from the app's base currency. getObservable asks StoreApi.listCustomers for
 * distributor customers and copies the rows into its result. When a response carries a currency,
 * it also overwrites those two fields, which bindItem uses to format every amount.
 * onCustomerChanged puts a changed customer at the top of the adapter, and loadFilterItems hides
 * keyword search and offers a customer-group filter.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.api.base.DataCustom;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.fragment.FilterListFragment;

import app.data.manager.AppSettings;
import app.param.ParamGroup;
import app.store.api.StoreApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 分销商顾客列表
 */
public class CustomerFragment extends FilterListFragment<ListPresenter, Customer> {

    /**
     * 顾客列表项点击监听器
     */
    public interface CustomerListener {
        /**
         * Each callback receives the bound item and its adapter position; bindItem calls them only
         * when a listener has been set.
         */
        public void onBalanceClick(Customer item, int position);
        public void onGroupClick(Customer item, int position);
        public void onEditClick(Customer item, int position);
    }

    /**
     * Inserts the customer at the front of the list through adapter.prependItem, without sending a
     * new request.
     */
    public void onCustomerChanged(Customer customer) {
        adapter.prependItem(customer);
    }

    public void setListener(CustomerListener listener) {
        this.listener = listener;
    }

    /**
     * May stay null; every click handler in bindItem checks it before calling.
     */
    public CustomerListener listener;

    /**
     * Only this factory copies the base currency. An instance created another way keeps the
     * defaults below, an empty name and 2 decimals, until a response supplies a currency.
     */
    public static CustomerFragment newInstance(){
        CustomerFragment fragment = new CustomerFragment();
        CurrencyInfo currencyInfo = AppSettings.getInstance().getBaseCurrency();
        fragment.currencyName = currencyInfo.name;
        fragment.decimals = currencyInfo.decimals;
        return fragment;
    }

    /**
     * Shared by all rows and overwritten by the latest response that carries a currency, so rows
     * bound after a load use that response's currency.
     */
    public String currencyName = "";

    public int decimals = 2;

    @Override
    public Observable getObservable() {
        // Each request asks for 50 rows and sends the page counter plus one, with isDistributor
        // set to 1.
        ReqCustomer reqCustomer = new ReqCustomer();
        reqCustomer.limit = 50;
        reqCustomer.page = page + 1;
        reqCustomer.params = params;
        reqCustomer.isDistributor = 1;
        if (!StringUtils.isEmpty(keyword)) {
            reqCustomer.sw = keyword;
        }
        // The sort comes from the selected filter: its value goes to orderBy and its label goes to
        // order, each only when it is non-empty.
        if (!StringUtils.isEmpty(selectedFilterValue)) {
            reqCustomer.orderBy = selectedFilterValue;
        }
        if (!StringUtils.isEmpty(selectedFilterLabel)) {
            reqCustomer.order = selectedFilterLabel;
        }

        // Emits one result whose list is non-null, or the request's error. When the network is
        // unavailable, the server is not called and the list stays empty.
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                ResData<Data> pd = new ResData<>();
                pd.data = new Data<>();
                pd.data.list = new ArrayList<>();
                // A one-element array lets the anonymous subscriber below set a flag that the
                // enclosing method reads afterward.
                final boolean[] failed = {false};
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    StoreApi api = new StoreApi();
                    api.listCustomers(reqCustomer).subscribe(new RxSubscriber<ResData<DataCustom<Customer>>>(getActivity()) {
                        @Override
                        public void _onNext(ResData<DataCustom<Customer>> rd, int what) {
                            // Rows and currency are taken only from a response with a non-empty
                            // list. An empty page changes neither currencyName nor decimals.
                            if (rd != null && !ListUtils.isEmpty(rd.data.list)) {
                                CurrencyInfo currencyInfo1 = rd.data.currency;
                                if (currencyInfo1 != null) {
                                    currencyName = currencyInfo1.name;
                                    decimals = currencyInfo1.decimals;
                                }

                                List<Customer> customers = rd.data.list;
                                pd.data.list.addAll(customers);
                            }
                        }

                        @Override
                        public void _onError(ErrData error) {
                            // Sets the flag read by the check below, then forwards the server's
                            // message wrapped in a RuntimeException.
                            failed[0] = true;
                            subscriber.onError(new RuntimeException(error.message));
                        }
                    });
                }
                if (!failed[0]) {
                    subscriber.onNext(pd);
                }
            }
        });
    }

    public FragmentActivity activity;

    @Override
    public void addDivider() {
        // Uses the empty-customer image for the empty state instead of adding a divider.
        setEmptyImage(R.mipmap.empty_customer);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        tvSearchTip.setText(R.string.keyword);

        activity = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void bindItem(ItemViewHolder holder, final Customer item, final int position) {

        TextView balance = holder.getView(R.id.tv_balance);
        // The balance view is hidden, but its text and click handler are still set. If the view is
        // made visible, it shows the formatted balance and reports taps through onBalanceClick.
        balance.setVisibility(View.GONE);
        balance.setText(NumericFormat.formatDigitToStr(item.balance, decimals) + currencyName);
        balance.setOnClickListener(v->{
            if(listener != null){
                listener.onBalanceClick(item, position);
            }
        });

        holder.setText(R.id.tv_vip_name, item.name)
                .setText(R.id.tv_vip_phone, item.phone);

        String iv = "", url = "";

        // Without an avatar, both strings stay empty and loadImage falls back to the default
        // avatar drawable.
        ImageInfo image = item.avatar;

        if (image != null) {
            iv = image.thumbnail;
            url = image.url;
        }

        ImageView ivView = holder.getView(R.id.iv);
        loadImage(url, iv, ivView);

        TextView tvGroup = holder.getView(R.id.tv_group);
        CustomerGroup group = item.group;
        // A customer with no group shows the no-group label, and the label is clickable in both
        // cases.
        if(group != null){
            tvGroup.setText(group.name);
        }else{
            tvGroup.setText(R.string.no_group);
        }

        tvGroup.setOnClickListener(v->{
            if(listener != null){
                listener.onGroupClick(item, position);
            }
        });

        // The sale totals use the shared decimals, thousand separators and currencyName. The
        // unpaid amount has no caption of its own; its caption goes in the separate view
        // tv_totalSaleUnpaidTip.
        holder.setText(R.id.tv_saleOrderCount, getString(R.string.order_number)+ "：" + item.saleOrderCount)
                .setText(R.id.tv_totalSalePrice, getString(R.string.total_order_amount)+ "：" +
                        NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(item.totalSalePrice, decimals)
                ) + currencyName).setText(R.id.tv_totalSalePaid,
                        getString(R.string.total_order_payment)+ "：" + NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(item.totalSalePaid, decimals)) + currencyName)
                .setText(R.id.tv_totalSaleUnpaid,
                        NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(item.totalSaleUnpaid, decimals)) + currencyName
                ).setText(R.id.tv_totalSaleUnpaidTip, getString(R.string.total_unpaid_orders)
        );

        holder.getView(R.id.iv_edit).setOnClickListener(v->{
            if(listener != null){
                listener.onEditClick(item, position);
            }
        });
    }

    /**
     * A non-empty thumbnail is loaded as Glide's thumbnail while the full url loads, with the
     * avatar drawable as placeholder and error image and all data cached on disk. An empty
     * thumbnail skips Glide and sets the avatar drawable directly, even when url is set.
     */
    private void loadImage(String url, String placeHolder, ImageView ivView) {
        if (!StringUtils.isEmpty(placeHolder)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(getActivity()).load(placeHolder);

            Glide.with(getActivity()).load(url).thumbnail(thumbnailRequest).dontAnimate().
                    placeholder(R.mipmap.erp_avatar2).
                    error(R.mipmap.erp_avatar2).
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    into(ivView);
        } else {
            ivView.setImageResource(R.mipmap.erp_avatar2);
        }
    }

    @Override
    public void loadFilterItems(ItemListAdapter listAdapter, List<ParamGroup> paramGroups) {
        // Keyword search is hidden on this screen, leaving the customer_group drawer group added
        // below as the visible filter.
        tvSearchTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);

        ParamGroup cat = new ParamGroup("customer_group", getString(R.string.customer_group), true);

        new ArrayList<>();
        // The group options are read from local LitePal storage under the key customer_group.
        cat.setGroupParams(LitePalManager.getInstance().getGroupParams(cat.key, 20));
        paramGroups.add(cat);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_customer_distributor;
    }

}
