/*
 * Assigns Home2Activity's bottom navigation and view pager fields from the layout, searching the
 * window's decor view unless another root is passed. A missing or wrongly typed view makes the
 * lookup fail. unbind sets both fields back to null and may be called only once, since it clears
 * target first and throws when target is already null.
 */
package com.priratix.pda.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.priratix.pda.R;

public class Home2Activity_ViewBinding implements Unbinder {
  public Home2Activity target;

  @UiThread
  public Home2Activity_ViewBinding(Home2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Home2Activity_ViewBinding(Home2Activity target, View source) {
    this.target = target;

    target.mainBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mainBottom'", BottomNavigationView.class);
    target.mainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mainViewpager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    Home2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainBottom = null;
    target.mainViewpager = null;
  }
}
