package app.core.web.agent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Decides where a link opened in the app's web pages goes: http(s) pages stay in the WebView,
 * other schemes (tel:, mailto:, market:, intent:, app schemes) go to the app that handles them.
 */
public class UrlHandler {

    /**
     * True when the link was handed to another app (or cannot be shown), so the WebView must not
     * load it.
     */
    public static boolean handleUrl(Activity activity, String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("about:")
                || lower.startsWith("javascript:") || lower.startsWith("file:")) {
            return false;
        }
        try {
            Intent intent = lower.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException e) {
            // no app for this link
        }
        return true;
    }
}
