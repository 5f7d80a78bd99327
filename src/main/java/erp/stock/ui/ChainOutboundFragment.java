/*
 * Lists chain inbound orders in pages of 50, using the search keyword and the filter and sort
 * choices from FilterListFragment. Each row shows the target store, order number, time, detail
 * count and a stock-status icon. Tapping a row opens it, unless the order is already stocked. The
 * swipe button, relabeled recheck, either notifies the ItemActionListener at once or, for a
 * stocked order, opens a confirm dialog. Confirming goes through CancelStockConfirmListener and
 * CancelStockSubscriber. They reach back through the static accessors below for the activity, the
 * RxManager and notifyAction.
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

public class ChainOutboundFragment extends FilterListFragment<ListPresenter, StockOrder> {


    /**
     * Receives the orders that pass recheck: straight away for unstocked orders, or after a
     * successful cancel for stocked ones.
     */
    public ItemActionListener itemActionListener;
    public ErrData lastError;
    public TitleHelper titleHelper;
    /**
     * Captured in initView. It stays null until then, and every toast, dialog and subscriber here
     * takes its context from it.
     */
    public FragmentActivity activity9;

    public static ChainOutboundFragment newInstance() {
        ChainOutboundFragment f = new ChainOutboundFragment();
        // Built from the application instance rather than from an activity, so it can exist before
        // the fragment is attached.
        f.titleHelper = new TitleHelper(TinkerApplication.getInstance());
        return f;
    }

    // Accessors used by the confirm listener and its subscriber
    public static FragmentActivity getHostActivity(ChainOutboundFragment fragment) {
        return fragment.activity9;
    }

    /**
     * Exposes the fragment's RxManager so that the cancel request from the confirm listener is
     * tracked together with this fragment's own subscriptions.
     */
    public static RxManager rxManagerOf(ChainOutboundFragment fragment) {
        return fragment.mRxManager;
    }

    /**
     * Gives CancelStockSubscriber access to the private notifyAction after a successful cancel.
     */
    public static void notifyActionOf(ChainOutboundFragment fragment, StockOrder item, int position) {
        fragment.notifyAction(item, position);
    }

    @Override
    public Observable getObservable() {
        // The keyword and filter params are always copied. orderBy and order are set only when the
        // chosen filter value or label is non-empty.
        ReqCommon common = new ReqStock();
        common.params = this.params;
        common.limit = 50;
        // Pages are one ahead of page, e.g. page 0 requests page 1.
        common.page = page + 1;
        common.sw = keyword;
        if (!StringUtils.isEmpty(this.selectedFilterValue)) {
            common.orderBy = this.selectedFilterValue;
        }
        if (!StringUtils.isEmpty(this.selectedFilterLabel)) {
            common.order = this.selectedFilterLabel;
        }
        return new OrderApi().listChainInboundOrders(common);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_chain_outbound;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        // Both the search tip and the search field are hidden. The tip text is still set, so it
        // reads correctly if it is shown later.
        tvSearchTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);
        tvSearchTip.setText(R.string.keyword);
        activity9 = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void addDivider() {
        super.addDivider();

        // Adds a white divider of size 1 on top of the base decoration. The swipe touch listener
        // lets SwipeItemLayout rows open their action buttons.
        DividerItemDecoration divider = new DividerItemDecoration(getResources().getColor(R.color.erp_whiteColor), 1);
        recyclerView.addItemDecoration(divider);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        this.setEmptyImage(R.mipmap.empty_no_data);
        this.setMessage(getString(R.string.no_data));
    }

    @Override
    public void bindItem(ItemViewHolder holder, StockOrder item, int position) {
        ImageView header = holder.getView(R.id.iv);
        TextView tvTitle = holder.getView(R.id.tv_title);
        // item.toStore must be non-null, because its name is read without a check.
        tvTitle.setText(item.toStore.name);
        holder.setText(R.id.tv_orderNo, item.orderNo)
                .setText(R.id.tv_orderDateTime, item.orderDateTime)
                .setText(R.id.tv_totalNumber, String.valueOf(item.detailsCount));

        ImageView ivStockStatus = holder.getView(R.id.iv_stockStatus);
        // The icon's selected state mirrors item.stocked. It is reset on each bind, so recycled
        // rows stay correct.
        ivStockStatus.setSelected(item.stocked);

        View root = holder.getView(R.id.root);
        root.setOnClickListener(v -> {
            // A stocked order cannot be opened, and the user gets a toast instead. Other orders
            // are passed to onAdapterItemClick with their position and id.
            if (item.stocked) {
                ToastUtil.getInstance().showToast(activity9, getString(R.string.in_stock_not_delivery));
            } else {
                onAdapterItemClick(null, null, position, item.id);
            }
        });

        SwipeItemLayout swipeLayout = holder.getView(R.id.swipe);
        View ware = holder.getView(R.id.ware);
        // The ware and edit swipe actions are hidden. Only the delete button stays, relabeled
        // recheck.
        ware.setVisibility(View.GONE);
        View edit = holder.getView(R.id.edit);
        edit.setVisibility(View.GONE);
        Button del = holder.getView(R.id.delete);
        del.setText(R.string.recheck);
        del.setOnClickListener(v -> {
            // The swipe row is closed before the recheck runs, so it is not left open under the
            // dialog or after the row is redrawn.
            swipeLayout.close();
            handleRecheck(item, position);
        });
    }

    private void toggleOutStock(StockOrder item, int position) {
        OrderApi api = new OrderApi();
        if (item.outStocked) {
            mRxManager.add(api.cancelChainOutbound(item.id)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<StockOrder>>(activity9, activity9.getString(R.string.submitting)) {
                        @Override
                        public void _onError(ErrData error) {
                            ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment.this), error);
                        }

                        @Override
                        public void _onNext(ResData<StockOrder> data, int requsetCode) {
                            if (data.error.code == 0) {
                                item.outStocked = data.data.outStocked;
                                adapter.notifyItemChanged(position);
                                ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment.this), getHostActivity(ChainOutboundFragment.this).getString(R.string.success));
                            } else {
                                ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment.this), data.error);
                            }
                        }
                    })
            );
        } else {
            mRxManager.add(api.commitChainOutbound(item.id)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<StockOrder>>(activity9, activity9.getString(R.string.submitting)) {
                        @Override
                        public void _onError(ErrData error) {
                            ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment.this), error);
                        }

                        @Override
                        public void _onNext(ResData<StockOrder> data, int requsetCode) {
                            if (data.error.code == 0) {
                                item.outStocked = data.data.outStocked;
                                adapter.notifyItemChanged(position);
                                ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment.this), getHostActivity(ChainOutboundFragment.this).getString(R.string.success));
                            } else {
                                ToastUtil.getInstance().showToast(getHostActivity(ChainOutboundFragment.this), data.error);
                            }
                        }
                    })
            );
        }
    }

    private void handleRecheck(StockOrder item, int position) {
        // For a stocked order the user must confirm first. Otherwise the listener is notified at
        // once.
        if (item.stocked) {
            confirmCancelStock(item, position);
        } else {
            notifyAction(item, position);
        }
    }

    private void confirmCancelStock(StockOrder item, int position) {
        // The dialog has an empty title. Its listener keeps this fragment, the item and its
        // position for the later row update.
        ConfirmDialog.show(activity9, "", getString(R.string.cancel_stock_status),
                new CancelStockConfirmListener(this, item, position)
        );
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void notifyAction(StockOrder item, int position) {
        if (itemActionListener != null) {
            itemActionListener.onItemAction(item, position);
        }
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public interface ItemActionListener {
        void onItemAction(StockOrder item, int position);
    }
}
