/*
 * Binds the three views of the totals bar into GoodsActivity after the parent binding has run.
 * unbind clears them before calling the parent's unbind and throws if it is called twice.
 */
package com.priratix.meal.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.priratix.pda.R;
import com.priratix.pda.activity.ProductsActivity_ViewBinding;

public class GoodsActivity_ViewBinding extends ProductsActivity_ViewBinding {
  public GoodsActivity target;

  @UiThread
  public GoodsActivity_ViewBinding(GoodsActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsActivity_ViewBinding(GoodsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not a TextView.
    target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.tv_totalPrice, "field 'tv_totalPrice'", TextView.class);
    target.tv_totalDesc = Utils.findRequiredViewAsType(source, R.id.tv_totalDesc, "field 'tv_totalDesc'", TextView.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsActivity target = this.target;
    // Clearing target first makes a second unbind fail instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_totalPrice = null;
    target.tv_totalDesc = null;
    target.btn_confirm = null;

    super.unbind();
  }
}
