/*
 * Lists the money entries of one customer in a paged, filterable list screen. newInstance or
 * setCustomerId stores the customer id. getObservable puts that id, the page, the filter params
 * and any keyword into a request to StoreApi.getCustomerAccounts. bindItem renders each
 * CustomerAmount row with its index, its amount in the entry's own currency, a colored type label,
 * its time and its memo. loadFilterItems adds one category filter group read from local storage.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.CustomerAmount;
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pos.fragment.FilterListFragment;

import app.param.ParamGroup;
import app.enums.PriceGroup;
import app.store.api.StoreApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 顾客金额
 */
public class CustomerAmountFragment extends FilterListFragment<ListPresenter, CustomerAmount> {

    /**
     * Sets the field directly, so the id is in place before the first request is built; it is not
     * written to the fragment's arguments.
     */
    public static CustomerAmountFragment newInstance(long id){
        CustomerAmountFragment fragment = new CustomerAmountFragment();
        fragment.customerId = id;
        return fragment;
    }

    public long customerId;

    public void setCustomerId(long pid) {
        customerId = pid;
    }

    public FragmentActivity activity;

    /**
     * Compares priceGroup to the four PriceGroup names, ignoring case, and returns the matching
     * price1 to price4 string; any other value gives an empty label. It calls equalsIgnoreCase on
     * the argument, so the argument must be non-null.
     */
    public String getPriceLabel(String priceGroup) {
        String priceLabel = "";
        if (priceGroup.equalsIgnoreCase(PriceGroup.Unit.getName())) {
            priceLabel = getString(R.string.price1);
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Bag.getName())) {
            priceLabel = getString(R.string.price2);
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.BigBag.getName())) {
            priceLabel = getString(R.string.price3);
        } else if (priceGroup.equalsIgnoreCase(PriceGroup.Box.getName())) {
            priceLabel = getString(R.string.price4);
        }
        return priceLabel;
    }

    @Override
    public Observable getObservable() {
        // Each call builds a fresh request with 50 rows per page. The page sent is one more than
        // the fragment's page counter, so page 0 asks for page 1. The keyword is sent only when it
        // is non-empty.
        ReqCustomer reqCategory = new ReqCustomer();
        reqCategory.limit = 50;
        reqCategory.page = page + 1;
        reqCategory.params = params;
        reqCategory.id = customerId;
        if (!StringUtils.isEmpty(keyword)) {
            reqCategory.sw = keyword;
        }

        StoreApi storeApi = new StoreApi();
        return storeApi.getCustomerAccounts(reqCategory);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvSearchTip.setText(R.string.keyword);

        // Kept so that code running after the view exists can reach the host activity.
        activity = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void addDivider() {
        // Shows the no-data message in place of adding a divider.
        setMessage(getString(R.string.no_data));
    }

    @Override
    public void bindItem(ItemViewHolder holder, final CustomerAmount item, final int pos) {
        // The row number is one-based, so position 0 shows "1.".
        holder.setText(R.id.idx, (pos + 1) + ".");

        // The amount is formatted with the entry currency's decimal count and followed by the
        // currency name, so item.currency must be non-null.
        String amountText = NumericFormat.formatDigitToStr(item.amount, item.currency.decimals) + item.currency.name;

        String typeText = "";
        int textColor = R.color.app_textColor;
        // Both types are compared ignoring case. Deposit shows the deposit label in blue and
        // Refund shows the return-goods label in red. Any other type leaves the label empty and
        // keeps the default text color.
        if(item.type.equalsIgnoreCase("Deposit")){
            typeText = getString(R.string.deposit);
            textColor = R.color.blue_color;
        }else  if(item.type.equalsIgnoreCase("Refund")){
            typeText = getString(R.string.return_goods);
            textColor = R.color.red;
        }

        TextView tvAmount = holder.getView(R.id.tv_amount);
        tvAmount.setText(amountText);
        tvAmount.setTextColor(getResources().getColor(textColor));

        // The memo view always shows the memo caption; an empty memo is replaced by an empty
        // string after it.
        holder
            .setText(R.id.tv_type, typeText)
            .setText(R.id.tv_datetime, item.dateTime)

            .setText(R.id.tv_memo, getString(R.string.memo) + "：" + (!StringUtils.isEmpty(item.memo) ? item.memo : ""));
    }

    private void loadImage(String url, String placeHolder, ImageView ivView) {
        if (!StringUtils.isEmpty(placeHolder)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(getActivity()).load(placeHolder);
            Glide.with(getActivity()).load(url).thumbnail(thumbnailRequest).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivView);
        } else {
            ivView.setImageResource(R.mipmap.placeholder);
        }
    }

    @Override
    public void loadFilterItems(ItemListAdapter listAdapter, List<ParamGroup> paramGroups) {

        ParamGroup cat = new ParamGroup("category", getString(R.string.category), true);

        new ArrayList<>();
        // The category group's options are read from local LitePal storage under the group key
        // "category".
        cat.setGroupParams(LitePalManager.getInstance().getGroupParams(cat.key, 20));
        paramGroups.add(cat);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_customer_amount;
    }

}
