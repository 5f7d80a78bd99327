/*
 * Connects Home2Activity2's fields to views by id. The constructors look up the bottom navigation,
 * the view pager and two image views under the given root, which defaults to the window's decor
 * view, and the lookup fails if any view is missing or has the wrong type. unbind clears those
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.priratix.pda.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.priratix.pda.R;

public class Home2Activity2_ViewBinding implements Unbinder {

    public Home2Activity2 target;

    @UiThread
    public Home2Activity2_ViewBinding(Home2Activity2 target) {
        // The single-argument form searches the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Home2Activity2_ViewBinding(Home2Activity2 target, View source) {
        this.target = target;

        target.mainBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mainBottom'", BottomNavigationView.class);
        target.mainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mainViewpager'", ViewPager.class);
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
        target.iv_image1 = Utils.findRequiredViewAsType(source, R.id.iv_image1, "field 'iv_image1'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        Home2Activity2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so the first unbind marks the binding as
        // used.
        this.target = null;

        target.mainBottom = null;
        target.mainViewpager = null;
        target.iv_image = null;
        target.iv_image1 = null;
    }
}
