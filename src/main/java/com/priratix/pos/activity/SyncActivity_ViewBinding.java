/*
 * Connects the sync activity's layout to its code. recyclerView, btnSync, tvTime, tvDbVersion and
 * both check boxes are looked up from the source view. The sync button, close icon, root layout
 * and clear button each forward clicks to clickEvent through a debouncing listener. The four
 * clickable views are held here so unbind can clear their listeners as well as the target's
 * fields.
 */
package com.priratix.pos.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class SyncActivity_ViewBinding implements Unbinder {
  public SyncActivity target;

  public View btnSyncView;

  public View closeView;

  public View rootView;

  public View clearView;

  @UiThread
  public SyncActivity_ViewBinding(SyncActivity target) {
    // Without an explicit source view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SyncActivity_ViewBinding(final SyncActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the layout lacks the id or holds a different
    // view type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_sync, "field 'btnSync' and method 'clickEvent'");
    target.btnSync = Utils.castView(view, R.id.btn_sync, "field 'btnSync'", TextView.class);
    btnSyncView = view;
    // Repeat clicks arriving before the first one is handled are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDbVersion = Utils.findRequiredViewAsType(source, R.id.tv_dbVersion, "field 'tvDbVersion'", TextView.class);
    target.cb_online = Utils.findRequiredViewAsType(source, R.id.cb_online, "field 'cb_online'", CheckBox.class);
    target.cb_accurate = Utils.findRequiredViewAsType(source, R.id.cb_accurate, "field 'cb_accurate'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickEvent'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // Taps on the root layout call the same clickEvent, which receives the tapped view as its
    // argument.
    view = Utils.findRequiredView(source, R.id.root, "method 'clickEvent'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'clickEvent'");
    clearView = view;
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
    SyncActivity target = this.target;
    // Unbinding twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnSync = null;
    target.tvTime = null;
    target.tvDbVersion = null;
    target.cb_online = null;
    target.cb_accurate = null;

    btnSyncView.setOnClickListener(null);
    btnSyncView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
