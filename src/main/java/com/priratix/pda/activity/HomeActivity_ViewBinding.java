/*
 * Wires HomeActivity's annotated fields and click handler to the views. Both constructors look
 * each required view up in a source view, assign it to the activity, and attach debounced
 * listeners on iv_night and tv_switch that call clickEvent. unbind reverses all of this exactly
 * once.
 */
package com.priratix.pda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvatia.tools.widget.CircleImageView;
import com.priratix.pda.R;

public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;

  public View ivNightView;
  public View switchView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the source, so every id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has the wrong type. The quoted text names the field in that
    // error.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    // iv_night is both a field and a click target, so the view is kept to clear its listener
    // later.
    view = Utils.findRequiredView(source, R.id.iv_night, "field 'ivNight' and method 'clickEvent'");
    target.ivNight = Utils.castView(view, R.id.iv_night, "field 'ivNight'", ImageView.class);
    ivNightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.clickEvent(source);
      }
    });
    // tv_switch only has a click handler, so no activity field is set.
    view = Utils.findRequiredView(source, R.id.tv_switch, "method 'clickEvent'");
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.clickEvent(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.image = null;
    target.tvNickname = null;
    target.tvRole = null;
    target.ivNight = null;

    // Removing the listeners stops the views from calling back into the released activity.
    ivNightView.setOnClickListener(null);
    ivNightView = null;
    switchView.setOnClickListener(null);
    switchView = null;
  }
}
