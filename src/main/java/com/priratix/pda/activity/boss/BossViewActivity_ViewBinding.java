/*
 * Binds BossViewActivity's annotated fields and click handler to the views in its layout, and
 * undoes that in unbind. The constructor looks up each required view by id, assigns the typed
 * fields, and attaches click listeners for tv_date, rl_date and ll_sale that all call
 * target.click. Those three views are kept here so unbind can remove their listeners. unbind
 * clears the target's fields and can run only once.
 */
package com.priratix.pda.activity.boss;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class BossViewActivity_ViewBinding implements Unbinder {
  public BossViewActivity target;

  public View viewTvDate;

  public View viewRlDate;

  public View viewLlSale;

  @UiThread
  public BossViewActivity_ViewBinding(BossViewActivity target) {
    // With no root given, views are searched from the activity window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BossViewActivity_ViewBinding(final BossViewActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // tv_date is both a bound field and a click source, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'click'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    viewTvDate = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not open a
    // page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rl_stat = Utils.findRequiredViewAsType(source, R.id.rl_stat, "field 'rl_stat'", RelativeLayout.class);
    target.tv_stat = Utils.findRequiredViewAsType(source, R.id.tv_stat, "field 'tv_stat'", TextView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    // rl_date and ll_sale have no fields in the activity; they are held only here so unbind can
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.rl_date, "method 'click'");
    viewRlDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sale, "method 'click'");
    viewLlSale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BossViewActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_right = null;
    target.tv_date = null;
    target.rl_stat = null;
    target.tv_stat = null;
    target.swipe = null;

    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewRlDate.setOnClickListener(null);
    viewRlDate = null;
    viewLlSale.setOnClickListener(null);
    viewLlSale = null;
  }
}
