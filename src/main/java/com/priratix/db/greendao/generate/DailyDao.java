/*
 * Maps Daily entities to and from rows of the DAILY SQLite table for the greenDAO framework.
 * Properties fixes each field's ordinal and column name, createTable and dropTable manage the
 * table, the bindValues pair writes an entity into a statement, and the readEntity pair and
 * readKey rebuild entities from a cursor. The same field order runs through all of them: ordinal n
 * in Properties is column n in the CREATE TABLE statement, cursor column offset plus n, and
 * statement parameter n plus one. After an insert the new row id comes back through
 * updateKeyAfterInsert, which stores it on the entity.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.Daily;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DAILY".
*/
public class DailyDao extends AbstractDao<Daily, Long> {

    /**
     * Table name used in SQL; createTable and dropTable hardcode the same quoted "DAILY", so a
     * rename has to change all three together.
     */
    public static final String TABLENAME = "DAILY";

    /**
     * Properties of entity Daily.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal that must equal the column position used by
         * createTable, readEntity and bindValues; true marks this as the primary key, stored in
         * the "_id" column, and the boxed Long lets null mean the entity has no row yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        /**
         * Primitive int and double properties cannot hold null; their columns are NOT NULL in
         * createTable and they are bound and read without null checks.
         */
        public final static Property SaleId = new Property(2, int.class, "saleId", false, "SALE_ID");
        public final static Property SaleName = new Property(3, String.class, "saleName", false, "SALE_NAME");
        public final static Property CurrencyId = new Property(4, int.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(5, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyCode = new Property(6, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property CurrencyDecimals = new Property(7, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property Count = new Property(8, int.class, "count", false, "COUNT");
        public final static Property BaseTotal = new Property(9, double.class, "baseTotal", false, "BASE_TOTAL");
        public final static Property Total = new Property(10, double.class, "total", false, "TOTAL");
        public final static Property WipedZero = new Property(11, double.class, "wipedZero", false, "WIPED_ZERO");
        public final static Property TotalPayable = new Property(12, double.class, "totalPayable", false, "TOTAL_PAYABLE");
        public final static Property Cash = new Property(13, double.class, "cash", false, "CASH");
        public final static Property Credit = new Property(14, double.class, "credit", false, "CREDIT");
        public final static Property Debit = new Property(15, double.class, "debit", false, "DEBIT");
        public final static Property VipCard = new Property(16, double.class, "vipCard", false, "VIP_CARD");
        public final static Property WxPay = new Property(17, double.class, "wxPay", false, "WX_PAY");
        public final static Property Alipay = new Property(18, double.class, "alipay", false, "ALIPAY");
        public final static Property Voucher = new Property(19, double.class, "voucher", false, "VOUCHER");
    }


    /**
     * Builds the DAO without a session; the second constructor also takes the owning DaoSession,
     * which is how DaoSession creates its DailyDao.
     */
    public DailyDao(DaoConfig config) {
        super(config);
    }
    
    public DailyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example ifNotExists true yields CREATE TABLE IF NOT EXISTS "DAILY" (...), which
        // leaves an existing table in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals; AUTOINCREMENT on _id lets SQLite
        // assign the key when the id parameter is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" TEXT," + // 1: date
                "\"SALE_ID\" INTEGER NOT NULL ," + // 2: saleId
                "\"SALE_NAME\" TEXT," + // 3: saleName
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 4: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 5: currencyName
                "\"CURRENCY_CODE\" TEXT," + // 6: currencyCode
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 7: currencyDecimals
                "\"COUNT\" INTEGER NOT NULL ," + // 8: count
                "\"BASE_TOTAL\" REAL NOT NULL ," + // 9: baseTotal
                "\"TOTAL\" REAL NOT NULL ," + // 10: total
                "\"WIPED_ZERO\" REAL NOT NULL ," + // 11: wipedZero
                "\"TOTAL_PAYABLE\" REAL NOT NULL ," + // 12: totalPayable
                "\"CASH\" REAL NOT NULL ," + // 13: cash
                "\"CREDIT\" REAL NOT NULL ," + // 14: credit
                "\"DEBIT\" REAL NOT NULL ," + // 15: debit
                "\"VIP_CARD\" REAL NOT NULL ," + // 16: vipCard
                "\"WX_PAY\" REAL NOT NULL ," + // 17: wxPay
                "\"ALIPAY\" REAL NOT NULL ," + // 18: alipay
                "\"VOUCHER\" REAL NOT NULL );"); // 19: voucher
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error, e.g. DROP TABLE IF EXISTS "DAILY";
        // with false it throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Daily entity) {
        // Clearing first resets every parameter to NULL, so a skipped null field is written as
        // NULL rather than keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite generates the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        // SQLite parameters are one-based, so ordinal 2 (saleId) goes to index 3, and so on up to
        // voucher at index 20.
        stmt.bindLong(3, entity.getSaleId());
 
        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(4, saleName);
        }
        stmt.bindLong(5, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(6, currencyName);
        }
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(7, currencyCode);
        }
        // The remaining fields are primitives and are bound every time; ints widen to long for
        // bindLong.
        stmt.bindLong(8, entity.getCurrencyDecimals());
        stmt.bindLong(9, entity.getCount());
        stmt.bindDouble(10, entity.getBaseTotal());
        stmt.bindDouble(11, entity.getTotal());
        stmt.bindDouble(12, entity.getWipedZero());
        stmt.bindDouble(13, entity.getTotalPayable());
        stmt.bindDouble(14, entity.getCash());
        stmt.bindDouble(15, entity.getCredit());
        stmt.bindDouble(16, entity.getDebit());
        stmt.bindDouble(17, entity.getVipCard());
        stmt.bindDouble(18, entity.getWxPay());
        stmt.bindDouble(19, entity.getAlipay());
        stmt.bindDouble(20, entity.getVoucher());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Daily entity) {
        // Same binding as the Database overload above, but for a raw Android SQLiteStatement; the
        // two must stay identical in order and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        stmt.bindLong(3, entity.getSaleId());
 
        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(4, saleName);
        }
        stmt.bindLong(5, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(6, currencyName);
        }
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(7, currencyCode);
        }
        stmt.bindLong(8, entity.getCurrencyDecimals());
        stmt.bindLong(9, entity.getCount());
        stmt.bindDouble(10, entity.getBaseTotal());
        stmt.bindDouble(11, entity.getTotal());
        stmt.bindDouble(12, entity.getWipedZero());
        stmt.bindDouble(13, entity.getTotalPayable());
        stmt.bindDouble(14, entity.getCash());
        stmt.bindDouble(15, entity.getCredit());
        stmt.bindDouble(16, entity.getDebit());
        stmt.bindDouble(17, entity.getVipCard());
        stmt.bindDouble(18, entity.getWxPay());
        stmt.bindDouble(19, entity.getAlipay());
        stmt.bindDouble(20, entity.getVoucher());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset, so with offset 4 the id is read from cursor
        // column 4; a NULL id becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Daily readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must follow
        // the ordinals; offset lets the row start anywhere in a wider cursor, e.g. offset 3 reads
        // date from column 4 and voucher from column 22.
        Daily entity = new Daily( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.getInt(offset + 2), // saleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // saleName
            cursor.getInt(offset + 4), // currencyId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // currencyName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // currencyCode
            cursor.getInt(offset + 7), // currencyDecimals
            cursor.getInt(offset + 8), // count
            cursor.getDouble(offset + 9), // baseTotal
            cursor.getDouble(offset + 10), // total
            cursor.getDouble(offset + 11), // wipedZero
            cursor.getDouble(offset + 12), // totalPayable
            cursor.getDouble(offset + 13), // cash
            cursor.getDouble(offset + 14), // credit
            cursor.getDouble(offset + 15), // debit
            cursor.getDouble(offset + 16), // vipCard
            cursor.getDouble(offset + 17), // wxPay
            cursor.getDouble(offset + 18), // alipay
            cursor.getDouble(offset + 19) // voucher
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Daily entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the
        // constructor-based readEntity, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // NOT NULL columns are read directly; only the id and the nullable TEXT columns are
        // guarded with isNull.
        entity.setSaleId(cursor.getInt(offset + 2));
        entity.setSaleName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrencyId(cursor.getInt(offset + 4));
        entity.setCurrencyName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrencyCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrencyDecimals(cursor.getInt(offset + 7));
        entity.setCount(cursor.getInt(offset + 8));
        entity.setBaseTotal(cursor.getDouble(offset + 9));
        entity.setTotal(cursor.getDouble(offset + 10));
        entity.setWipedZero(cursor.getDouble(offset + 11));
        entity.setTotalPayable(cursor.getDouble(offset + 12));
        entity.setCash(cursor.getDouble(offset + 13));
        entity.setCredit(cursor.getDouble(offset + 14));
        entity.setDebit(cursor.getDouble(offset + 15));
        entity.setVipCard(cursor.getDouble(offset + 16));
        entity.setWxPay(cursor.getDouble(offset + 17));
        entity.setAlipay(cursor.getDouble(offset + 18));
        entity.setVoucher(cursor.getDouble(offset + 19));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Daily entity, long rowId) {
        // Writes the SQLite row id back into the entity so getKey and hasKey see it; _id is an
        // INTEGER PRIMARY KEY, so the row id is its value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Daily entity) {
        // Tolerates a null entity by returning null, whereas hasKey dereferences its argument and
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Daily entity) {
        // True once an id is present, e.g. after updateKeyAfterInsert or after loading the entity
        // from the table.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true allows update operations on Daily entities.
        return true;
    }
    
}
