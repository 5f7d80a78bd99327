package com.lorvatia.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * The folder at path under the external storage root (under the app's data folder when no
     * external storage is mounted), created when missing; returns its absolute path.
     */
    @SuppressWarnings("deprecation")
    public static String getDir(Context context, String path) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory()
                : context.getFilesDir().getParentFile();
        File dir = new File(root, path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Renames oldPath to newPath, replacing a file already there. False when oldPath is missing or
     * the rename fails.
     */
    public static boolean renameFile(String oldPath, String newPath) {
        File from = new File(oldPath);
        if (!from.exists()) {
            return false;
        }
        File to = new File(newPath);
        if (to.exists()) {
            to.delete();
        }
        return from.renameTo(to);
    }
}
