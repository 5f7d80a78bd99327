/*
 * Lists the line items of one purchase, identified by sourceId, as a paged list without search or
 * filters. getObservable requests pages of 50 from OrderApi.listPurchaseDetails. bindItem shows
 * each item's reverse-numbered index, color and size, quantity, warehouse and zone, product
 * number, titles and image. getData exposes the rows held by the adapter to callers.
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
import com.priratix.pos.fragment.FilterListFragment;
import com.priratix.pos.helper.TitleHelper;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.param.ParamGroup;
import app.store.api.OrderApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import rx.Observable;

/**
 * 订单项目
 */
public class PurchaseDetailFragment extends FilterListFragment<ListPresenter, PurchaseDetail> {

    /**
     * Creates titleHelper from the application instance and stores sourceId directly on the
     * fragment, not in its arguments.
     */
    public static PurchaseDetailFragment newInstance(long sourceId){
        PurchaseDetailFragment fragment = new PurchaseDetailFragment();
        fragment.titleHelper = new TitleHelper(TinkerApplication.getInstance());
        fragment.sourceId = sourceId;
        return fragment;
    }

    public TitleHelper titleHelper;

    /**
     * Returns whatever adapter.getData returns, for callers that need the listed items.
     */
    public List<PurchaseDetail> getData() {
        return adapter.getData();
    }

    @Override
    public Observable getObservable() {

        ReqCommon reqPurchaseDetail = new ReqCommon();
        // The purchase id goes in id; no keyword or filter params are sent.
        reqPurchaseDetail.id = sourceId;
        reqPurchaseDetail.limit = 50;
        reqPurchaseDetail.page = page + 1;

        return new OrderApi().listPurchaseDetails(reqPurchaseDetail);
    }

    public FragmentActivity activity;

    @Override
    public void initView(View view) {
        super.initView(view);

        // The search row is hidden; the tip text set after it is still applied but is not visible.
        tvSearchTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);

        tvSearchTip.setText(R.string.keyword);

        activity = getActivity();
    }

    @Override
    public void onPostInit() {
        super.onPostInit();
    }

    @Override
    public void bindItem(ItemViewHolder holder, final PurchaseDetail item, final int pos) {

        // Numbers count down: with 10 rows, position 0 shows "10." and position 9 shows "1.".
        holder.setText(R.id.idx, (adapter.getCount() -pos) + ".");

        String color = "";
        if(!StringUtils.isEmpty(item.color)){
            color = item.color;
        }
        // The size is appended after a space even when color is empty, so a size of "M" alone
        // gives " M".
        if(!StringUtils.isEmpty(item.size)){
            color += " " + item.size;
        }

        String warehouse = "";
        if(item.warehouse != null){
            warehouse = item.warehouse.name;
        }

        // The zone is appended the same way, after a space following the warehouse name.
        if(!StringUtils.isEmpty(item.warehouseZone)){
            warehouse += " " + item.warehouseZone;
        }

        holder.setText(R.id.tv_colorSize, color).setText(R.id.tv_number, NumericFormat.formatDouble(item.totalNumber)).
                setText(R.id.tv_warehouse, warehouse);

        // product may be missing; its titles are read only when it is present.
        Product product = item.product;
        String title = "";
        if (product != null && !StringUtils.isEmpty(product.title1)) {
            title += product.title1 ;
        }

        // The space is always added, so a product with only title1 "Shirt" gives "Shirt " and a
        // missing product gives " ".
        title += " ";
        if (product != null && !StringUtils.isEmpty(product.title2)) {
            title += product.title2;
        }

        // The product number falls back to an empty string when there is no product.
        holder.setText(R.id.tv_productNumber, product != null ? product.productNumber : "").
                setText(R.id.tv_title, title);

        String url = "", thumbnail = "";

        if (product != null && product.image != null) {
            thumbnail = product.image.thumbnail;
            url = product.image.url;
        }

        ImageView ivImage = holder.getView(R.id.iv);

        loadImage(url, thumbnail, ivImage);
    }

    private void loadImage(String url, String placeHolder, ImageView ivImage) {

        // A non-empty thumbnail is loaded as Glide's thumbnail while the full url loads, with the
        // placeholder drawable as fallback. An empty thumbnail sets the placeholder directly.
        if (!StringUtils.isEmpty(placeHolder)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(getActivity()).
                    load(placeHolder);

            Glide.with(getActivity()).load(url).thumbnail(thumbnailRequest).dontAnimate().
                    placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).
                    diskCacheStrategy(DiskCacheStrategy.ALL).
                    into(ivImage);
        } else {
            ivImage.setImageResource(R.mipmap.placeholder);
        }
    }

    /**
     * Adds no filter groups.
     */
    @Override
    public void loadFilterItems(ItemListAdapter listAdapter, List<ParamGroup> paramGroups) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_recycler_drawer2;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_stock_purchase_detail;
    }

}
