package app.base.common.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.lorvatia.core.utils.SharePreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image (a store or ticket logo) into a folder on a background thread and records
 * the saved file's path in the preferences under key; also scales and saves bitmaps.
 */
public class ImageDownloader {

    public interface ImageDownloadCallback {
        /**
         * The saved file, or null when the download failed.
         */
        void onDownloaded(File destFile);
    }

    public void download(String dirPath, String url, String fileName, SharePreferenceUtils prefs, String key) {
        download(dirPath, url, fileName, prefs, key, null);
    }

    public void download(final String dirPath, final String url, final String fileName,
                         final SharePreferenceUtils prefs, final String key, final ImageDownloadCallback callback) {
        Thread thread = new Thread(() -> {
            File file = downloadFile(dirPath, url, fileName);
            if (file != null && prefs != null) {
                prefs.put(key, file.getAbsolutePath()).commit();
            }
            if (callback != null) {
                callback.onDownloaded(file);
            }
        }, "image-download");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Saves url as dirPath/fileName (folders are made); null on any failure, leaving no partial
     * file.
     */
    public File downloadFile(String dirPath, String url, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (file.exists()) {
                file.delete();
            }
            return part.renameTo(file) ? file : null;
        } catch (IOException | RuntimeException e) {
            part.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The bitmap scaled to fit within maxWidth x maxHeight, keeping its shape; a smaller one is
     * returned as it is.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as PNG; false when it could not be written.
     */
    public boolean saveBitmap(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
