package com.lorvatia.core.utils;

import android.content.Context;

import com.tencent.tinker.loader.app.TinkerApplication;

import java.io.File;

/**
 * The app's working folders. initDirs picks a root per host and store, so images of one store never
 * mix with another's: <files>/<host>/<store>/images and .../zip.
 */
public class PathUtil {

    private static PathUtil instance;
    private File root;

    public static synchronized PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    /**
     * Selects and creates the folders of the host and store, e.g. ("eu.example.com", "store_42").
     */
    public void initDirs(String host, String store, Context context) {
        root = new File(new File(baseDir(context), host == null ? "" : host), store == null ? "" : store);
        mkdirs(new File(root, "images"));
        mkdirs(new File(root, "zip"));
    }

    /**
     * The image folder of the current store, created when missing.
     */
    public File getImagePath() {
        return getImagePath(TinkerApplication.getInstance());
    }

    public static File getImagePath(Context context) {
        return mkdirs(new File(getInstance().root(context), "images"));
    }

    /**
     * The folder for images compressed before upload.
     */
    public File getZipPath(Context context) {
        return mkdirs(new File(root(context), "zip"));
    }

    private File root(Context context) {
        return root != null ? root : baseDir(context);
    }

    private static File baseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
