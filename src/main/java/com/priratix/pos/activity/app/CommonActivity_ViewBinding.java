/*
 * Binds CommonActivity to its views with ButterKnife. The constructor fills recyclerView and
 * sc_notify, and it attaches a debounced click listener to seven rows and buttons, each one
 * calling target.click. The bound views are kept in fields so that unbind can remove their
 * listeners and drop every reference. unbind may be called only once per instance.
 */
package com.priratix.pos.activity.app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class CommonActivity_ViewBinding implements Unbinder {
  public CommonActivity target;

  public View langView;
  public View fontSizeView;
  public View clearCacheView;
  public View aboutView;
  public View patchView;
  public View logoutView;
  public View serviceView;

  @UiThread
  public CommonActivity_ViewBinding(CommonActivity target) {
    // Binds against the window's decor view, so all the IDs are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonActivity_ViewBinding(final CommonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the ID is missing or of
    // another type. Each required view is resolved this way before any listener is set.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sc_notify = Utils.findRequiredViewAsType(source, R.id.sc_notify, "field 'sc_notify'", SwitchCompat.class);
    // Each clickable view is saved in its own field immediately, because unbind needs that
    // reference to clear its listener.
    view = Utils.findRequiredView(source, R.id.rl_lang, "method 'click'");
    langView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps before forwarding the view to click,
    // which then dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fontSize, "method 'click'");
    fontSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clearCache, "method 'click'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'click'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_patch, "method 'click'");
    patchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'click'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service, "method 'click'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sc_notify = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    langView.setOnClickListener(null);
    langView = null;
    fontSizeView.setOnClickListener(null);
    fontSizeView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    patchView.setOnClickListener(null);
    patchView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
  }
}
