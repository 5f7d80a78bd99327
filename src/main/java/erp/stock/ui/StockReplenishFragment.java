/*
 * Lists replenish orders in a filterable list, 50 per page, from OrderApi.listReplenishOrders,
 * with the sort field and direction taken from the filter selection. Rows show the operator's
 * nickname, the total price in the base currency, the total number and an optional memo. Tapping a
 * row passes its id to onAdapterItemClick. The currency is read from AppSettings on the first bind
 * and then cached in the fragment.
 */
package erp.stock.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.pda.R;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.fragment.FilterListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.ui.decoration.DividerItemDecoration;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.data.manager.AppSettings;
import app.param.ParamGroup;
import app.store.api.OrderApi;
import app.order.request.ShippingOrderParam;

import java.util.List;

import rx.Observable;

public class StockReplenishFragment extends FilterListFragment<ListPresenter, ShippingOrderParam> {

    public TitleHelper mTitleHelper;
    public CurrencyInfo currency;
    public FragmentActivity activity;

    public static StockReplenishFragment newInstance() {
        StockReplenishFragment frag = new StockReplenishFragment();
        frag.mTitleHelper = new TitleHelper(TinkerApplication.getInstance());

        return frag;
    }

    @Override
    public Observable getObservable() {
        ReqCommon req = new ReqStock();
        req.params = params;
        req.limit = 50;
        // The local page 0 asks for page 1 of 50 rows.
        req.page = page + 1;
        req.sw = keyword;

        // The filter value becomes orderBy and the label becomes order, each only when non-empty,
        // so an unset filter leaves the server's default ordering.
        if (!StringUtils.isEmpty(selectedFilterValue)) {
            req.orderBy = selectedFilterValue;
        }
        if (!StringUtils.isEmpty(selectedFilterLabel)) {
            req.order = selectedFilterLabel;
        }

        OrderApi api = new OrderApi();
        return api.listReplenishOrders(req);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tvSearchTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);
        tvSearchTip.setText(R.string.keyword);
        // Stored for later use by the row bindings.
        activity = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }


    @Override
    public void addDivider() {
        // super.addDivider is not called; only a transparent divider, the empty image and the
        // message are set.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources()
                .getColor(R.color.transparent), 1));
        setEmptyImage(R.mipmap.empty_no_data);
        setMessage(getString(R.string.no_data));
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_stock_replenish;
    }

    @Override
    public void bindItem(ItemViewHolder itemHolder, ShippingOrderParam curr, int position) {
        // The first bind fetches the base currency and later binds reuse it, so a currency change
        // after that point is not picked up by this fragment.
        if (currency == null) {
            currency = AppSettings.getInstance().getBaseCurrency();
        }

        String name = curr.operator != null ? curr.operator.nickname : "";
        // The total is formatted to currency.decimals digits and the currency name is appended
        // with no separator. A missing operator shows an empty title.
        String price = NumericFormat.formatDigitToStr(curr.totalPrice, currency.decimals) + currency.name;

        itemHolder
                .setText(R.id.tv_orderNo, curr.orderNo)
                .setText(R.id.tv_orderDateTime, curr.orderDateTime)
                .setText(R.id.tv_totalPrice, price)
                .setText(R.id.tv_title, name);

        itemHolder.setText(R.id.tv_number, NumericFormat.formatDouble(curr.totalNumber));

        TextView tvMemo = (TextView) itemHolder.getView(R.id.tv_memo);
        tvMemo.setText(curr.memo);
        // The memo view is hidden when the memo is empty and shown otherwise, so a recycled row
        // never keeps a stale visibility.
        tvMemo.setVisibility(StringUtils.isEmpty(curr.memo) ? View.GONE : View.VISIBLE);

        View rl = itemHolder.getView(R.id.root);
        // The position and id are captured when the row is bound.
        rl.setOnClickListener(v -> onAdapterItemClick(null, null, position, curr.id));
    }

    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> params) {
    
    }
}
