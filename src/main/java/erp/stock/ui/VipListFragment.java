/*
 * Lists member profiles from the store users endpoint in a list with a filter drawer, 50 per page,
 * with an optional keyword. getObservable sends the base fragment's params map with each page.
 * loadFilterItems fills a single category group with parameters read through LitePalManager.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.db.litepal.GroupParam;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pos.fragment.FilterListFragment;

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

public class VipListFragment extends FilterListFragment<ListPresenter, MyProfile> {
    /**
     * Cached in initView; it is null before that runs.
     */
    public FragmentActivity activity;

    public static VipListFragment newInstance() {
        VipListFragment fragment = new VipListFragment();

        return fragment;
    }

    @Override
    public Observable getObservable() {
        ReqCommon request = new ReqCommon();
        request.limit = 50;
        // page counts from 0 while the request counts from 1, so page 0 asks for page 1.
        request.page = page + 1;
        // The request gets the same params map object, not a copy, so entries placed in params are
        // sent with every page.
        request.params = params;
        // An empty keyword leaves sw unset.
        if (!StringUtils.isEmpty(keyword)) {
            request.sw = keyword;
        }

        return new StoreApi().getUsers(request);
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
    public void bindItem(ItemViewHolder holder, MyProfile profile, int position) {
        // An empty nickname shows "-", an empty phone shows nothing, and memo is shown as it is.
        holder.setText(R.id.tv_vip_name, StringUtils.isEmpty(profile.nickname) ? "-" : profile.nickname)
                .setText(R.id.tv_vip_phone, StringUtils.isEmpty(profile.cellphone) ? "" : profile.cellphone)
                .setText(R.id.tv_memo, profile.memo);

        // The view with id ll is hidden on every row of this list.
        holder.getView(R.id.ll).setVisibility(View.GONE);
    }

    private void loadImage(String url, String urlThumbnail, ImageView iv) {
        if (!StringUtils.isEmpty(urlThumbnail)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(getActivity())
                    .load(urlThumbnail);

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
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> filterList) {
        ParamGroup group = new ParamGroup("category", getString(R.string.category), true);
        // The empty list is replaced right away by the LitePalManager result, so the group's
        // params come only from the local database.
        List<GroupParam> groupParams = new ArrayList<>();
        groupParams = LitePalManager.getInstance().getGroupParams(group.key, 20);
        group.setGroupParams(groupParams);
        filterList.add(group);

        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_seller;
    }
}
