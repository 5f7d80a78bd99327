/*
 * Shows the wholesale menu entries as icon-and-name rows and, when one is tapped, opens it through
 * HomeMenu by its key. load() builds a fresh adapter from the sale preferences each time, and it
 * runs from initView, from pull-to-refresh and from setNightMode.
 */
package com.priratix.pda.activity.home;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lorvatia.core.base.BaseFragment;
import com.priratix.pda.R;
import com.priratix.pos.bean.MenuInfo;

import app.dialogs.HomeMenu;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.context.SharePrefManager;
import app.ui.widget.list.decoration.GroupDecoration;

import java.util.List;

public class HomeOrderFragment extends BaseFragment {
  @BindView(R.id.recyclerView) public RecyclerView recyclerView;
  @BindView(R.id.swipe) public SwipeRefreshLayout swipe;
  public ItemListAdapter<MenuInfo> adapter;
  public GroupDecoration decoration;
  public boolean nightMode;

  public FragmentActivity activity;

  /**
   * set night mode
   *
   * @param on turn on night mode
   */
  public void setNightMode(boolean on) {
    // Reloads at once, so initView must have run first, because load uses recyclerView, swipe and
    // activity. withNightMode sets the flag without this and can be called before the view exists.
    this.nightMode = on;
    load();
  }

  /**
   * set night mode
   *
   * @param on turn on night mode
   * @return instance
   */
  public HomeOrderFragment withNightMode(boolean on) {
    this.nightMode = on;
    return this;
  }

  @Override
  public void initView(View view) {
    activity = getActivity();
    swipe.setOnRefreshListener(this::load);
    load();
  }

  public void load() {
    List<MenuInfo> menuItems = new HomeMenu(activity,
        SharePrefManager.getInstance().getSalePrefs()).getWholesaleMenus(activity);

    // Each call installs a new adapter in place of the old one, so no items from an earlier load
    // remain.
    recyclerView.setAdapter(adapter = new ItemListAdapter<MenuInfo>(R.layout.erp_item_menu_order) {
      @Override
      public void bindItemView(ItemViewHolder holder, MenuInfo menuInfo, int position) {
        ImageView img = (ImageView) holder.getView(R.id.iv);
        img.setImageResource(menuInfo.icon);
        holder.setText(R.id.tv, menuInfo.name);
      }
    });
    adapter.replaceItems(menuItems);

    adapter.setOnItemClickListener((parent, v, position, id) -> {
      String key = ((MenuInfo) adapter.getItem(position)).key;
      new HomeMenu(activity).openMenu(key);
    });

    // Stops the refresh spinner; the menu list is fetched synchronously above, so the spinner ends
    // as soon as the list is rebuilt.
    swipe.setRefreshing(false);
  }

  @Override
  public int getLayoutId() {
    return R.layout.frag_home_order;
  }

}
