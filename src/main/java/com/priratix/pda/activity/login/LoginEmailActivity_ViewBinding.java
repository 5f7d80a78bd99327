/*
 * Binds LoginEmailActivity's link, email and password fields by id under a root view, which
 * defaults to the window's decor view. Binding starts with the parent binding for the base title
 * screen's views.
 */
package com.priratix.pda.activity.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.priratix.pda.R;
import com.priratix.pda.activity.base.ERPTitleActivity_ViewBinding;

public class LoginEmailActivity_ViewBinding extends ERPTitleActivity_ViewBinding {
  public LoginEmailActivity target;

  @UiThread
  public LoginEmailActivity_ViewBinding(LoginEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginEmailActivity_ViewBinding(LoginEmailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.et_link = Utils.findRequiredViewAsType(source, R.id.et_link, "field 'et_link'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginEmailActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw rather than null the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_link = null;
    target.etEmail = null;
    target.etPassword = null;

    // The parent unbind runs last, after this class has released its own three fields.
    super.unbind();
  }
}
