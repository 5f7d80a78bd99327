/*
 * Maps CouponRelease objects to the 22-column COUPON_RELEASE table through greenDAO's AbstractDao.
 * The Properties ordinals, the CREATE TABLE column list, the bind indexes (ordinal plus one) and
 * the cursor offsets (ordinal) all follow one order, so a column added or moved must be changed in
 * every method at once. Primitive Java fields map to NOT NULL columns and are always bound and
 * read directly. String fields map to nullable TEXT and are bound only when non-null and
 * null-checked when read. The autoincrement id flows back into the entity through
 * updateKeyAfterInsert after an insert.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.CouponRelease;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COUPON_RELEASE".
*/
public class CouponReleaseDao extends AbstractDao<CouponRelease, Long> {

    public static final String TABLENAME = "COUPON_RELEASE";

    /**
     * Properties of entity CouponRelease.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset and, plus one, the bind index of the primary key
         * stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CouponId = new Property(1, String.class, "couponId", false, "COUPON_ID");
        /**
         * A primitive long type here is what makes the column NOT NULL and lets the readers skip
         * the null check.
         */
        public final static Property CouponRuleId = new Property(2, long.class, "couponRuleId", false, "COUPON_RULE_ID");
        public final static Property CouponMultiple = new Property(3, int.class, "couponMultiple", false, "COUPON_MULTIPLE");
        public final static Property ReleaseOrderId = new Property(4, long.class, "releaseOrderId", false, "RELEASE_ORDER_ID");
        public final static Property ReleaseOrderSoId = new Property(5, String.class, "releaseOrderSoId", false, "RELEASE_ORDER_SO_ID");
        public final static Property ReleasePosOrderId = new Property(6, String.class, "releasePosOrderId", false, "RELEASE_POS_ORDER_ID");
        /**
         * A Java boolean with no boolean SQL type; it is stored as an INTEGER 1 or 0.
         */
        public final static Property LocalRelease = new Property(7, boolean.class, "localRelease", false, "LOCAL_RELEASE");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property CouponRuleTitle = new Property(9, String.class, "couponRuleTitle", false, "COUPON_RULE_TITLE");
        public final static Property CouponRulePrice = new Property(10, double.class, "couponRulePrice", false, "COUPON_RULE_PRICE");
        public final static Property CouponRuleDiscount = new Property(11, double.class, "couponRuleDiscount", false, "COUPON_RULE_DISCOUNT");
        public final static Property CouponRuleUseStartDate = new Property(12, String.class, "couponRuleUseStartDate", false, "COUPON_RULE_USE_START_DATE");
        public final static Property CouponRuleUseEndDate = new Property(13, String.class, "couponRuleUseEndDate", false, "COUPON_RULE_USE_END_DATE");
        public final static Property CouponRuleStatus = new Property(14, String.class, "couponRuleStatus", false, "COUPON_RULE_STATUS");
        public final static Property CouponRuleMemo = new Property(15, String.class, "couponRuleMemo", false, "COUPON_RULE_MEMO");
        public final static Property Memo = new Property(16, String.class, "memo", false, "MEMO");
        public final static Property CurrencyId = new Property(17, int.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(18, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyCode = new Property(19, String.class, "currencyCode", false, "CURRENCY_CODE");
        public final static Property CurrencyDecimals = new Property(20, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        /**
         * The last ordinal, 21, so a row read for this entity spans offset through offset + 21,
         * and binding uses indexes 1 to 22.
         */
        public final static Property ExchangeRate = new Property(21, double.class, "exchangeRate", false, "EXCHANGE_RATE");
    }


    public CouponReleaseDao(DaoConfig config) {
        super(config);
    }
    
    public CouponReleaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation on a database that already holds the table is a no-op
        // rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are declared NOT NULL and String fields become nullable
        // TEXT; the binding and reading code below depends on exactly this split.
        db.execSQL("CREATE TABLE " + constraint + "\"COUPON_RELEASE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COUPON_ID\" TEXT," + // 1: couponId
                "\"COUPON_RULE_ID\" INTEGER NOT NULL ," + // 2: couponRuleId
                "\"COUPON_MULTIPLE\" INTEGER NOT NULL ," + // 3: couponMultiple
                "\"RELEASE_ORDER_ID\" INTEGER NOT NULL ," + // 4: releaseOrderId
                "\"RELEASE_ORDER_SO_ID\" TEXT," + // 5: releaseOrderSoId
                "\"RELEASE_POS_ORDER_ID\" TEXT," + // 6: releasePosOrderId
                "\"LOCAL_RELEASE\" INTEGER NOT NULL ," + // 7: localRelease
                "\"TYPE\" TEXT," + // 8: type
                "\"COUPON_RULE_TITLE\" TEXT," + // 9: couponRuleTitle
                "\"COUPON_RULE_PRICE\" REAL NOT NULL ," + // 10: couponRulePrice
                "\"COUPON_RULE_DISCOUNT\" REAL NOT NULL ," + // 11: couponRuleDiscount
                "\"COUPON_RULE_USE_START_DATE\" TEXT," + // 12: couponRuleUseStartDate
                "\"COUPON_RULE_USE_END_DATE\" TEXT," + // 13: couponRuleUseEndDate
                "\"COUPON_RULE_STATUS\" TEXT," + // 14: couponRuleStatus
                "\"COUPON_RULE_MEMO\" TEXT," + // 15: couponRuleMemo
                "\"MEMO\" TEXT," + // 16: memo
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 17: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 18: currencyName
                "\"CURRENCY_CODE\" TEXT," + // 19: currencyCode
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 20: currencyDecimals
                "\"EXCHANGE_RATE\" REAL NOT NULL );"); // 21: exchangeRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUPON_RELEASE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CouponRelease entity) {
        // Clearing is needed because null String fields are skipped below; without it, a reused
        // statement would keep the previous entity's text in those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound (NULL), so the INTEGER PRIMARY KEY column receives a new row
        // id from SQLite on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String couponId = entity.getCouponId();
        if (couponId != null) {
            stmt.bindString(2, couponId);
        }
        // Primitive fields are bound unconditionally, and int values such as couponMultiple are
        // widened to long to fit bindLong.
        stmt.bindLong(3, entity.getCouponRuleId());
        stmt.bindLong(4, entity.getCouponMultiple());
        stmt.bindLong(5, entity.getReleaseOrderId());
 
        String releaseOrderSoId = entity.getReleaseOrderSoId();
        if (releaseOrderSoId != null) {
            stmt.bindString(6, releaseOrderSoId);
        }
 
        String releasePosOrderId = entity.getReleasePosOrderId();
        if (releasePosOrderId != null) {
            stmt.bindString(7, releasePosOrderId);
        }
        // Stores the flag as 1 or 0 to match the INTEGER NOT NULL column; the readers turn any
        // non-zero value back into true.
        stmt.bindLong(8, entity.getLocalRelease() ? 1L: 0L);
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String couponRuleTitle = entity.getCouponRuleTitle();
        if (couponRuleTitle != null) {
            stmt.bindString(10, couponRuleTitle);
        }
        // Price and discount are REAL NOT NULL, so they are always bound, and 0.0 is stored as-is
        // rather than as NULL.
        stmt.bindDouble(11, entity.getCouponRulePrice());
        stmt.bindDouble(12, entity.getCouponRuleDiscount());
 
        String couponRuleUseStartDate = entity.getCouponRuleUseStartDate();
        if (couponRuleUseStartDate != null) {
            stmt.bindString(13, couponRuleUseStartDate);
        }
 
        String couponRuleUseEndDate = entity.getCouponRuleUseEndDate();
        if (couponRuleUseEndDate != null) {
            stmt.bindString(14, couponRuleUseEndDate);
        }
 
        String couponRuleStatus = entity.getCouponRuleStatus();
        if (couponRuleStatus != null) {
            stmt.bindString(15, couponRuleStatus);
        }
 
        String couponRuleMemo = entity.getCouponRuleMemo();
        if (couponRuleMemo != null) {
            stmt.bindString(16, couponRuleMemo);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(17, memo);
        }
        stmt.bindLong(18, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(19, currencyName);
        }
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(20, currencyCode);
        }
        stmt.bindLong(21, entity.getCurrencyDecimals());
        // exchangeRate has ordinal 21 and so binds at index 22, one above its ordinal like every
        // other field.
        stmt.bindDouble(22, entity.getExchangeRate());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CouponRelease entity) {
        // Identical binding for Android's SQLiteStatement; any change to one overload must be made
        // to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String couponId = entity.getCouponId();
        if (couponId != null) {
            stmt.bindString(2, couponId);
        }
        stmt.bindLong(3, entity.getCouponRuleId());
        stmt.bindLong(4, entity.getCouponMultiple());
        stmt.bindLong(5, entity.getReleaseOrderId());
 
        String releaseOrderSoId = entity.getReleaseOrderSoId();
        if (releaseOrderSoId != null) {
            stmt.bindString(6, releaseOrderSoId);
        }
 
        String releasePosOrderId = entity.getReleasePosOrderId();
        if (releasePosOrderId != null) {
            stmt.bindString(7, releasePosOrderId);
        }
        stmt.bindLong(8, entity.getLocalRelease() ? 1L: 0L);
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
 
        String couponRuleTitle = entity.getCouponRuleTitle();
        if (couponRuleTitle != null) {
            stmt.bindString(10, couponRuleTitle);
        }
        stmt.bindDouble(11, entity.getCouponRulePrice());
        stmt.bindDouble(12, entity.getCouponRuleDiscount());
 
        String couponRuleUseStartDate = entity.getCouponRuleUseStartDate();
        if (couponRuleUseStartDate != null) {
            stmt.bindString(13, couponRuleUseStartDate);
        }
 
        String couponRuleUseEndDate = entity.getCouponRuleUseEndDate();
        if (couponRuleUseEndDate != null) {
            stmt.bindString(14, couponRuleUseEndDate);
        }
 
        String couponRuleStatus = entity.getCouponRuleStatus();
        if (couponRuleStatus != null) {
            stmt.bindString(15, couponRuleStatus);
        }
 
        String couponRuleMemo = entity.getCouponRuleMemo();
        if (couponRuleMemo != null) {
            stmt.bindString(16, couponRuleMemo);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(17, memo);
        }
        stmt.bindLong(18, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(19, currencyName);
        }
 
        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(20, currencyCode);
        }
        stmt.bindLong(21, entity.getCurrencyDecimals());
        stmt.bindDouble(22, entity.getExchangeRate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in a wider row; with offset 5, the id is
        // read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CouponRelease readEntity(Cursor cursor, int offset) {
        // Builds the entity through its constructor, whose argument order must match the column
        // order. For example, with offset 0 and a row whose COUPON_ID is NULL and LOCAL_RELEASE is
        // 1, the result has couponId null and localRelease true.
        CouponRelease entity = new CouponRelease( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // couponId
            cursor.getLong(offset + 2), // couponRuleId
            cursor.getInt(offset + 3), // couponMultiple
            cursor.getLong(offset + 4), // releaseOrderId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // releaseOrderSoId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // releasePosOrderId
            cursor.getShort(offset + 7) != 0, // localRelease
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // couponRuleTitle
            cursor.getDouble(offset + 10), // couponRulePrice
            cursor.getDouble(offset + 11), // couponRuleDiscount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // couponRuleUseStartDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // couponRuleUseEndDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // couponRuleStatus
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // couponRuleMemo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // memo
            cursor.getInt(offset + 17), // currencyId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // currencyName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // currencyCode
            cursor.getInt(offset + 20), // currencyDecimals
            cursor.getDouble(offset + 21) // exchangeRate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CouponRelease entity, int offset) {
        // Refills an existing instance in place, overwriting every field from the row, including
        // any set by the caller.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCouponId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Primitive columns are read without an isNull check; only the NOT NULL schema keeps them
        // from holding NULL.
        entity.setCouponRuleId(cursor.getLong(offset + 2));
        entity.setCouponMultiple(cursor.getInt(offset + 3));
        entity.setReleaseOrderId(cursor.getLong(offset + 4));
        entity.setReleaseOrderSoId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReleasePosOrderId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero stored value reads as true, matching the 1 or 0 written by bindValues.
        entity.setLocalRelease(cursor.getShort(offset + 7) != 0);
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCouponRuleTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCouponRulePrice(cursor.getDouble(offset + 10));
        entity.setCouponRuleDiscount(cursor.getDouble(offset + 11));
        entity.setCouponRuleUseStartDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCouponRuleUseEndDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCouponRuleStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCouponRuleMemo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMemo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCurrencyId(cursor.getInt(offset + 17));
        entity.setCurrencyName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCurrencyCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCurrencyDecimals(cursor.getInt(offset + 20));
        entity.setExchangeRate(cursor.getDouble(offset + 21));
     }
    
    @Override
    public final Long updateKeyAfterInsert(CouponRelease entity, long rowId) {
        // Copies the generated row id into the entity so later updates and deletes can find its
        // row, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CouponRelease entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CouponRelease entity) {
        // Dereferences entity without a check, so callers must pass a non-null one; false means no
        // id has been set.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true tells greenDAO the entity may be modified after creation, which allows
        // the generated key to be written back into it.
        return true;
    }
    
}
