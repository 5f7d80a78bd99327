/*
 * Binds five views of CodesActivity by id: the search field, the preview overlay, its image and
 * its close and save icons. It attaches no listeners. unbind clears the fields and may be called
 * only once.
 */
package com.priratix.pda.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pda.R;

public class CodesActivity_ViewBinding implements Unbinder {
  public CodesActivity target;

  @UiThread
  public CodesActivity_ViewBinding(CodesActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodesActivity_ViewBinding(CodesActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent from the layout, so a layout change that
    // drops one of these views fails here.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", ClearEditText.class);
    target.llBig = Utils.findRequiredViewAsType(source, R.id.rl_big, "field 'llBig'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.iv_close2 = Utils.findRequiredViewAsType(source, R.id.iv_close2, "field 'iv_close2'", ImageView.class);
    target.iv_save2 = Utils.findRequiredViewAsType(source, R.id.iv_save2, "field 'iv_save2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodesActivity target = this.target;
    // Clearing target first makes any second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.et = null;
    target.llBig = null;
    target.ivImage = null;
    target.iv_close2 = null;
    target.iv_save2 = null;
  }
}
