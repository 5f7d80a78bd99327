/*
 * Lists saved orders 50 per page and turns each into a swipeable row. The orders are filtered by
 * keyword, by the saleId taken from the UserId preference, and optionally by upload state.
 * getObservable builds the query and emits OrderHelper's result once. bindItem fills the row and
 * wires its buttons to the listeners set through setActionListener and setStatusListener. Changes
 * made through setKeyword or setShowNotUpload are read at query time, so they apply from the next
 * load.
 */
package app.pos.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.presenter.ListPresenter;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NumericFormat;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.widget.SwipeItemLayout;
import com.priratix.api.base.DataBase;
import com.priratix.api.base.ReqOrder;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.helper.OrderHelper;
import com.priratix.pda.R;
import com.priratix.pos.bean.PayInfo;
import com.priratix.pos.fragment.ListFragment;

import app.fiscal.format.TextUtils2;
import app.context.SharePrefManager;
import app.pos.adapter.PayInfoListAdapter;
import app.ui.adapter.ItemViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 订单列表
 */

public class OrderListFragment extends ListFragment<ListPresenter, com.priratix.db.greendao.Order> {
  private String filter;
  private boolean showNotUpload;

  public static OrderListFragment newInstance(String filter) {
    OrderListFragment orderListFragment = new OrderListFragment();
    Bundle bundle = new Bundle();
    bundle.putString(keywordKey, filter);
    orderListFragment.setArguments(bundle);
    orderListFragment.filter = filter;
    return orderListFragment;
  }

  @Override public void setKeyword(String keyword) {
    // Points the filter field, which getObservable reads first, at the new keyword.
    this.filter = keyword;
  }

  @Override public Observable getObservable() {
    return Observable.create(new Observable.OnSubscribe<ResData<DataBase>>() {
      @Override public void call(Subscriber<? super ResData<DataBase>> subscriber) {
        ResData<DataBase> orderResDataResData = new ResData<>();
        orderResDataResData.data = new DataBase<>();
        ReqOrder req = new ReqOrder();
        req.showNotUpload = showNotUpload;
        req.sw = filter != null ? filter
            : (getArguments() != null ? getArguments().getString(keywordKey) : null);
        // A missing UserId gives saleId 0.
        req.saleId = SharePrefManager.getInstance().getAppPrefs().getLong("UserId", 0);
        req.limit = 50;
        req.page = page;
        orderResDataResData.data.list = OrderHelper.getInstance().getOrders(req);
        subscriber.onNext(orderResDataResData);
      }
    });
  }

  @Override public void addDivider() {
    super.addDivider();
    // Adds the touch listener that drives the SwipeItemLayout rows' side menus.
    recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getActivity()));
  }

  private OrderStatusListener orderStatusListener;

  private OrderActionListener orderActionListener;

  @Override public void bindItem(final ItemViewHolder holder, final Order item, final int position) {
    holder.setText(R.id.tv_idx, (position + 1) + ".")
        .setText(R.id.tv_qty, "QTY-" + NumericFormat.formatDouble(item.qty))
        .setText(R.id.tv_orderNo, item.orderNo)
        .setText(R.id.tv_orderTime, item.orderTime)
        .setText(R.id.tv_soId, StringUtils.isEmpty(item.soId) ? getString(R.string.not_uploaded) : item.soId)
        .setText(R.id.tv_total, NumericFormat.formatDouble(item.total) + item.currencyName);

    TextView tvCustomer = (TextView)holder.getView(R.id.tv_customer);
    tvCustomer.setText(item.receiverName);
    tvCustomer.setVisibility(StringUtils.isEmpty(item.receiverName) ? View.GONE : View.VISIBLE);
    //未上传的订单：单号标红并显示状态图标
    ImageView ivError = (ImageView)holder.getView(R.id.iv_status);
    TextView tvError = (TextView)holder.getView(R.id.tv_soId);
    // An order with no soId shows the not-uploaded label in red. Its status icon appears and, when
    // tapped, reports the order to orderStatusListener if one is set. An uploaded order shows its
    // soId in gray with the icon hidden.
    if (!TextUtils2.isEmpty(item.soId)) {
      tvError.setText(item.soId);
      tvError.setTextColor(getResources().getColor(R.color.textGrayColor));
      ivError.setVisibility(View.GONE);
    } else {
      tvError.setText(R.string.not_uploaded);
      tvError.setTextColor(getResources().getColor(R.color.red));
      ivError.setVisibility(View.VISIBLE);
      ivError.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (orderStatusListener != null) {
            orderStatusListener.onStatusClick(item);
          }
        }
      });
    }

    TextView tvTotal = (TextView)holder.getView(R.id.tv_total);
    tvTotal.setText(NumericFormat.formatDouble(item.total) + item.currencyName);
    // Negative totals, e.g. -5, are drawn in red; zero and positive totals in black.
    tvTotal.setTextColor(getResources().getColor(item.total < 0 ? R.color.red : R.color.black));

    // Highlights the row whose position equals the adapter's selected position; every other row is
    // set back to white because views are recycled.
    holder.getView(R.id.root).setBackgroundColor(getResources().getColor(adapter.getSelectedPosition() == position ? R.color.bgArea2 : R.color.white));

    RecyclerView recyclerView = (RecyclerView)holder.getView(R.id.recyclerView);
    if (!StringUtils.isEmpty(item.paysJson)) {
      recyclerView.setVisibility(View.VISIBLE);
      // paysJson is parsed into PayInfo entries shown in a nested list with their own adapter; an
      // empty string hides that list.
      List<PayInfo> payInfoList = Json2Bean.getList(item.paysJson, PayInfo.class);
      PayInfoListAdapter payInfoListAdapter = new PayInfoListAdapter(R.layout.pos_item_image, payInfoList);
      payInfoListAdapter.attachTo(recyclerView);
    } else {
      recyclerView.setVisibility(View.GONE);
    }

    TextView tvMsg = (TextView)holder.getView(R.id.tv_msg);
    // Any nonzero errCode shows errMsg under the order; zero hides it.
    if (item.errCode != 0) {
      tvMsg.setVisibility(View.VISIBLE);
      tvMsg.setText(item.errMsg);
    } else {
      tvMsg.setVisibility(View.GONE);
    }

    /**
     * 侧滑菜单
     */
    final SwipeItemLayout swipe = (SwipeItemLayout)holder.getView(R.id.swipe);
    View upload = holder.getView(R.id.upload);
    upload.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Each swipe button closes the menu before calling the action listener, and does nothing
        // more when no listener is set.
        swipe.close();
        if (orderActionListener != null) {
          orderActionListener.onUpload(item, position);
        }
      }
    });

    View delete = holder.getView(R.id.print);
    delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        swipe.close();
        if (orderActionListener != null) {
          orderActionListener.onPrint(item, position);
        }
      }
    });

    Button btnPay = (Button)holder.getView(R.id.pay);
    // Pay is offered for any status other than 1.
    btnPay.setVisibility(item.status != 1 ? View.VISIBLE : View.GONE);
    btnPay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        swipe.close();
        if (orderActionListener != null) {
          orderActionListener.onPay(item, position);
        }
      }
    });

    holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Tapping the row goes to the base list's itemClickListener, if one is set.
        if (itemClickListener != null) {
          itemClickListener.onItemClick(item, position);
        }
      }
    });
  }

  public void setShowNotUpload(boolean showNotUpload) {
    this.showNotUpload = showNotUpload;
  }

  public void setActionListener(OrderActionListener listener) {
    this.orderActionListener = listener;
  }

  public void setStatusListener(OrderStatusListener listener) {
    this.orderStatusListener = listener;
  }

  @Override
  public int getItemLayout() {
    return R.layout.item_order;
  }

  /**
   * Called from the swipe menu buttons with the bound order and its row position.
   */
  public interface OrderActionListener {
    void onPay(Order item, int position);

    void onUpload(Order item, int position);

    void onPrint(Order item, int position);
  }

  /**
   * Called only from the status icon, which is visible only for orders without a soId.
   */
  public interface OrderStatusListener {
    void onStatusClick(Order item);
  }
}
