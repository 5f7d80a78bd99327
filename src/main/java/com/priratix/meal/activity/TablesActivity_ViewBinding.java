/*
 * Binds TablesActivity's search box and room tab bar to its fields and sends clicks on six views
 * (voice, scan, printer, add, btn and the right icon) to the activity's clickEvent, which tells
 * them apart by id. Each clicked view is held in its own field only so unbind can remove its
 * listener. Lookups throw when a required id is missing, and unbind throws on a second call.
 */
package com.priratix.meal.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.priratix.pda.R;

public class TablesActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings were already cleared.
   */
  public TablesActivity target;

  public View voiceView;

  public View scanView;

  public View printerView;

  public View addView;

  public View btnView;

  public View rightView;

  @UiThread
  public TablesActivity_ViewBinding(TablesActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TablesActivity_ViewBinding(final TablesActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not an EditText; the quoted text names the field
    // in that error.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.tab_room = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab_room'", TabLayout.class);
    // Bound only for its click, not to a field of the activity.
    View view = Utils.findRequiredView(source, R.id.iv_voice, "method 'clickEvent'");
    voiceView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'clickEvent'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_printer, "method 'clickEvent'");
    printerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'clickEvent'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "method 'clickEvent'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'clickEvent'");
    rightView = view;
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
    TablesActivity target = this.target;
    if (target == null) {
      // A second unbind fails loudly rather than doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.et = null;
    target.tab_room = null;

    // Listeners are removed so the views no longer reference the activity.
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
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
