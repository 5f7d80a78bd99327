/*
 * Lists stock records page by page, 50 per request, matched by a keyword and optionally limited to
 * one warehouse, and flags low stock against an alarm threshold. The base ListFragment asks
 * getObservable for each page and calls bindItem for each row. bindItem builds the title,
 * warehouse and spec texts, colors the quantity and loads the product image through Glide.
 * onPostInit resets page to 0 and clears warehouseId, undoing any earlier setWarehouseId.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.store.bean.SimpleBean;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.pda.R;
import com.priratix.pda.bean.SimpleStock;
import com.priratix.pos.bean.ImageInfo;
import com.priratix.pos.fragment.ListFragment;

import app.data.manager.AppSettings;
import app.store.api.StoreApi;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import rx.Observable;

public class StockAlarmFragment extends ListFragment<ListPresenter, SimpleStock> {
    /**
     * Quantities at or below this value are shown in red; it comes from AppSettings in newInstance
     * or from setAlarmThreshold.
     */
    public int alarmThreshold;
    /**
     * A value of 0 or less adds no warehouse condition to the request.
     */
    public long warehouseId;

    /**
     * The keyword is passed in the arguments under keywordKey. The threshold is read once from
     * AppSettings.
     */
    public static StockAlarmFragment newInstance(String keyword) {
        StockAlarmFragment fragment = new StockAlarmFragment();

        Bundle bundle = new Bundle();
        bundle.putString(keywordKey, keyword);
        fragment.setArguments(bundle);
        fragment.alarmThreshold = AppSettings.getInstance().getStockAlarm();

        return fragment;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setAlarmThreshold(int alarmThreshold) {
        this.alarmThreshold = alarmThreshold;
    }

    /**
     * Empties the adapter's list without notifying it, so the caller has to refresh the view;
     * before the adapter exists this does nothing.
     */
    public void clearData() {
        if (adapter != null) {
            adapter.getData().clear();
        }
    }

    /**
     * Replaces the whole arguments bundle, so the keyword is the only argument left afterwards.
     */
    public void setKeywordArgument(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString(keywordKey, keyword);
        setArguments(bundle);
    }

    @Override
    public Observable getObservable() {
        ReqStock request = new ReqStock();
        request.sw = keyword;
        request.limit = 50;
        // page counts from 0 while the request counts from 1, so page 0 asks for page 1.
        request.page = page + 1;
        if (warehouseId > 0) {
            request.warehouseId = warehouseId;
        }

        return new StoreApi().queryStock(request);
    }

    @Override
    public void onPostInit() {
        page = 0;
        warehouseId = 0;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_stock_alarm_warehouse;
    }

    @Override
    public void bindItem(ItemViewHolder holder, SimpleStock data, int position) {

        // The listener is set again on every bind, so it reports the data and position of the row
        // shown now; it does nothing unless itemClickListener is set.
        holder.getView(R.id.root).setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data, position);
            }
        });

        // The spec is the color, then "-size" when a size exists; for example an empty color and
        // size L give "-L".
        String color = StringUtils.isEmpty(data.color) ? "" : data.color;
        String spec = color;
        if (!StringUtils.isEmpty(data.size)) {
            spec += "-" + data.size;
        }

        // The warehouse text is the warehouse name, then "-zone" when a zone exists; with no
        // warehouse and zone A3 it reads "-A3".
        SimpleBean warehouse = data.warehouse;
        String warehouseName = "";
        if (warehouse != null) {
            warehouseName = warehouse.name;
        }

        if (!StringUtils.isEmpty(data.warehouseZone)) {
            warehouseName += "-" + data.warehouseZone;
        }

        // data.product must not be null, since it is read here for the title and again below for
        // the image.
        holder.setText(R.id.tv_title, data.product.productNumber + "/" + data.product.title1)
                .setText(R.id.tv_warehouse, warehouseName)
                .setText(R.id.tv_sku, spec);

        // The text is formatted by NumericFormat, while the color compares the raw number, so with
        // a threshold of 5 a quantity of 5.0 is red and 5.5 is not.
        TextView tvNumber = (TextView) holder.getView(R.id.tv_number);
        tvNumber.setText(NumericFormat.formatDouble(data.number));
        // Stock at or below the alarm threshold is shown in red
        int color2 = data.number <= alarmThreshold ? R.color.kRedColor : R.color.app_colorPrimary;
        tvNumber.setTextColor(getResources().getColor(color2));

        ImageView iv = (ImageView) holder.getView(R.id.iv);
        ImageInfo image = data.product.image;
        // Both URLs stay null when the product has no image, which makes loadImage fall back to
        // the placeholder.
        String urlThumbnail = null, url = null;
        if (image != null) {
            urlThumbnail = image.thumbnail;
            url = image.url;
        }

        loadImage(url, urlThumbnail, iv);
    }

    /**
     * Loads the full image with the thumbnail URL as a quick preview and caches both on disk; the
     * placeholder covers loading and failure. Without a thumbnail URL the full URL is not tried
     * and the placeholder is set at once.
     */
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
}
