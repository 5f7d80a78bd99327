/*
 * Wires a BuyActivity to its layout views. Binding looks up the WebView and ProgressBar by id
 * under the given root view, which defaults to the window's decor view, and stores them in the
 * activity's fields.
 */
package com.priratix.pda.activity.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.priratix.pda.R;

public class BuyActivity_ViewBinding implements Unbinder {
  public BuyActivity target;

  @UiThread
  public BuyActivity_ViewBinding(BuyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyActivity_ViewBinding(BuyActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyActivity target = this.target;
    // Unbinding works only once: it clears target first, so a second call finds null and throws
    // instead of silently touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
  }
}
