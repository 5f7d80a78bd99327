/*
 * Wires a BaseSaleActivity to its layout using Butter Knife. The constructors look up each
 * required view by resource id, store it in the activity's fields, and attach a debounced click
 * listener to eleven views, all of which forward to the activity's single clickEvent(View). The
 * binding keeps its own reference to each clickable view so that unbind() can detach those
 * listeners later, and unbind() also nulls the activity's view fields. A binding is meant to be
 * unbound once: the first unbind() clears target, and any later call throws.
 */
package com.priratix.pda.activity.sale;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BaseSaleActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind() sets this to null and uses that to detect a
   * repeated call.
   */
  public BaseSaleActivity target;

  /**
   * Clickable views kept only so unbind() can remove their listeners; for iv_scan through iv_clear
   * these are the only references, because the activity has no fields for them.
   */
  public View btnSubmitView;

  public View ivVoiceView;

  public View ivOnlineView;

  public View flOfflineOrderView;

  public View ivScanView;

  public View ivVoice0View;

  public View ivSettingsView;

  public View ivQuickView;

  public View ivStoresView;

  public View ivProductsView;

  public View ivClearView;

  @UiThread
  public BaseSaleActivity_ViewBinding(BaseSaleActivity target) {
    // Binds against the window's decor view, so the activity's content layout must already be set;
    // otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSaleActivity_ViewBinding(final BaseSaleActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an IllegalStateException naming the quoted field when the id
    // is absent from source or the view has the wrong class, so binding fails up front instead of
    // leaving a null field.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.etMultiple = Utils.findRequiredViewAsType(source, R.id.et_multiple, "field 'etMultiple'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // line is kept as a plain View, so any view type in the layout is accepted for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rvNav = Utils.findRequiredViewAsType(source, R.id.nav, "field 'rvNav'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvSaleDesc = Utils.findRequiredViewAsType(source, R.id.tv_sale_desc, "field 'tvSaleDesc'", TextView.class);
    target.tvTotalDesc = Utils.findRequiredViewAsType(source, R.id.tv_total_desc, "field 'tvTotalDesc'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    // For a view that is both a field and a click target, the view is found once, cast for the
    // field, then remembered for unbind(); the description names the method too, so a lookup error
    // points at both.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'clickEvent'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    // In Butter Knife, DebouncingOnClickListener drops clicks that come in quick succession, and
    // its guard is shared by all instances, so a tap on one of these views briefly blocks taps on
    // the others too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clicks share one handler, so the activity must tell them apart by the view's id.
        target.clickEvent(p0);
      }
    });
    target.tvSaleStore = Utils.findRequiredViewAsType(source, R.id.tv_sale_store, "field 'tvSaleStore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'clickEvent'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_online, "field 'ivOnline' and method 'clickEvent'");
    target.ivOnline = Utils.castView(view, R.id.iv_online, "field 'ivOnline'", ImageView.class);
    ivOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_offlineOrder, "field 'flOfflineOrder' and method 'clickEvent'");
    target.flOfflineOrder = Utils.castView(view, R.id.fl_offlineOrder, "field 'flOfflineOrder'", FrameLayout.class);
    flOfflineOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tvOfflineOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_offlineOrderCount, "field 'tvOfflineOrderCount'", TextView.class);
    // From here on, views are bound for clicks only: nothing is written into the activity, and the
    // binding's own field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'clickEvent'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice0, "method 'clickEvent'");
    ivVoice0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_settings, "method 'clickEvent'");
    ivSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_quick, "method 'clickEvent'");
    ivQuickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_stores, "method 'clickEvent'");
    ivStoresView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_products, "method 'clickEvent'");
    ivProductsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'clickEvent'");
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSaleActivity target = this.target;
    // A second unbind() finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so from this point on the binding counts as released.
    this.target = null;

    // Nulling these fields drops the activity's references to the view tree; code that reads them
    // after unbind() gets null.
    target.drawerLayout = null;
    target.et = null;
    target.etMultiple = null;
    target.refreshLayout = null;
    target.line = null;
    target.rvNav = null;
    target.recyclerView = null;
    target.ivEmpty = null;
    target.tvSaleDesc = null;
    target.tvTotalDesc = null;
    target.tvTotal = null;
    target.btnSubmit = null;
    target.tvSaleStore = null;
    target.ivVoice = null;
    target.ivOnline = null;
    target.flOfflineOrder = null;
    target.tvOfflineOrderCount = null;

    // Listeners are removed through the binding's own references, which also covers the click-only
    // views that the activity never held.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivOnlineView.setOnClickListener(null);
    ivOnlineView = null;
    flOfflineOrderView.setOnClickListener(null);
    flOfflineOrderView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    ivVoice0View.setOnClickListener(null);
    ivVoice0View = null;
    ivSettingsView.setOnClickListener(null);
    ivSettingsView = null;
    ivQuickView.setOnClickListener(null);
    ivQuickView = null;
    ivStoresView.setOnClickListener(null);
    ivStoresView = null;
    ivProductsView.setOnClickListener(null);
    ivProductsView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
