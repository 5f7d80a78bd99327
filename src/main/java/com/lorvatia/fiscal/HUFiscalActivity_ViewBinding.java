/*
 * Extends the base fiscal binding for HUFiscalActivity. The superclass constructor first binds the
 * shared fields and the clickEvent2 buttons. Eight more buttons are then found and routed to the
 * activity's clickEvent. unbind detaches these eight listeners before delegating to the base
 * unbind, so a single call clears both layers.
 */
package com.lorvatia.fiscal;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class HUFiscalActivity_ViewBinding extends BaseFiscalActivity_ViewBinding {
  /**
   * Separate from the base class's target field; both point to the same activity until each
   * class's own unbind step clears its field.
   */
  public HUFiscalActivity target;

  public View onceView;

  public View copyView;

  public View send1View;

  public View send2View;

  public View cashCardView;

  public View returnView;

  public View filterView;

  public View testView;

  @UiThread
  public HUFiscalActivity_ViewBinding(HUFiscalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HUFiscalActivity_ViewBinding(final HUFiscalActivity target, View source) {
    // The base lookups run first, so a missing shared view throws before any of this class's
    // buttons are looked up.
    super(target, source);
    this.target = target;

    View view;
    // These eight buttons go to clickEvent, not clickEvent2, so the activity gets two click entry
    // points split by button group.
    view = Utils.findRequiredView(source, R.id.btn_once, "method 'clickEvent'");
    onceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'clickEvent'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send1, "method 'clickEvent'");
    send1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send2, "method 'clickEvent'");
    send2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cash_card, "method 'clickEvent'");
    cashCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'clickEvent'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "method 'clickEvent'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'clickEvent'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Checking this class's own target first makes a repeated unbind throw here, before the nulled
    // view fields are dereferenced.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    onceView.setOnClickListener(null);
    onceView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    send1View.setOnClickListener(null);
    send1View = null;
    send2View.setOnClickListener(null);
    send2View = null;
    cashCardView.setOnClickListener(null);
    cashCardView = null;
    returnView.setOnClickListener(null);
    returnView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    testView.setOnClickListener(null);
    testView = null;

    // Runs last, after this class's listeners are removed, and clears the base fields, listeners
    // and base target.
    super.unbind();
  }
}
