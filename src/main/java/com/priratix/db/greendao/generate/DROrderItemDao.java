/*
 * Maps DROrderItem objects to rows of the DR_ORDER_ITEM SQLite table for greenDAO's AbstractDao.
 * AbstractDao runs the generic insert, load, query and delete work and calls back into this class
 * for the parts specific to this table. createTable and dropTable manage the schema. On the way
 * in, bindValues copies an entity's fields into a prepared statement. On the way out, readKey and
 * the two readEntity overloads copy cursor columns back into an entity. Column positions are one
 * shared contract: Properties ordinal n is SQL column n, statement parameter n+1 and cursor column
 * offset+n, so a column change must touch all of these places together.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.DROrderItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DR_ORDER_ITEM".
*/
public class DROrderItemDao extends AbstractDao<DROrderItem, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; renaming one without the
     * others leaves queries aimed at a different table than the one created.
     */
    public static final String TABLENAME = "DR_ORDER_ITEM";

    /**
     * Properties of entity DROrderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. Ordinal 0 is the only key column, "_id", and the bind and cursor indices used
         * below are derived from these ordinals.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property Sid = new Property(1, long.class, "sid", false, "SID");
        public final static Property TableId = new Property(2, long.class, "tableId", false, "TABLE_ID");
        public final static Property ProductNumber = new Property(3, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Title1 = new Property(4, String.class, "title1", false, "TITLE1");
        public final static Property Title2 = new Property(5, String.class, "title2", false, "TITLE2");
        public final static Property Title3 = new Property(6, String.class, "title3", false, "TITLE3");
        public final static Property Number = new Property(7, double.class, "number", false, "NUMBER");
        public final static Property SoPrice = new Property(8, double.class, "soPrice", false, "SO_PRICE");
        public final static Property BasePrice = new Property(9, double.class, "basePrice", false, "BASE_PRICE");
        public final static Property Discount = new Property(10, double.class, "discount", false, "DISCOUNT");
        public final static Property TaxRate = new Property(11, double.class, "taxRate", false, "TAX_RATE");
        public final static Property TotalPrice = new Property(12, double.class, "totalPrice", false, "TOTAL_PRICE");
        public final static Property TotalPriceAfterTax = new Property(13, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
        public final static Property Memo = new Property(14, String.class, "memo", false, "MEMO");
        /**
         * A Java boolean kept in an INTEGER column as 1 or 0, as written by bindValues and decoded
         * by readEntity.
         */
        public final static Property ReturnGoods = new Property(15, boolean.class, "returnGoods", false, "RETURN_GOODS");
        public final static Property ReturnGoodsDetailId = new Property(16, long.class, "returnGoodsDetailId", false, "RETURN_GOODS_DETAIL_ID");
        public final static Property CreateTime = new Property(17, String.class, "createTime", false, "CREATE_TIME");
        public final static Property SalerName = new Property(18, String.class, "salerName", false, "SALER_NAME");
        public final static Property OperatorJson = new Property(19, String.class, "operatorJson", false, "OPERATOR_JSON");
    }


    public DROrderItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to AbstractDao, unlike the config-only constructor above.
     */
    public DROrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every open; with false SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive Java fields get NOT NULL columns, while String fields and the Long key are
        // nullable. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting a NULL key makes
        // SQLite assign a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"DR_ORDER_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"SID\" INTEGER NOT NULL ," + // 1: sid
                "\"TABLE_ID\" INTEGER NOT NULL ," + // 2: tableId
                "\"PRODUCT_NUMBER\" TEXT," + // 3: productNumber
                "\"TITLE1\" TEXT," + // 4: title1
                "\"TITLE2\" TEXT," + // 5: title2
                "\"TITLE3\" TEXT," + // 6: title3
                "\"NUMBER\" REAL NOT NULL ," + // 7: number
                "\"SO_PRICE\" REAL NOT NULL ," + // 8: soPrice
                "\"BASE_PRICE\" REAL NOT NULL ," + // 9: basePrice
                "\"DISCOUNT\" REAL NOT NULL ," + // 10: discount
                "\"TAX_RATE\" REAL NOT NULL ," + // 11: taxRate
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 12: totalPrice
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL ," + // 13: totalPriceAfterTax
                "\"MEMO\" TEXT," + // 14: memo
                "\"RETURN_GOODS\" INTEGER NOT NULL ," + // 15: returnGoods
                "\"RETURN_GOODS_DETAIL_ID\" INTEGER NOT NULL ," + // 16: returnGoodsDetailId
                "\"CREATE_TIME\" TEXT," + // 17: createTime
                "\"SALER_NAME\" TEXT," + // 18: salerName
                "\"OPERATOR_JSON\" TEXT);"); // 19: operatorJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQLite error; with true it is
        // skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DR_ORDER_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1 to 20 in CREATE TABLE column order, so the statement AbstractDao prepares
     * for this table receives one value or NULL per column.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DROrderItem entity) {
        // The statement is reused across entities, and a null field is simply not bound. Without
        // clearing first, the previous entity's value at that index would be written instead of
        // NULL.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        // A null ID leaves parameter 1 NULL, so SQLite generates the key on insert;
        // updateKeyAfterInsert then stores that row id back into the entity.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getSid());
        stmt.bindLong(3, entity.getTableId());
 
        // A null string is skipped rather than bound, which leaves NULL in the nullable TEXT
        // column; the same pattern applies to each String field below.
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(4, productNumber);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(5, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(6, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(7, title3);
        }
        // The parameter index is the Property ordinal plus one because SQLite parameters are
        // 1-based. For example, Number has ordinal 7 and binds at 8, and TotalPriceAfterTax has
        // ordinal 13 and binds at 14.
        stmt.bindDouble(8, entity.getNumber());
        stmt.bindDouble(9, entity.getSoPrice());
        stmt.bindDouble(10, entity.getBasePrice());
        stmt.bindDouble(11, entity.getDiscount());
        stmt.bindDouble(12, entity.getTaxRate());
        stmt.bindDouble(13, entity.getTotalPrice());
        stmt.bindDouble(14, entity.getTotalPriceAfterTax());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(15, memo);
        }
        // The boolean is stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(16, entity.getReturnGoods() ? 1L: 0L);
        stmt.bindLong(17, entity.getReturnGoodsDetailId());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(18, createTime);
        }
 
        String salerName = entity.getSalerName();
        if (salerName != null) {
            stmt.bindString(19, salerName);
        }
 
        String operatorJson = entity.getOperatorJson();
        if (operatorJson != null) {
            stmt.bindString(20, operatorJson);
        }
    }

    /**
     * Performs the same bindings on a raw Android SQLiteStatement. Keep both overloads identical,
     * or rows written through one path will differ from rows written through the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DROrderItem entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getSid());
        stmt.bindLong(3, entity.getTableId());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(4, productNumber);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(5, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(6, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(7, title3);
        }
        stmt.bindDouble(8, entity.getNumber());
        stmt.bindDouble(9, entity.getSoPrice());
        stmt.bindDouble(10, entity.getBasePrice());
        stmt.bindDouble(11, entity.getDiscount());
        stmt.bindDouble(12, entity.getTaxRate());
        stmt.bindDouble(13, entity.getTotalPrice());
        stmt.bindDouble(14, entity.getTotalPriceAfterTax());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(15, memo);
        }
        stmt.bindLong(16, entity.getReturnGoods() ? 1L: 0L);
        stmt.bindLong(17, entity.getReturnGoodsDetailId());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(18, createTime);
        }
 
        String salerName = entity.getSalerName();
        if (salerName != null) {
            stmt.bindString(19, salerName);
        }
 
        String operatorJson = entity.getOperatorJson();
        if (operatorJson != null) {
            stmt.bindString(20, operatorJson);
        }
    }

    /**
     * Reads only the key column at offset + 0, returning null for a NULL column so that a row
     * without a key is not taken as key 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from cursor columns offset through offset + 19, in constructor parameter
     * order. The offset lets callers read this entity when other columns come before it in the
     * same cursor row.
     */
    @Override
    public DROrderItem readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first because the entity holds null for them,
        // while NOT NULL columns are read directly. For example, with offset 0 a value of 1 in
        // column 15 yields returnGoods true, and column 7 becomes number.
        DROrderItem entity = new DROrderItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // sid
            cursor.getLong(offset + 2), // tableId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // productNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title1
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title2
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title3
            cursor.getDouble(offset + 7), // number
            cursor.getDouble(offset + 8), // soPrice
            cursor.getDouble(offset + 9), // basePrice
            cursor.getDouble(offset + 10), // discount
            cursor.getDouble(offset + 11), // taxRate
            cursor.getDouble(offset + 12), // totalPrice
            cursor.getDouble(offset + 13), // totalPriceAfterTax
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // memo
            cursor.getShort(offset + 15) != 0, // returnGoods
            cursor.getLong(offset + 16), // returnGoodsDetailId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // salerName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // operatorJson
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance using the same column positions as the
     * constructor overload, so both overloads must change together.
     */
    @Override
    public void readEntity(Cursor cursor, DROrderItem entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.getLong(offset + 1));
        entity.setTableId(cursor.getLong(offset + 2));
        entity.setProductNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle3(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNumber(cursor.getDouble(offset + 7));
        entity.setSoPrice(cursor.getDouble(offset + 8));
        entity.setBasePrice(cursor.getDouble(offset + 9));
        entity.setDiscount(cursor.getDouble(offset + 10));
        entity.setTaxRate(cursor.getDouble(offset + 11));
        entity.setTotalPrice(cursor.getDouble(offset + 12));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 13));
        entity.setMemo(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Mirrors the 1L/0L written by bindValues: a stored 1 becomes true and a stored 0 becomes
        // false.
        entity.setReturnGoods(cursor.getShort(offset + 15) != 0);
        entity.setReturnGoodsDetailId(cursor.getLong(offset + 16));
        entity.setCreateTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSalerName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOperatorJson(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /**
     * Writes the row id SQLite assigned into the entity so that later updates and deletes can find
     * the row by key. For example, an entity inserted with a null ID that lands at row 42 leaves
     * this call with ID 42.
     */
    @Override
    public final Long updateKeyAfterInsert(DROrderItem entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(DROrderItem entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /**
     * True once an ID is set, either by the caller or by updateKeyAfterInsert. Unlike getKey, this
     * dereferences entity, so the argument must be non-null.
     */
    @Override
    public boolean hasKey(DROrderItem entity) {
        return entity.getID() != null;
    }

    /**
     * Returning true lets AbstractDao refresh an existing instance in place through the
     * three-argument readEntity, instead of only creating new instances.
     */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
