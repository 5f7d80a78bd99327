/*
 * Lists stock transfer orders from OrderApi page by page, with the search box hidden and a field
 * filter and supplier group in the drawer. Tapping a row's status icon goes through
 * StockActionClickListener and StockActionConfirmListener back into changeStockStatus.
 * updateStockStatus then sends a cancel or commit request, and on success flips the stocked flag
 * and redraws that row. Unstocked rows offer a swipe action, recheck, which is reported to
 * OnRecheckListener. The activity field set in initView supplies the dialog and progress context,
 * so status changes depend on initView having run.
 */
package erp.stock.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.api.mall.store.transfer.StockTransfer;
import com.priratix.db.litepal.GroupParam;
import com.priratix.pda.R;
import com.priratix.pos.fragment.FilterListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.param.ParamGroup;
import app.store.api.OrderApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class StockTransferFragment extends FilterListFragment<ListPresenter, StockTransfer> {
    public TitleHelper titleHelper;

    public OnRecheckListener recheckListener;
    public FragmentActivity activity;

    /**
     * titleHelper is set only here, from the application instance.
     */
    public static StockTransferFragment newInstance() {
        StockTransferFragment fragment = new StockTransferFragment();
        fragment.titleHelper = new TitleHelper(TinkerApplication.getInstance());
        return fragment;
    }

    /**
     * Static accessor through which the click listener reaches the activity; it returns null until
     * initView has run.
     */
    public static FragmentActivity getFragmentActivity(StockTransferFragment fragment) {
        return fragment.activity;
    }

    @Override
    public Observable getObservable() {
        // The request is built as a ReqStock. Unlike the sort fields, the keyword is copied even
        // when empty.
        ReqCommon req = new ReqStock();
        req.params = params;
        req.limit = 50;
        req.page = page + 1;
        req.sw = keyword;
        if (!StringUtils.isEmpty(selectedFilterValue)) {
            req.orderBy = selectedFilterValue;
        }
        if (!StringUtils.isEmpty(selectedFilterLabel)) {
            req.order = selectedFilterLabel;
        }
        OrderApi api = new OrderApi();
        return api.listStockTransferOrders(req);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // With both search views hidden, this screen offers no way to type a keyword.
        tvSearchTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);
        tvSearchTip.setText(R.string.keyword);
        activity = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void addDivider() {
        // A transparent one-unit divider spaces the rows, and the swipe touch listener lets rows
        // slide open to show their actions.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getResources().getColor(R.color.transparent), 1);
        recyclerView.addItemDecoration(itemDecoration);
        SwipeItemLayout.OnSwipeItemTouchListener mItemTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(getActivity());
        recyclerView.addOnItemTouchListener(mItemTouchListener);

        setEmptyImage(R.mipmap.empty_no_data);
        setMessage(getString(R.string.no_data));
    }

    /**
     * Static entry point for StockActionConfirmListener, which cannot call the private
     * updateStockStatus itself.
     */
    public static void changeStockStatus(StockTransferFragment fragment, StockTransfer transfer, boolean stocked, int position) {
        fragment.updateStockStatus(transfer, stocked, position);
    }

    @Override
    public void bindItem(ItemViewHolder holder, StockTransfer item, int position) {

        // A missing operator leaves the title empty.
        String operatorName = item.operator == null ? "" : item.operator.nickname;
        holder.setText(R.id.tv_orderNo, item.orderNo)
                .setText(R.id.tv_orderDateTime, item.orderDateTime)
                .setText(R.id.tv_title, operatorName);
        holder.setText(R.id.tv_totalNumber, NumericFormat.formatDouble(item.totalNumber));
        TextView tvMemo = holder.getView(R.id.tv_memo);
        tvMemo.setText(item.memo);
        tvMemo.setVisibility(StringUtils.isEmpty(item.memo) ? View.GONE : View.VISIBLE);
        ImageView iv_stock_status = holder.getView(R.id.iv_stockStatus);
        // The icon's selected state mirrors the stocked flag.
        iv_stock_status.setSelected(item.stocked);
        iv_stock_status.setOnClickListener(new StockActionClickListener(this, item, position));
        holder.getView(R.id.root).setOnClickListener(view -> {
            // A row tap is forwarded to the base class with the order id and null for the adapter
            // and view arguments.
            onAdapterItemClick(null, null, position, item.id);
        });
        SwipeItemLayout swipeItemLayout = (SwipeItemLayout) holder.getView(R.id.swipe);
        // The ware and edit actions are always hidden, and the delete slot is reused as the
        // recheck action.
        holder.getView(R.id.ware).setVisibility(View.GONE);
        holder.getView(R.id.edit).setVisibility(View.GONE);
        TextView check = (TextView) holder.getView(R.id.delete);
        // The action is hidden first, so a recycled row that last showed recheck hides it again
        // for a stocked order.
        check.setVisibility(View.GONE);
        if (!item.stocked) {
            check.setVisibility(View.VISIBLE);
            check.setText(R.string.recheck);
            check.setOnClickListener(view -> {
                // Closes the swipe before notifying, so the row does not stay open.
                swipeItemLayout.close();
                if (recheckListener != null) {
                    recheckListener.onRecheck(item, position);
                }
            });
        }
    }

    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> paramGroups) {
        // Each option pairs a label from resources with the field name stored as its value.
        ParamGroup paramGroup = new ParamGroup("sb", getString(R.string.filter));
        List<GroupParam> groupParams = new ArrayList<>();
        groupParams.add(new GroupParam(paramGroup.key, getString(R.string.product_number), "productNumber"));
        groupParams.add(new GroupParam(paramGroup.key, getString(R.string.precise_pn), "precisePn"));
        groupParams.add(new GroupParam(paramGroup.key, getString(R.string.purchase_order_no), "orderNo"));
        groupParams.add(new GroupParam(paramGroup.key, getString(R.string.memo), "memo"));
        paramGroup.setGroupParams(groupParams);
        paramGroups.add(paramGroup);


        // The supplier group is added with an empty option list.
        ParamGroup supplierGroup = new ParamGroup("supplier", getString(R.string.supplier), true);
        List<GroupParam> params = new ArrayList<>();
        supplierGroup.setGroupParams(params);
        paramGroups.add(supplierGroup);

        adapter.notifyDataSetChanged();
    }

    // stocked == true cancels the stock-in of the order, otherwise commits it
    private void updateStockStatus(StockTransfer transfer, boolean stocked, int position) {
        // The API takes a list of ids, so the single order is wrapped in one.
        List<Long> ids = new ArrayList<>();
        ids.add(transfer.id);
        OrderApi api = new OrderApi();
        rx.Observable<ResData<SimpleData>> observable;
        // A stocked order gets a cancel request and ends unstocked on success; any other gets a
        // commit request and ends stocked.
        if (stocked) {
            observable = api.cancelStockTransferOrders(ids);
            // The subscription is added to mRxManager, and its progress text comes from activity,
            // which must already be set.
            mRxManager.add(observable.compose(RxSchedulers.<ResData<SimpleData>>normalSchedulers()).subscribe(new RxSubscriber<ResData<SimpleData>>(activity, activity.getString(R.string.submitting)) {
                @Override
                public void _onError(ErrData error) {
                    ToastUtil.getInstance().showToast(getFragmentActivity(StockTransferFragment.this), error);
                }

                @Override
                public void _onNext(ResData<SimpleData> data, int what) {
                    // Only error code 0 counts as success; any other code shows the returned error
                    // and leaves the flag unchanged.
                    if (data.error.code == 0) {
                        transfer.stocked = false;
                        // Rebinding the row updates the icon's selected state and whether recheck
                        // is offered.
                        adapter.notifyItemChanged(position);
                        ToastUtil.getInstance().showToast(getFragmentActivity(StockTransferFragment.this), getFragmentActivity(StockTransferFragment.this).getString(R.string.success));
                    } else {
                        ToastUtil.getInstance().showToast(getFragmentActivity(StockTransferFragment.this), data.error);
                    }

                }
            }));
        } else {
            // Commit path: the same as the cancel path except that success sets stocked to true.
            observable = api.commitStockTransferOrders(ids);
            mRxManager.add(observable.compose(RxSchedulers.<ResData<SimpleData>>normalSchedulers()).subscribe(new RxSubscriber<ResData<SimpleData>>(activity, activity.getString(R.string.submitting)) {
                @Override
                public void _onError(ErrData error) {
                    ToastUtil.getInstance().showToast(getFragmentActivity(StockTransferFragment.this), error);
                }

                @Override
                public void _onNext(ResData<SimpleData> data, int what) {
                    if (data.error.code == 0) {
                        transfer.stocked = true;
                        adapter.notifyItemChanged(position);
                        ToastUtil.getInstance().showToast(getFragmentActivity(StockTransferFragment.this), getFragmentActivity(StockTransferFragment.this).getString(R.string.success));
                    } else {
                        ToastUtil.getInstance().showToast(getFragmentActivity(StockTransferFragment.this), data.error);
                    }

                }
            }));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_stock_transfer;
    }

    /**
     * The host implements this to handle a recheck; the position passed is the adapter position at
     * bind time.
     */
    public interface OnRecheckListener {
        void onRecheck(StockTransfer transfer, int position);
    }

    public void setRecheckListener(OnRecheckListener listener) {
        this.recheckListener = listener;
    }
}
