package app.core.web.agent;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Page events of a {@link WebAgent}; override the ones needed.
 */
public class WebViewListener {

    /**
     * True when the link was handled here and the WebView must not load it.
     */
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /**
     * True when the listener dealt with the certificate error (through handler); otherwise the
     * page load is cancelled.
     */
    public boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        return false;
    }
}
