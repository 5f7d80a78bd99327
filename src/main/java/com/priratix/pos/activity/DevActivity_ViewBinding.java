/*
 * Binds DevActivity's recyclerView field from a view tree and clears it again on unbind. The
 * one-argument constructor binds against the activity's window decor view. unbind may run once; a
 * second call throws IllegalStateException.
 */
package com.priratix.pos.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class DevActivity_ViewBinding implements Unbinder {
  public DevActivity target;

  @UiThread
  public DevActivity_ViewBinding(DevActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevActivity_ViewBinding(DevActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks R.id.recyclerView or that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
