/*
 * Binds a SaleStoreFragment to its root view with Butter Knife: rv, swipe and et are looked up as
 * required views of the stated types, and btn_close gets a debounced listener that forwards to
 * clickEvent(View). unbind() nulls those three fields and removes the listener, and it throws if
 * called a second time.
 */
package com.priratix.pda.activity.sale.option;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class SaleStoreFragment_ViewBinding implements Unbinder {
  public SaleStoreFragment target;

  public View btnCloseView;

  @UiThread
  public SaleStoreFragment_ViewBinding(final SaleStoreFragment target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    // btn_close is click-only, so the fragment holds no reference to it, and the binding keeps one
    // for unbind().
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'clickEvent'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipe = null;
    target.et = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
