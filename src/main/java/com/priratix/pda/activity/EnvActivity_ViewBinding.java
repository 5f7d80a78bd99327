/*
 * Binds EnvActivity's et_sso field to its view, failing when the view is missing, and clears it
 * again on unbind.
 */
package com.priratix.pda.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.priratix.pda.R;

public class EnvActivity_ViewBinding implements Unbinder {
  public EnvActivity target;

  @UiThread
  public EnvActivity_ViewBinding(EnvActivity target) {
    // Searches from the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnvActivity_ViewBinding(EnvActivity target, View source) {
    this.target = target;

    target.et_sso = Utils.findRequiredViewAsType(source, R.id.et_sso, "field 'et_sso'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnvActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.et_sso = null;

  }
}
