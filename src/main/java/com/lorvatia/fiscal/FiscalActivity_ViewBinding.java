/*
 * Binds FiscalActivity's recyclerView field to the view with id recyclerView, searched from the
 * decor view unless a root is given; unbind nulls that field again.
 */
package com.lorvatia.fiscal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.priratix.pda.R;

public class FiscalActivity_ViewBinding implements Unbinder {
  public FiscalActivity target;

  @UiThread
  public FiscalActivity_ViewBinding(FiscalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FiscalActivity_ViewBinding(FiscalActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FiscalActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
