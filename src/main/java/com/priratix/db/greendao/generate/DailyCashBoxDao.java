/*
 * Maps DailyCashBox objects to rows of the DAILY_CASH_BOX SQLite table for greenDAO's AbstractDao,
 * which calls back here for table-specific work. createTable and dropTable manage the schema.
 * bindValues writes an entity's fields into statement parameters, and readKey and the readEntity
 * overloads read cursor columns back. Properties ordinal n is SQL column n, parameter n+1 and
 * cursor column offset+n, so a column change must be applied to the Properties list, the CREATE
 * TABLE text and all four bind/read methods at once. Java int fields are kept in INTEGER columns,
 * widened to long when bound and read back with getInt.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.DailyCashBox;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DAILY_CASH_BOX".
*/
public class DailyCashBoxDao extends AbstractDao<DailyCashBox, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DAILY_CASH_BOX";

    /**
     * Properties of entity DailyCashBox.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only key column, "_id". The bind and cursor indices below are derived
         * from these ordinals, so reordering them breaks the mapping.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ymd = new Property(1, String.class, "ymd", false, "YMD");
        public final static Property SaleId = new Property(2, int.class, "saleId", false, "SALE_ID");
        public final static Property SaleName = new Property(3, String.class, "saleName", false, "SALE_NAME");
        public final static Property SerialNumber = new Property(4, int.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property CurrencyId = new Property(5, int.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(6, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyDecimals = new Property(7, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property CashBox = new Property(8, double.class, "cashBox", false, "CASH_BOX");
        public final static Property Cash = new Property(9, double.class, "cash", false, "CASH");
        public final static Property Debit = new Property(10, double.class, "debit", false, "DEBIT");
        public final static Property DebitNum = new Property(11, int.class, "debitNum", false, "DEBIT_NUM");
        public final static Property Credit = new Property(12, double.class, "credit", false, "CREDIT");
        public final static Property CreditNum = new Property(13, int.class, "creditNum", false, "CREDIT_NUM");
        public final static Property Total = new Property(14, double.class, "total", false, "TOTAL");
        public final static Property CreateTime = new Property(15, String.class, "createTime", false, "CREATE_TIME");
        public final static Property ExpireTime = new Property(16, String.class, "expireTime", false, "EXPIRE_TIME");
    }


    public DailyCashBoxDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to AbstractDao, unlike the config-only constructor above.
     */
    public DailyCashBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table leaves the statement without effect; with
        // false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields and the Long key get nullable columns, while int and double fields get NOT
        // NULL columns. A NULL "_id" on insert makes SQLite assign a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_CASH_BOX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"YMD\" TEXT," + // 1: ymd
                "\"SALE_ID\" INTEGER NOT NULL ," + // 2: saleId
                "\"SALE_NAME\" TEXT," + // 3: saleName
                "\"SERIAL_NUMBER\" INTEGER NOT NULL ," + // 4: serialNumber
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 5: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 6: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 7: currencyDecimals
                "\"CASH_BOX\" REAL NOT NULL ," + // 8: cashBox
                "\"CASH\" REAL NOT NULL ," + // 9: cash
                "\"DEBIT\" REAL NOT NULL ," + // 10: debit
                "\"DEBIT_NUM\" INTEGER NOT NULL ," + // 11: debitNum
                "\"CREDIT\" REAL NOT NULL ," + // 12: credit
                "\"CREDIT_NUM\" INTEGER NOT NULL ," + // 13: creditNum
                "\"TOTAL\" REAL NOT NULL ," + // 14: total
                "\"CREATE_TIME\" TEXT," + // 15: createTime
                "\"EXPIRE_TIME\" TEXT);"); // 16: expireTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_CASH_BOX\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1 to 17 in CREATE TABLE column order.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DailyCashBox entity) {
        // Because the statement is reused, clearing first ensures that a null field left unbound
        // becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so that SQLite generates the key; updateKeyAfterInsert
        // writes it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null String is skipped, leaving NULL in its TEXT column; the same applies to each
        // String field below.
        String ymd = entity.getYmd();
        if (ymd != null) {
            stmt.bindString(2, ymd);
        }
        // The int value is widened to long for bindLong. The index is ordinal plus one, so saleId,
        // with ordinal 2, binds at parameter 3.
        stmt.bindLong(3, entity.getSaleId());
 
        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(4, saleName);
        }
        stmt.bindLong(5, entity.getSerialNumber());
        stmt.bindLong(6, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(7, currencyName);
        }
        stmt.bindLong(8, entity.getCurrencyDecimals());
        // CashBox has ordinal 8 and binds at 9. DebitNum (ordinal 11) and CreditNum (ordinal 13)
        // are ints placed between the doubles, so they use bindLong at 12 and 14.
        stmt.bindDouble(9, entity.getCashBox());
        stmt.bindDouble(10, entity.getCash());
        stmt.bindDouble(11, entity.getDebit());
        stmt.bindLong(12, entity.getDebitNum());
        stmt.bindDouble(13, entity.getCredit());
        stmt.bindLong(14, entity.getCreditNum());
        stmt.bindDouble(15, entity.getTotal());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(16, createTime);
        }
 
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(17, expireTime);
        }
    }

    /**
     * Performs the same bindings on a raw Android SQLiteStatement; keep it identical to the
     * DatabaseStatement overload.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DailyCashBox entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ymd = entity.getYmd();
        if (ymd != null) {
            stmt.bindString(2, ymd);
        }
        stmt.bindLong(3, entity.getSaleId());
 
        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(4, saleName);
        }
        stmt.bindLong(5, entity.getSerialNumber());
        stmt.bindLong(6, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(7, currencyName);
        }
        stmt.bindLong(8, entity.getCurrencyDecimals());
        stmt.bindDouble(9, entity.getCashBox());
        stmt.bindDouble(10, entity.getCash());
        stmt.bindDouble(11, entity.getDebit());
        stmt.bindLong(12, entity.getDebitNum());
        stmt.bindDouble(13, entity.getCredit());
        stmt.bindLong(14, entity.getCreditNum());
        stmt.bindDouble(15, entity.getTotal());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(16, createTime);
        }
 
        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(17, expireTime);
        }
    }

    /**
     * Reads only "_id" at offset + 0, returning null rather than 0 when the column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from cursor columns offset through offset + 16, in constructor parameter
     * order. The offset allows reading this entity after other columns in the same row.
     */
    @Override
    public DailyCashBox readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are guarded with isNull, while NOT NULL columns are read directly.
        // For example, with offset 0 column 7 becomes currencyDecimals through getInt, and column
        // 8 becomes cashBox through getDouble.
        DailyCashBox entity = new DailyCashBox( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ymd
            cursor.getInt(offset + 2), // saleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // saleName
            cursor.getInt(offset + 4), // serialNumber
            cursor.getInt(offset + 5), // currencyId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currencyName
            cursor.getInt(offset + 7), // currencyDecimals
            cursor.getDouble(offset + 8), // cashBox
            cursor.getDouble(offset + 9), // cash
            cursor.getDouble(offset + 10), // debit
            cursor.getInt(offset + 11), // debitNum
            cursor.getDouble(offset + 12), // credit
            cursor.getInt(offset + 13), // creditNum
            cursor.getDouble(offset + 14), // total
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // createTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // expireTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance using the same positions as the constructor
     * overload, which lets AbstractDao refresh an object in place.
     */
    @Override
    public void readEntity(Cursor cursor, DailyCashBox entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYmd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSaleId(cursor.getInt(offset + 2));
        entity.setSaleName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSerialNumber(cursor.getInt(offset + 4));
        entity.setCurrencyId(cursor.getInt(offset + 5));
        entity.setCurrencyName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrencyDecimals(cursor.getInt(offset + 7));
        entity.setCashBox(cursor.getDouble(offset + 8));
        entity.setCash(cursor.getDouble(offset + 9));
        entity.setDebit(cursor.getDouble(offset + 10));
        entity.setDebitNum(cursor.getInt(offset + 11));
        entity.setCredit(cursor.getDouble(offset + 12));
        entity.setCreditNum(cursor.getInt(offset + 13));
        entity.setTotal(cursor.getDouble(offset + 14));
        entity.setCreateTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExpireTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /**
     * Stores the row id assigned by SQLite into the entity, so that a DailyCashBox inserted with a
     * null id carries its new key afterwards.
     */
    @Override
    public final Long updateKeyAfterInsert(DailyCashBox entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(DailyCashBox entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set; this dereferences entity, so the argument must be non-null.
     */
    @Override
    public boolean hasKey(DailyCashBox entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows AbstractDao to update existing instances in place through the
     * three-argument readEntity.
     */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
