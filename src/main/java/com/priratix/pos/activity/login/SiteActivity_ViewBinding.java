/*
 * ButterKnife view binding for SiteActivity: binding looks up recyclerView in the activity's view
 * tree and assigns it to the target, and unbind clears it.
 */
package com.priratix.pos.activity.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class SiteActivity_ViewBinding implements Unbinder {
  public SiteActivity target;

  @UiThread
  public SiteActivity_ViewBinding(SiteActivity target) {
    // With no source given, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SiteActivity_ViewBinding(SiteActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws if the view is missing or of the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteActivity target = this.target;
    // A second unbind fails, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
