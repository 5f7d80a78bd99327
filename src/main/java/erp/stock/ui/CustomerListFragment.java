/*
 * Shows a paged, searchable and filterable list of customers whose balances are formatted in the
 * base currency that newInstance copies into the fragment. getObservable builds a ReqCustomer from
 * the paging, keyword and sort state inherited from FilterListFragment. When the network is up, it
 * asks StoreApi for customers and saves what arrives to the LitePal store; when it is down, it
 * runs the same request against that store. bindItem fills each row and sends balance and group
 * taps to an OnCustomerActionListener, while edit taps go to the base class's itemClickListener.
 * loadFilterItems adds a customer-group filter built from locally stored group params.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.db.litepal.GroupParam;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.fragment.FilterListFragment;

import app.data.manager.AppSettings;
import app.param.ParamGroup;
import app.store.api.StoreApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CustomerListFragment extends FilterListFragment<ListPresenter, Customer> {
    /**
     * newInstance sets the symbol and the decimal count; an instance built any other way keeps the
     * empty symbol and 2 decimals.
     */
    public String currencySymbol = "";
    public int decimalPlaces = 2;
    public OnCustomerActionListener actionListener;
    public FragmentActivity activity;

    /**
     * Use this factory so bindItem formats balances with the base currency's symbol and decimal
     * count.
     */
    public static CustomerListFragment newInstance() {
        CustomerListFragment fragment = new CustomerListFragment();

        CurrencyInfo currencyInfo = AppSettings.getInstance().getBaseCurrency();
        fragment.currencySymbol = currencyInfo.name;
        fragment.decimalPlaces = currencyInfo.decimals;

        return fragment;
    }

    @Override
    public Observable getObservable() {

        ReqCustomer req = new ReqCustomer();
        // Pages are fetched 50 at a time; the fragment's page counts from zero and the request's
        // from one, so page 0 asks for page 1.
        req.limit = 50;
        req.page = page + 1;
        req.params = params;

        // Keyword and sort fields are copied only when non-empty, so blank values leave the
        // request's defaults in place.
        if (!StringUtils.isEmpty(keyword)) {
            req.sw = keyword;
        }

        // The selected filter's value becomes the sort field and its label the sort order.
        if (!StringUtils.isEmpty(selectedFilterValue)) {
            req.orderBy = selectedFilterValue;
        }
        if (!StringUtils.isEmpty(selectedFilterLabel)) {
            req.order = selectedFilterLabel;
        }

        // online: fetch from the server and cache locally; offline: read the local cache
        return rx.Observable.create(new rx.Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                // Starts with an empty list, so an empty fetch still emits a response
                // whose list is not null.
                final ResData<Data> data = new ResData<>();
                // A one-element array lets the anonymous subscriber set the flag, since a captured
                // local must be effectively final.
                final boolean[] failed = {false};
                data.data = new Data<>();
                data.data.list = new ArrayList<>();

                if (NetUtil.isNetworkAvailable(getActivity())) {
                    StoreApi api = new StoreApi();
                    api.listCustomers(req).subscribe(new RxSubscriber<ResData<DataCustom<Customer>>>(getActivity()) {
                        @Override
                        public void _onError(ErrData error) {
                            // Sets the flag read before emitting, so a failed fetch reports the
                            // error instead of an empty response.
                            failed[0] = true;
                            subscriber.onError(new RuntimeException(error.message));
                        }

                        @Override
                        public void _onNext(ResData<DataCustom<Customer>> data1, int what) {
                            // Null responses and empty pages add nothing; otherwise the page is
                            // appended to the empty list and that list is saved locally for
                            // offline reads.
                            if (data1 != null && !ListUtils.isEmpty(data1.data.list)) {
                                data.data.list.addAll(data1.data.list);
                                LitePalManager.getInstance().saveCustomers(data.data.list);
                            }
                        }
                    });
                } else {
                    // Offline, the same request with its keyword, sort and page is answered from
                    // the local store, replacing the empty list.
                    List<Customer> customers = LitePalManager.getInstance().getCustomers(req);
                    data.data.list = customers;
                }
                // Both branches reach this point, and the response is emitted unless the online
                // error handler has already set the flag.
                if (!failed[0]) {
                    subscriber.onNext(data);
                }
            }
        });

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvSearchTip.setText(R.string.keyword);
        // Keeps the hosting activity for later use.
        activity = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void addDivider() {
        // Only the empty-state image is set here, so this list gets no divider decoration.
        setEmptyImage(R.mipmap.empty_customer);
    }


    /**
     * Puts a new or updated customer at the top of the list without reloading any page.
     */
    public void refreshCustomer(Customer customer) {

        adapter.prependItem(customer);
    }

    public void setCustomerListener(OnCustomerActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void bindItem(ItemViewHolder holder, Customer item, int position) {


        // The offline marker shows when sid is zero or negative and is hidden once sid is
        // positive.
        holder.getView(R.id.iv_offline).setVisibility(item.sid > 0 ? View.GONE : View.VISIBLE);

        TextView tv_balance = holder.getView(R.id.tv_balance);
        // The balance is rounded to decimalPlaces digits and grouped in thousands, and the
        // currency symbol is then appended after the number.
        String balance = NumericFormat.formatDigitToStr(item.balance, decimalPlaces);
        balance = NumericFormat.addThousandSeparator(balance);
        tv_balance.setText(balance + currencySymbol);
        // Negative balances get the green colour, and zero or positive ones get primaryColor2.
        int stringResId = item.balance < 0 ? R.color.erp_greenColor : R.color.erp_primaryColor2;
        tv_balance.setTextColor(getResources().getColor(stringResId));
        // Each bind installs a new listener that captures this row's item and position; taps do
        // nothing while no actionListener is set.
        tv_balance.setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onBalanceClick(item, position);
            }
        });

        holder.setText(R.id.tv_vip_name, item.name)
                .setText(R.id.tv_vip_phone, item.phone);

        // With no avatar both URLs stay empty, so loadAvatar falls back to the placeholder.
        String thumbUrl = "";
        String url = "";
        if (item.avatar != null) {
            thumbUrl = item.avatar.thumbnail;
            url = item.avatar.url;
        }
        loadAvatar(url, thumbUrl, holder.getView(R.id.iv));

        TextView tv_group = holder.getView(R.id.tv_group);
        if (item.group != null) {
            tv_group.setText(item.group.name);
        } else {
            tv_group.setText(R.string.no_group);
        }
        tv_group.setOnClickListener(view -> {
            if (actionListener != null) {
                actionListener.onGroupClick(item, position);
            }
        });

        holder.getView(R.id.ll_address).setVisibility(StringUtils.isEmpty(item.address) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_address, item.address)
                .setText(R.id.tv_memo, item.memo);

        holder.getView(R.id.ll_memo).setVisibility(StringUtils.isEmpty(item.memo) ? View.GONE : View.VISIBLE);

        // The edit icon reports to the base class's itemClickListener, not to actionListener.
        holder.getView(R.id.iv_edit).setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item, position);
            }
        });
    }

    /**
     * Glide is used only when a thumbnail URL exists: it shows the thumbnail while the full image
     * loads and caches both on disk. Without a thumbnail the placeholder is set directly, even if
     * a full URL exists.
     */
    private void loadAvatar(String url, String thumb, ImageView view) {
        if (!StringUtils.isEmpty(thumb)) {
            RequestBuilder<Drawable> thumbRequestBuilder = Glide.with(getActivity())
                    .load(thumb);
            RequestBuilder<Drawable> builder = Glide.with(getActivity())
                    .load(url)
                    .thumbnail(thumbRequestBuilder)
                    .dontAnimate();
            builder.placeholder(R.mipmap.erp_avatar2)
                    .error(R.mipmap.erp_avatar2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        } else {
            view.setImageResource(R.mipmap.erp_avatar2);
        }
    }


    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> paramGroups) {
        // The group options come from LitePalManager under this group's key rather than from the
        // server.
        ParamGroup paramGroup = new ParamGroup("customer_group", getString(R.string.customer_group), true);
        List<GroupParam> groupParams = new ArrayList<>();
        groupParams = LitePalManager.getInstance().getGroupParams(paramGroup.key, 20);

        paramGroup.setGroupParams(groupParams);
        paramGroups.add(paramGroup);

        // Redraws the drawer so the added group appears.
        adapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_customer;
    }

    /**
     * The host implements this and registers it through setCustomerListener; the position passed
     * is the adapter position at bind time.
     */
    public interface OnCustomerActionListener {
        void onBalanceClick(Customer customer, int position);

        void onGroupClick(Customer customer, int position);
    }
}
