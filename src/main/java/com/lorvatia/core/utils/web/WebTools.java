/*
 * Builds intents that hand a URL or a file to another app, and starts each through start(). That
 * helper adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because the platform
 * needs a new task to start an activity from such a context.
 */
package com.lorvatia.core.utils.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands URLs and files to other apps.
 */
public class WebTools {

    /**
     * Opens the URL in the browser.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        start(context, intent);
    }

    /**
     * Sends the file through the app's FileProvider ("<package>.fileProvider") to an app the
     * user picks.
     */
    public static void send(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider serves.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(intent, file.getName()));
    }

    /**
     * Shares the URL as text.
     */
    public static void share(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        start(context, Intent.createChooser(intent, url));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
