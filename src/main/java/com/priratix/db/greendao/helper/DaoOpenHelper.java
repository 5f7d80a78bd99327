/*
 * Opens the greenDAO database and brings an older on-device schema up to the current one. When the
 * stored version is below the schema version, onUpgrade walks an ordered list of version
 * thresholds. At each threshold it either creates a new table or hands DAO classes to
 * MigrationHelper through upgrade. Each threshold is checked on its own, so a single upgrade can
 * run many steps in sequence.
 */
package com.priratix.db.greendao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.priratix.db.greendao.generate.CouponReleaseDao;
import com.priratix.db.greendao.generate.DROrderDao;
import com.priratix.db.greendao.generate.DROrderItemDao;
import com.priratix.db.greendao.generate.DaoMaster;
import com.priratix.db.greendao.generate.OrderDao;
import com.priratix.db.greendao.generate.OrderItemDao;
import com.priratix.db.greendao.generate.SaleItemDao;
import com.priratix.db.greendao.generate.SaleStoreDao;
import com.priratix.db.greendao.generate.ScanItemDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;

public class DaoOpenHelper extends DaoMaster.OpenHelper {

    public String TAG = DaoOpenHelper.class.getName();

    public DaoOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Thin wrapper so each migration step reads as one line; any number of DAO classes can be
     * passed in one call.
     */
    private void upgrade(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... c) {
        MigrationHelper.migrate(db, c);
    }

    /**
     * Every check is a plain if, not else-if, so a device on version 50 runs every step below from
     * top to bottom, while one on version 92 starts at the < 93 steps; a DAO that changed in
     * several versions is therefore migrated once for each step it falls under.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (oldVersion < 51) upgrade(db, SaleItemDao.class);
        if (oldVersion < 51) upgrade(db, OrderItemDao.class);
        if (oldVersion < 52) upgrade(db, OrderDao.class);
        if (oldVersion < 53) upgrade(db, OrderDao.class);
        // Passing true makes greenDAO create the table only if it does not exist yet, so a table
        // that is already present is left alone.
        if (oldVersion < 54) SaleStoreDao.createTable(new StandardDatabase(db), true);


        // Must stay after the creation at < 54, so that a device older than 54 gets the table
        // created first and only then migrated here.
        if (oldVersion < 56) upgrade(db, SaleItemDao.class);
        if (oldVersion < 56) upgrade(db, SaleStoreDao.class);

        if (oldVersion < 57) upgrade(db, OrderDao.class);

        if (oldVersion < 58) upgrade(db, SaleItemDao.class);
        if (oldVersion < 59) upgrade(db, SaleItemDao.class);

        if (oldVersion < 60) upgrade(db, ScanItemDao.class);
        if (oldVersion < 61) upgrade(db, ScanItemDao.class);
        if (oldVersion < 62) upgrade(db, OrderDao.class);

        if (oldVersion < 63) upgrade(db, ScanItemDao.class);
        if (oldVersion < 64) upgrade(db, ScanItemDao.class);
        if (oldVersion < 65) upgrade(db, ScanItemDao.class);
        if (oldVersion < 66) upgrade(db, ScanItemDao.class);
        if (oldVersion < 67) upgrade(db, ScanItemDao.class);
        if (oldVersion < 68) upgrade(db, OrderDao.class);
        if (oldVersion < 69) upgrade(db, ScanItemDao.class);
        if (oldVersion < 71) upgrade(db, SaleItemDao.class);

        if (oldVersion < 73) upgrade(db, OrderDao.class);

        if (oldVersion < 74) upgrade(db, ScanItemDao.class);

        // Keep this block above the < 89 and < 114 steps so both tables exist by the time those
        // steps migrate them.
        if (oldVersion < 85) {
            DROrderDao.createTable(new StandardDatabase(db), true);
            DROrderItemDao.createTable(new StandardDatabase(db), true);
        }

        if (oldVersion < 89) upgrade(db, DROrderDao.class);
        if (oldVersion < 89) upgrade(db, OrderDao.class);

        if (oldVersion < 90) upgrade(db, SaleItemDao.class);
        if (oldVersion < 90) upgrade(db, OrderDao.class);
        if (oldVersion < 90) upgrade(db, DROrderDao.class);

        if (oldVersion < 91) CouponReleaseDao.createTable(new StandardDatabase(db), true);

        if (oldVersion < 93) upgrade(db, SaleItemDao.class);
        if (oldVersion < 93) upgrade(db, OrderDao.class);

        if (oldVersion < 94) upgrade(db, OrderDao.class);

        if (oldVersion < 95) upgrade(db, SaleItemDao.class);

        if (oldVersion < 100) upgrade(db, SaleItemDao.class);

        if (oldVersion < 102) upgrade(db, ScanItemDao.class);
        if (oldVersion < 103) upgrade(db, OrderDao.class);
        if (oldVersion < 104) upgrade(db, OrderDao.class);

        if (oldVersion < 112) upgrade(db, OrderDao.class);

        if (oldVersion < 114) upgrade(db, OrderDao.class);
        if (oldVersion < 114) upgrade(db, OrderItemDao.class);

        if (oldVersion < 114) upgrade(db, DROrderItemDao.class);

        if (oldVersion < 118) upgrade(db, SaleItemDao.class);
        if (oldVersion < 118) upgrade(db, OrderItemDao.class);

        if (oldVersion < 120) upgrade(db, SaleItemDao.class);
    }
}
