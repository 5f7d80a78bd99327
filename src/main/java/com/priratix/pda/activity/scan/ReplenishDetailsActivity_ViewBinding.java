/*
 * Locates the RecyclerView with id rv beneath the root view and stores it in
 * ReplenishDetailsActivity.recyclerView; unbind sets it back to null. The single-argument
 * constructor uses the window's decor view as root.
 */
package com.priratix.pda.activity.scan;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.priratix.pda.R;

public class ReplenishDetailsActivity_ViewBinding implements Unbinder {
  public ReplenishDetailsActivity target;

  @UiThread
  public ReplenishDetailsActivity_ViewBinding(ReplenishDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplenishDetailsActivity_ViewBinding(ReplenishDetailsActivity target, View source) {
    this.target = target;

    // Fails with an exception if the id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplenishDetailsActivity target = this.target;
    // Calling unbind twice throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
