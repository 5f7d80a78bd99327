/*
 * Shows the line items of one stored order. The order arrives through newInstance and is restored
 * from the arguments in onCreate, so order and currencyName are set before getObservable queries
 * OrderHelper by order number. bindItem fills each row with its index, product number, title,
 * quantity and memo. It also shows a price with the base price struck through when discounted, and
 * a thumbnail loaded with Glide.
 */
package app.pos.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.DataBase;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ui.adapter.ItemViewHolder;

import rx.Observable;
import rx.Subscriber;

/**
 * 订单详情
 */
public class OrderDetailFragment extends ListFragment<ListPresenter, OrderItem> {
  /**
   * onCreate reads this from the arguments, and requireArguments throws when there are none, so
   * create this fragment through newInstance.
   */
  private Order order;
  private String currencyName;

  public OrderDetailFragment() {
  }

  @Override public Observable getObservable() {
    return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
      @Override public void call(Subscriber<? super ResData<DataBase>> subscriber) {
        ResData<DataBase> orderResDataResData = new ResData<>();
        orderResDataResData.data = new DataBase<>();
        // Fetches every item of the order in one query; the page number is not used.
        orderResDataResData.data.list = OrderHelper.getInstance()
            .getOrderItems(order.orderNo);
        subscriber.onNext(orderResDataResData);
      }
    });
  }

  @Override public void addDivider() {
    super.addDivider();
    // Load more is off because the query ignores paging, so a second page would repeat the same
    // items.
    refreshLayout.setEnableLoadMore(false);
  }

  public static OrderDetailFragment newInstance(Order item) {
    OrderDetailFragment orderDetailFragment = new OrderDetailFragment();
    orderDetailFragment.order = item;
    orderDetailFragment.currencyName = item.currencyName;
    // Kept in the arguments too, so a fragment the system recreates gets it back in onCreate.
    Bundle args = new Bundle();
    args.putParcelable("order", item);
    orderDetailFragment.setArguments(args);
    return orderDetailFragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    order = requireArguments().getParcelable("order");
    currencyName = order.currencyName;
  }

  @Override public void bindItem(ItemViewHolder holder, OrderItem item, int position) {
    // Rows are numbered from 1, e.g. position 0 shows "1.".
    holder.setText(R.id.tv_idx, (position + 1) + ".")
        .setText(R.id.tv_productNumber, item.productNumber)
        .setText(R.id.tv_title, item.title1).setText(R.id.tv_number, "x" + NumericFormat.formatDouble(item.number));

    TextView tvMemo = (TextView)holder.getView(R.id.tv_memo);
    tvMemo.setText(item.memo);
    tvMemo.setVisibility(StringUtils.isEmpty(item.memo) ? View.GONE : View.VISIBLE);

    String soPriceText = NumericFormat.formatDouble(item.soPrice) + currencyName;
    SpannableString priceText = new SpannableString(soPriceText);
    // The discount is shown only when the sale price is below the base price; an equal or higher
    // sale price shows alone.
    if (item.soPrice < item.basePrice) {
      // show the original price struck through on a second line
      String originStrText = NumericFormat.formatDouble(item.basePrice) + currencyName;
      priceText = new SpannableString(
          soPriceText + "\n" + originStrText);
      StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
      // Each span starts at the newline right after the sale price and runs to the end of the
      // text. Example: a 6-character sale price and a 6-character original give 13 characters,
      // with spans over indices 6 to 13, end excluded.
      priceText.setSpan(strikethroughSpan, soPriceText.length(),
          soPriceText.length() + originStrText.length() + 1,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      priceText.setSpan(new RelativeSizeSpan(0.7f), soPriceText.length(),
          soPriceText.length() + originStrText.length() + 1,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      priceText.setSpan(new ForegroundColorSpan(Color.GRAY), soPriceText.length(),
          soPriceText.length() + originStrText.length() + 1,
          Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    holder.setText(R.id.tv_soPrice, priceText);

    ImageView imageView = (ImageView)holder.getView(R.id.iv);
    String url = item.thumbnailUrl;
    if (!StringUtils.isEmpty(url)) {
      // Glide shows the placeholder while loading and on failure, and caches both the source and
      // the resized image on disk.
      Glide.with(getActivity())
          .load(url)
          .dontAnimate()
          .placeholder(R.mipmap.placeholder)
          .error(R.mipmap.placeholder)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(imageView);
    } else {
      // Rows are recycled, so an empty URL must reset the image or the row would keep the previous
      // item's picture.
      imageView.setImageResource(R.mipmap.placeholder);
    }
  }

  @Override
  public int getItemLayout() {
    return R.layout.pos_item_order_detail;
  }
}
