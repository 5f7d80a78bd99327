/*
 * Binds the views of HomeIndexFragment's layout to the fragment's fields. The constructor looks up
 * every required id under the given root view, casts it to the declared widget type and writes it
 * straight into the matching public field. unbind() reverses this by nulling the same fields, and
 * the binding holds the fragment in target only until then. The two methods must stay in step, so
 * adding a field means adding both a lookup and a matching null assignment.
 */
package com.priratix.pda.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.priratix.pda.R;

public class HomeIndexFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; the constructor sets it and unbind() clears it, and
   * unbind() treats null here as a sign that it already ran.
   */
  public HomeIndexFragment target;

  /**
   * Must run on the main thread once the layout is inflated. Butter Knife's lookup throws, naming
   * the quoted field, if an id is missing from source or has another widget type, and any
   * assignments made before that one stay in place.
   */
  @UiThread
  public HomeIndexFragment_ViewBinding(HomeIndexFragment target, View source) {
    this.target = target;

    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tv_app_upgrade = Utils.findRequiredViewAsType(source, R.id.tv_app_upgrade, "field 'tv_app_upgrade'", TextView.class);
    target.tvSaleStore = Utils.findRequiredViewAsType(source, R.id.tv_sale_store, "field 'tvSaleStore'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // rl_month is bound as a LinearLayout, so the view with this id in the layout must be a
    // LinearLayout or a subclass of it.
    target.rl_month = Utils.findRequiredViewAsType(source, R.id.rl_month, "field 'rl_month'", LinearLayout.class);
    target.tvMonthStat = Utils.findRequiredViewAsType(source, R.id.tv_month_stat, "field 'tvMonthStat'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.iv_msg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'iv_msg'", ImageView.class);
    target.rl_renewal = Utils.findRequiredViewAsType(source, R.id.rl_renewal, "field 'rl_renewal'", RelativeLayout.class);
    target.tv_expire_renewal = Utils.findRequiredViewAsType(source, R.id.tv_expire_renewal, "field 'tv_expire_renewal'", TextView.class);
    target.tv_sale_hot = Utils.findRequiredViewAsType(source, R.id.tv_sale_hot, "field 'tv_sale_hot'", TextView.class);
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    target.tv_orderCount = Utils.findRequiredViewAsType(source, R.id.tv_orderCount, "field 'tv_orderCount'", TextView.class);
    target.tv_totalPriceNotpaid = Utils.findRequiredViewAsType(source, R.id.tv_totalPriceNotpaid, "field 'tv_totalPriceNotpaid'", TextView.class);
    target.tv_orderCountNotpaid = Utils.findRequiredViewAsType(source, R.id.tv_orderCountNotpaid, "field 'tv_orderCountNotpaid'", TextView.class);
    target.tv_totalPriceUnpaid = Utils.findRequiredViewAsType(source, R.id.tv_totalPriceUnpaid, "field 'tv_totalPriceUnpaid'", TextView.class);
    target.tv_orderCountUnpaid = Utils.findRequiredViewAsType(source, R.id.tv_orderCountUnpaid, "field 'tv_orderCountUnpaid'", TextView.class);
    target.rl_found = Utils.findRequiredViewAsType(source, R.id.rl_found, "field 'rl_found'", RelativeLayout.class);
    target.tv_statType = Utils.findRequiredViewAsType(source, R.id.tv_statType, "field 'tv_statType'", TextView.class);
    target.tv_saleUnpaid = Utils.findRequiredViewAsType(source, R.id.tv_saleUnpaid, "field 'tv_saleUnpaid'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeIndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops holding the fragment and any later unbind()
    // call fails the check above.
    this.target = null;

    target.swipe = null;
    target.tv_app_upgrade = null;
    target.tvSaleStore = null;
    target.recyclerView = null;
    target.rl_month = null;
    target.tvMonthStat = null;
    target.pb = null;
    target.iv_msg = null;
    target.rl_renewal = null;
    target.tv_expire_renewal = null;
    target.tv_sale_hot = null;
    target.tv_totalPrice = null;
    target.tv_orderCount = null;
    target.tv_totalPriceNotpaid = null;
    target.tv_orderCountNotpaid = null;
    target.tv_totalPriceUnpaid = null;
    target.tv_orderCountUnpaid = null;
    target.rl_found = null;
    target.tv_statType = null;
    target.tv_saleUnpaid = null;
  }
}
