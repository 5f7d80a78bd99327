package com.priratix.pda.activity.distributor;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

/**
 * Binds DistriProductsActivity's annotated fields. Only rl_warehouse gets a click handler.
 */
public class DistriProductsActivity_ViewBinding implements Unbinder {
  public DistriProductsActivity target;

  public View viewRlWarehouse;

  @UiThread
  public DistriProductsActivity_ViewBinding(DistriProductsActivity target) {
    // The content view must be set first, because views are looked up from the window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistriProductsActivity_ViewBinding(final DistriProductsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_warehouse, "field 'rl_warehouse' and method 'click'");
    target.rl_warehouse = Utils.castView(view, R.id.rl_warehouse, "field 'rl_warehouse'", RelativeLayout.class);
    this.viewRlWarehouse = view;
    // The debouncing listener ignores rapid repeat taps before calling target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rl_productNumber = Utils.findRequiredViewAsType(source, R.id.rl_productNumber, "field 'rl_productNumber'", RelativeLayout.class);
    target.et_warehouse = Utils.findRequiredViewAsType(source, R.id.et_warehouse, "field 'et_warehouse'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared on the first.
    DistriProductsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
    }
    target.rl_warehouse = null;
    target.rl_productNumber = null;
    target.et_warehouse = null;
    target.et = null;
    // Detaching the listener stops the view from keeping the activity reachable.
    viewRlWarehouse.setOnClickListener(null);
    viewRlWarehouse = null;
  }
}
