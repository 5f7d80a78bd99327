/*
 * Shows the lines of one purchase order, paged 50 at a time from OrderApi.listPurchaseDetails,
 * using the order id that newInstance stores in sourceId. Each row shows a position number, color
 * and size, quantity, warehouse and zone, product number, both titles and the product image. The
 * search field and its tip are hidden, and no filter groups are added.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.purchase.PurchaseDetail;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.fragment.FilterListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.param.ParamGroup;
import app.store.api.OrderApi;

import java.util.List;

import rx.Observable;

public class PurchaseDetailListFragment extends FilterListFragment<ListPresenter, PurchaseDetail> {
    public FragmentActivity activity1;
    public TitleHelper titleHelper;

    public static PurchaseDetailListFragment newInstance(long poId) {
        PurchaseDetailListFragment fragment = new PurchaseDetailListFragment();
        // titleHelper is built from the application instance because the new fragment has no
        // activity yet at this point.
        fragment.titleHelper = new TitleHelper(TinkerApplication.getInstance());
        // sourceId is read back by getObservable as the request id.
        fragment.sourceId = poId;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_stock_purchase_detail;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvSearchTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);
        tvSearchTip.setText(R.string.keyword);
        activity1 = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void bindItem(ItemViewHolder holder, PurchaseDetail data, int position) {
        // Rows are numbered backwards from the item count, so with 5 items the first row shows
        // "5." and the last shows "1.".
        holder.setText(R.id.idx, (adapter.getCount() - position) + ".");

        String colorSize = StringUtils.isEmpty(data.color) ? "" : data.color;
        // The size is appended after a space, so color "Red" and size "M" give "Red M", while an
        // empty color with size "M" gives " M".
        colorSize += StringUtils.isEmpty(data.size) ? "" : " " + data.size;

        String warehouse = data.warehouse != null ? data.warehouse.name : "";
        // Any zone is appended after the warehouse name with a space, so a missing warehouse
        // leaves only the zone with a leading space.
        warehouse = StringUtils.isEmpty(data.warehouseZone) ? warehouse : warehouse + " " + data.warehouseZone;

        holder.setText(R.id.tv_colorSize, colorSize)
                .setText(R.id.tv_number, NumericFormat.formatDouble(data.totalNumber))
                .setText(R.id.tv_warehouse, warehouse);

        Product product = data.product;
        String productNumber = product != null ? product.productNumber : "";
        // A missing product or missing titles yield empty parts, but the separating space is
        // always added, so a product with no titles shows a single space.
        String title = product == null || StringUtils.isEmpty(product.title1) ? "" : product.title1;
        title += " ";
        title += product == null || StringUtils.isEmpty(product.title2) ? "" : product.title2;
        holder.setText(R.id.tv_productNumber, productNumber).setText(R.id.tv_title, title);

        String thumbnail = "";
        String url = "";
        // Without a product or image, both strings stay empty, which makes loadImage show the
        // placeholder.
        if (product != null) {
            ImageInfo info = product.image;
            if (info != null) {
                thumbnail = info.thumbnail;
                url = info.url;
            }
        }
        ImageView imageView = (ImageView) holder.getView(R.id.iv);
        loadImage(url, thumbnail, imageView);
    }

    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> paramGroups) {
    }

    /**
     * Loads url with the thumbnail request shown first and uses the placeholder while loading and
     * on error, caching both source and transformed images on disk. An empty thumbnail skips
     * loading even when url is set.
     */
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
        ReqCommon req = new ReqCommon();
        // Only the order id and the page are sent; page + 1 means a page value of 0 requests page
        // 1.
        req.id = sourceId;
        req.limit = 50;
        req.page = page + 1;
        return new OrderApi().listPurchaseDetails(req);
    }

    /**
     * Returns the adapter's current list of loaded detail lines.
     */
    public List<PurchaseDetail> getData() {
        return adapter.getData();
    }

}
