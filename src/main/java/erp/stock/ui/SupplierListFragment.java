/*
 * Shows a searchable, paged list of suppliers, each with an avatar, name and phone number.
 * getObservable asks StoreApi for 50 suppliers per page with the current filter params and
 * keyword. loadFilterItems empties the filter groups, so the drawer lists none. Avatars load a
 * thumbnail before the full image, and a default avatar is shown when there is no thumbnail or
 * loading fails.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.Supplier;
import com.priratix.pda.R;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.fragment.FilterListFragment;

import app.param.ParamGroup;
import app.store.api.StoreApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.ui.decoration.DividerItemDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import rx.Observable;

public class SupplierListFragment extends FilterListFragment<ListPresenter, Supplier> {

    public static SupplierListFragment newInstance() {
        final SupplierListFragment fragment = new SupplierListFragment();
        return fragment;
    }

    @Override
    public void addDivider() {
        super.addDivider();
        // Adds a white 1-pixel divider on top of whatever the base class sets up.
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.erp_whiteColor), 1));
    }

    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> paramGroups) {
        // Any groups supplied are cleared and the adapter is refreshed, so no filter options
        // appear.
        paramGroups.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public Observable getObservable() {
        ReqCommon req = new ReqCommon();
        req.limit = 50;
        // A counter of 0 requests page 1.
        req.page = page + 1;
        req.params = params;
        // The keyword is sent only when non-empty; otherwise sw stays unset.
        if (!StringUtils.isEmpty(keyword))
            req.sw = keyword;

        return new StoreApi().getSuppliers(req);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The search tip is relabelled to a generic keyword, since the keyword is sent as sw.
        tvSearchTip.setText(R.string.keyword);

        activity = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_item_supplier;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, Supplier item, int position) {
        // A supplier without an avatar gets empty strings, which sends loadAvatar to the default
        // image.
        ImageInfo image = item.avatar;
        String thumbnail = "", url = "";
        if (image != null) {
            thumbnail = image.thumbnail;
            url = image.url;
        }
        loadAvatar(url, thumbnail, (ImageView) viewHolder.getView(R.id.iv));

        viewHolder.setText(R.id.tv_name, item.name);

        TextView tvMemo = (TextView) viewHolder.getView(R.id.tv_memo);
        // Hidden first because row views are reused; shown again only when a phone number exists.
        tvMemo.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(item.phone)) {
            tvMemo.setText(item.phone);
            tvMemo.setVisibility(View.VISIBLE);
        }
    }

    private void loadAvatar(String url, String thumbnail, ImageView imageView) {
        // With no thumbnail, only the default avatar is shown, even if url is set.
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(thumbnail);//先缩略图
            Glide.with(getActivity()).load(url)
                    .thumbnail(requestBuilder)
                    .dontAnimate()
                    .placeholder(R.mipmap.erp_avatar2)
                    .error(R.mipmap.erp_avatar2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.erp_avatar2);
        }
    }

    public FragmentActivity activity;
}
