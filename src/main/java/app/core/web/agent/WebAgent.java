/*
 * Builds a WebView and a horizontal progress bar stacked in one FrameLayout, then forwards the
 * WebView's client and chrome callbacks to two optional listeners, whose fields can be set or
 * replaced at any time. The bar follows load progress and page start and finish. Certificate
 * errors are cancelled unless the view listener claims them. Full-screen views are added over the
 * page only when the chrome listener accepts them. onDestroy detaches the container and destroys
 * the WebView, so the agent must not be used after it.
 */
package app.core.web.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar on top, put into a parent view and driven by the activity:
 * WebAgent.with(activity).setParentView(..).setIndicatorColor(..).setWebChromeListener(..)
 * .setWebViewListener(..).addJavascriptInterface(..).loadUrl(url). The activity passes on its
 * pause/resume/destroy and key events.
 */
public class WebAgent {

    public final Activity activity;
    public final FrameLayout container;
    public final WebView webView;
    public final ProgressBar progressBar;
    public WebViewListener webViewListener;
    public WebChromeListener webChromeListener;

    public static WebAgent with(Activity activity) {
        return new WebAgent(activity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebAgent(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new AgentViewClient());
        webView.setWebChromeClient(new AgentChromeClient());
        // The WebView is added first, so the progress bar added after it draws on top of the page
        // at the top edge.
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // The bar height is 3 dp converted to pixels, e.g. 3 × density 2.0 gives 6 px.
        int barHeight = Math.round(3 * activity.getResources().getDisplayMetrics().density);
        container.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
    }

    public WebAgent setParentView(ViewGroup parent, ViewGroup.LayoutParams params) {
        // This adds the container, not the WebView, so the bar and any full-screen view move with
        // the page; the container can have only one parent.
        parent.addView(container, params);
        return this;
    }

    public WebAgent setIndicatorColor(int color) {
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
        return this;
    }

    public WebAgent setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
        return this;
    }

    public WebAgent setWebChromeListener(WebChromeListener listener) {
        this.webChromeListener = listener;
        return this;
    }

    @SuppressLint("JavascriptInterface")
    public WebAgent addJavascriptInterface(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }

    public WebAgent loadUrl(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public JsAccess getJsAccess() {
        // Each call returns a new inner JsAccess bound to this agent's WebView; it holds no state
        // of its own.
        return new JsAccess();
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Back goes back in the page history while there is one; true when the key was used.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onDestroy() {
        // Loading is stopped and the container is taken out of its parent before destroy, so the
        // WebView is no longer attached to the window when it is destroyed.
        webView.stopLoading();
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container.removeAllViews();
        webView.destroy();
    }

    /**
     * Calls functions of the page's script.
     */
    public class JsAccess {
        /**
         * Runs name('arg1','arg2',...) in the page.
         */
        public void callJs(String function, String... args) {
            // callJs("show", "it's") builds show('it\'s'): each argument is single-quoted with
            // backslash, quote, newline and carriage return escaped, and a null argument becomes
            // an empty string.
            StringBuilder js = new StringBuilder(function).append('(');
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append('\'').append(args[i] == null ? "" : args[i].replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r")).append('\'');
            }
            js.append(')');
            // The result callback is null, so any value the script returns is dropped.
            webView.evaluateJavascript(js.toString(), null);
        }
    }

    private class AgentViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Without a view listener every link loads in the WebView; the listener sees only the
            // URL text.
            return webViewListener != null && webViewListener.shouldOverrideUrlLoading(request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar shows on page start and hides on finish, in addition to onProgressChanged
            // hiding it at 100.
            progressBar.setVisibility(View.VISIBLE);
            if (webViewListener != null) {
                webViewListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
            if (webViewListener != null) {
                webViewListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling is the default; a listener that returns true must call proceed or cancel
            // on the handler itself.
            if (webViewListener == null || !webViewListener.onReceivedSslError(view, handler, error)) {
                handler.cancel();
            }
        }
    }

    private class AgentChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar stays visible below 100: 40 sets progress 40 and shows the bar, and 100
            // hides it.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (webChromeListener != null) {
                webChromeListener.onReceivedTitle(title);
            }
        }

        /**
         * The full-screen view currently added over the page, kept so that onHideCustomView can
         * remove it.
         */
        private View customView;

        /** A full-screen view (a video, say) is shown over the page when the listener takes it. */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (webChromeListener == null || !webChromeListener.onFullscreenChanged(true)) {
                // When the request is refused, the callback is told at once that the view is
                // hidden, so the page leaves full screen.
                callback.onCustomViewHidden();
            } else {
                customView = view;
                container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public void onHideCustomView() {
            container.removeView(customView);
            customView = null;
            // The listener's return value is ignored when full screen ends.
            if (webChromeListener != null) {
                webChromeListener.onFullscreenChanged(false);
            }
        }
    }
}
