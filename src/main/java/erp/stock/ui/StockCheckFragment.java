/*
 * Lists stock-check orders in pages of 50, using the search keyword, the filter params and the
 * sort choices. Each row shows the operator, the old and new totals, their signed difference, a
 * memo and a status icon. Tapping the icon goes through StockCheckClickListener and
 * StockCheckConfirmListener into doSubmitCheck. On success that call marks the check "all" and
 * redraws the row. The filter drawer offers a field group keyed "sb" and an empty supplier group.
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
import com.priratix.api.base.SimpleData;
import com.priratix.api.mall.store.check.StockCheck;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.db.litepal.GroupParam;
import com.priratix.pda.R;
import com.priratix.pos.fragment.FilterListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.ui.decoration.DividerItemDecoration;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.store.api.OrderApi;
import app.param.ParamGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class StockCheckFragment extends FilterListFragment<ListPresenter, StockCheck> {
    public TitleHelper titleHelper;
    /**
     * Set in initView. getHostActivity returns null until then, and both the listeners and the
     * submit subscriber depend on it.
     */
    public FragmentActivity activity8;

    public static StockCheckFragment newInstance() {
        StockCheckFragment f = new StockCheckFragment();
        f.titleHelper = new TitleHelper(TinkerApplication.getInstance());
        return f;
    }

    // Accessors used by the item click and confirm listeners
    public static FragmentActivity getHostActivity(StockCheckFragment fragment) {
        return fragment.activity8;
    }

    /**
     * Gives the confirm listener access to the private doSubmitCheck.
     */
    public static void submitCheck(StockCheckFragment fragment, StockCheck item, String stockStatus, int position) {
        fragment.doSubmitCheck(item, stockStatus, position);
    }

    @Override
    public Observable getObservable() {
        ReqCommon common = new ReqStock();
        common.params = this.params;
        common.limit = 50;
        // Request pages are one ahead of page, e.g. page 0 asks for page 1.
        common.page = page + 1;
        common.sw = keyword;
        // orderBy and order are set only when the selected filter value or label is non-empty.
        if (!StringUtils.isEmpty(this.selectedFilterValue)) {
            common.orderBy = this.selectedFilterValue;
        }
        if (!StringUtils.isEmpty(this.selectedFilterLabel)) {
            common.order = this.selectedFilterLabel;
        }
        return new OrderApi().listStockCheckOrders(common);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_stock_check;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        // The search tip and field are hidden, while the tip text is still set to the keyword
        // label.
        tvSearchTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);
        tvSearchTip.setText(R.string.keyword);
        activity8 = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void addDivider() {
        // Unlike ChainOutboundFragment, this does not call super.addDivider(). It adds a
        // transparent divider of size 1 and sets the empty-state image and message.
        DividerItemDecoration divider = new DividerItemDecoration(getResources().getColor(R.color.transparent), 1);
        recyclerView.addItemDecoration(divider);
        this.setEmptyImage(R.mipmap.empty_no_data);
        this.setMessage(getString(R.string.no_data));
    }

    @Override
    public void bindItem(ItemViewHolder holder, StockCheck item, int position) {
        // A check with no operator shows an empty title.
        String title = item.operator != null ? item.operator.nickname : "";
        holder.setText(R.id.tv_orderNo, item.orderNo)
                .setText(R.id.tv_orderDateTime, item.orderDateTime)
                .setText(R.id.tv_totalNumber, NumericFormat.formatDouble(item.totalOldNumber))
                .setText(R.id.tv_totalRecvNumber, NumericFormat.formatDouble(item.totalNewNumber))
                .setText(R.id.tv_title, title)
        ;

        // Example: old 10 and new 12.5 give 2.5, shown as "+" plus the formatted 2.5 in the
        // primary color. New 8 gives -2, which is formatted as is in red and gets no prefix added.
        double dd = item.totalNewNumber - item.totalOldNumber;
        TextView tvCha = holder.getView(R.id.tv_cha);
        // Reset to INVISIBLE on every bind, so a recycled row never shows a stale difference.
        // INVISIBLE keeps the view's space when the difference is zero.
        tvCha.setVisibility(View.INVISIBLE);
        if (dd != 0) {
            tvCha.setVisibility(View.VISIBLE);
            String txt = dd > 0 ? ("+" + NumericFormat.formatDouble(dd)) : NumericFormat.formatDouble(dd);
            tvCha.setText(txt);
            tvCha.setTextColor(getResources().getColor(dd > 0 ? R.color.app_colorPrimary : R.color.red));
        }

        TextView tvMemo = holder.getView(R.id.tv_memo);
        tvMemo.setText(item.memo);
        // The memo is hidden entirely (GONE) when it is empty.
        tvMemo.setVisibility(StringUtils.isEmpty(item.memo) ? View.GONE : View.VISIBLE);

        ImageView ivAll = holder.getView(R.id.iv_stockStatus);
        // Selected only when stockStatus equals "all" ignoring case, so stockStatus must be
        // non-null.
        ivAll.setSelected(item.stockStatus.equalsIgnoreCase("all"));
        ivAll.setOnClickListener(new StockCheckClickListener(this, item, position));
    }

    private void doSubmitCheck(StockCheck item, String stockStatus, int position) {
        // The API takes a list of ids, and exactly one is sent here.
        List<Long> ids = new ArrayList<>();
        ids.add(item.id);
        OrderApi api = new OrderApi();
        mRxManager.add(api.commitStockCheckOrders(ids)
                .compose(RxSchedulers.normalSchedulers())
                .subscribe(new RxSubscriber<ResData<SimpleData>>(activity8, activity8.getString(R.string.submitting)) {
                    @Override
                    public void _onError(ErrData error) {
                        ToastUtil.getInstance().showToast(getHostActivity(StockCheckFragment.this), error);
                    }

                    @Override
                    public void _onNext(ResData<SimpleData> data, int requsetCode) {
                        // A result code of 0 means success. The status is then set locally to
                        // "all" before notifyItemChanged, so the rebind selects the icon and later
                        // taps only show the toast.
                        if (data.error.code == 0) {
                            item.stockStatus = "all";
                            adapter.notifyItemChanged(position);
                            ToastUtil.getInstance().showToast(getHostActivity(StockCheckFragment.this), getHostActivity(StockCheckFragment.this).getString(R.string.success));
                        } else {
                            ToastUtil.getInstance().showToast(getHostActivity(StockCheckFragment.this), data.error);
                        }
                    }
                })
        );
    }

    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> filterMenus) {
        // The "sb" group offers four fields: product number, precise product number, order number
        // and memo. Each GroupParam carries the group key and a value string.
        ParamGroup filterGroup = new ParamGroup("sb", getString(R.string.filter));
        List<GroupParam> groupParams = new ArrayList<>();
        groupParams.add(new GroupParam(filterGroup.key, getString(R.string.product_number), "productNumber"));
        groupParams.add(new GroupParam(filterGroup.key, getString(R.string.precise_pn), "precisePn"));
        groupParams.add(new GroupParam(filterGroup.key, getString(R.string.purchase_order_no), "orderNo"));
        groupParams.add(new GroupParam(filterGroup.key, getString(R.string.memo), "memo"));
        filterGroup.setGroupParams(groupParams);
        filterMenus.add(filterGroup);

        // The supplier group starts with an empty option list.
        ParamGroup filterGroup2 = new ParamGroup("supplier", getString(R.string.supplier), true);
        filterGroup2.setGroupParams(new ArrayList<>());
        filterMenus.add(filterGroup2);

        // Called once both groups are added, so the drawer adapter redraws with the new menus.
        adapter.notifyDataSetChanged();
    }
}
