/*
 * Maps HoldOrder objects to rows of the HOLD_ORDER SQLite table for greenDAO's AbstractDao, which
 * calls back here for everything specific to this table. createTable and dropTable manage the
 * schema. bindValues turns an entity into statement parameters, and readKey and both readEntity
 * overloads turn cursor columns back into fields. Properties ordinal n is SQL column n, parameter
 * n+1 and cursor column offset+n, so a column change must be made in the Properties list, the
 * CREATE TABLE text and all four bind/read methods together. Java int fields are read with getInt,
 * long fields with getLong, and double fields with getDouble.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.HoldOrder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HOLD_ORDER".
*/
public class HoldOrderDao extends AbstractDao<HoldOrder, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "HOLD_ORDER";

    /**
     * Properties of entity HoldOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only key column, "_id"; the other ordinals fix the bind and cursor
         * positions used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
        public final static Property OrderTime = new Property(2, String.class, "orderTime", false, "ORDER_TIME");
        public final static Property Memo = new Property(3, String.class, "memo", false, "MEMO");
        public final static Property SaleId = new Property(4, int.class, "saleId", false, "SALE_ID");
        public final static Property ItemCount = new Property(5, int.class, "itemCount", false, "ITEM_COUNT");
        public final static Property Qty = new Property(6, double.class, "qty", false, "QTY");
        public final static Property Total = new Property(7, double.class, "total", false, "TOTAL");
        public final static Property CurrencyId = new Property(8, int.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(9, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyDecimals = new Property(10, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        /**
         * A Java long column, read back with getLong rather than getInt like the int fields.
         */
        public final static Property WarehouseId = new Property(11, long.class, "warehouseId", false, "WAREHOUSE_ID");
        public final static Property WarehouseName = new Property(12, String.class, "warehouseName", false, "WAREHOUSE_NAME");
        public final static Property Discount = new Property(13, double.class, "discount", false, "DISCOUNT");
        public final static Property Reduce = new Property(14, double.class, "reduce", false, "REDUCE");
        public final static Property VipId = new Property(15, long.class, "vipId", false, "VIP_ID");
        public final static Property VipName = new Property(16, String.class, "vipName", false, "VIP_NAME");
    }


    public HoldOrderDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to AbstractDao, unlike the config-only constructor above.
     */
    public HoldOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table leaves the statement without effect; with
        // false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // String fields and the Long key get nullable columns, while numeric fields get NOT NULL
        // columns. A NULL "_id" on insert makes SQLite assign a fresh row id.
        db.execSQL("CREATE TABLE " + constraint + "\"HOLD_ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_NO\" TEXT," + // 1: orderNo
                "\"ORDER_TIME\" TEXT," + // 2: orderTime
                "\"MEMO\" TEXT," + // 3: memo
                "\"SALE_ID\" INTEGER NOT NULL ," + // 4: saleId
                "\"ITEM_COUNT\" INTEGER NOT NULL ," + // 5: itemCount
                "\"QTY\" REAL NOT NULL ," + // 6: qty
                "\"TOTAL\" REAL NOT NULL ," + // 7: total
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 8: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 9: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 10: currencyDecimals
                "\"WAREHOUSE_ID\" INTEGER NOT NULL ," + // 11: warehouseId
                "\"WAREHOUSE_NAME\" TEXT," + // 12: warehouseName
                "\"DISCOUNT\" REAL NOT NULL ," + // 13: discount
                "\"REDUCE\" REAL NOT NULL ," + // 14: reduce
                "\"VIP_ID\" INTEGER NOT NULL ," + // 15: vipId
                "\"VIP_NAME\" TEXT);"); // 16: vipName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLD_ORDER\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1 to 17 in CREATE TABLE column order.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, HoldOrder entity) {
        // Because the statement is reused, clearing first ensures that an unbound null field is
        // stored as NULL rather than as the prior entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so that SQLite generates the key, which
        // updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null String is skipped, leaving NULL in its TEXT column; the same holds for each
        // String field below.
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
 
        String orderTime = entity.getOrderTime();
        if (orderTime != null) {
            stmt.bindString(3, orderTime);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(4, memo);
        }
        // The int value is widened to long for bindLong. The index is ordinal plus one, so saleId,
        // with ordinal 4, binds at 5.
        stmt.bindLong(5, entity.getSaleId());
        stmt.bindLong(6, entity.getItemCount());
        stmt.bindDouble(7, entity.getQty());
        stmt.bindDouble(8, entity.getTotal());
        stmt.bindLong(9, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(10, currencyName);
        }
        stmt.bindLong(11, entity.getCurrencyDecimals());
        stmt.bindLong(12, entity.getWarehouseId());
 
        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(13, warehouseName);
        }
        // Discount has ordinal 13 and binds at 14; VipId below has ordinal 15 and binds at 16.
        stmt.bindDouble(14, entity.getDiscount());
        stmt.bindDouble(15, entity.getReduce());
        stmt.bindLong(16, entity.getVipId());
 
        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(17, vipName);
        }
    }

    /**
     * Performs the same bindings on a raw Android SQLiteStatement; keep it identical to the
     * DatabaseStatement overload.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HoldOrder entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
 
        String orderTime = entity.getOrderTime();
        if (orderTime != null) {
            stmt.bindString(3, orderTime);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(4, memo);
        }
        stmt.bindLong(5, entity.getSaleId());
        stmt.bindLong(6, entity.getItemCount());
        stmt.bindDouble(7, entity.getQty());
        stmt.bindDouble(8, entity.getTotal());
        stmt.bindLong(9, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(10, currencyName);
        }
        stmt.bindLong(11, entity.getCurrencyDecimals());
        stmt.bindLong(12, entity.getWarehouseId());
 
        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(13, warehouseName);
        }
        stmt.bindDouble(14, entity.getDiscount());
        stmt.bindDouble(15, entity.getReduce());
        stmt.bindLong(16, entity.getVipId());
 
        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(17, vipName);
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
    public HoldOrder readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are guarded with isNull, while NOT NULL columns are read directly.
        // For example, with offset 0 column 5 becomes itemCount through getInt, and column 11
        // becomes warehouseId through getLong.
        HoldOrder entity = new HoldOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // memo
            cursor.getInt(offset + 4), // saleId
            cursor.getInt(offset + 5), // itemCount
            cursor.getDouble(offset + 6), // qty
            cursor.getDouble(offset + 7), // total
            cursor.getInt(offset + 8), // currencyId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // currencyName
            cursor.getInt(offset + 10), // currencyDecimals
            cursor.getLong(offset + 11), // warehouseId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // warehouseName
            cursor.getDouble(offset + 13), // discount
            cursor.getDouble(offset + 14), // reduce
            cursor.getLong(offset + 15), // vipId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // vipName
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance using the same positions as the constructor
     * overload, which lets AbstractDao refresh an object in place.
     */
    @Override
    public void readEntity(Cursor cursor, HoldOrder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSaleId(cursor.getInt(offset + 4));
        entity.setItemCount(cursor.getInt(offset + 5));
        entity.setQty(cursor.getDouble(offset + 6));
        entity.setTotal(cursor.getDouble(offset + 7));
        entity.setCurrencyId(cursor.getInt(offset + 8));
        entity.setCurrencyName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrencyDecimals(cursor.getInt(offset + 10));
        entity.setWarehouseId(cursor.getLong(offset + 11));
        entity.setWarehouseName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDiscount(cursor.getDouble(offset + 13));
        entity.setReduce(cursor.getDouble(offset + 14));
        entity.setVipId(cursor.getLong(offset + 15));
        entity.setVipName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /**
     * Stores the row id assigned by SQLite into the entity, so that a HoldOrder inserted with a
     * null id carries its new key afterwards.
     */
    @Override
    public final Long updateKeyAfterInsert(HoldOrder entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(HoldOrder entity) {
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
    public boolean hasKey(HoldOrder entity) {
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
