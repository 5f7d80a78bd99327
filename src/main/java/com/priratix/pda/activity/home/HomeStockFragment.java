/*
 * Shows the stock menus as groups: each group row holds its own nested list of icon-and-name
 * entries, and a tapped entry opens through HomeMenu by its key. load() installs the two-level
 * adapter and then calls refreshData() to fill it from the sale preferences, so refreshData
 * depends on adapter having been set. setupGroupedList() builds a single-level list instead, draws
 * group titles as headers through a GroupDecoration, and replaces whatever adapter load() made.
 * Pull-to-refresh and setNightMode both rerun load().
 */
package com.priratix.pda.activity.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lorvatia.core.base.BaseFragment;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.pda.R;
import com.priratix.pos.bean.MenuInfo;

import app.dialogs.HomeMenu;
import app.ui.adapter.ItemListAdapter;
import app.ui.adapter.ItemViewHolder;
import app.context.SharePrefManager;
import app.ui.widget.list.decoration.GroupDecoration;

import java.util.List;

public class HomeStockFragment extends BaseFragment {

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
    // Reloads at once, so initView must have run; withNightMode only stores the flag and returns
    // this for chaining.
    this.nightMode = on;
    load();
  }

  /**
   * set night mode
   *
   * @param on turn on night mode
   * @return instance
   */
  public HomeStockFragment withNightMode(boolean on) {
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
    recyclerView.setAdapter(adapter =
        new ItemListAdapter<MenuInfo>(R.layout.erp_item_stock_group) {
          @Override public void bindItemView(ItemViewHolder holder, MenuInfo menuInfo,
              int position) {
            holder.setText(R.id.tv, menuInfo.name);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
            // Every bind gives the group row a new inner adapter over that group's items. Entry
            // clicks are handled there, on each row's root view, rather than by the outer list.
            recyclerView.setAdapter(
                new ItemListAdapter<MenuInfo>(R.layout.item_menu_main_line, menuInfo.items) {
                  @Override
                  public void bindItemView(ItemViewHolder holder, MenuInfo menuInfo, int position2) {
                    ImageView img = (ImageView) holder.getView(R.id.iv);
                    img.setImageResource(menuInfo.icon);
                    holder.setText(R.id.tv, menuInfo.name);
                    holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                      @Override

                      public void onClick(View v) {
                        // Unqualified getItem resolves to the inner adapter, so position2 indexes
                        // the group's items; it is the position captured when the row was bound.
                        String key = ((MenuInfo) getItem(position2)).key;
                        HomeMenu homeMenu = new HomeMenu(activity);
                        homeMenu.openMenu(key);
                      }
                    });
                  }
                });
          }
        });

    // Must follow the adapter assignment above, since refreshData writes into adapter.
    refreshData();

    // A click on an outer row reads the key of the group-level item at that position, not of one
    // of its entries.
    adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String key = ((MenuInfo) adapter.getItem(position)).key;
        new HomeMenu(activity).openMenu(key);
      }
    });

    swipe.setRefreshing(false);
  }

  public void setupGroupedList() {
    // Removing the previous decoration first keeps repeated calls from stacking a second set of
    // headers.
    if (decoration != null) recyclerView.removeItemDecoration(decoration);
    List<MenuInfo> menuItems =
        new HomeMenu(activity, SharePrefManager.getInstance().getSalePrefs()).getStockMenus(activity);

    decoration = new GroupDecoration() {
      // Titles are read by adapter position, so menuItems must be the same list handed to the
      // adapter below. An empty group name shows as the literal text group.
      @Override
      public String getGroupTitle(int i) {
        String base = menuItems.get(i).group;
        return StringUtils.isEmpty(base) ? "group" : base;
      }
    };
    decoration.setHeaderHeight(DensityUtils.dip2px(getActivity(), 48f));
    decoration.setTextPadding(DensityUtils.dip2px(getActivity(), 16f));
    // In this class nightMode is read only here, so a later flag change affects these colors only
    // when setupGroupedList runs again.
    decoration.setTextColor(
        getResources().getColor(nightMode ? R.color.app_textColor_night : R.color.app_textColor));
    decoration.setBackgroundColor(getResources().getColor(
        nightMode ? R.color.app_panelColor_night : R.color.stickyColor));
    recyclerView.addItemDecoration(decoration);

    recyclerView.setAdapter(adapter = new ItemListAdapter<MenuInfo>(R.layout.item_menu_main_line) {
      @Override
      public void bindItemView(ItemViewHolder holder, MenuInfo menuInfo, int position) {
        ImageView img = (ImageView) holder.getView(R.id.iv);
        img.setImageResource(menuInfo.icon);
        holder.setText(R.id.tv, menuInfo.name);
      }
    });
    adapter.replaceItems(menuItems);

    adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String key = ((MenuInfo) adapter.getItem(position)).key;
        new HomeMenu(activity).openMenu(key);
      }
    });

    swipe.setRefreshing(false);
  }

  public void refreshData() {
    List<MenuInfo> menuItems = new HomeMenu(activity, SharePrefManager.getInstance().getSalePrefs())
        .getStockGroupedMenus(activity);
    // Needs an adapter already set by load() or setupGroupedList(), and writes the grouped stock
    // menus into it.
    adapter.replaceItems(menuItems);
  }

  @Override
  public int getLayoutId() {
    return R.layout.frag_home_stock;
  }
}
