/*
 * Butter Knife binding for StockActivity: it looks up recyclerView and et_warehouse as required
 * views under a root view and assigns them to the activity's fields. The one-argument constructor
 * uses the window's decor view as that root. unbind clears both fields and drops the target.
 */
package com.priratix.pda.activity.stock;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.priratix.pda.R;

public class StockActivity_ViewBinding implements Unbinder {
  public StockActivity target;

  @UiThread
  public StockActivity_ViewBinding(StockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockActivity_ViewBinding(StockActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.et_warehouse = Utils.findRequiredViewAsType(source, R.id.et_warehouse, "field 'et_warehouse'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockActivity target = this.target;
    // A second unbind call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.et_warehouse = null;
  }
}
