/*
 * Binds HomeStockFragment's swipe and recyclerView fields from the inflated layout and nulls them
 * again in unbind(). Each id must exist with the declared type, or the lookup throws.
 */
package com.priratix.pda.activity.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.priratix.pda.R;

public class HomeStockFragment_ViewBinding implements Unbinder {
  public HomeStockFragment target;

  @UiThread
  public HomeStockFragment_ViewBinding(HomeStockFragment target, View source) {
    this.target = target;

    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeStockFragment target = this.target;
    // unbind() may run only once: target is nulled just below, so a second call throws here before
    // touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.recyclerView = null;
  }
}
