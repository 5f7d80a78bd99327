/*
 * Shows a fixed grid of seven main-menu entries, four per row, with pull-to-refresh and load-more
 * both off. getObservable builds the entries in memory and emits them once inside a ResData.
 * parseData unwraps that list for the base list, and setItemData draws each entry's icon and name.
 */
package app.pos.fragment;

import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.BaseListFragment;
import com.lorvatia.core.baselist.BaseViewHolder;
import com.lorvatia.core.utils.ListUtils;
import com.priratix.pda.R;
import com.priratix.pos.bean.MenuInfo;

import app.model.menu.MenuResponse;
import app.print.presenter.PrintListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MenuFragment extends BaseListFragment<PrintListPresenter, MenuInfo> {
  public MenuFragment() {
  }

  public static MenuFragment newInstance() {
    MenuFragment fragment = new MenuFragment();
    return fragment;
  }

  @Override public void setItemData(BaseViewHolder holder, MenuInfo item, int position) {
    ((ImageView)holder.getView(R.id.iv)).setImageResource(item.icon);
    holder.setText(R.id.tv, item.name);
  }

  @Override public Observable getObservable() {
    // Reads no network or database, so every subscription yields the same list.
    return Observable.create(new Observable.OnSubscribe<ResData<MenuResponse>>() {
      @Override public void call(Subscriber<? super ResData<MenuResponse>> subscriber) {
        ResData<MenuResponse> orderResDataResData = new ResData<>();
        orderResDataResData.data = new MenuResponse();
        List<MenuInfo> menus = new ArrayList<>();
        // The order here is the grid order; with four columns, the seven entries fill one row of
        // four and a second row of three.
        menus.add(new MenuInfo(R.mipmap.menu_sale, "sale", "销售"));
        menus.add(new MenuInfo(R.mipmap.menu_product, "product", "商品"));
        menus.add(new MenuInfo(R.mipmap.menu_order, "order", "订单"));
        menus.add(new MenuInfo(R.mipmap.menu_knot, "dayStat", "日结"));
        menus.add(new MenuInfo(R.mipmap.menu_stock, "stock", "库存"));
        menus.add(new MenuInfo(R.mipmap.menu_customer, "customer", "客户"));
        menus.add(new MenuInfo(R.mipmap.menu_settings, "settings", "设置"));
        orderResDataResData.data.menus = menus;
        subscriber.onNext(orderResDataResData);
      }
    });
  }

  @Override public List parseData(int startPage, Object value) {
    ResData<MenuResponse> resData = (ResData<MenuResponse>)value;
    // A null wrapper, null data or empty menus all yield a new empty list, so the caller never
    // receives null.
    if (resData == null || resData.data == null || ListUtils.isEmpty(resData.data.menus)) {
      return new ArrayList();
    }
    return resData.data.menus;
  }

  @Override public void setRecyclerViewStyle() {
    // Both are off because getObservable emits the same list each time, so a refresh or further
    // pages would add nothing.
    getRecyclerView().setLoadingMoreEnabled(false);
    getRecyclerView().setPullRefreshEnabled(false);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
    getRecyclerView().setLayoutManager(gridLayoutManager);
  }

  @Override public int getItemLayout() {
    return R.layout.item_menu;
  }
}
