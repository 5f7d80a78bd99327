/*
 * Shows a paged list of sale orders as swipeable rows and runs the actions on each row: paying,
 * stock confirmation, editing, web order transfer, label printing and recheck. getObservable
 * builds each page request from saleChannel, the inherited params map and the paid and confirm
 * filters. bindItem draws each row and attaches handlers that capture that row's order and
 * position. Server calls are StoreApi subscriptions added to mRxManager; on success they change
 * the bound SaleOrder in place and redraw its row. selectedOrder carries an order from the pay
 * click to onActivityResult, and activity23 is set only in initView, which the click paths that
 * read it depend on.
 */
package erp.stock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.LogUtils;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.base.Data;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.bean.ReqOrder;
import com.priratix.api.mall.store.bean.SaleOrder;
import com.priratix.api.mall.store.bean.SaleOrderDetail;
import com.priratix.pda.R;
import com.priratix.pda.activity.scan.ScanCoreActivity;
import com.priratix.pda.activity.wholesale.WholesaleOrderEditActivity;
import com.priratix.pda.activity.wholesale.WholesalePayActivity;
import com.priratix.pos.fragment.FilterListFragment;

import app.ui.decoration.DividerItemDecoration;
import app.ui.dialog.ConfirmDialog;
import app.ui.adapter.ItemViewHolder;
import app.store.api.StoreApi;
import app.callback.Callback;
import app.context.SharePrefManager;
import app.orderupload.PrivilegeHelper;
import app.orderupload.SaleUnitFormatter;
import app.print.ProductConverter;
import app.data.manager.AppSettings;
import app.enums.FulfillmentStatus;
import app.enums.OperationType;
import app.enums.OrderType;
import app.enums.PaidStatus;
import app.enums.UnitType;
import app.pos.listener.SaleOrderListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 批发订单
 */

public class SaleOrderListFragment extends FilterListFragment<ListPresenter, SaleOrder> {
    /**
     * Created lazily by the first bindItem call.
     */
    public SaleUnitFormatter listHeaderHelper;
    /**
     * Set to the Unit value of UnitType in newInstance.
     */
    public int unitType;
    /**
     * Appended directly, with no space, after the formatted totalNumber in each row's spec text;
     * newInstance reads it from sale prefs under "UnitUnit" and uses an empty string when the key
     * is absent.
     */
    public String unitName = "";
    /**
     * Set when the pay icon is clicked; onActivityResult marks this order paid when the pay screen
     * returns RESULT_OK, so it must be set before request 1100 comes back.
     */
    public SaleOrder selectedOrder;
    /**
     * True when the global order type equals Sale; only then does a row show its shipping status
     * label.
     */
    public boolean isSaleMode;
    /**
     * Read once in newInstance from the "saleOrderEditability" permission; when false the swipe
     * edit button stays hidden.
     */
    public boolean editable = true;
    /**
     * When non-empty, getObservable sends it as the "paidStatus" param.
     */
    public String paidStatusFilter;
    /**
     * Request code for the edit screen; a RESULT_OK result reloads the whole list rather than one
     * row.
     */
    public static int REQUEST_EDIT_ORDER = 101;


    /**
     * Fired by a row's recheck swipe button with that row's order and the adapter position
     * captured when it was bound.
     */
    public interface OnRecheckListener {
        void onRecheck(SaleOrder purchaseOrder, int postion);
    }

    /**
     * The listener stored here is fired when a row's root view is clicked.
     */
    public void setItemClickListener(SaleOrderListener itemClickListener) {
        this.itemActionListener = itemClickListener;
    }

    /**
     * When null, the recheck button is still shown but a click does nothing.
     */
    public OnRecheckListener recheckListener;
    /**
     * Host activity captured in initView and used as the Context for intents, dialogs, toasts and
     * progress text; it stays null until initView runs.
     */
    public FragmentActivity activity23;

    public void setRecheckListener(OnRecheckListener recheckListener) {
        this.recheckListener = recheckListener;
    }

    public SaleOrderListener itemActionListener;

    /**
     * Static accessor so listener classes outside this fragment, such as StockStatusClickListener,
     * can reach the host activity.
     */
    public static FragmentActivity getHostActivity(SaleOrderListFragment fragment) {
        return fragment.activity23;
    }

    /**
     * Lets StockConfirmListener reach the private setStocked; the row changes only after the
     * server reports success.
     */
    public static void setStockedAndRefresh(SaleOrderListFragment fragment, SaleOrder order, boolean stocked, int position) {
        fragment.setStocked(order, stocked, position);
    }

    /**
     * Stores order as selectedOrder and returns the same instance.
     */
    public static SaleOrder setSelectedOrder(SaleOrderListFragment fragment, SaleOrder order) {
        fragment.selectedOrder = order;
        return order;
    }

    /**
     * Static bridge to the private showPrintMethodDialog.
     */
    public static void showPrintDialog(SaleOrderListFragment fragment, Activity activity, SaleOrder order) {
        fragment.showPrintMethodDialog(activity, order);
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_order_wholesale;
    }

    /**
     * Rows are recycled views, so listeners are attached again on every bind and capture this
     * bind's bean and postion; texts and visibilities are likewise reset for each bean.
     */
    @Override
    public void bindItem(ItemViewHolder holder, SaleOrder bean, int postion) {

        if (listHeaderHelper == null) {
            listHeaderHelper = new SaleUnitFormatter();
        }
        TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        // Shows the date header only on the first row of each run of rows sharing a date; see
        // bindDateHeader.
        bindDateHeader(tvDate, bean, postion);

        // The price is formatted to the currency's decimal places, given thousands separators and
        // followed by the currency name; bean.currency must be non-null here.
        String totalPrice1 = NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(bean.totalPriceAfterTax, bean.currency.decimals)) + bean.currency.name;
        String spec = NumericFormat.formatDouble(bean.totalNumber) + unitName;
        String title = "";
        // The title uses the customer name whenever a customer object is present, even if
        // customerId is not positive, unlike the customer label further down.
        if (bean.customer != null)
            title = bean.customer.name;

        TextView txtOrderNo = (TextView) holder.getView(R.id.tv_orderNo);
        txtOrderNo.setText(bean.orderNo);
        // Return orders show their order number in red and make the iv_th marker visible.
        txtOrderNo.setTextColor(getResources().getColor(bean.returnGoods ? R.color.red : R.color.textColor));
        holder.getView(R.id.iv_th).setVisibility(bean.returnGoods ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_datetime, bean.orderDateTime).
                setText(R.id.tv_title, title).
                setText(R.id.tv_spec, spec).
                setText(R.id.tv_total_price, totalPrice1);

        final ImageView ivPaidStatus = (ImageView) holder.getView(R.id.iv_paidStatus);
        final ImageView ivStockStatus = (ImageView) holder.getView(R.id.iv_stockStatus);
        final TextView tvShippingStatus = (TextView) holder.getView(R.id.tv_shippingStatus);

        // paidStatus is matched case-insensitively against three names; any other value leaves the
        // image unchanged, and a null paidStatus would throw here.
        if (bean.paidStatus.equalsIgnoreCase(PaidStatus.Paid.getName()))
            ivPaidStatus.setImageResource(R.mipmap.erp_pay1);
        else if (bean.paidStatus.equalsIgnoreCase(PaidStatus.NotPaid.getName())) {
            ivPaidStatus.setImageResource(R.mipmap.erp_pay0);
        } else if (bean.paidStatus.equalsIgnoreCase(PaidStatus.Paying.getName())) {
            ivPaidStatus.setImageResource(R.mipmap.erp_paying);
        }
        // The selected state mirrors bean.stocked; StockStatusClickListener handles the click and
        // may, after confirmation, submit the order as stocked.
        ivStockStatus.setSelected(bean.stocked);
        ivStockStatus.setOnClickListener(new StockStatusClickListener(this, bean, postion));


        if (isSaleMode) {
            tvShippingStatus.setText(getShippingStatusText(bean.shippingStatus));
            tvShippingStatus.setVisibility(View.VISIBLE);
            // A Picked order gets the primary color and every other status gets gray.
            int color = bean.shippingStatus.equalsIgnoreCase(FulfillmentStatus.Picked.getName()) ? R.color.erp_primaryColor : R.color.erp_grayColor;
            tvShippingStatus.setTextColor(getResources().getColor(color));

        } else {
            tvShippingStatus.setVisibility(View.GONE);
        }

        holder.getView(R.id.root).setOnClickListener((View v) -> {
            if (itemActionListener != null)
                itemActionListener.onOrderSelected(postion, bean);
        });

        // A paid order only gets a toast, and so does a user without the "enablePaySaleOrder"
        // permission; otherwise the order is remembered and the pay screen opens with request code
        // 1100.
        ivPaidStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.paidStatus.equalsIgnoreCase("Paid")) {
                    ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), getString(R.string.paid));
                    return;
                }
                PrivilegeHelper privilegeHelper = new PrivilegeHelper();
                boolean enablePaySaleOrder = privilegeHelper.hasPermission("enablePaySaleOrder");
                if (!enablePaySaleOrder) {
                    ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), getString(R.string.no_permission_to_pay));
                    return;
                }
                selectedOrder = bean;
                Intent intent = new Intent(getHostActivity(SaleOrderListFragment.this), WholesalePayActivity.class);
                intent.putExtra("orderId", bean.id);
                intent.putExtra("order", bean);
                startActivityForResult(intent, 1100);
            }
        });

        TextView tvCustom = (TextView) holder.getView(R.id.tv_customerName);
        // The customer name shows only when a customer object exists and customerId is positive;
        // otherwise the buyer address contact is used if non-empty, and with neither the label is
        // hidden.
        if (bean.customer != null && bean.customerId > 0) {
            tvCustom.setText(bean.customer.name);
            tvCustom.setVisibility(View.VISIBLE);
        } else if (bean.buyerAddress != null && !StringUtils.isEmpty(bean.buyerAddress.contact)) {
            tvCustom.setText(bean.buyerAddress.contact);
            tvCustom.setVisibility(View.VISIBLE);
        } else {
            tvCustom.setVisibility(View.GONE);
        }

        TextView memo = (TextView) holder.getView(R.id.tv_memo);
        memo.setText(bean.memo);
        memo.setVisibility(StringUtils.isEmpty(bean.memo) ? View.GONE : View.VISIBLE);

        //设置官网订单
        if (!StringUtils.isEmpty(saleChannel) && saleChannel.equalsIgnoreCase(OrderType.Webshop.getName())) {
            holder.getView(R.id.ll).setVisibility(View.GONE);
            TextView tvTransfer = (TextView) holder.getView(R.id.btn_tran);
            tvTransfer.setVisibility(View.VISIBLE);
            if (!bean.buyerConfirmed) {
                tvTransfer.setEnabled(true);
                tvTransfer.setText(R.string.transfer_order);
                tvTransfer.setOnClickListener((view) -> {
                    // Checked again at click time because the same bean may have been confirmed
                    // after this bind.
                    if (!bean.buyerConfirmed)
                        submitTransfer(bean, postion);

                });
            } else {
                tvTransfer.setEnabled(false);
                tvTransfer.setText(R.string.order_confirmed);
            }


        }

        SwipeItemLayout swipe = (SwipeItemLayout) holder.getView(R.id.swipe);

        TextView textView = (TextView) holder.getView(R.id.tv);
        // The view with id edit serves as the print button and the view with id ware as the edit
        // button.
        Button btnPrint = (Button) holder.getView(R.id.edit);
        Button btnEdit = (Button) holder.getView(R.id.ware);
        // The edit button appears only when the user may edit and the channel is Sale.
        btnEdit.setVisibility(editable && !StringUtils.isEmpty(saleChannel) && saleChannel.equalsIgnoreCase(OrderType.Sale.getName()) ? View.VISIBLE : View.GONE);
        btnEdit.setText(R.string.edit);


        btnPrint.setText(getString(R.string.print_label));
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipe.close();
                // A new SaleOrder carrying only the id is passed on, because printLabels reads
                // nothing but saleOrder.id.
                SaleOrder order = new SaleOrder();
                order.id = bean.id;
                SaleOrderListFragment fragment = SaleOrderListFragment.this;
                showPrintDialog(fragment, getHostActivity(fragment), order);
            }
        });

        btnEdit.setOnClickListener((View view) -> {
            // The swipe menu is closed first so the row is back in place before any dialog or edit
            // screen appears.
            swipe.close();
            confirmEditOrder(bean, postion);
        });

        // The tv label follows the date header, so it shows only on the first row of each date
        // group.
        if (tvDate.getVisibility() == View.VISIBLE)
            textView.setVisibility(View.VISIBLE);
        else textView.setVisibility(View.GONE);


        // The delete view is used as the recheck button and is always visible.
        TextView txtReCheck = (TextView) holder.getView(R.id.delete);
        txtReCheck.setVisibility(View.VISIBLE);
        txtReCheck.setText(R.string.recheck);
        txtReCheck.setOnClickListener((view) -> {
            if (recheckListener != null) {
                recheckListener.onRecheck(bean, postion);
            }
        });

    }

    /**
     * Channel, sale mode, unit name and edit permission are read once here; later changes to
     * settings or permissions do not reach an existing instance.
     */
    public static SaleOrderListFragment newInstance(String type) {
        SaleOrderListFragment fragment = new SaleOrderListFragment();
        fragment.saleChannel = type;
        fragment.isSaleMode = AppSettings.getInstance().getOrderType() == OrderType.Sale.getValue();
        fragment.unitType = UnitType.Unit.getValue();
        fragment.unitName = SharePrefManager.getInstance().getSalePrefs().getString("UnitUnit", "");
        PrivilegeHelper privilegeHelper = new PrivilegeHelper();
        fragment.editable = privilegeHelper.hasPermission("saleOrderEditability");
        LogUtils.d(" SaleOrdersFragment == " + type);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public void initView(View view) {
        // Set before super.initView so the parent's setup runs with the date filter flag already
        // on.
        showDateFilter = true;
        super.initView(view);
        // Captured after the parent's setup; the handlers and server calls that use activity23
        // need it set.
        activity23 = getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful payment only marks selectedOrder paid locally and redraws, with no reload
        // from the server.
        if (requestCode == 1100 && resultCode == Activity.RESULT_OK) {
            selectedOrder.paidStatus = "Paid";
            refreshAdapter();
        }
        // Edits can change totals and statuses, so the whole list is fetched again.
        if (requestCode == REQUEST_EDIT_ORDER && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }

    @Override
    public void addDivider() {
        // A transparent divider separates rows, and the swipe touch listener lets each row open
        // its swipe menu.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.transparent), 1));
        // The empty-state image and message are set here as well.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));

        setEmptyImage(R.mipmap.empty_no_data);
        setMessage(getString(R.string.no_data));
    }

    /**
     * Builds one page request. The Restaurant channel uses the restaurant StoreApi and every
     * other channel uses StoreApi.
     */
    @Override
    public Observable getObservable() {
        final ReqOrder request = new ReqOrder();
        // For the Sale channel, "types" lists the Sale, Retail and Webshop names joined by commas,
        // but only while params is empty; the entry then stays in the map for later pages.
        if (!StringUtils.isEmpty(saleChannel) && saleChannel.equalsIgnoreCase(OrderType.Sale.getName())) {
            if (params.size() == 0) {
                params.put("types", saleChannel + "," + OrderType.Retail.getName() + "," + OrderType.Webshop.getName());
            }
        } else {
            // Any other non-empty channel replaces a single "type" param with the channel name.
            if (!StringUtils.isEmpty(saleChannel)) {
                params.remove("type");
                params.put("type", saleChannel);
            }
        }
        // request.params is the same map object as params, so the paidStatus and confirmStatus
        // entries added below remain in params for later requests.
        request.params = params;
        request.limit = 50;
        // page counts from zero here while the server's page counts from one: page 0 asks for page
        // 1 of 50 orders.
        request.page = page + 1;
        if (!StringUtils.isEmpty(keyword)) {
            request.sw = keyword;
        }

        // The chosen sort field goes to orderBy and its label to order; with nothing chosen,
        // neither is set.
        if (!StringUtils.isEmpty(selectedFilterValue)) {
            request.orderBy = selectedFilterValue;
            request.order = selectedFilterLabel;
        }
        if (!StringUtils.isEmpty(paidStatusFilter)) {
            request.params.put("paidStatus", paidStatusFilter);
        }
        // -1 means no confirm filter; any other value is sent as "confirmStatus".
        if (confirmStatusFilter != -1) {
            request.params.put("confirmStatus", confirmStatusFilter);
        }

        // The result starts as an empty list with a fresh ErrData, the inner getSaleOrders
        // callbacks add orders or replace the error, and the object is emitted once subscribe has
        // returned.
        if (!StringUtils.isEmpty(saleChannel) && saleChannel.equalsIgnoreCase(OrderType.Restaurant.getName())) {
            return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
                @Override
                public void call(Subscriber<? super ResData<Data>> subscriber) {
                    ResData<Data> data = new ResData<Data>();
                    data.error = new ErrData();
                    data.data = new Data();
                    data.data.list = new ArrayList();

                    // This StoreApi is the class in the app.api.store package, not the
                    // app.store.api one imported for the other channels.
                    new app.api.store.StoreApi().getSaleOrders(request).subscribe(new RxSubscriber<ResData<Data<SaleOrder>>>(getActivity()) {
                        @Override
                        public void _onError(ErrData error) {
                            data.error = error;
                        }

                        @Override
                        public void _onNext(ResData<Data<SaleOrder>> s, int what) {
                            if (s != null && !ListUtils.isEmpty(s.data.list)) {
                                data.data.list.addAll(s.data.list);
                            }
                        }
                    });

                    subscriber.onNext(data);
                }
            });
        }

        // Every channel other than Restaurant builds its result the same way through searchOrders.
        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                ResData<Data> data = new ResData<Data>();
                data.error = new ErrData();
                data.data = new Data();
                data.data.list = new ArrayList();

                new StoreApi().searchOrders(request).subscribe(new RxSubscriber<ResData<Data<SaleOrder>>>(getActivity()) {
                    @Override
                    public void _onError(ErrData error) {
                        data.error = error;
                    }

                    @Override
                    public void _onNext(ResData<Data<SaleOrder>> s, int what) {
                        if (s != null && !ListUtils.isEmpty(s.data.list)) {
                            data.data.list.addAll(s.data.list);
                        }
                    }
                });

                subscriber.onNext(data);
            }
        });

    }


    /**
     * Empties the adapter's list in place without a notify call; does nothing before the adapter
     * exists.
     */
    public void clearData() {
        if (adapter != null)
            adapter.getData().clear();
    }

    /**
     * A stocked order is first un-stocked through setStockedWithCallback, and the edit screen
     * opens only if that call succeeds; an unstocked order opens directly.
     */
    private void editOrder(SaleOrder bean, int postion) {
        if (bean.stocked) {
            setStockedWithCallback(bean, false, postion, ()->{
                openEditActivity(bean.id);
            });
        } else {
            openEditActivity(bean.id);
        }
    }

    /**
     * The result is handled in onActivityResult under REQUEST_EDIT_ORDER.
     */
    private void openEditActivity(long orderId) {
        Intent intent = new Intent(activity23, WholesaleOrderEditActivity.class);
        intent.putExtra(WholesaleOrderEditActivity.orderIdKey, orderId);
        startActivityForResult(intent, REQUEST_EDIT_ORDER);
    }

    /**
     * A paid order needs confirmation, then the server call in cancelPaidStatus, before editing continues.
     * Unpaid orders go straight to editOrder.
     */
    private void confirmEditOrder(SaleOrder bean, int postion) {
        if (bean.paidStatus.equalsIgnoreCase("Paid")) {
            // The dialog has an empty title; if the user declines, nothing changes.
            ConfirmDialog.show(activity23, "", getString(R.string.cancel_pay_status), () -> {
                cancelPaidStatus(bean, postion, ()->{
                    editOrder(bean, postion);
                });
            });
        } else {
            editOrder(bean, postion);
        }
    }

    /**
     * Asks the server to confirm the buyer's order; a count above zero flips buyerConfirmed and
     * redraws only this row, and a zero count shows the response's own error through _onError.
     */
    private void submitTransfer(SaleOrder bean, int postion) {
        mRxManager.add(new StoreApi().confirmBuyerOrder(bean.id).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<SimpleData>>(activity23, activity23.getString(R.string.submitting)) {
            @Override
            public void _onError(ErrData data) {
                ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), data);
            }

            @Override
            public void _onNext(ResData<SimpleData> data, int what) {
                {
                    //执行成功
                    if (data.data.count > 0) {

                        bean.buyerConfirmed = true;

                        adapter.notifyItemChanged(postion);
                        ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), getString(R.string.submit_succeeded));
                    } else _onError(data.error);
                }
            }
        }));

    }

    /**
     * Rows are grouped by the first ten characters of orderDateTime: a row whose shortened date
     * equals the previous row's hides its header, so only consecutive rows with equal dates share
     * one header.
     */
    private void bindDateHeader(TextView txtDate, SaleOrder bean, int position) {
        if (position == 0) {
            txtDate.setText(shortenDate(bean.orderDateTime));
            txtDate.setVisibility(View.VISIBLE);
        } //如果是第一项
        else {
            //如果日期和上一条的一样，那么不显示，只隐藏
            String currentItem = shortenDate(bean.orderDateTime);
            // The previous row's order comes from the adapter, so position must be a valid index
            // into its current data.
            String lastItem = shortenDate(adapter.getItemAt(position - 1).orderDateTime);
            if (lastItem.equalsIgnoreCase(currentItem)) {
                txtDate.setVisibility(View.GONE);
            } else {
                txtDate.setText(currentItem);
                txtDate.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the first ten characters, for example a 19-character value becomes its first 10; null
     * or empty input is returned as is, and a value of 10 or fewer characters is returned whole.
     */
    private String shortenDate(String datetime) {
        if (StringUtils.isEmpty(datetime)) return datetime;
        if (datetime.length() > 10)
            return datetime.substring(0, 10);
        else return datetime;
    }

    /**
     * Unmatched statuses fall back to the not-picked text; shippingStatus must be non-null.
     */
    private String getShippingStatusText(String shippingStatus) {
        String text = getString(R.string.not_picked);
        if (shippingStatus.equalsIgnoreCase(FulfillmentStatus.NotPicked.getName())) {
            text = getString(R.string.not_picked);
        } else if (shippingStatus.equalsIgnoreCase(FulfillmentStatus.Picking.getName())) {
            text = getString(R.string.picking);
        } else if (shippingStatus.equalsIgnoreCase(FulfillmentStatus.Picked.getName())) {
            text = getString(R.string.picked);
        } else if (shippingStatus.equalsIgnoreCase(FulfillmentStatus.Shipping.getName())) {
            text = getString(R.string.shipping);
        } else if (shippingStatus.equalsIgnoreCase(FulfillmentStatus.Received.getName())) {
            text = getString(R.string.arrived);
        }
        return text;
    }

    /**
     * Sends a one-id list to commitSaleOrders. Only a positive count updates the order and its row;
     * otherwise the response's own error is shown.
     */
    private void setStocked(SaleOrder bean, boolean stocked, int position) {
        List<Long> orderList = new ArrayList<>();
        orderList.add(bean.id);
        // The progress text is taken from activity23, so this needs initView to have run.
        mRxManager.add(new StoreApi().commitSaleOrders(orderList).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<SimpleData>>(activity23, activity23.getString(R.string.submitting)) {
            @Override
            public void _onError(ErrData data) {
                ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), data);
            }

            @Override
            public void _onNext(ResData<SimpleData> data, int what) {
                {
                    //执行成功
                    if (data.data.count > 0) {

                        // The local flag changes only after the server reports at least one order
                        // changed, and position must still point at this order's row.
                        bean.stocked = stocked;

                        adapter.notifyItemChanged(position);
                        ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), getString(R.string.submit_succeeded));
                    } else _onError(data.error);
                }
            }
        }));

    }

    /**
     * Same flow as setStocked but through cancelSaleOrders. The callback runs only on success.
     */
    private void setStockedWithCallback(SaleOrder bean, boolean stocked, int position, Callback callback) {
        List<Long> orderList = new ArrayList<>();
        orderList.add(bean.id);
        mRxManager.add(new StoreApi().cancelSaleOrders(orderList).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<SimpleData>>(activity23, activity23.getString(R.string.submitting)) {
            @Override
            public void _onError(ErrData data) {
                ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), data);
            }

            @Override
            public void _onNext(ResData<SimpleData> data, int what) {
                {
                    //执行成功
                    if (data.data.count > 0) {

                        // editOrder passes false, so the row shows un-stocked before the edit
                        // screen opens.
                        bean.stocked = stocked;

                        adapter.notifyItemChanged(position);
                        ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), getString(R.string.submit_succeeded));

                        if(callback != null){
                            callback.execute();
                        }
                    } else _onError(data.error);
                }
            }
        }));

    }

    /**
     * Asks the server to undo the payment; success needs a returned order and error code 0, after
     * which the server's paidStatus is copied, the row is removed and the callback runs.
     */
    private void cancelPaidStatus(SaleOrder order, int position, Callback callback) {
        mRxManager.add(new StoreApi().unpaySaleOrder(order.id).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ResData<SaleOrder>>(activity23, activity23.getString(R.string.submitting)) {
            @Override
            public void _onError(ErrData data) {
                ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), data);
            }

            @Override
            public void _onNext(ResData<SaleOrder> data, int what) {
                {
                    //执行成功
                    SaleOrder modified = data.data;
                    if (modified != null && data.error.code == 0) {

                        order.paidStatus = modified.paidStatus;
                        // The row is removed from the list instead of being redrawn with its new
                        // status.
                        adapter.removeItemAt(position);
                        adapter.notifyItemRemoved(position);
                        // Later rows are rebound so the positions captured by their listeners
                        // shift down by one; for example, after removing position 2, the row
                        // formerly at 3 rebinds with postion 2.
                        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                        ToastUtil.getInstance().showToast(getHostActivity(SaleOrderListFragment.this), getString(R.string.submit_succeeded));
                        if(callback != null){
                            callback.execute();
                        }
                    } else _onError(data.error);
                }
            }
        }));

    }

    /**
     * The confirm button, "by purchase", prints in mode 0 and the cancel button, "by product", in
     * mode 1; each dismisses the dialog before printing.
     */
    private void showPrintMethodDialog(Activity activity, SaleOrder order) {

        MyDialog dialog = new MyDialog(activity);
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_content, null);
        dialog.setCustomView(content);
        dialog.setTitleAndMessage(activity.getString(R.string.tips), activity.getString(R.string.print_label_method) + "？");
        dialog.setIconResource(R.mipmap.ic_launcher);
        dialog.setConfirmButton(activity.getString(R.string.by_purchase), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                printLabels(activity, order, 0);
            }
        });
        dialog.setCancelButton(activity.getString(R.string.by_product), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                printLabels(activity, order, 1);
            }
        });
        dialog.show();
    }

    /**
     * Inside a map step, all details of the order are fetched as one page of up to 9999 lines and
     * saved through ProductConverter; a non-empty result opens the label scan screen.
     */
    public void printLabels(Activity activity, SaleOrder order, int printMode) {

        // A one-element array lets the inner callback hand its error out of the anonymous class to
        // the result handler.
        final ErrData[] detailError = new ErrData[1];
        mRxManager.add(Observable.just(order).map(new Func1<SaleOrder, List>() {
            // A field of the function object, so the inner callback can replace the list that call
            // returns.
            public List details;

            @Override
            public List call(SaleOrder saleOrder) {
                details = new ArrayList();
                ReqCommon request = new ReqProduct();
                request.id = saleOrder.id;
                request.limit = 9999;
                request.page = 1;

                // The list returned below is whatever details holds once this subscribe call has
                // returned.
                new StoreApi().getSaleDetails(request).subscribe(new RxSubscriber<ResData<Data<SaleOrderDetail>>>(activity) {
                    @Override
                    public void _onNext(ResData<Data<SaleOrderDetail>> data, int what) {
                        if (data != null && !ListUtils.isEmpty(data.data.list)) {
                            details = data.data.list;
                        }
                    }

                    // Errors are kept for the result handler, leaving details empty.
                    @Override
                    public void _onError(ErrData data) {
                        detailError[0] = data;
                    }
                });

                // Mode 0 saves with the flag false and mode 1 with it true; any other mode saves
                // nothing but still returns the list.
                if (printMode == 0) { //通过采购条码打印标签
                    ProductConverter converter = new ProductConverter();
                    converter.saveScanItems(details, false);
                } else if (printMode == 1) { //通过商品打印标签
                    ProductConverter converter = new ProductConverter();
                    converter.saveScanItems(details, true);
                }

                return details;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<List>(activity, true) {
            @Override
            public void _onError(ErrData data) {
                ToastUtil.getInstance().showToast(activity, data);
            }

            @Override
            public void _onNext(List s, int what) {
                // An empty result shows the request error, or else the no-data message, instead
                // of opening the scan screen.
                if (!ListUtils.isEmpty(s)) {
                    Bundle bds = new Bundle();
                    // The scan screen is told to open in label mode with the label pool title.
                    bds.putInt("scanType", OperationType.Label.getValue());
                    bds.putString("scanTitle", activity.getString(R.string.label_pool));
                    UIHelper.jumpActivityWithBundle(activity, ScanCoreActivity.class, bds);
                } else if (detailError[0] != null) {
                    _onError(detailError[0]);
                } else {
                    _onError(new ErrData(activity.getString(R.string.no_data)));
                }
            }

        }));
    }

    /**
     * -1 means no confirm status filter is sent.
     */
    public int confirmStatusFilter = -1;

    /**
     * Edit mode of the list, switched by the host's edit menu; the rows are redrawn.
     */
    public boolean editMode;

    /**
     * Flips editMode and redraws every row.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        refreshAdapter();
    }

    /**
     * Takes effect on the next getObservable call.
     */
    public void setPaidStatusFilter(String paidStatusFilter) {
        this.paidStatusFilter = paidStatusFilter;
    }

    /**
     * Takes effect on the next request; passing -1 stops sending confirmStatus in later requests.
     */
    public void setConfirmStatusFilter(int confirmStatus) {
        this.confirmStatusFilter = confirmStatus;
    }
}
