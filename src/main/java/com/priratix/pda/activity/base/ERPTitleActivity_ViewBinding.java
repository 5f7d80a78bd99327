package com.priratix.pda.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.h1;
import b.b.i_2;

import butterknife.Unbinder;

import c.c.g_2;

import com.priratix.pda.R;

/**
 * Binds the left icon, right icon and title view that ERPTitleActivity uses to build its title
 * bar.
 */
public class ERPTitleActivity_ViewBinding implements Unbinder {
  public ERPTitleActivity target;

  @h1
  public ERPTitleActivity_ViewBinding(ERPTitleActivity target) {
    // The decor view root covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @h1
  public ERPTitleActivity_ViewBinding(ERPTitleActivity target, View source) {
    this.target = target;

    target.ivLeft = g_2.c(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = g_2.c(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTitle = g_2.c(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    ERPTitleActivity target = this.target;
    // A second unbind throws, since target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.tvTitle = null;
  }
}
