/*
 * Reads one asset file fully into memory and returns it as text.
 */
package com.lorvatia.core.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    /**
     * The asset at path (e.g. "json/json_settings.json") as UTF-8 text, or "" when it is missing.
     */
    public String getJson(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies up to 4096 bytes per read until read returns -1 at the end of the stream,
            // then decodes the whole buffer at once.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
