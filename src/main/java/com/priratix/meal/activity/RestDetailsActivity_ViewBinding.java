package com.priratix.meal.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priratix.pda.R;

/**
 * Routes the ticket and A4 buttons to clickEvent. unbind may run once; a second call throws
 * IllegalStateException.
 */
public class RestDetailsActivity_ViewBinding implements Unbinder {
  public RestDetailsActivity target;

  public View ticketView;

  public View a4View;

  @UiThread
  public RestDetailsActivity_ViewBinding(RestDetailsActivity target) {
    // Without an explicit source, the window's decor view is searched for the button ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RestDetailsActivity_ViewBinding(final RestDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ticket, "method 'clickEvent'");
    ticketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_a4, "method 'clickEvent'");
    a4View = view;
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
    RestDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the null check above.
    this.target = null;

    // Listeners are removed so the buttons no longer call into the released activity.
    ticketView.setOnClickListener(null);
    ticketView = null;
    a4View.setOnClickListener(null);
    a4View = null;
  }
}
