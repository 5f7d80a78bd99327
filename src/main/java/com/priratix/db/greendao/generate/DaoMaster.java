/*
 * Creates, drops and registers the DAOs of one greenDAO schema and hands out DaoSession objects
 * over a single database. The constructor registers each DAO class so the inherited daoConfigMap
 * holds one DaoConfig per DAO; newSession passes that map to DaoSession, which looks each DAO up
 * by class. OpenHelper and DevOpenHelper tie table creation and upgrade to the Android open helper
 * at SCHEMA_VERSION. A DAO added to the schema has to be added to createAllTables, dropAllTables,
 * the constructor and DaoSession alike.
 */
package com.priratix.db.greendao.generate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 120): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it sends a database stored at a lower version through
     * onUpgrade, which in DevOpenHelper drops and recreates every table.
     */
    public static final int SCHEMA_VERSION = 120;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO's createTable runs in turn with the same flag; an exception from one table
        // stops the tables after it from being created.
        OrderDao.createTable(db, ifNotExists);
        OrderItemDao.createTable(db, ifNotExists);
        AlbumDao.createTable(db, ifNotExists);
        SaleStoreDao.createTable(db, ifNotExists);
        DailyCashBoxDao.createTable(db, ifNotExists);
        CouponReleaseDao.createTable(db, ifNotExists);
        HoldItemDao.createTable(db, ifNotExists);
        DROrderDao.createTable(db, ifNotExists);
        HoldOrderDao.createTable(db, ifNotExists);
        DROrderItemDao.createTable(db, ifNotExists);
        ScanItemDao.createTable(db, ifNotExists);
        SettingsDao.createTable(db, ifNotExists);
        DailyDao.createTable(db, ifNotExists);
        SaleItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false the first missing table throws and the tables after it are left in
        // place.
        OrderDao.dropTable(db, ifExists);
        OrderItemDao.dropTable(db, ifExists);
        AlbumDao.dropTable(db, ifExists);
        SaleStoreDao.dropTable(db, ifExists);
        DailyCashBoxDao.dropTable(db, ifExists);
        CouponReleaseDao.dropTable(db, ifExists);
        HoldItemDao.dropTable(db, ifExists);
        DROrderDao.dropTable(db, ifExists);
        HoldOrderDao.dropTable(db, ifExists);
        DROrderItemDao.dropTable(db, ifExists);
        ScanItemDao.dropTable(db, ifExists);
        SettingsDao.dropTable(db, ifExists);
        DailyDao.dropTable(db, ifExists);
        SaleItemDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named database, running onCreate or onUpgrade as its
        // stored version requires.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass adds a DaoConfig for that DAO to daoConfigMap; DaoSession clones
        // the map entry for every DAO class, so any DAO left out here makes its constructor fail
        // with a NullPointerException.
        super(db, SCHEMA_VERSION);
        registerDaoClass(OrderDao.class);
        registerDaoClass(OrderItemDao.class);
        registerDaoClass(AlbumDao.class);
        registerDaoClass(SaleStoreDao.class);
        registerDaoClass(DailyCashBoxDao.class);
        registerDaoClass(CouponReleaseDao.class);
        registerDaoClass(HoldItemDao.class);
        registerDaoClass(DROrderDao.class);
        registerDaoClass(HoldOrderDao.class);
        registerDaoClass(DROrderItemDao.class);
        registerDaoClass(ScanItemDao.class);
        registerDaoClass(SettingsDao.class);
        registerDaoClass(DailyDao.class);
        registerDaoClass(SaleItemDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so within one session loading the same key
        // again yields the cached instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the caching mode, for example IdentityScopeType.None for a
        // session that keeps no entity cache.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a newly created database that
            // has no tables yet.
            DaoMaster.createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // ifExists true tolerates tables absent from the old schema; all stored rows are lost
            // before onCreate rebuilds the tables at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
