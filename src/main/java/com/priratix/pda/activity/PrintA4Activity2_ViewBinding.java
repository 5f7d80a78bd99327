/*
 * Connects PrintA4Activity2's WebView and progress bar fields to the views with ids webView and
 * pb, and clears them on unbind. The one-argument constructor searches the activity's decor view.
 * unbind nulls its own target first, so a second call throws IllegalStateException.
 */
package com.priratix.pda.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priratix.pda.R;

public class PrintA4Activity2_ViewBinding implements Unbinder {
  public PrintA4Activity2 target;

  @UiThread
  public PrintA4Activity2_ViewBinding(PrintA4Activity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintA4Activity2_ViewBinding(PrintA4Activity2 target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintA4Activity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
  }
}
