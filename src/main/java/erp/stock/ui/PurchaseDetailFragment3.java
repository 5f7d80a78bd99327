/*
 * Paged list of the lines of one replenishment order, showing each line's product, color and size,
 * warehouse, ordered and stocked quantities and the difference between them. newInstance stores
 * the order id, getObservable builds a 50-row request from it plus the base class's keyword and
 * page, and bindItem fills each row, loading its image through Glide.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.api.ReqCommon;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SimpleProduct;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.ui.adapter.ItemViewHolder;
import app.store.api.OrderApi;
import app.order.request.OrderLineDetail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import rx.Observable;

public class PurchaseDetailFragment3 extends ListFragment<ListPresenter, OrderLineDetail> {

    /**
     * replenishId is kept as sourceId and sent as the request id for the order's lines.
     */
    public static PurchaseDetailFragment3 newInstance(long replenishId) {
        PurchaseDetailFragment3 f = new PurchaseDetailFragment3();
        f.sourceId = replenishId;

        return f;
    }

    /**
     * Only clears the adapter's backing list, and does nothing before the adapter exists.
     */
    public void clearData() {
        if (adapter != null) {
            adapter.getData().clear();
        }
    }

    /**
     * Replaces any existing arguments with a bundle holding only the keyword under
     * ListFragment.keywordKey.
     */
    public void setKeywordArgument(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString(ListFragment.keywordKey, keyword);
        setArguments(bundle);
    }
    @Override
    public int getItemLayout() {
        return R.layout.erp_scan_purchase_detail;
    }

    @Override
    public Observable getObservable() {
        ReqCommon req = new ReqStock();
        req.sw = keyword;
        req.limit = 50;
        // page counts from 0 here while the request is 1-based, so page 0 asks for page 1.
        req.page = page + 1; // 页码
        req.id = sourceId;
        return new OrderApi().listReplenishDetails(req);
    }


    @Override
    public void onPostInit() {
        // Restarts paging at the first page.
        page = 0;
    }

    @Override
    public void bindItem(ItemViewHolder holder, OrderLineDetail detail, int position) {
        // Rows are numbered in descending order: with 10 rows, position 0 shows "10." and position
        // 9 shows "1.".
        holder.setText(R.id.idx, adapter.getCount() - position + ".");
        String colorSize = StringUtils.isEmpty(detail.color) ? "" : detail.color;
        colorSize += StringUtils.isEmpty(detail.size) ? "" : (" " + detail.size);

        String warehouse = detail.warehouse != null ? detail.warehouse.name : "";
        warehouse += StringUtils.isEmpty(detail.warehouseZone) ? "" : (" " + detail.warehouseZone);

        holder.setText(R.id.tv_colorSize, colorSize)
                .setText(R.id.tv_totalNumber, NumericFormat.formatDouble(detail.totalNumber))
                .setText(R.id.tv_totalRecvNumber, NumericFormat.formatDouble(detail.stockNumber))
                .setText(R.id.tv_warehouse, warehouse);

        // A positive difference means less was stocked than ordered and shows in red, e.g. 10
        // ordered and 7 stocked shows 3; a negative one uses the primary color; zero leaves the
        // view invisible.
        double cha = detail.totalNumber - detail.stockNumber;
        TextView tv_cha = holder.getView(R.id.tv_cha);
        tv_cha.setVisibility(View.INVISIBLE);
        if (cha != 0) {
            tv_cha.setVisibility(View.VISIBLE);
            tv_cha.setText(NumericFormat.formatDouble(cha));
            tv_cha.setTextColor(getResources().getColor(cha > 0 ? R.color.red : R.color.app_colorPrimary));
        }

        SimpleProduct product = detail.product;

        if (product != null) {
            // A space always separates the two titles, so a missing title2 leaves a trailing
            // space.
            String title = (StringUtils.isEmpty(product.title1) ? "" : product.title1) + " ";
            title += StringUtils.isEmpty(product.title2) ? "" : product.title2;
            holder.setText(R.id.tv_title, product.productNumber + "/" + title);
        } else {
            holder.setText(R.id.tv_title, "");
        }

        // 展示对应图片
        String thumbnailUrl = "";
        String url = "";
        if (product != null && product.image != null) {
            thumbnailUrl = product.image.thumbnail;
            url = product.image.url;
        }
        ImageView imageView = holder.getView(R.id.iv);
        // 通过传入"",将ImageView加载本地默认图片;
        loadImage(url, thumbnailUrl, imageView);
    }



    private void loadImage(String url, String thumbnail, ImageView imageView) {
        // Without a thumbnail the placeholder is set directly; with one, the thumbnail loads first
        // while the full url loads behind it, and a failure falls back to the placeholder.
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(getActivity()).load(thumbnail);
            Glide.with(getActivity())
                    .load(url)
                    .thumbnail(thumbnailRequest)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
    }

}
