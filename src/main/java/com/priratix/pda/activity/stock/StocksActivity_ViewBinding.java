/*
 * Wires StocksActivity's views from a root view: it looks up each required view by id, writes it
 * into the activity's matching field, and gives five views debouncing click listeners that all
 * call clickEvent. unbind clears those fields and listeners and may run only once.
 */
package com.priratix.pda.activity.stock;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvatia.widget.SkuFlowLayout;
import com.priratix.pda.R;

public class StocksActivity_ViewBinding implements Unbinder {
  public StocksActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  public View viewIvScan;

  public View viewIvAdd;

  public View viewLlTitle;

  public View viewTvFilter;

  public View viewTvSb;

  @UiThread
  public StocksActivity_ViewBinding(StocksActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StocksActivity_ViewBinding(final StocksActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception when the id is absent or the view has another type,
    // naming the field in the message.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.flowSpecType = Utils.findRequiredViewAsType(source, R.id.flow_specType, "field 'flowSpecType'", SkuFlowLayout.class);
    target.rvNav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'rvNav'", RecyclerView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // iv_add is both stored in a field and wired to clickEvent; the other four clickable views
    // only get the listener.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'clickEvent'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    viewIvAdd = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before handing the view to
    // clickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'clickEvent'");
    viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title, "method 'clickEvent'");
    viewLlTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sb, "method 'clickEvent'");
    viewTvSb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "method 'clickEvent'");
    viewTvFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    StocksActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.flowSpecType = null;
    target.rvNav = null;
    target.iv_right = null;
    target.tv_title = null;
    target.iv_add = null;

    // Listeners are removed so the views no longer reach the released activity.
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
    viewLlTitle.setOnClickListener(null);
    viewLlTitle = null;
    viewTvSb.setOnClickListener(null);
    viewTvSb = null;
    viewTvFilter.setOnClickListener(null);
    viewTvFilter = null;
  }
}
