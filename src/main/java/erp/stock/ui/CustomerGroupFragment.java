/*
 * Lists customer groups for choosing one and marks the group whose id matches groupId.
 * getObservable asks StoreApi.getCustomerGroups for a page of groups, puts a no-group entry first
 * and emits a single result. bindItem shows each group's name, memo, discount percent and
 * price-group label, and sets the check mark. loadFilterItems adds a category filter group read
 * from local storage.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.Data;
import com.priratix.api.mall.store.bean.CustomerGroup;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pos.fragment.FilterListFragment;

import app.enums.PriceGroup;
import app.param.ParamGroup;
import app.store.api.StoreApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 顾客分组列表
 */
public class CustomerGroupFragment extends FilterListFragment<ListPresenter, CustomerGroup> {

    /**
     * groupId holds the currently chosen group; bindItem compares each row's id to it to set the
     * check mark.
     */
    public static CustomerGroupFragment newInstance(long id){
        CustomerGroupFragment fragment = new CustomerGroupFragment();
        fragment.groupId = id;
        return fragment;
    }

    public long groupId;

    public void setGroupId(long pid) {
        groupId = pid;
    }

    public FragmentActivity activity;

    /**
     * Maps the four PriceGroup names, ignoring case, to the price1 to price4 strings and maps
     * anything else to an empty label. The inserted no-group row has an empty priceGroup, so its
     * label is empty.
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
        // No id or sort order is sent, only 50 rows per page, the page counter plus one, the
        // filter params and any non-empty keyword.
        ReqCommon reqCategory = new ReqCommon();
        reqCategory.limit = 50;
        reqCategory.page = page + 1;
        reqCategory.params = params;
        if (!StringUtils.isEmpty(keyword)) {
            reqCategory.sw = keyword;
        }

        return Observable.create(new Observable.OnSubscribe<ResData<Data>>() {
            @Override
            public void call(Subscriber<? super ResData<Data>> subscriber) {
                ResData<Data> pd = new ResData<>();
                pd.data = new Data<>();
                pd.data.list = new ArrayList<>();

                StoreApi api = new StoreApi();
                api.getCustomerGroups(reqCategory).subscribe(new RxSubscriber<ResData<Data<CustomerGroup>>>(activity) {
                    @Override
                    public void _onNext(ResData<Data<CustomerGroup>> rd, int what) {
                        // Replaces the empty placeholder list in pd with the server's list as a
                        // whole rather than appending to it.
                        pd.data.list = rd.data.list;
                    }

                    // Errors are not passed to the subscriber, and the onNext call below runs in
                    // either case.
                    @Override
                    public void _onError(ErrData error) {
                    }
                });
                // 列表首项：无分组
                CustomerGroup shopGroup = new CustomerGroup();
                // An empty priceGroup keeps getPriceLabel's equalsIgnoreCase call off null and
                // gives this row no price label.
                shopGroup.priceGroup = "";
                shopGroup.name = getString(R.string.no_group);
                // Inserted at index 0 so that the no-group choice heads the list.
                pd.data.list.add(0, shopGroup);
                subscriber.onNext(pd);
            }
        });
    }

    /**
     * Adds no divider and sets no empty-state message.
     */
    @Override
    public void addDivider() {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvSearchTip.setText(R.string.keyword);

        activity = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void bindItem(ItemViewHolder holder, final CustomerGroup item, int position) {
        // For example, a priceGroup equal to PriceGroup.Box's name in any letter case shows the
        // price4 label.
        String groupPrice = getPriceLabel(item.priceGroup);
        holder
                .setText(R.id.tv_name, item.name)
                .setText(R.id.tv_memo, StringUtils.isEmpty(item.memo) ? "" : item.memo)
                .setText(R.id.tv_discount, NumericFormat.formatDouble(item.discount) + "%")
                .setText(R.id.tv_groupPrice, groupPrice);

        ImageView iv_check = holder.getView(R.id.iv_check);
        // A row is checked when its id equals groupId. Setting the state on every bind, true or
        // false, clears any mark left on a recycled view.
        iv_check.setSelected(groupId == item.id);
    }

    /**
     * A non-empty thumbnail is loaded as Glide's thumbnail while the full url loads, with the
     * placeholder drawable as fallback and all data cached on disk. An empty thumbnail sets the
     * placeholder drawable directly.
     */
    private void loadImage(String url, String placeHolder, ImageView ivView) {
        if (!StringUtils.isEmpty(placeHolder)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(getActivity()).
                    load(placeHolder);

            Glide.with(getActivity()).load(url).
                    thumbnail(thumbnailRequest).dontAnimate().
                    placeholder(R.mipmap.placeholder).
                    error(R.mipmap.placeholder).
                    diskCacheStrategy(DiskCacheStrategy.ALL).into(ivView);
        } else {
            ivView.setImageResource(R.mipmap.placeholder);
        }
    }

    @Override
    public void loadFilterItems(ItemListAdapter listAdapter, List<ParamGroup> paramGroups) {

        ParamGroup cat = new ParamGroup("category", getString(R.string.category), true);

        new ArrayList<>();
        // The category options are read from local LitePal storage under the key "category".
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
        return R.layout.item_customer_group;
    }

}
