/*
 * Binds TableDetailsActivity's views to its fields by finding each id under a source view, and
 * sends clicks on the select-customer text and the clear-customer icon to the activity's
 * clickEvent. The two clickable views are also kept in fields so unbind can remove their
 * listeners. unbind then nulls the activity's fields and may run only once.
 */
package com.priratix.meal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class TableDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  public TableDetailsActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  public View selectCustomerView;

  public View clearCustomerView;

  @UiThread
  public TableDetailsActivity_ViewBinding(TableDetailsActivity target) {
    // Uses the window's decor view as the source, so the ids are searched across the whole window
    // and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TableDetailsActivity_ViewBinding(final TableDetailsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.tv_table = Utils.findRequiredViewAsType(source, R.id.tv_table, "field 'tv_table'", TextView.class);
    target.tv_saler = Utils.findRequiredViewAsType(source, R.id.tv_saler, "field 'tv_saler'", TextView.class);
    target.tv_datetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tv_datetime'", TextView.class);
    target.tv_minutes = Utils.findRequiredViewAsType(source, R.id.tv_minutes, "field 'tv_minutes'", TextView.class);
    target.tv_customerNumber = Utils.findRequiredViewAsType(source, R.id.tv_customerNumber, "field 'tv_customerNumber'", TextView.class);
    target.tv_seatNumber = Utils.findRequiredViewAsType(source, R.id.tv_seatNumber, "field 'tv_seatNumber'", TextView.class);
    // Found as a plain View first because the same view both fills a field and receives a
    // listener.
    View view = Utils.findRequiredView(source, R.id.tv_selectCustomer, "field 'tv_selectCustomer' and method 'clickEvent'");
    target.tv_selectCustomer = Utils.castView(view, R.id.tv_selectCustomer, "field 'tv_selectCustomer'", TextView.class);
    selectCustomerView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views share clickEvent, which tells them apart by the view's id.
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clearCustomer, "field 'iv_clearCustomer' and method 'clickEvent'");
    target.iv_clearCustomer = Utils.castView(view, R.id.iv_clearCustomer, "field 'iv_clearCustomer'", ImageView.class);
    clearCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    target.tv_soId = Utils.findRequiredViewAsType(source, R.id.tv_soId, "field 'tv_soId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TableDetailsActivity target = this.target;
    if (target == null) {
      // A second unbind fails loudly instead of silently doing nothing.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tv_table = null;
    target.tv_saler = null;
    target.tv_datetime = null;
    target.tv_minutes = null;
    target.tv_customerNumber = null;
    target.tv_seatNumber = null;
    target.tv_selectCustomer = null;
    target.iv_clearCustomer = null;
    target.tv_soId = null;

    // Removing the listeners drops the views' references back to the activity.
    selectCustomerView.setOnClickListener(null);
    selectCustomerView = null;
    clearCustomerView.setOnClickListener(null);
    clearCustomerView = null;
  }
}
