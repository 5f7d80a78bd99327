/*
 * Owns the open greenDAO session for the current store key and switches it when the key changes.
 * getSession looks up a cached session in the static sessionMap by dbKey. When none is found, it
 * calls init with the store key prefix from AppSettings. init closes the previous session when
 * needed, opens the database through DaoOpenHelper and caches the new session, while close
 * releases the session, database and helper held in the instance fields.
 */
package com.priratix.db.greendao.helper;

import android.content.Context;
import android.os.Environment;

import com.lorvatia.core.utils.Logger;
import com.priratix.db.greendao.DaoContext;
import com.priratix.db.greendao.generate.DaoMaster;
import com.priratix.db.greendao.generate.DaoSession;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.data.manager.AppSettings;
import app.fiscal.format.TextUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

/*
 * 数据库大管家，
 * database manager
 */
public class GreenDaoManager {

    public static GreenDaoManager mInstance;

    public DaoOpenHelper mDaoHelper;
    public DaoMaster mDaoMaster;
    public DaoSession mDaoSession;
    public Database mDb;
    public Context mContext;
    public String dbKey;

    /**
     * Created lazily on the first call; later calls return the same instance.
     */
    public static GreenDaoManager getInstance() {
        if (mInstance == null) {
            mInstance = new GreenDaoManager();
        }
        return mInstance;
    }

    /**
     * Static cache of sessions keyed by dbKey; stays null until init first runs.
     */
    public static Map<String, DaoSession> sessionMap;

    /**
     * Guarded by mDaoSession so a second call, or one before init, does nothing; clear drops
     * greenDAO's cached entities before the database and helper are closed.
     */
    public void close() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDb.close();
            mDaoHelper.close();

            mDaoSession = null;
            mDb = null;
            mDaoHelper = null;
        }
    }

    /**
     * For package a.b and key K1 this yields <external storage>/a.b/files/databases/db_K1/pda2.db,
     * since java.io.File collapses the doubled slashes; the folder is created on first use.
     */
    public String getDBPath() {
        String dir = "/" + mContext.getPackageName();
        dir += "/files/";
        dir += "/databases/";
        dir += "/db_" + dbKey;
        File dirFile = new File(Environment.getExternalStorageDirectory(), dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile.getPath() + "/pda2.db";
    }

    public DaoSession getSession() {
        DaoSession session = null;
        try {
            // Before the first init sessionMap is null, so the lookup throws, the exception is
            // swallowed and the code falls through to init.
            session = sessionMap.get(dbKey);
        } catch (Exception ignored) {
        }
        if (session == null) {
            String storeKeyPrefix = AppSettings.getInstance().getStoreKeyPrefix();
            init(storeKeyPrefix);
            session = mDaoSession;
        }
        return session;
    }

    public void init(String storeKeyPrefix) {
        try {
            if (sessionMap == null) {
                sessionMap = new HashMap<>();
            }
            // Drops and closes the session of the previous key before switching, except when
            // TextUtils2.isCustomServer reports that key as custom.
            if (!TextUtils2.isCustomServer(dbKey) &&
                    sessionMap.containsKey(dbKey)) {
                sessionMap.remove(dbKey);
                close();
            }
            dbKey = storeKeyPrefix;
            mContext = TinkerApplication.getInstance();
            mDaoHelper = new DaoOpenHelper(new DaoContext(mContext, storeKeyPrefix), "pda2.db");
            // Opening the writable database is what runs DaoOpenHelper's create or upgrade logic
            // when the file is new or its version is older.
            mDb = mDaoHelper.getWritableDb();
            mDaoMaster = new DaoMaster(mDb);
            mDaoSession = mDaoMaster.newSession();

            if (!sessionMap.containsKey(dbKey))
                sessionMap.put(dbKey, mDaoSession);
        } catch (Exception e) {
            Logger.e("DaoManager", "init pos db:" + e.getMessage());
            // Any failure while opening is logged and rethrown as IllegalArgumentException, so
            // callers of getSession see an error rather than a null session.
            throw new IllegalArgumentException("please initialize the database");
        }
    }
}
