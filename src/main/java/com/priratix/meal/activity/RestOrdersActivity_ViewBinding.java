package com.priratix.meal.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

/**
 * Binds the search field into the activity and routes five clickable views to clickEvent. unbind
 * clears them and may run only once.
 */
public class RestOrdersActivity_ViewBinding implements Unbinder {
  public RestOrdersActivity target;

  public View printerView;

  public View voiceView;

  public View addView;

  public View scanView;

  public View btnView;

  @UiThread
  public RestOrdersActivity_ViewBinding(RestOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestOrdersActivity_ViewBinding(final RestOrdersActivity target, View source) {
    this.target = target;

    View view;
    // Written straight into the activity's public field; initView and the click handlers rely on
    // it being set here.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "method 'clickEvent'");
    voiceView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    RestOrdersActivity target = this.target;
    // A second unbind call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's field is nulled too, so et must not be used after unbind.
    target.et = null;

    // Each listener is removed before the reference is dropped, so the views stop calling into the
    // released activity.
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
