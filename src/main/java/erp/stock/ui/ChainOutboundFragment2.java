/*
 * Shows chain outbound stock orders in a filterable, swipeable list, 50 per page, and lets the
 * user flip an order's out-stocked flag or start a recheck. Tapping the status icon opens a
 * confirm dialog, then sends a commit or a cancel request depending on outStocked, and updates
 * that one row from the server's reply. The swipe button's recheck goes through CancelStockConfirm
 * when the order is out-stocked and otherwise goes to the registered ItemActionListener. Static
 * accessors give CancelStockConfirm and its subscriber the activity, the RxManager and listener
 * dispatch.
 */
package erp.stock.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxManager;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.pda.R;
import com.priratix.pos.fragment.FilterListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.ui.decoration.DividerItemDecoration;
import app.ui.dialog.ConfirmDialog;
import app.ui.adapter.ItemViewHolder;
import app.store.api.OrderApi;
import app.order.bean.StockOrder;

import rx.Observable;

public class ChainOutboundFragment2 extends FilterListFragment<ListPresenter, StockOrder> {

    public TitleHelper mTitleHelper;
    public FragmentActivity activity;
    public ErrData errData;
    /**
     * Receives the order and its adapter position when recheck is asked for on an order that is
     * not out-stocked.
     */
    public static interface ItemActionListener{
        void onItemAction(StockOrder order, int position);
    }


    public ItemActionListener listener;
    /**
     * Only the TitleHelper is set here; no arguments bundle is attached, so the keyword and params
     * come from the filter base class.
     */
    public static ChainOutboundFragment2 newInstance() {
        ChainOutboundFragment2 frag = new ChainOutboundFragment2();
        frag.mTitleHelper = new TitleHelper(TinkerApplication.getInstance());

        return frag;
    }

    @Override
    public Observable getObservable() {
        // The local page counts from 0 and the request counts from 1, so page 0 fetches page 1 of
        // 50 rows. The filter value becomes orderBy and the filter label becomes order, and each
        // is set only when it is non-empty.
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
        return api.listChainOutboundOrders(req);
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
        // Click handlers and subscribers read this field, so they depend on initView having run
        // first.
        activity = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }


    @Override
    public void addDivider() {
        super.addDivider();
        // A white divider is added on top of whatever super.addDivider adds. The swipe touch
        // listener is also registered here, so swiping rows depends on this method being called.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources()
                .getColor(R.color.erp_whiteColor), 1));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout
                .OnSwipeItemTouchListener(getActivity()));
        setEmptyImage(R.mipmap.empty_no_data);
        setMessage(getString(R.string.no_data));
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_chain_outbound;
    }

    @Override
    public void bindItem(ItemViewHolder itemHolder, StockOrder curr, int position) {
        ImageView iv = (ImageView) itemHolder.getView(R.id.iv);
        TextView tvTitle = (TextView) itemHolder.getView(R.id.tv_title);
        tvTitle.setText(curr.toStore.name);

        itemHolder
                .setText(R.id.tv_orderNo, curr.orderNo)
                .setText(R.id.tv_orderDateTime, curr.orderDateTime)
                .setText(R.id.tv_totalNumber, String.valueOf(curr.detailsCount));

        ImageView ivStockStatus = (ImageView) itemHolder.getView(R.id.iv_stockStatus);
        // The icon's selected state shows whether the order is out-stocked.
        ivStockStatus.setSelected(curr.outStocked);
        ivStockStatus.setOnClickListener(v -> {

            // An order that has been sent cannot be toggled, so a toast is shown and no dialog
            // opens.
            if (curr.sended) {
                ToastUtil.getInstance().showToast(activity,
                        activity.getString(R.string.chain_outbound_tip_order_sended));
                return;
            }
            // The prompt is chosen by the current state. toggleOutStock checks outStocked again
            // when the user confirms.
            final String message = curr.outStocked ? getString(R.string.chain_outbound_tip_no_out) :
                    getString(R.string.chain_outbound_tip_out);
            ConfirmDialog.show(activity, "", message, () -> {
                toggleOutStock(curr, position);
            });
        });

        View rl = itemHolder.getView(R.id.root);
        rl.setOnClickListener(v -> {
            // Out-stocked rows do not open. Only other rows pass curr.id on to onAdapterItemClick.
            if (curr.outStocked) {
                ToastUtil.getInstance().showToast(activity, getString(R.string.in_stock_not_delivery));
                return;
            }
            onAdapterItemClick(null, null, position, curr.id);
        });

        SwipeItemLayout swp = (SwipeItemLayout) itemHolder.getView(R.id.swipe);
        // Of the swipe buttons, ware and edit are hidden and the delete button is relabelled as
        // recheck.
        itemHolder.getView(R.id.ware).setVisibility(View.GONE);
        itemHolder.getView(R.id.edit).setVisibility(View.GONE);
        Button ivDel = (Button) itemHolder.getView(R.id.delete);
        ivDel.setText(R.string.recheck);
        ivDel.setOnClickListener(v -> {
            // The swipe menu is closed before the action so the row does not stay open behind the
            // dialog.
            swp.close();
            handleRecheck(curr, position);
        });
    }

    /**
     * An out-stocked order needs a confirmed cancel first. Any other order goes straight to the
     * listener.
     */
    private void handleRecheck(StockOrder curr, int position) {
        if (curr.outStocked) {
            confirmCancelStock(curr, position);
        } else {
            notifyListener(curr, position);
        }

    }

    private void confirmCancelStock(StockOrder curr, int position) {
        ConfirmDialog.show(activity, "", getString(R.string.cancel_stock_status),
                new CancelStockConfirm(this, curr, position));
    }

    private void notifyListener(StockOrder order, int position) {
        // With no listener set, a recheck on an order that is not out-stocked does nothing.
        if (listener != null) {
            listener.onItemAction(order, position);
        }
    }

    /**
     * Out-stocked orders get a cancel request and the rest get a commit request. Both replies are
     * handled the same way: on error code 0 the flag is copied from data.data and only the row at
     * the position captured when it was bound is refreshed. Any other code shows the error in a
     * toast.
     */
    private void toggleOutStock(StockOrder order, int position) {
        OrderApi api = new OrderApi();

        if (order.outStocked) {
            mRxManager.add(api.cancelChainOutbound(order.id)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<StockOrder>>(activity, activity.getString(R.string.submitting)) {
                        @Override
                        public void _onError(ErrData errData) {
                            ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment2.this), errData);
                        }

                        @Override
                        public void _onNext(ResData<StockOrder> data, int what) {
                            if (data.error.code == 0) {
                                order.outStocked = data.data.outStocked;
                                adapter.notifyItemChanged(position);
                                ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment2.this), getHostActivity(ChainOutboundFragment2.this).getString(R.string.success));
                            } else {
                                ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment2.this), data.error);
                            }
                        }
                    })
            );
        } else {
            mRxManager.add(api.commitChainOutbound(order.id)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<StockOrder>>(activity, activity.getString(R.string.submitting)) {
                        @Override
                        public void _onError(ErrData errData) {
                            ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment2.this), errData);
                        }

                        @Override
                        public void _onNext(ResData<StockOrder> data, int what) {
                            if (data.error.code == 0) {
                                order.outStocked = data.data.outStocked;
                                adapter.notifyItemChanged(position);
                                ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment2.this), getHostActivity(ChainOutboundFragment2.this).getString(R.string.success));
                            } else {
                                ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment2.this), data.error);
                            }
                        }
                    })
            );
        }

    }

    // Accessors used by CancelStockConfirm and CancelStockSubscriber
    public static FragmentActivity getHostActivity(ChainOutboundFragment2 host) {
        // Returns null until initView has stored the activity.
        return host.activity;
    }

    public static RxManager getRxManager(ChainOutboundFragment2 host) {
        return host.mRxManager;
    }

    /**
     * Goes through notifyListener, so a missing listener is ignored.
     */
    public static void dispatchListener(ChainOutboundFragment2 host, StockOrder order, int position) {
        host.notifyListener(order, position);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
