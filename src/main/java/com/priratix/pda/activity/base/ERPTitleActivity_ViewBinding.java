/*
 * Binds ERPTitleActivity's left and right icons and its title text by id with ButterKnife, and
 * clears them on unbind. The binding keeps the activity only until unbind, which throws if it is
 * called again.
 */
package com.priratix.pda.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.priratix.pda.R;

public class ERPTitleActivity_ViewBinding implements Unbinder {
  public ERPTitleActivity target;

  @UiThread
  public ERPTitleActivity_ViewBinding(ERPTitleActivity target) {
    // Uses the decor view as the root, so the header views may sit anywhere in the window's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ERPTitleActivity_ViewBinding(ERPTitleActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw with the field description
    // in its message.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ERPTitleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.tvTitle = null;
  }
}
