/*
 * Shows a paged list of the detail lines of one purchase record, fetched through OrderApi with the
 * id that newInstance stores in sourceId and the page counter kept by the base list fragment.
 * bindItem fills each row with color and size, warehouse and zone, ordered and received
 * quantities, their difference and a product picture that loadImage fetches through Glide. The
 * search controls are hidden and no filter items are added.
 */
package erp.stock.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import app.store.api.OrderApi;
import app.param.ParamGroup;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import rx.Observable;

public class PurchaseDetailFragment2 extends FilterListFragment<ListPresenter, PurchaseDetail> {
    public FragmentActivity activity;

    public static PurchaseDetailFragment2 newInstance(long id) {
        PurchaseDetailFragment2 frag = new PurchaseDetailFragment2();
        frag.titleHelper = new TitleHelper(TinkerApplication.getInstance());
        frag.sourceId = id;
        return frag;
    }

    public TitleHelper titleHelper;

    /**
     * Returns the rows the adapter holds now, not a new request.
     */
    public List<PurchaseDetail> getData() {
        return adapter.getData();
    }

    @Override
    public Observable getObservable() {
        // Asks for the page after the current counter in chunks of 50, so a counter of 0 requests
        // page 1.
        ReqCommon req = new ReqCommon();
        req.id = sourceId;
        req.limit = 50;
        req.page = page + 1;
        OrderApi orderApi = new OrderApi();
        return orderApi.listPurchaseDetails(req);
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder, PurchaseDetail model, int position) {
        // Numbering counts down, so with 10 rows position 0 shows "10." and position 9 shows "1.".
        itemViewHolder.setText(R.id.idx, (adapter.getCount() - position) + ".");

        String colorSize = "";

        if (!StringUtils.isEmpty(model.color)) {
            colorSize = model.color;
        }
        if (!StringUtils.isEmpty(model.size)) {
            // With no color, the text starts with a space, as in " XL".
            colorSize += ' ' + model.size;
        }

        // A missing warehouse leaves only the zone, again with a leading space.
        String stockHouse = model.warehouse != null ? model.warehouse.name : "";
        if (!StringUtils.isEmpty(model.warehouseZone)) {
            stockHouse += ' ' + model.warehouseZone;
        }

        itemViewHolder
                .setText(R.id.tv_colorSize, colorSize)
                .setText(R.id.tv_totalNumber, NumericFormat.formatDouble(model.totalNumber))
                .setText(R.id.tv_totalRecvNumber, NumericFormat.formatDouble(model.recvNumber))

                .setText(R.id.tv_warehouse, stockHouse);
        // quantity still missing (positive) or over-received (negative)
        double cha = model.totalNumber - model.recvNumber;
        TextView chaTextView = itemViewHolder.getView(R.id.tv_cha);
        // Reset on every bind because row holders are reused, otherwise a difference from an
        // earlier row could stay visible.
        chaTextView.setVisibility(View.INVISIBLE);
        if (cha != 0) {
            chaTextView.setVisibility(View.VISIBLE);
            chaTextView.setText(NumericFormat.formatDouble(cha));
            // Ordered 10 and received 7 shows 3 in red, while ordered 10 and received 12 shows -2
            // in the primary color.
            int color = cha > 0 ? R.color.red : R.color.app_colorPrimary;
            chaTextView.setTextColor(getResources().getColor(color));
        }

        Product product = model.product;
        if (product != null) {
            // Empty titles become empty strings, so product "A100" with title1 "Shirt" and no
            // title2 reads "A100/Shirt ".
            String title = StringUtils.isEmpty(product.title1) ? "" : product.title1;
            title += " ";
            title += StringUtils.isEmpty(product.title2) ? "" : product.title2;
            itemViewHolder.setText(R.id.tv_title, product.productNumber + "/" + title);
        } else {
            // Cleared so a reused holder does not keep the title of a previous product.
            itemViewHolder.setText(R.id.tv_title, "");
        }
        ImageInfo image;

        String thumb = "";
        String url = "";

        // Without a product or image both strings stay empty, so loadImage falls back to the
        // placeholder.
        if (product != null && (image = product.image) != null) {
            thumb = image.thumbnail;
            url = image.url;
        }

        loadImage(url, thumb, (ImageView) itemViewHolder.getView(R.id.iv));
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        tvSearchTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);

        // The tip text is still set although the tip is hidden just above.
        tvSearchTip.setText(R.string.keyword);

        this.activity = getActivity();
    }

    /**
     * Left empty, so the filter drawer gets no groups.
     */
    @Override
    public void loadFilterItems(ItemListAdapter adapter, List<ParamGroup> groups) {

    }

    private void loadImage(String url, String thumbnail, ImageView imageView) {
        // Only the thumbnail is checked, so an empty thumbnail shows the placeholder even when url
        // is set; otherwise the thumbnail shows until the full image loads, with the placeholder
        // on load and on error.
        if (!StringUtils.isEmpty(thumbnail)) {
            RequestBuilder<Drawable> thumbRequest = Glide.with(getActivity())
                    .load(thumbnail);

            Glide.with(getActivity())
                    .load(url)
                    .thumbnail(thumbRequest)
                    .dontAnimate()
                    .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.placeholder);
        }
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
        return R.layout.erp_scan_purchase_detail;
    }
}
