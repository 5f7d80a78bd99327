/*
 * Maps DROrder objects to the 12-column DR_ORDER table through greenDAO's AbstractDao. Its key
 * property is named ID, reached through getID and setID, and it is separate from the sid column.
 * Schema creation, the two bindValues overloads and the cursor readers share one column order:
 * ordinal equals cursor offset and ordinal plus one equals bind index. The four totals and the two
 * long ids are NOT NULL and handled without null checks, while the text columns may be NULL. After
 * an insert, updateKeyAfterInsert writes the generated row id back into ID.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.DROrder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DR_ORDER".
*/
public class DROrderDao extends AbstractDao<DROrder, Long> {

    public static final String TABLENAME = "DR_ORDER";

    /**
     * Properties of entity DROrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is ID in upper case, so accessor calls are getID and setID; its column
         * is still "_id".
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * A primitive long, so SID is NOT NULL and always holds a number; it is not the primary
         * key.
         */
        public final static Property Sid = new Property(1, long.class, "sid", false, "SID");
        public final static Property OrderNo = new Property(2, String.class, "orderNo", false, "ORDER_NO");
        public final static Property OrderDateTime = new Property(3, String.class, "orderDateTime", false, "ORDER_DATE_TIME");
        public final static Property TableId = new Property(4, long.class, "tableId", false, "TABLE_ID");
        public final static Property TableName = new Property(5, String.class, "tableName", false, "TABLE_NAME");
        public final static Property Memo = new Property(6, String.class, "memo", false, "MEMO");
        public final static Property PaidStatus = new Property(7, String.class, "paidStatus", false, "PAID_STATUS");
        public final static Property TotalPrice = new Property(8, double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property TotalPricePreTax = new Property(9, double.class, "totalPricePreTax", false, "TOTAL_PRICE_PRE_TAX");
        public final static Property TotalTaxPrice = new Property(10, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalPriceAfterTax = new Property(11, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
    }


    public DROrderDao(DaoConfig config) {
        super(config);
    }
    
    public DROrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an already existing table is a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns and Strings become nullable TEXT, which the
        // binding and reading below rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"DR_ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SID\" INTEGER NOT NULL ," + // 1: sid
                "\"ORDER_NO\" TEXT," + // 2: orderNo
                "\"ORDER_DATE_TIME\" TEXT," + // 3: orderDateTime
                "\"TABLE_ID\" INTEGER NOT NULL ," + // 4: tableId
                "\"TABLE_NAME\" TEXT," + // 5: tableName
                "\"MEMO\" TEXT," + // 6: memo
                "\"PAID_STATUS\" TEXT," + // 7: paidStatus
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 8: totalPrice
                "\"TOTAL_PRICE_PRE_TAX\" REAL NOT NULL ," + // 9: totalPricePreTax
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 10: totalTaxPrice
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL );"); // 11: totalPriceAfterTax
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DR_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DROrder entity) {
        // Clearing prevents a reused statement from keeping the previous order's text in slots
        // that are skipped for null Strings.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        // A null ID leaves index 1 as NULL, so SQLite's INTEGER PRIMARY KEY assigns a fresh row id
        // on insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // sid and tableId are always bound because they are primitives; an unset value is stored
        // as 0.
        stmt.bindLong(2, entity.getSid());
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(3, orderNo);
        }
 
        String orderDateTime = entity.getOrderDateTime();
        if (orderDateTime != null) {
            stmt.bindString(4, orderDateTime);
        }
        stmt.bindLong(5, entity.getTableId());
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(6, tableName);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(7, memo);
        }
 
        String paidStatus = entity.getPaidStatus();
        if (paidStatus != null) {
            stmt.bindString(8, paidStatus);
        }
        // The four totals are always bound at indexes 9–12, matching ordinals 8–11; each is stored
        // independently, and none is computed from the others here.
        stmt.bindDouble(9, entity.getTotalPrice());
        stmt.bindDouble(10, entity.getTotalPricePreTax());
        stmt.bindDouble(11, entity.getTotalTaxPrice());
        stmt.bindDouble(12, entity.getTotalPriceAfterTax());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DROrder entity) {
        // Same binding for Android's SQLiteStatement; both overloads must be kept in step.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getSid());
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(3, orderNo);
        }
 
        String orderDateTime = entity.getOrderDateTime();
        if (orderDateTime != null) {
            stmt.bindString(4, orderDateTime);
        }
        stmt.bindLong(5, entity.getTableId());
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(6, tableName);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(7, memo);
        }
 
        String paidStatus = entity.getPaidStatus();
        if (paidStatus != null) {
            stmt.bindString(8, paidStatus);
        }
        stmt.bindDouble(9, entity.getTotalPrice());
        stmt.bindDouble(10, entity.getTotalPricePreTax());
        stmt.bindDouble(11, entity.getTotalTaxPrice());
        stmt.bindDouble(12, entity.getTotalPriceAfterTax());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at the given offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DROrder readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order. With offset 0 and a row whose TABLE_NAME
        // is NULL, the result has tableName null while tableId still reads as a number.
        DROrder entity = new DROrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderDateTime
            cursor.getLong(offset + 4), // tableId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tableName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // memo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // paidStatus
            cursor.getDouble(offset + 8), // totalPrice
            cursor.getDouble(offset + 9), // totalPricePreTax
            cursor.getDouble(offset + 10), // totalTaxPrice
            cursor.getDouble(offset + 11) // totalPriceAfterTax
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DROrder entity, int offset) {
        // Refills an existing DROrder in place, overwriting every field with the row's values.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // No isNull check for primitive columns; their NOT NULL declaration is what guarantees a
        // value.
        entity.setSid(cursor.getLong(offset + 1));
        entity.setOrderNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTableId(cursor.getLong(offset + 4));
        entity.setTableName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMemo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPaidStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotalPrice(cursor.getDouble(offset + 8));
        entity.setTotalPricePreTax(cursor.getDouble(offset + 9));
        entity.setTotalTaxPrice(cursor.getDouble(offset + 10));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 11));
     }
    
    @Override
    public final Long updateKeyAfterInsert(DROrder entity, long rowId) {
        // Stores the generated row id in ID so the object and its row agree, then returns it as
        // the key.
        entity.setID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DROrder entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DROrder entity) {
        // Needs a non-null entity; false means ID has not been set.
        return entity.getID() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // true lets greenDAO treat the entity as changeable after creation, which the key
        // write-back depends on.
        return true;
    }
    
}
