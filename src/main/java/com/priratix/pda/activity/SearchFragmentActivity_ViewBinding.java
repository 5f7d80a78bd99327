/*
 * Wires SearchFragmentActivity's views to its fields with ButterKnife and sends clicks on the add
 * and scan icons to its clickEvent method. The constructor looks up each view under the given root
 * and keeps both clickable views, so unbind can detach their listeners before it clears the
 * activity's fields.
 */
package com.priratix.pda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class SearchFragmentActivity_ViewBinding implements Unbinder {
  public SearchFragmentActivity target;

  public View ivAddView;

  public View ivScanView;

  @UiThread
  public SearchFragmentActivity_ViewBinding(SearchFragmentActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFragmentActivity_ViewBinding(final SearchFragmentActivity target, View source) {
    this.target = target;

    View view;
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    // The description string is used only in the exception message when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'clickEvent'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    // The scan icon has no field on the activity, so only this binding holds it, for unbind.
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'clickEvent'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragmentActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.flSearch = null;
    target.ivAdd = null;

    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
