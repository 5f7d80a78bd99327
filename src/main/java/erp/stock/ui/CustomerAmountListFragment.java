/*
 * Shows the account records of one customer, paged 50 at a time from StoreApi.getCustomerAccounts.
 * Each row has a type icon and label, the amount with its currency, the time, the memo and the
 * order number. The customer id comes from newInstance, while signType and onlyType are set
 * through their setters and read on every request, so they must be set before a load to affect it.
 * loadFilterItems adds one category filter group whose entries come from the local LitePal store.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.ResourceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.CustomerAmount;
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pos.fragment.FilterListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.enums.OrderFilterType;
import app.enums.PriceGroup;
import app.param.ParamGroup;
import app.store.api.StoreApi;

import java.util.List;

import rx.Observable;

/**
 * 描述：客户记录
 */
public class CustomerAmountListFragment extends FilterListFragment<ListPresenter, CustomerAmount> {
    /**
     * Customer whose records are listed; sent as req.id on every page request.
     */
    public long customerId;
    public FragmentActivity activity1;
    /**
     * Sent as req.sign; stays 0 unless setSignType is called.
     */
    public int signType;
    /**
     * Sent as req.onlyType; stays null unless setOnlyType is called.
     */
    public String onlyType;

    public CustomerAmountListFragment() {
    }

    public static CustomerAmountListFragment newInstance(long customerId) {
        CustomerAmountListFragment fragment = new CustomerAmountListFragment();
        fragment.setCustomerId(customerId);
        return fragment;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_customer_amount;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvSearchTip.setText(R.string.keyword);
        activity1 = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void addDivider() {
        super.addDivider();
        setMessage(getString(R.string.no_data));
    }

    @Override
    public void bindItem(ItemViewHolder holder, CustomerAmount data, int position) {
        bindTypeIcon(holder, data);
        // Formats the amount with the currency's decimals and appends the currency name directly,
        // with no space between them.
        String amount = NumericFormat.formatDigitToStr(data.amount, data.currency.decimals) + data.currency.name;
        TextView tvAmount = (TextView) holder.getView(R.id.tv_amount);
        tvAmount.setText(amount);
        // The memo line always shows the memo label and a full-width colon, and the text after the
        // colon is empty when there is no memo.
        holder.setText(R.id.tv_datetime, data.dateTime)
                .setText(R.id.tv_memo, getString(R.string.memo) + "：" + (StringUtils.isEmpty(data.memo) ? "" : data.memo));

        TextView tvSoId = (TextView) holder.getView(R.id.tv_soId);
        // The order number view is hidden with GONE so it takes no space. It is set back to
        // VISIBLE in the other branch because a row view can be rebound from an item that had
        // hidden it.
        if (StringUtils.isEmpty(data.orderNo)) {
            tvSoId.setVisibility(View.GONE);
        } else {
            tvSoId.setText(data.orderNo);
            tvSoId.setVisibility(View.VISIBLE);
        }
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    private void bindTypeIcon(ItemViewHolder holder, CustomerAmount instance) {
        String sType = instance.sType;
        int iconRes;
        // sType is matched ignoring case against each OrderFilterType name in turn. The first
        // match picks the icon, and an unmatched type falls back to erp_am_all.
        if (sType.equalsIgnoreCase(OrderFilterType.Recharge.getName())) {
            iconRes = R.mipmap.erp_am_recharge;
        } else if (sType.equalsIgnoreCase(OrderFilterType.Lend.getName())) {
            iconRes = R.mipmap.erp_am_lend;
        } else if (sType.equalsIgnoreCase(OrderFilterType.SaleOrderReturn.getName())) {
            iconRes = R.mipmap.erp_am_return;
        } else if (sType.equalsIgnoreCase(OrderFilterType.SaleOrderPay.getName())) {
            iconRes = R.mipmap.erp_am_pay;
        } else if (sType.equalsIgnoreCase(OrderFilterType.SaleOrderReturnUnpaid.getName())) {
            iconRes = R.mipmap.erp_am_returnunpaid;
        } else if (sType.equalsIgnoreCase(OrderFilterType.SaleOrderReturnNoPaid.getName())) {
            iconRes = R.mipmap.erp_am_returnnopaid;
        } else if (sType.equalsIgnoreCase(OrderFilterType.SaleOrderUnpaid.getName())) {
            iconRes = R.mipmap.erp_am_unpaid;
        } else if (sType.equalsIgnoreCase(OrderFilterType.SaleOrderNoReceived.getName())) {
            iconRes = R.mipmap.erp_am_noreceived;
        } else if (sType.equalsIgnoreCase(OrderFilterType.SaleOrderNoPaid.getName())) {
            iconRes = R.mipmap.erp_am_nopaid;
        } else {
            iconRes = R.mipmap.erp_am_all;
        }

        String label = "";
        // The label is looked up by a resource name built from the type, so sType "Recharge" looks
        // for am_recharge. A non-positive id is treated as not found, and the label stays empty.
        int resId = ResourceUtils.getResId(activity1, "am_" + sType.toLowerCase());
        if(resId > 0) {
            label = getString(resId);
        }

        ImageView ivType = (ImageView) holder.getView(R.id.iv_type);
        ivType.setImageResource(iconRes);
        holder.setText(R.id.tv_type, label);
    }

    private void loadImage(String url, String thumbnail, ImageView iv) {
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(getActivity()).load(thumbnail);

            Glide.with(getActivity())
                    .load(url)
                    .thumbnail(thumbnailRequest)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);

        } else {
            iv.setImageResource(R.mipmap.placeholder);
        }
    }

    @Override
    public Observable getObservable() {
        ReqCustomer req = new ReqCustomer();
        req.limit = 50;
        // page + 1, so a page value of 0 fetches page 1; the keyword is sent only when non-empty.
        req.page = page + 1;
        req.params = params;
        req.id = customerId;
        if (!StringUtils.isEmpty(keyword)) {
            req.sw = keyword;
        }
        req.sign = signType;
        req.onlyType = onlyType;
        return new StoreApi().getCustomerAccounts(req);
    }

    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> paramGroups) {
        ParamGroup group1 = new ParamGroup("category", getString(R.string.category), true);

        // Group entries are read from the local LitePal store under the group key "category".
        group1.setGroupParams(LitePalManager.getInstance().getGroupParams(group1.key, 20));

        paramGroups.add(group1);
        // The filter list is redrawn once the group has been added to paramGroups.
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps a price group name, ignoring case, to one of four labels: Unit to price1, Bag to
     * price2, BigBag to price3 and Box to price4. Any other name yields an empty string.
     */
    public String getPriceLabel(String priceGroup) {
        String label = "";
        if (priceGroup.equalsIgnoreCase(PriceGroup.Unit.getName())) {
            label = getString(R.string.price1);
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Bag.getName())) {
            label = getString(R.string.price2);
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.BigBag.getName())) {
            label = getString(R.string.price3);
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Box.getName())) {
            label = getString(R.string.price4);
        }

        return label;
    }

    public void setOnlyType(String onlyType) {
        this.onlyType = onlyType;
    }

}
