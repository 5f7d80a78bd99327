/*
 * Connects DetailsActivity's input field and search frame to its fields and sends clicks on the
 * scan icon to clickEvent; unbind undoes all of it.
 */
package com.priratix.pda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class DetailsActivity_ViewBinding implements Unbinder {
  public DetailsActivity target;

  public View view2131296967;

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has another type, and the
    // quoted name appears in the message.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'clickEvent'");
    view2131296967 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, so one tap starts one
    // permission request.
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
    DetailsActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.et = null;
    target.flSearch = null;

    // Removing the listener drops the view's reference to the activity.
    view2131296967.setOnClickListener(null);
    view2131296967 = null;
  }
}
