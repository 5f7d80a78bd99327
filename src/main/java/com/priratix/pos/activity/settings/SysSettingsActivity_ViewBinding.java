/*
 * Butter Knife binder for SysSettingsActivity. It finds the drawer, the list and the frame by id,
 * taking them from the window's decor view unless another root view is given, and stores them in
 * the activity's fields. unbind nulls those fields, and it throws IllegalStateException when
 * called a second time, because the first call clears target.
 */
package com.priratix.pos.activity.settings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.priratix.pda.R;

public class SysSettingsActivity_ViewBinding implements Unbinder {
  public SysSettingsActivity target;

  @UiThread
  public SysSettingsActivity_ViewBinding(SysSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysSettingsActivity_ViewBinding(SysSettingsActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.recyclerView = null;
    target.frame = null;
  }
}
