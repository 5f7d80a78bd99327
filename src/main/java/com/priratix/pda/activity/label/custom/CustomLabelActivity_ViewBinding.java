/*
 * Butter Knife binding that sets the activity's rgTemplate field from the view with id rgTemplate
 * and clears it on unbind.
 */
package com.priratix.pda.activity.label.custom;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.priratix.pda.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.internal.Utils;

public class CustomLabelActivity_ViewBinding implements Unbinder {
  public CustomLabelActivity target;

  @UiThread
  public CustomLabelActivity_ViewBinding(CustomLabelActivity target) {
    // With no explicit root given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomLabelActivity_ViewBinding(CustomLabelActivity target, View source) {
    this.target = target;

    // Fails if the layout has no view with that id or if the view is not a RadioGroup.
    target.rgTemplate = Utils.findRequiredViewAsType(source, R.id.rgTemplate, "field 'rgTemplate'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomLabelActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTemplate = null;
  }
}
