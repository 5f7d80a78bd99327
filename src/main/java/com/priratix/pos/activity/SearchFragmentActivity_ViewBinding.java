/*
 * Binds the search activity's text field and button by id from a source view, which defaults to
 * the activity window's decor view, and clears both fields on unbind. Each lookup fails if the id
 * is missing or the view has the wrong type.
 */
package com.priratix.pos.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lorvatia.core.widget.ClearEditText;
import com.priratix.pda.R;

public class SearchFragmentActivity_ViewBinding implements Unbinder {
  public SearchFragmentActivity target;

  @UiThread
  public SearchFragmentActivity_ViewBinding(SearchFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFragmentActivity_ViewBinding(SearchFragmentActivity target, View source) {
    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", ClearEditText.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragmentActivity target = this.target;
    // A second unbind throws because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.btn = null;
  }
}
