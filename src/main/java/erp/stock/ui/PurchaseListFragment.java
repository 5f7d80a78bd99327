/*
 * Paged, filterable list of purchase orders with per-row actions to audit or un-audit, commit or
 * cancel stocking, print labels and recheck. bindItem wires the row listeners; the audit and stock
 * icons go through ConfirmClickListener and StockClickListener, whose dialog callbacks call the
 * static bridges back into updateConfirmed and updateStockStatus. Printing runs PrintLabelFunc
 * inside an Rx chain, uses the shared errData field as the result channel, and opens the scan
 * screen on success. The activity field is set in initView and has to be there before any dialog
 * or request uses it.
 */
package erp.stock.ui;

import android.os.Bundle;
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
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.MyDialog;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.purchase.Purchase;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.db.litepal.GroupParam;
import com.priratix.pda.R;
import com.priratix.pda.activity.scan.ScanCoreActivity;
import com.priratix.pos.fragment.FilterListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;
import app.enums.OperationType;
import app.store.api.OrderApi;
import app.param.ParamGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 进货单
 */

public class PurchaseListFragment extends FilterListFragment<ListPresenter, Purchase> {

    /**
     * Set in initView; dialogs, subscribers and the static getHostActivity read it, so it is null
     * until the view has been initialised.
     */
    public FragmentActivity activity;
    public TitleHelper titleHelper;
    /**
     * Shared between PrintLabelFunc and PrintDetailSubscriber: reset before the detail request,
     * written on failure, then returned as the print result.
     */
    public ErrData errData;
    /**
     * Optional; the recheck action does nothing while it is null.
     */
    public RecheckListener recheckListener;

    /**
     * TitleHelper gets the application instance as its context.
     */
    public static PurchaseListFragment newInstance() {
        PurchaseListFragment f = new PurchaseListFragment();
        f.titleHelper = new TitleHelper(TinkerApplication.getInstance());
        return f;
    }

    /**
     * These static accessors let the listener, callback and subscriber classes in this package
     * reach the fragment's state and private update methods.
     */
    public static FragmentActivity getHostActivity(PurchaseListFragment fragment) {
        return fragment.activity;
    }

    public static ErrData getErrData(PurchaseListFragment fragment) {
        return fragment.errData;
    }

    /**
     * Returns the value it stores so a caller can use it directly.
     */
    public static ErrData setErrData(PurchaseListFragment fragment, ErrData errData) {
        fragment.errData = errData;
        return errData;
    }

    /**
     * confirmed is the purchase's current state, not the target: true leads to un-auditing.
     */
    public static void updateConfirmedStatic(PurchaseListFragment fragment, Purchase purchase, boolean confirmed, int position) {
        fragment.updateConfirmed(purchase, confirmed, position);
    }

    /**
     * stockStatus is true when the purchase is currently fully stocked ("All"), which selects
     * cancellation.
     */
    public static void updateStockStatusStatic(PurchaseListFragment fragment, Purchase purchase, boolean stockStatus, int position) {
        fragment.updateStockStatus(purchase, stockStatus, position);
    }

    public void setRecheckListener(RecheckListener recheckListener) {
        this.recheckListener = recheckListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_stock_purchase;
    }

    @Override
    public Observable getObservable() {
        ReqCommon req = new ReqStock();
        req.params = params;
        req.limit = 50;
        // Server pages are 1-based while page starts at 0.
        req.page = page + 1;
        req.sw = keyword;
        // Sorting fields are sent only when a filter value or label is set; otherwise orderBy and
        // order stay unset on the request.
        if (!StringUtils.isEmpty(selectedFilterValue)) req.orderBy = selectedFilterValue;
        if (!StringUtils.isEmpty(selectedFilterLabel)) req.order = selectedFilterLabel;
        return new OrderApi().listPurchaseOrders(req);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvSearchTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);
        tvSearchTip.setText(R.string.keyword);
        // Has to be set before any row action runs, as every dialog and subscriber below uses this
        // field.
        activity = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void addDivider() {
        super.addDivider();
        // Swipe touch handling lets rows slide open to reveal the print and recheck actions.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.erp_whiteColor), 1));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
        setEmptyImage(R.mipmap.empty_no_data);
        setMessage(getString(R.string.no_data));
    }

    @Override
    public void bindItem(ItemViewHolder holder, final Purchase purchase, int position) {

        final ImageView iv = holder.getView(R.id.iv);
        TextView tvTitle = holder.getView(R.id.tv_title);
        // Supplier title and icon start hidden and show only for a supplier with a positive id, so
        // a recycled row does not keep a previous supplier.
        tvTitle.setVisibility(View.GONE);
        iv.setVisibility(View.GONE);
        SimpleBean supplier = purchase.supplier;
        if (supplier != null && supplier.id > 0) {
            iv.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(supplier.name);
        }

        // The price is formatted with the currency's decimals and the currency name is appended;
        // purchase.currency must be non-null here.
        String totalPrice = NumericFormat.formatDigitToStrSeparator(purchase.totalPrice, purchase.currency.decimals) + purchase.currency.name;
        holder.setText(R.id.tv_orderNo, purchase.orderNo)
                .setText(R.id.tv_orderDateTime, purchase.orderDateTime)
                .setText(R.id.tv_totalPrice, totalPrice)
                .setText(R.id.tv_totalNumber, NumericFormat.formatDouble(purchase.totalNumber))
                .setText(R.id.tv_totalRecvNumber, NumericFormat.formatDouble(purchase.totalRecvNumber));

        // Outstanding quantity is ordered minus received: 20 ordered and 15 received shows 5 in
        // red, over-receipt shows a negative value in the primary color, and zero keeps the view
        // invisible.
        double cha = purchase.totalNumber - purchase.totalRecvNumber;
        TextView tv_cha = holder.getView(R.id.tv_cha);
        tv_cha.setVisibility(View.INVISIBLE);
        if (cha != 0) {
            tv_cha.setVisibility(View.VISIBLE);
            tv_cha.setText(NumericFormat.formatDouble(cha));
            tv_cha.setTextColor(getResources().getColor(cha > 0 ? R.color.red : R.color.app_colorPrimary));
        }

        TextView tvMemo = holder.getView(R.id.tv_memo);
        tvMemo.setText(purchase.memo);
        // The memo line collapses entirely when empty, so rows without a memo take less height.
        tvMemo.setVisibility(StringUtils.isEmpty(purchase.memo) ? View.GONE : View.VISIBLE);


//         单据是否审核
        final ImageView ivConfirm = holder.getView(R.id.iv_confirmStatus);
        // The selected state mirrors the audit flag, and the listener captures this row's purchase
        // and position for the later update.
        ivConfirm.setSelected(purchase.confirmed);
        ivConfirm.setOnClickListener(new ConfirmClickListener(this, purchase, position));

        // 是否入库
        final ImageView ivStock = holder.getView(R.id.iv_stockStatus);

        // Stocking counts as done only when stockStatus equals "All" ignoring case; stockStatus
        // must be non-null.
        ivStock.setSelected(purchase.stockStatus.equalsIgnoreCase("All"));
        ivStock.setOnClickListener(new StockClickListener(this, purchase, position));

        // A row click passes the purchase id to the base class's item handler.
        holder.getView(R.id.root).setOnClickListener(v -> onAdapterItemClick(null, null, position, purchase.id));

        final SwipeItemLayout swipe = holder.getView(R.id.swipe);
        TextView tvPrint = holder.getView(R.id.print);
        tvPrint.setOnClickListener(v -> {
            // The swipe is closed before the dialog opens so the row is back in place.
            swipe.close();
            showPrintDialog(purchase);
        });

        TextView tvDelete = holder.getView(R.id.delete);
        // The delete slot is reused as a recheck action, shown only for purchases not fully
        // stocked; hiding it first resets recycled rows.
        tvDelete.setVisibility(View.GONE);
        if (!purchase.stockStatus.equalsIgnoreCase("All")) {
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setText(R.string.recheck);
            tvDelete.setOnClickListener(v -> {
                if (recheckListener != null) {
                    recheckListener.onRecheck(purchase, position);
                }
            });
        }
    }

    /**
     * Two-choice dialog: the confirm button prints by purchase quantities and the cancel button
     * prints one label per line, and each dismisses the dialog before starting the print.
     */
    private void showPrintDialog(Purchase purchase) {
        MyDialog dialog = new MyDialog(activity);
        View dv = activity.getLayoutInflater().inflate(R.layout.dialog_content, null);
        dialog.setCustomView(dv);
        dialog.setTitleAndMessage(activity.getString(R.string.tips), activity.getString(R.string.print_label_method) + "？");
        dialog.setIconResource(R.mipmap.ic_launcher);
        dialog.setConfirmButton(activity.getString(R.string.by_purchase), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                printLabels(purchase, false);
            }
        });
        dialog.setCancelButton(activity.getString(R.string.by_product), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                printLabels(purchase, true);
            }
        });
        dialog.show();
    }

    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> items) {
        // One search-field group with key "sb" whose options map labels to field names such as
        // productNumber and orderNo, plus a supplier group that starts with an empty option list.
        ParamGroup group = new ParamGroup("sb", getString(R.string.filter));

        List<GroupParam> list = new ArrayList<>();
        list.add(new GroupParam(group.key, getString(R.string.product_number), "productNumber"));
        list.add(new GroupParam(group.key, getString(R.string.precise_pn), "precisePn"));
        list.add(new GroupParam(group.key, getString(R.string.purchase_order_no), "orderNo"));
        list.add(new GroupParam(group.key, getString(R.string.memo), "memo"));
        group.setGroupParams(list);
        items.add(group);
        ParamGroup supplier = new ParamGroup("supplier", getString(R.string.supplier), true);

        supplier.setGroupParams(new ArrayList<>());
        items.add(supplier);
        // The adapter is refreshed after both groups are appended.
        adapter.notifyDataSetChanged();
    }

    private void printLabels(Purchase purchase, boolean byProduct) {

        // PrintLabelFunc runs inside map, so the detail request and scan item saving happen on
        // whatever scheduler normalSchedulers sets up; its ErrData then arrives in _onNext.
        mRxManager.add(Observable.just("print")
                .map(new PrintLabelFunc(this, purchase, byProduct))
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(getActivity(), true) {
                    @Override
                    public void _onError(ErrData errData) {
                        ToastUtil.getInstance().showToast(getActivity(), errData);
                    }

                    @Override
                    public void _onNext(ErrData errData, int requestCode) {
                        // Code 0 opens the scan screen in label mode titled as the label pool; any
                        // other code goes through the same toast path as a stream error.
                        if (errData.code == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("scanType", OperationType.Label.getValue());
                            bundle.putString("scanTitle", getHostActivity(PurchaseListFragment.this).getString(R.string.label_pool));
                            UIHelper.jumpActivityWithBundle(getHostActivity(PurchaseListFragment.this), ScanCoreActivity.class, bundle);
                        } else {
                            _onError(errData);
                        }
                    }
                }));
    }

    /**
     * Branches on the current flag: a confirmed purchase is sent to unconfirm, otherwise to
     * confirm, each as a one-id list. The local flag and the row change only after the server
     * answers with code 0, so a failed call leaves the icon as it was.
     */
    private void updateConfirmed(final Purchase purchase, boolean confirmed, final int position) {
        final List<Long> ids = new ArrayList<>();
        ids.add(purchase.id);
        OrderApi api = new OrderApi();
        if (confirmed) {
            mRxManager.add(api.unconfirmPurchaseOrders(ids)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<SimpleData>>(activity, activity.getString(R.string.submitting)) {
                        @Override
                        public void _onError(ErrData errData) {
                            ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), errData);
                        }

                        @Override
                        public void _onNext(ResData<SimpleData> resData, int requestCode) {
                            if (resData.error.code == 0) {
                                // The flag is flipped locally and only this row is redrawn, with
                                // no reload of the list.
                                purchase.confirmed = false;
                                adapter.notifyItemChanged(position);
                                ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), getHostActivity(PurchaseListFragment.this).getString(R.string.success));
                            } else {
                                ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), resData.error);
                            }
                        }
                    }));
        } else {
            mRxManager.add(api.confirmPurchaseOrders(ids)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<SimpleData>>(activity, activity.getString(R.string.submitting)) {
                        @Override
                        public void _onError(ErrData errData) {
                            ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), errData);
                        }

                        @Override
                        public void _onNext(ResData<SimpleData> resData, int requestCode) {
                            if (resData.error.code == 0) {
                                purchase.confirmed = true;
                                adapter.notifyItemChanged(position);
                                ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), getHostActivity(PurchaseListFragment.this).getString(R.string.success));
                            } else {
                                ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), resData.error);
                            }
                        }
                    }));
        }
    }

    /**
     * Same pattern as updateConfirmed: a fully stocked purchase is cancelled, setting stockStatus
     * to "None", otherwise it is committed, setting it to "All"; the row changes only on a code-0
     * reply.
     */
    private void updateStockStatus(final Purchase purchase, boolean stockStatus, final int position) {
        final List<Long> ids = new ArrayList<>();
        ids.add(purchase.id);
        OrderApi api = new OrderApi();
        if (stockStatus) {
            mRxManager.add(api.cancelPurchaseOrders(ids)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<SimpleData>>(activity, activity.getString(R.string.submitting)) {
                        @Override
                        public void _onError(ErrData errData) {
                            ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), errData);
                        }

                        @Override
                        public void _onNext(ResData<SimpleData> resData, int requestCode) {
                            if (resData.error.code == 0) {
                                purchase.stockStatus = "None";
                                // position is the one captured at bind time, so the redraw targets
                                // that adapter index.
                                adapter.notifyItemChanged(position);
                                ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), getHostActivity(PurchaseListFragment.this).getString(R.string.success));
                            } else {
                                ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), resData.error);
                            }
                        }
                    }));
        } else {
            mRxManager.add(api.commitPurchaseOrders(ids)
                    .compose(RxSchedulers.normalSchedulers())
                    .subscribe(new RxSubscriber<ResData<SimpleData>>(activity, activity.getString(R.string.submitting)) {
                        @Override
                        public void _onError(ErrData errData) {
                            ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), errData);
                        }

                        @Override
                        public void _onNext(ResData<SimpleData> resData, int requestCode) {
                            if (resData.error.code == 0) {
                                purchase.stockStatus = "All";
                                adapter.notifyItemChanged(position);
                                ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), getHostActivity(PurchaseListFragment.this).getString(R.string.success));
                            } else {
                                ToastUtil.getInstance().showToast(getHostActivity(PurchaseListFragment.this), resData.error);
                            }
                        }
                    }));
        }
    }

    /**
     * Implemented by the host to run a recheck for one purchase at its row position.
     */
    public interface RecheckListener {
        void onRecheck(Purchase purchase, int position);
    }
}
