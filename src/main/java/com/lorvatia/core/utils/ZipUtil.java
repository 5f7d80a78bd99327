package com.lorvatia.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses ("zips") images for upload.
 */
public class ZipUtil {

    /**
     * Longest side, in pixels, of a compressed image.
     */
    public static final int MAX_SIDE = 1280;
    public static final int QUALITY = 80;

    /**
     * Decodes the image at srcPath, scaled down by powers of two until its longest side is at most
     * MAX_SIDE, and writes it to dstFile: PNG for a ".png" source, otherwise JPEG at QUALITY.
     * Returns dstFile; throws IOException when the source is no readable image.
     */
    public File zip(File dstFile, String srcPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + srcPath);
        }
        boolean png = srcPath.toLowerCase().endsWith(".png");
        try (OutputStream out = new FileOutputStream(dstFile)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return dstFile;
    }
}
