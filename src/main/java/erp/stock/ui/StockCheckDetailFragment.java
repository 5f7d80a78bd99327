/*
 * Lists the detail lines of one stock check, 50 per page, from OrderApi.listStockCheckDetails,
 * keyed by the check id passed to newInstance. Each row shows a reverse index, color and size,
 * warehouse and zone, the old and new counts, and their difference when it is nonzero. It also
 * shows the product number and titles, and an image with a thumbnail preview.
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
import com.priratix.api.mall.store.check.StockCheckDetail;
import com.priratix.api.mall.store.req.ReqStock;
import com.priratix.db.litepal.Product;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.ui.adapter.ItemViewHolder;
import app.store.api.OrderApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import rx.Observable;

public class StockCheckDetailFragment extends ListFragment<ListPresenter, StockCheckDetail> {
  /**
   * The checkId becomes sourceId and is sent as req.id for each page.
   */
  public static StockCheckDetailFragment newInstance(long checkId) {
    StockCheckDetailFragment frag = new StockCheckDetailFragment();
    frag.sourceId = checkId;
    return frag;
  }

  /**
   * Only the adapter's list is emptied; the adapter is not notified here, so the display changes
   * when the caller refreshes it.
   */
  public void clearData() {
    if (adapter != null) {
      adapter.getData().clear();
    }
  }

  public void putArgument(String search) {
    Bundle b = new Bundle();
    b.putString(keywordKey, search);
    setArguments(b);
  }

  @Override
  public Observable getObservable() {
    ReqCommon req = new ReqStock();
    req.sw = keyword;
    req.limit = 50;
    req.page = page + 1;
    req.id = sourceId;

    OrderApi api = new OrderApi();
    return api.listStockCheckDetails(req);
  }

  @Override
  public void onPostInit() {
    // Resets paging so the next getObservable asks for page 1. super.onPostInit is not called.
    page = 0;
  }

  @Override
  public int getItemLayout() {
    return R.layout.erp_scan_purchase_detail;
  }

  @Override
  public void bindItem(ItemViewHolder itemHolder, StockCheckDetail curr, int position) {
    // The index counts down. With 3 items, position 0 shows "3." and position 2 shows "1.".
    itemHolder.setText(R.id.idx, adapter.getCount() - position + ".");
    String colorSize = StringUtils.isEmpty(curr.color) ? "" : curr.color;
    // The size is prefixed by a space, so Red with M gives "Red M", and a missing color with M
    // gives " M".
    colorSize += StringUtils.isEmpty(curr.size) ? "" : ' ' + curr.size;

    String wareName = curr.warehouse != null ? curr.warehouse.name : "";
    if (!StringUtils.isEmpty(curr.warehouseZone)) {
      wareName += ' ' + curr.warehouseZone;
    }

    itemHolder.setText(R.id.tv_colorSize, colorSize)
        .setText(R.id.tv_totalNumber, NumericFormat.formatDouble(curr.oldNumber))
        .setText(R.id.tv_totalRecvNumber, NumericFormat.formatDouble(curr.newNumber))
        .setText(R.id.tv_warehouse, wareName);

    // The difference is new minus old. Old 5 and new 3 gives -2, shown in red, and old 3 and new 5
    // gives 2, in the primary color. The view is first reset to INVISIBLE because rows are
    // recycled; a zero difference stays invisible but keeps its space.
    double diff = curr.newNumber - curr.oldNumber;
    TextView cha = (TextView) itemHolder.getView(R.id.tv_cha);
    cha.setVisibility(View.INVISIBLE);
    if (diff != 0) {
      cha.setVisibility(View.VISIBLE);
      cha.setText(NumericFormat.formatDouble(diff));
      int color = diff > 0 ? R.color.app_colorPrimary : R.color.red;
      cha.setTextColor(getResources().getColor(color));
    }

    Product p = curr.product;

    // When the product is null the title line is empty. Otherwise it reads productNumber/title1
    // title2, with missing titles left blank.
    String title = p == null || StringUtils.isEmpty(p.title1) ? "" : p.title1;
    title += " ";
    title += p == null || StringUtils.isEmpty(p.title2) ? "" : p.title2;

    itemHolder.setText(R.id.tv_title, p == null ? "" : p.productNumber + "/" + title);
    String img = "", thumbnail = "";
    if (p != null && p.image != null) {
      img = p.image.url;
      thumbnail = p.image.thumbnail;
    }
    ImageView iv = (ImageView) itemHolder.getView(R.id.iv);
    loadImage(img, thumbnail, iv);
  }

  private void loadImage(String img, String thumbnail, ImageView imageView) {
    // The full image loads only when a thumbnail exists. Without one the placeholder is shown even
    // if a full URL is present.
    if (!StringUtils.isEmpty(thumbnail)) {

      // the thumbnail request is shown while the full image loads
      RequestBuilder<Drawable> preRequest = Glide.with(getActivity())
          .load(thumbnail);
      RequestBuilder<Drawable> options = Glide.with(getActivity()).load(img)
          .thumbnail(preRequest)
          .dontAnimate()
          .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder)
          .diskCacheStrategy(DiskCacheStrategy.ALL);

      options.into(imageView);
    } else {
      imageView.setImageResource(R.mipmap.placeholder);
    }
  }
}
