/*
 * Lists held orders from local storage page by page, filtered by a keyword, and lets the user
 * delete one from its row. newInstance stores the filter in both the field and the arguments.
 * getObservable builds a query from the current page and that filter and emits the HoldHelper
 * result once for the base list to show, and bindItem fills each row.
 */
package app.pos.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.DataBase;
import com.priratix.api.base.ReqOrder;
import com.priratix.db.greendao.HoldOrder;
import com.priratix.db.greendao.helper.HoldHelper;
import com.priratix.pda.R;
import com.priratix.pos.fragment.ListFragment;

import app.ui.adapter.ItemViewHolder;

import rx.Observable;
import rx.Subscriber;

/**
 * 订单列表
 */

public class HoldOrderFragment extends ListFragment<ListPresenter, HoldOrder> {
  private String filter;

  /**
   * The filter goes both into the arguments under keywordKey and into the field; the query reads
   * the field, or the arguments when the field is unset.
   */
  public static HoldOrderFragment newInstance(String filter) {
    HoldOrderFragment holdOrderFragment = new HoldOrderFragment();
    Bundle bundle = new Bundle();
    bundle.putString(keywordKey, filter);
    holdOrderFragment.setArguments(bundle);
    holdOrderFragment.setFilter(filter);
    return holdOrderFragment;
  }

  @Override
  public Observable getObservable() {

    return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
      @Override
      public void call(Subscriber<? super ResData<DataBase>> subscriber) {
        ReqOrder req = new ReqOrder();
        // Fifty orders per page; page is the base list's current page.
        req.limit = 50;
        req.page = page;
        // With neither the field nor the argument set, sw stays null.
        req.sw = filter != null ? filter
            : (getArguments() != null ? getArguments().getString(keywordKey) : null);
        ResData<DataBase> orderResDataResData = new ResData<>();
        orderResDataResData.data = new DataBase<>();
        orderResDataResData.data.list = new HoldHelper().getOrders(req);
        subscriber.onNext(orderResDataResData);
      }
    });
  }

  @Override
  public void bindItem(ItemViewHolder holder, final HoldOrder item, final int position) {
    // orderTime must have at least 16 characters; the row shows only the first 16, and a shorter
    // value throws.
    holder.setText(R.id.tv, item.orderTime.substring(0, 16))
          .setText(R.id.tv1, item.orderNo)
          .setText(R.id.tv2, item.memo)
          .setText(R.id.tv_qty, "QTY-" + NumericFormat.formatDouble(item.qty))
          .setText(R.id.tv_total, NumericFormat.formatDigitToStr(item.total, item.currencyDecimals) + item.currencyName);
    holder.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Removes the row from the adapter first, then deletes the order from storage through
        // HoldHelper, using the position captured when the row was bound.
        adapter.remove(position);
        new HoldHelper().removeOrder(item);
      }
    });
    TextView tvName = (TextView)holder.getView(R.id.tv_customerName);
    tvName.setText(item.vipName);
    tvName.setVisibility(StringUtils.isEmpty(item.vipName) ? View.GONE : View.VISIBLE);
  }

  @Override
  public int getItemLayout() {
    return R.layout.item_hold_order;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }
}
