package com.priratix.pda.activity;

import android.view.View;
import android.widget.ProgressBar;

import b.b.h1;
import b.b.i_2;

import butterknife.Unbinder;

import c.c.g_2;

import com.lorvatia.core.widget.MyWebView;
import com.priratix.pda.R;

/**
 * Binds the web view and progress bar. unbind sets both fields to null, so later callbacks must
 * null-check.
 */
public class WebActivity_ViewBinding implements Unbinder {
  public WebActivity target;

  @h1
  public WebActivity_ViewBinding(WebActivity target) {
    // The decor view root covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @h1
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.mWebView = g_2.c(source, R.id.webView, "field 'mWebView'", MyWebView.class);
    target.mProgressBar = g_2.c(source, R.id.pb, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @i_2
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
  }
}
