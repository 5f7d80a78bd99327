/*
 * Lists the lines of one stock transfer, each showing the product, colour and size, source and
 * target warehouse, planned and prepared quantities and their difference. getObservable asks
 * OrderApi for 50 lines per page of the transfer given to newInstance, filtered by keyword.
 * onPostInit resets the page counter so loading starts from page 1. bindItem builds each row's
 * text from the line and its optional product, and loadImage shows the product picture.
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
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.api.mall.store.transfer.StockTransferDetail;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.fragment.ListFragment;

import app.store.api.OrderApi;
import app.ui.adapter.ItemViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import rx.Observable;

/**
 * 调拨单中订单子项
 */
public class StockTransferDetailFragment extends ListFragment<ListPresenter, StockTransferDetail> {

    /**
     * transferId selects the transfer whose lines are listed. It is sent as the request id.
     */
    public static StockTransferDetailFragment newInstance(long transferId) {
        StockTransferDetailFragment fragment = new StockTransferDetailFragment();
        fragment.sourceId = transferId;
        return fragment;
    }

    /**
     * Only the adapter's backing list is emptied; nothing here redraws the list.
     */
    public void clearData() {
        if (adapter != null)
            adapter.getData().clear();
    }

    /**
     * Replaces the arguments with a bundle that holds only the keyword; setArguments fails once
     * the fragment's state is saved.
     */
    public void setKeywordArgument(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString(keywordKey, keyword);
        setArguments(bundle);
    }

    @Override
    public Observable getObservable() {
        // Declared as ReqCommon; the transfer id goes in the id field.
        ReqCommon req = new ReqStock();
        req.sw = keyword;
        req.limit = 50;
        req.page = page + 1;
        req.id = sourceId;
        return new OrderApi().listStockTransferDetails(req);
    }

    @Override
    public void onPostInit() {
        page = 0;
    }

    @Override
    public int getItemLayout() {
        return R.layout.erp_scan_purchase_detail;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, StockTransferDetail item, int position) {
        // Rows are numbered downward from the count, so with 5 rows the first shows "5." and the
        // last "1.".
        viewHolder.setText(R.id.idx, (adapter.getCount() - position) + ".");

        // Without a colour, a size alone is shown with a leading space, e.g. " L".
        String colorSize = StringUtils.isEmpty(item.color) ? "" : item.color;
        if (!StringUtils.isEmpty(item.size))
            colorSize += " " + item.size;
        // Each side is the warehouse name plus its zone, joined as "Main A1 -> Shop"; a missing
        // warehouse leaves an empty name.
        String warehouseTo1 = item.warehouse1 != null ? item.warehouse1.name : "";
        if (!StringUtils.isEmpty(item.warehouseZone1))
            warehouseTo1 += " " + item.warehouseZone1;
        String warehouseTo2 = item.warehouse2 != null ? item.warehouse2.name : "";
        if (!StringUtils.isEmpty(item.warehouseZone2))
            warehouseTo2 += " " + item.warehouseZone2;
        String warehouse = warehouseTo1 + " -> " + warehouseTo2;
        viewHolder.setText(R.id.tv_colorSize, colorSize)
                .setText(R.id.tv_totalNumber, NumericFormat.formatDouble(item.totalNumber))
                .setText(R.id.tv_totalRecvNumber, NumericFormat.formatDouble(item.prepareNumber))
                .setText(R.id.tv_warehouse, warehouse);
        // The difference is prepared minus planned: 12 prepared of 10 gives 2 in red, 8 of 10
        // gives -2 in the primary colour.
        double numberViff = item.prepareNumber - item.totalNumber;
        TextView tvCha = (TextView) viewHolder.getView(R.id.tv_cha);
        // Hidden first on every bind because row views are reused, so a hidden difference must be
        // reset.
        tvCha.setVisibility(View.INVISIBLE);
        if (numberViff != 0) {
            tvCha.setVisibility(View.VISIBLE);
            tvCha.setText(NumericFormat.formatDouble(numberViff));
            tvCha.setTextColor(getResources().getColor(numberViff > 0 ? R.color.red : R.color.app_colorPrimary));
        }

        Product product = item.product;
        // title1 always gets a trailing space, so with no product the title reads "/ ".
        String title1 = product == null || StringUtils.isEmpty(product.title1) ? "" : product.title1;
        title1 += " ";
        String  title2 = product == null || StringUtils.isEmpty(product.title2) ? "" : product.title2;
        String title = title1 + title2;
        viewHolder.setText(R.id.tv_title, product == null ? "/" + title : product.productNumber + "/" + title);

        ImageInfo image = product == null ? null : product.image;
        String thumbnail = "", url = "";
        if (image != null) {
            thumbnail = image.thumbnail;
            url = image.url;
        }
        loadImage(url, thumbnail, (ImageView) viewHolder.getView(R.id.iv));
    }

    /**
     * 加载图片
     */
    private void loadImage(String url, String thumbnail, ImageView iv) {
        // With no thumbnail, only the placeholder is shown and the full url is never loaded.
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(thumbnail);//先加载缩略图
            Glide.with(getActivity()).load(url)
                    .thumbnail(requestBuilder)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } else {
            iv.setImageResource(R.mipmap.placeholder);
        }
    }
}
