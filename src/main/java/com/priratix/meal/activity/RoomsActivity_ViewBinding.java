/*
 * Connects the view with id et to RoomsActivity.et and clears it again on unbind. The one-argument
 * constructor searches the window's decor view.
 */
package com.priratix.meal.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class RoomsActivity_ViewBinding implements Unbinder {
  public RoomsActivity target;

  @UiThread
  public RoomsActivity_ViewBinding(RoomsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomsActivity_ViewBinding(RoomsActivity target, View source) {
    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomsActivity target = this.target;
    // A second unbind throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
  }
}
