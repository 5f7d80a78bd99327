/*
 * Redirects the database files of the wrapped Context. Both openOrCreateDatabase overloads resolve
 * the name through getDatabasePath and open that file directly, so the store key chooses the
 * folder.
 */
package com.priratix.db.greendao;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

/**
 * Context that keeps each store's greenDAO database in a folder of its own on external storage:
 * <external storage>/<package>/files/databases/db_<store key prefix>/<name>, the same path that
 * GreenDaoManager.getDBPath() gives.
 */
public class DaoContext extends ContextWrapper {

    private final String dbKey;

    public DaoContext(Context base, String dbKey) {
        super(base);
        this.dbKey = dbKey;
    }

    @Override
    public File getDatabasePath(String name) {
        // For key k1 and name shop.db this gives <external
        // storage>/<package>/files/databases/db_k1/shop.db. File joins the leading slash as part
        // of the child path.
        String dir = "/" + getPackageName() + "/files/databases/db_" + dbKey;
        File dirFile = new File(Environment.getExternalStorageDirectory(), dir);
        // The folder is created by whichever call first finds it missing; the result of mkdirs is
        // not read.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return new File(dirFile, name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not passed on; the file opens by path alone.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
