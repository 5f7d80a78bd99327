package com.priratix.pda.activity.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

/**
 * Binds the search field and the add and scan buttons of CustomersActivity. Both buttons route to
 * clickEvent, and the scan button is kept only for its listener.
 */
public class CustomersActivity_ViewBinding implements Unbinder {
  public CustomersActivity target;

  public View ivAddView;

  public View ivScanView;

  @UiThread
  public CustomersActivity_ViewBinding(CustomersActivity target) {
    // Without an explicit root, views are looked up in the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomersActivity_ViewBinding(final CustomersActivity target, View source) {
    this.target = target;

    View view;
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'clickEvent'");
    target.iv_add = Utils.castView(view, R.id.iv_add, "field 'iv_add'", ImageView.class);
    ivAddView = view;
    // Debounced listeners ignore rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'clickEvent'");
    ivScanView = view;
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
    CustomersActivity target = this.target;
    // A second unbind fails here. Clearing the fields and listeners afterwards drops every
    // reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.iv_add = null;

    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
