/*
 * Maps SaleStore objects to rows of the SALE_STORE SQLite table for the greenDAO library. Static
 * methods create and drop the table, the two bindValues overloads write an entity into a
 * statement, readKey and the two readEntity overloads read a cursor row back, and
 * updateKeyAfterInsert copies the new row id into the entity. Property ordinals, column order in
 * CREATE TABLE, cursor positions relative to offset and statement indexes minus one must all
 * agree.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.SaleStore;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SALE_STORE".
*/
public class SaleStoreDao extends AbstractDao<SaleStore, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SALE_STORE";

    /**
     * Properties of entity SaleStore.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is named ID and mapped to _id; being a boxed Long, null marks an entity
         * that has not been inserted yet. The ordinals fix each column's position in createTable,
         * readEntity and bindValues.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Total = new Property(2, double.class, "total", false, "TOTAL");
        public final static Property SaleOrderId = new Property(3, long.class, "saleOrderId", false, "SALE_ORDER_ID");
        public final static Property SoId = new Property(4, String.class, "soId", false, "SO_ID");
        public final static Property Memo = new Property(5, String.class, "memo", false, "MEMO");
        public final static Property CurrencyName = new Property(6, String.class, "currencyName", false, "CURRENCY_NAME");
        /**
         * A primitive int, so its column is NOT NULL and it is read and written without null
         * checks; the same goes for total and saleOrderId.
         */
        public final static Property CurrencyDecimals = new Property(7, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        /**
         * Kept as plain text in a TEXT column; no date format is applied or checked here.
         */
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
    }


    public SaleStoreDao(DaoConfig config) {
        super(config);
    }
    
    public SaleStoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite assign the id when NULL is bound. With
        // ifNotExists true, the statement does nothing for an existing table instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"SALE_STORE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"NAME\" TEXT," + // 1: name
                "\"TOTAL\" REAL NOT NULL ," + // 2: total
                "\"SALE_ORDER_ID\" INTEGER NOT NULL ," + // 3: saleOrderId
                "\"SO_ID\" TEXT," + // 4: soId
                "\"MEMO\" TEXT," + // 5: memo
                "\"CURRENCY_NAME\" TEXT," + // 6: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 7: currencyDecimals
                "\"CREATE_TIME\" TEXT);"); // 8: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALE_STORE\"";
        db.execSQL(sql);
    }

    /**
     * Binds at index ordinal plus one, e.g. saleOrderId (ordinal 3) at index 4. clearBindings runs
     * first so each skipped null field ends up NULL instead of keeping a previous entity's value.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SaleStore entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindDouble(3, entity.getTotal());
        stmt.bindLong(4, entity.getSaleOrderId());
 
        String soId = entity.getSoId();
        if (soId != null) {
            stmt.bindString(5, soId);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(6, memo);
        }
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(7, currencyName);
        }
        // The int widens to long, so every currencyDecimals value is stored exactly.
        stmt.bindLong(8, entity.getCurrencyDecimals());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, made on Android's SQLiteStatement; keep
     * both in step when columns change.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SaleStore entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindDouble(3, entity.getTotal());
        stmt.bindLong(4, entity.getSaleOrderId());
 
        String soId = entity.getSoId();
        if (soId != null) {
            stmt.bindString(5, soId);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(6, memo);
        }
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(7, currencyName);
        }
        stmt.bindLong(8, entity.getCurrencyDecimals());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
    }

    /**
     * Reads _id at offset + 0 and turns NULL into null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Constructs a SaleStore from the columns starting at offset, e.g. with offset 0 name comes
     * from column 1 and createTime from column 8. Nullable TEXT columns go through isNull, while
     * the NOT NULL ones are read directly.
     */
    @Override
    public SaleStore readEntity(Cursor cursor, int offset) {
        SaleStore entity = new SaleStore( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getDouble(offset + 2), // total
            cursor.getLong(offset + 3), // saleOrderId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // soId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // memo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currencyName
            cursor.getInt(offset + 7), // currencyDecimals
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // createTime
        );
        return entity;
    }
     
    /**
     * Overwrites all nine properties of an existing instance with the same layout and null
     * handling, so the object can be refreshed in place.
     */
    @Override
    public void readEntity(Cursor cursor, SaleStore entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotal(cursor.getDouble(offset + 2));
        entity.setSaleOrderId(cursor.getLong(offset + 3));
        entity.setSoId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrencyName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrencyDecimals(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * Stores the row id SQLite returned after an insert as the entity's ID and returns it as the
     * key.
     */
    @Override
    public final Long updateKeyAfterInsert(SaleStore entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }
    
    /**
     * Null for a null entity or for one that has no ID yet.
     */
    @Override
    public Long getKey(SaleStore entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /**
     * True once ID is set, either by the caller or after an insert.
     */
    @Override
    public boolean hasKey(SaleStore entity) {
        return entity.getID() != null;
    }

    /**
     * Declares that loaded entities may be modified, which the in-place readEntity overload relies
     * on.
     */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
