/*
 * Connects VoucherActivity to its layout. It finds the required edit text and the btn and iv_scan
 * views, and sends clicks on both of them to clickEvent. unbind undoes all of this and may be
 * called only once.
 */
package com.priratix.pda.activity.market;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class VoucherActivity_ViewBinding implements Unbinder {
  public VoucherActivity target;

  public View btn;

  public View ivScan;

  @UiThread
  public VoucherActivity_ViewBinding(VoucherActivity target) {
    // The window's decor view serves as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoucherActivity_ViewBinding(final VoucherActivity target, View source) {
    this.target = target;

    View view;
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "method 'clickEvent'");
    btn = view;
    // The debouncing listener drops rapid repeat taps, so a double tap cannot start two searches
    // or two camera launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'clickEvent'");
    ivScan = view;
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
    VoucherActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    btn.setOnClickListener(null);
    btn = null;
    ivScan.setOnClickListener(null);
    ivScan = null;

  }
}
