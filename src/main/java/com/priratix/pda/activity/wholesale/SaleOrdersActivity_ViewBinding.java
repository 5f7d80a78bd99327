/*
 * Connects SaleOrdersActivity's views and click handling to a view tree using ButterKnife helpers.
 * The constructor looks up an EditText, a RecyclerView and a FrameLayout into the activity's
 * fields. It then gives five views debouncing listeners that all forward to the activity's
 * clickEvent, and keeps each of those views so unbind can detach it later. unbind works once: it
 * clears target first, then nulls the activity's fields and removes the listeners, so a second
 * call throws IllegalStateException.
 */
package com.priratix.pda.activity.wholesale;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class SaleOrdersActivity_ViewBinding implements Unbinder {
  public SaleOrdersActivity target;

  public View voiceView;

  public View scanView;

  public View printerView;

  public View addView;

  public View btnView;

  @UiThread
  public SaleOrdersActivity_ViewBinding(SaleOrdersActivity target) {
    // The window's decor view is the search root, so lookups cover the activity's whole hierarchy;
    // the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleOrdersActivity_ViewBinding(final SaleOrdersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is absent or the view is
    // not of the given class.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.rv_tab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rv_tab'", RecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    // The five click views share one handler, so clickEvent must tell them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.iv_voice, "method 'clickEvent'");
    voiceView = view;
    // The debouncing listener ignores a repeated click that arrives before the previous one has
    // been handled, so a quick double tap reaches clickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'clickEvent'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_printer, "method 'clickEvent'");
    printerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'clickEvent'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "method 'clickEvent'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickEvent(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleOrdersActivity target = this.target;
    // Because target is nulled on the next line, a second unbind stops here instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.rv_tab = null;
    target.container = null;

    // Detaching the listeners drops the anonymous classes' references to the activity, so these
    // views no longer keep it reachable.
    voiceView.setOnClickListener(null);
    voiceView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    printerView.setOnClickListener(null);
    printerView = null;
    addView.setOnClickListener(null);
    addView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
