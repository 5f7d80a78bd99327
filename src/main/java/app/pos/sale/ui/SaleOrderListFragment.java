/*
 * Lists sale orders in pages of fifty with keyword search, a sort choice and a filter drawer of
 * seller and payment status, and lets the user pay for or stock an order from its row. Requests
 * use one of two store API calls, chosen by whether orderType names the restaurant type, and both
 * results are repacked into a generic list response for the base list fragment. Rows show a date
 * header only where the day changes, the total with its currency, a table or takeout label,
 * payment and stock icons and, in sale mode, a fulfillment status. The stock icon goes through
 * StockClickListener and StockConfirmCallback back into submitStock. activity2 is cached in
 * initView and serves as the host for toasts, dialogs and the submit progress.
 */
package app.pos.sale.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.annotation.Nullable;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.bean.ReqOrder;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.db.litepal.GroupParam;
import com.priratix.meal.activity.RestPayActivity;
import com.priratix.pda.R;
import com.priratix.pos.fragment.FilterListFragment;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.api.store.StoreApi;
import order.summary.OrderStatus;
import app.context.SharePrefManager;
import app.orderupload.PrivilegeHelper;
import app.orderupload.SaleUnitFormatter;
import app.data.manager.AppSettings;
import app.enums.FulfillmentStatus;
import app.enums.OrderType;
import app.enums.PaidStatus;
import app.enums.UnitType;
import app.param.ParamGroup;
import app.pos.listener.SaleOrderListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/*
 * 销售单列表
 * */
public class SaleOrderListFragment extends FilterListFragment<ListPresenter, SaleOrder> {
    public SaleOrderListener itemListener;

    /**
     * Set once in newInstance from the app-wide order type; when true, rows show the fulfillment
     * status text.
     */
    public boolean saleMode;
    public String orderType;
    /**
     * The order whose payment screen was opened last; onActivityResult marks it paid, so it must
     * be set before request 1100 starts.
     */
    public SaleOrder selectedOrder;
    public int unitType;
    /**
     * Suffix for each row's total quantity, read from the sale preferences in newInstance; empty
     * if unset.
     */
    public String unitName = "";
    public FragmentActivity activity2;

    public SaleUnitFormatter viewHelper;
    /**
     * Cuts a timestamp to its first 10 characters so orders can be grouped by day: a 19-character
     * value becomes its 10-character prefix, while null, empty or shorter strings come back
     * unchanged.
     */
    private String shortDate(String str) {
        if (StringUtils.isEmpty(str)) return str;
        if (str.length() > 10) return str.substring(0, 10);
        return str;
    }

    /**
     * Maps a fulfillment status name, ignoring case, to its display text; a name matching none of
     * the five known statuses falls back to the not-picked text.
     */
    private String statusText(String s) {
        String text = getString(R.string.not_picked);

        if (s.equalsIgnoreCase(FulfillmentStatus.NotPicked.getName()))
            text = getString(R.string.not_picked);
        if (s.equalsIgnoreCase(FulfillmentStatus.Picking.getName()))
            text = getString(R.string.picking);
        if (s.equalsIgnoreCase(FulfillmentStatus.Picked.getName()))
            text = getString(R.string.picked);
        if (s.equalsIgnoreCase(FulfillmentStatus.Shipping.getName()))
            text = getString(R.string.shipping);
        if (s.equalsIgnoreCase(FulfillmentStatus.Received.getName()))
            text = getString(R.string.received);

        return text;
    }

    /**
     * Reads everything from global settings when the instance is created; later settings changes
     * do not reach an existing instance.
     */
    public static SaleOrderListFragment newInstance(String orderType) {
        SaleOrderListFragment fragment = new SaleOrderListFragment();
        fragment.orderType = orderType;
        fragment.saleMode = AppSettings.getInstance().getOrderType() == OrderType.Sale.getValue();
        fragment.unitType = UnitType.Unit.getValue();
        fragment.unitName = SharePrefManager.getInstance().getSalePrefs().getString("UnitUnit", "");

        return fragment;
    }

    @Override
    public Observable getObservable() {
        final ReqOrder request = new ReqOrder();

        // Default type filters are added only when the filter drawer has supplied no params. The
        // sale type asks for both sale and webshop orders under the plural key; any other type
        // uses the single type key.
        if (params.size() <= 0 && !StringUtils.isEmpty(orderType)) {
            if (orderType.equalsIgnoreCase(OrderType.Sale.getName()))
                params.put("types", orderType + "," + OrderType.Webshop.getName());
            else
                params.put("type", orderType);
        }
        request.params = params;

        request.limit = 50;
        request.page = page + 1;
        if (!StringUtils.isEmpty(keyword)) {
            request.sw = keyword;
        }

        // A chosen sort filter sends its value as the sort field and its label as the sort order.
        if (!StringUtils.isEmpty(selectedFilterValue)) {
            request.orderBy = selectedFilterValue;
            request.order = selectedFilterLabel;
        }

        // Restaurant orders come from the sale-orders endpoint; every other type, including an
        // empty orderType, uses the search endpoint of the other StoreApi class.
        if (!StringUtils.isEmpty(orderType)
                && orderType.equalsIgnoreCase(OrderType.Restaurant.getName())) {
            return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {

                @Override
                public void call(Subscriber<? super ResData<Data>> subscriber) {
                    // The wrapper starts with an empty error and an empty list, so the base list
                    // gets a non-null list. Errors from the inner call replace the error, and
                    // returned orders are appended to the list.
                    final ResData<Data> data = new ResData<>();
                    data.error = new ErrData();
                    data.data = new Data<>();
                    data.data.list = new ArrayList();

                    new StoreApi().getSaleOrders(request).subscribe(new RxSubscriber<ResData<Data<SaleOrder>>>(SaleOrderListFragment.this.getActivity()) {
                        @Override
                        public void _onError(ErrData e) {
                            data.error = e;
                        }

                        @Override
                        public void _onNext(ResData<Data<SaleOrder>> d, int what) {
                            if (d != null && !ListUtils.isEmpty(d.data.list)) {
                                data.data.list.addAll(d.data.list);
                            }
                        }
                    });
                    subscriber.onNext(data);
                }
            });
        } else {
            return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {

                @Override
                public void call(Subscriber<? super ResData<Data>> subscriber) {
                    final ResData<Data> data = new ResData<>();
                    data.error = new ErrData();
                    data.data = new Data<>();
                    data.data.list = new ArrayList();

                    new app.store.api.StoreApi().searchOrders(request).subscribe(new RxSubscriber<ResData<Data<SaleOrder>>>(SaleOrderListFragment.this.getActivity()) {
                        @Override
                        public void _onError(ErrData e) {
                            data.error = e;
                        }

                        @Override
                        public void _onNext(ResData<Data<SaleOrder>> d, int what) {
                            if (d != null && !ListUtils.isEmpty(d.data.list)) {
                                data.data.list.addAll(d.data.list);
                            }
                        }
                    });
                    subscriber.onNext(data);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.ml_item_order_rest;
    }

    @Override
    public void initView(View view) {
        this.showDateFilter = true;
        super.initView(view);

        // Cached host activity; getHostActivity returns it for toasts, the confirm dialog and the
        // submit progress.
        activity2 = getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1100 is the request code used when the paid icon opens the payment screen. On success
        // the cached order is marked paid locally and the list is redrawn without reloading from
        // the server.
        if (requestCode == 1100
                && resultCode == Activity.RESULT_OK) {
            selectedOrder.paidStatus = "Paid";
            refreshAdapter();
        }
    }

    @Override
    public void addDivider() {
        super.addDivider();

        // Keeps the base divider setup and adds the empty-list image and message.
        setEmptyImage(R.mipmap.empty_no_data);
        setMessage(getString(R.string.no_data));
    }

    /**
     * Edit mode of the list, switched by the host's edit menu; the rows are redrawn.
     */
    public boolean editMode;

    /**
     * Flips edit mode and redraws every row.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        refreshAdapter();
    }

    public void setItemClickListener(SaleOrderListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void bindItem(ItemViewHolder holder, SaleOrder data, int position) {
        // The formatter is created on the first bind and reused after that.
        if (viewHelper == null)
            viewHelper = new SaleUnitFormatter();

        TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        bindDate(tvDate, data, position);

        // The total is formatted to the currency's decimal count and followed by the currency
        // name; the quantity is followed by unitName.
        String price = NumericFormat.formatDigitToStr(data.totalPrice, data.currency.decimals) + data.currency.name;
        String spec = NumericFormat.formatDouble(data.totalNumber) + unitName;
        OrderStatus table = data.table;
        String tableTitle = "";
        if (table != null) {
            // A table id of 0 marks a takeout order and shows the takeout label; an order with no
            // table gets an empty title.
            if (table.id == 0L) {
                tableTitle = getString(R.string.takeout);
            } else {
                tableTitle = table.name;
            }
        }

        holder.setText(R.id.tv_orderNo, data.orderNo)
                .setText(R.id.tv_datetime, data.orderDateTime)
                .setText(R.id.tv_title, tableTitle)
                .setText(R.id.tv_spec, spec)
                .setText(R.id.tv_total_price, price);

        ImageView iv = (ImageView) holder.getView(R.id.iv_paidStatus);
        ImageView ivStock = (ImageView) holder.getView(R.id.iv_stockStatus);
        TextView tvShipping = (TextView) holder.getView(R.id.tv_shippingStatus);
        // The paid icon is selected for every status other than NotPaid, so Paying orders also
        // show as selected.
        iv.setSelected(!data.paidStatus.equalsIgnoreCase(PaidStatus.NotPaid.getName()));
        ivStock.setSelected(data.stocked);

        // A new listener is made on each bind so it holds this row's order and position for the
        // stock confirmation.
        ivStock.setOnClickListener(new StockClickListener(this, data, position));

        if (saleMode) {
            tvShipping.setText(statusText(data.shippingStatus));
            tvShipping.setVisibility(View.VISIBLE);
        } else {
            tvShipping.setVisibility(View.GONE);
        }

        View root = holder.getView(R.id.root);
        root.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onOrderSelected(position, data);
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paid order only gets a toast. Any other order opens the payment screen if the
                // user holds the priceChangeability privilege; otherwise a no-permission toast is
                // shown.
                if (data.paidStatus.equalsIgnoreCase("Paid")) {
                    ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), getString(R.string.paid));
                } else {
                    if (new PrivilegeHelper().hasPermission("priceChangeability")) {
                        // Remembered so onActivityResult knows which order to mark paid.
                        SaleOrderListFragment.this.selectedOrder = data;

                        Intent intent = new Intent(getHostActivity(SaleOrderListFragment.this), RestPayActivity.class);
                        intent.putExtra("orderId", data.id);
                        intent.putExtra("order", data);
                        startActivityForResult(intent, 1100);
                    } else {
                        ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), getString(R.string.no_permission_to_pay));

                    }
                }
            }
        });

        TextView tvMemo = (TextView) holder.getView(R.id.tv_memo);
        tvMemo.setText(data.memo);
        // The memo line is hidden when the memo is empty.
        tvMemo.setVisibility(StringUtils.isEmpty(data.memo) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the day header on the first row and on every row whose day differs, ignoring case,
     * from the previous row's day. For example, rows dated day A, A, B show headers on rows 0 and
     * 2 only.
     */
    private void bindDate(TextView view, SaleOrder data, int position) {
        if (position == 0) {
            view.setText(shortDate(data.orderDateTime));
            view.setVisibility(View.VISIBLE);
        } else {
            String spec = shortDate(data.orderDateTime);
            SaleOrder item = (SaleOrder) adapter.getItem((position - 1));
            String preSpec = shortDate(item.orderDateTime);
            if (preSpec.equalsIgnoreCase(spec)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(spec);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Submits one order id to be committed to stock and shows a submitting progress on activity2.
     * A count above zero means the change was applied: the order gets the given stocked value and
     * only its row is redrawn. A zero count is passed to _onError, which toasts the result's
     * error.
     */
    private void submitStock(SaleOrder data, boolean stocked, int position) {
        List<Long> ids = new ArrayList<>();
        ids.add(data.id);
        mRxManager.add(new app.store.api.StoreApi().commitSaleOrders(ids)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleData>>(activity2,
                        activity2.getString(R.string.submitting)) {
                    @Override
                    public void _onError(ErrData e) {
                        ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), e);
                    }

                    @Override
                    public void _onNext(ResData<SimpleData> result, int what) {
                        if (result.data.count > 0) {
                            data.stocked = stocked;
                            adapter.notifyItemChanged(position);

                            ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), getString(R.string.submit_succeeded));
                        } else {
                            this._onError(result.error);
                        }
                    }
                }));
    }

    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> paramGroups) {
        ParamGroup statusGroup, userGroup;
        statusGroup = new ParamGroup();

        List<GroupParam> groupParams;
        groupParams = new ArrayList<>();

        // The seller group starts with an empty option list.
        userGroup = new ParamGroup("seller", getString(R.string.seller), true);
        userGroup.setGroupParams(new ArrayList<>());
        paramGroups.add(userGroup);


        // Each payment option filters the paidStatus key by its value; the All option carries an
        // empty value.
        statusGroup = new ParamGroup("paidStatus", getString(R.string.paid_status));
        groupParams = new ArrayList<>();
        groupParams.add(new GroupParam(statusGroup.key, getString(R.string.all), ""));
        String label2 = getString(R.string.paid);
        groupParams.add(new GroupParam(statusGroup.key, label2, "Paid"));

        groupParams.add(new GroupParam(statusGroup.key, getString(R.string.paying), "Paying"));
        groupParams.add(new GroupParam(statusGroup.key, getString(R.string.not_paid), "NotPaid"));
        statusGroup.setGroupParams(groupParams);

        paramGroups.add(statusGroup);

        // Redraws the filter drawer after both groups have been added.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the activity cached in initView, which is null before initView runs.
     */
    public static FragmentActivity getHostActivity(SaleOrderListFragment fragment) {
        return fragment.activity2;
    }

    public static SaleOrder selectOrder(SaleOrderListFragment fragment, SaleOrder data) {
        fragment.selectedOrder = data;
        return data;
    }

    /**
     * Gives StockConfirmCallback a way to reach the private submitStock.
     */
    public static void confirmStock(SaleOrderListFragment fragment, SaleOrder data, boolean stocked, int position) {
        fragment.submitStock(data, stocked, position);
    }
}
