/*
 * Binds the activity's four view fields (tab list, filter row, filter text and filter icon) by id
 * and sets them back to null on unbind; the one-argument constructor searches the window's decor
 * view.
 */
package com.priratix.pda.activity.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class NewAmountActivity_ViewBinding implements Unbinder {
  public NewAmountActivity activity;

  @UiThread
  public NewAmountActivity_ViewBinding(NewAmountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAmountActivity_ViewBinding(NewAmountActivity target, View source) {
    this.activity = target;

    // Each lookup is required, so a layout that lacks one of these ids fails here instead of
    // leaving the field null.
    target.rv_tab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rv_tab'", RecyclerView.class);
    target.rl_filter = Utils.findRequiredViewAsType(source, R.id.rl_filter, "field 'rl_filter'", RelativeLayout.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.iv_filter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'iv_filter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAmountActivity target = this.activity;
    // The activity reference is cleared right after this check, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.rv_tab = null;
    target.rl_filter = null;
    target.tv_filter = null;
    target.iv_filter = null;
  }
}
