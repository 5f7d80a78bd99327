/*
 * Maps OrderItem objects to rows of the ORDER_ITEM SQLite table for the greenDAO library, which
 * calls every method here. createTable and dropTable manage the schema, the two bindValues
 * overloads write an entity into a statement, and readKey and the two readEntity overloads turn a
 * cursor row back into an object. updateKeyAfterInsert copies the row id that SQLite assigned into
 * the entity. One column order ties them together: a property's ordinal is its position in CREATE
 * TABLE, its cursor column relative to offset, and, plus one, its statement parameter index, so a
 * column change must be made in all these places consistently.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.OrderItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ORDER_ITEM".
*/
public class OrderItemDao extends AbstractDao<OrderItem, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ORDER_ITEM";

    /**
     * Properties of entity OrderItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, field name, primary-key flag and column name,
         * and its ordinal must equal the column's position in createTable and readEntity. Only Id
         * is flagged as the key and mapped to _id; being a boxed Long, null means the entity has
         * not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
        /**
         * A primitive long can never be null, which is why its column is NOT NULL; the same holds
         * for every primitive property below.
         */
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property Color = new Property(3, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(4, String.class, "size", false, "SIZE");
        /**
         * Quantities and prices are doubles stored as SQLite REAL, so they keep binary
         * floating-point rounding, e.g. 0.1 + 0.2 reads back as 0.30000000000000004.
         */
        public final static Property Number = new Property(5, double.class, "number", false, "NUMBER");
        public final static Property BoxNumber = new Property(6, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(7, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(8, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(9, double.class, "unitNumber", false, "UNIT_NUMBER");
        public final static Property SoPrice = new Property(10, double.class, "soPrice", false, "SO_PRICE");
        public final static Property BasePrice = new Property(11, double.class, "basePrice", false, "BASE_PRICE");
        public final static Property Discount = new Property(12, double.class, "discount", false, "DISCOUNT");
        public final static Property Discount2 = new Property(13, double.class, "discount2", false, "DISCOUNT2");
        public final static Property Total = new Property(14, double.class, "total", false, "TOTAL");
        public final static Property VatRate = new Property(15, double.class, "vatRate", false, "VAT_RATE");
        public final static Property VatPrice = new Property(16, double.class, "vatPrice", false, "VAT_PRICE");
        public final static Property TotalTaxPrice = new Property(17, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalPricePreTax = new Property(18, double.class, "totalPricePreTax", false, "TOTAL_PRICE_PRE_TAX");
        public final static Property TotalPriceAfterTax = new Property(19, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
        public final static Property WarehouseId = new Property(20, long.class, "warehouseId", false, "WAREHOUSE_ID");
        public final static Property WarehouseZone = new Property(21, String.class, "warehouseZone", false, "WAREHOUSE_ZONE");
        /**
         * Declared as boolean but stored in an INTEGER column as 1 or 0; see bindValues and
         * readEntity.
         */
        public final static Property IsGift = new Property(22, boolean.class, "isGift", false, "IS_GIFT");
        public final static Property Memo = new Property(23, String.class, "memo", false, "MEMO");
        public final static Property ProductNumber = new Property(24, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Title1 = new Property(25, String.class, "title1", false, "TITLE1");
        public final static Property Title2 = new Property(26, String.class, "title2", false, "TITLE2");
        public final static Property Title3 = new Property(27, String.class, "title3", false, "TITLE3");
        public final static Property ThumbnailUrl = new Property(28, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        /**
         * A plain int stored as INTEGER NOT NULL and passed through unchanged in both directions,
         * unlike isGift.
         */
        public final static Property IsReturn = new Property(29, int.class, "isReturn", false, "IS_RETURN");
    }


    /**
     * The base class takes the table and column metadata from config.
     */
    public OrderItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes the owning DaoSession to the base class.
     */
    public OrderItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ORDER_ITEM"
        // (...), so running it against an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so
        // inserting a NULL id makes SQLite assign a new row id. Only _id and the TEXT columns may
        // hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_NO\" TEXT," + // 1: orderNo
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"COLOR\" TEXT," + // 3: color
                "\"SIZE\" TEXT," + // 4: size
                "\"NUMBER\" REAL NOT NULL ," + // 5: number
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 6: boxNumber
                "\"BIG_BAG_NUMBER\" REAL NOT NULL ," + // 7: bigBagNumber
                "\"BAG_NUMBER\" REAL NOT NULL ," + // 8: bagNumber
                "\"UNIT_NUMBER\" REAL NOT NULL ," + // 9: unitNumber
                "\"SO_PRICE\" REAL NOT NULL ," + // 10: soPrice
                "\"BASE_PRICE\" REAL NOT NULL ," + // 11: basePrice
                "\"DISCOUNT\" REAL NOT NULL ," + // 12: discount
                "\"DISCOUNT2\" REAL NOT NULL ," + // 13: discount2
                "\"TOTAL\" REAL NOT NULL ," + // 14: total
                "\"VAT_RATE\" REAL NOT NULL ," + // 15: vatRate
                "\"VAT_PRICE\" REAL NOT NULL ," + // 16: vatPrice
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 17: totalTaxPrice
                "\"TOTAL_PRICE_PRE_TAX\" REAL NOT NULL ," + // 18: totalPricePreTax
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL ," + // 19: totalPriceAfterTax
                "\"WAREHOUSE_ID\" INTEGER NOT NULL ," + // 20: warehouseId
                "\"WAREHOUSE_ZONE\" TEXT," + // 21: warehouseZone
                "\"IS_GIFT\" INTEGER NOT NULL ," + // 22: isGift
                "\"MEMO\" TEXT," + // 23: memo
                "\"PRODUCT_NUMBER\" TEXT," + // 24: productNumber
                "\"TITLE1\" TEXT," + // 25: title1
                "\"TITLE2\" TEXT," + // 26: title2
                "\"TITLE3\" TEXT," + // 27: title3
                "\"THUMBNAIL_URL\" TEXT," + // 28: thumbnailUrl
                "\"IS_RETURN\" INTEGER NOT NULL );"); // 29: isReturn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "ORDER_ITEM", which does nothing when the
        // table is missing; with false a missing table is an SQL error. All rows are lost either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from entity. Each parameter index is the ordinal plus one because
     * SQLite parameters start at 1, e.g. orderNo with ordinal 1 goes to index 2.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, OrderItem entity) {
        // Resets every parameter to NULL first. Nullable fields below are bound only when
        // non-null, so without this reset a value left from a previously bound entity would be
        // written in place of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the row id, which
        // updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
        stmt.bindLong(3, entity.getProductId());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(5, size);
        }
        stmt.bindDouble(6, entity.getNumber());
        stmt.bindDouble(7, entity.getBoxNumber());
        stmt.bindDouble(8, entity.getBigBagNumber());
        stmt.bindDouble(9, entity.getBagNumber());
        stmt.bindDouble(10, entity.getUnitNumber());
        stmt.bindDouble(11, entity.getSoPrice());
        stmt.bindDouble(12, entity.getBasePrice());
        stmt.bindDouble(13, entity.getDiscount());
        stmt.bindDouble(14, entity.getDiscount2());
        stmt.bindDouble(15, entity.getTotal());
        stmt.bindDouble(16, entity.getVatRate());
        stmt.bindDouble(17, entity.getVatPrice());
        stmt.bindDouble(18, entity.getTotalTaxPrice());
        stmt.bindDouble(19, entity.getTotalPricePreTax());
        stmt.bindDouble(20, entity.getTotalPriceAfterTax());
        stmt.bindLong(21, entity.getWarehouseId());
 
        String warehouseZone = entity.getWarehouseZone();
        if (warehouseZone != null) {
            stmt.bindString(22, warehouseZone);
        }
        // Encodes the boolean as 1 or 0 for the INTEGER column.
        stmt.bindLong(23, entity.getIsGift() ? 1L: 0L);
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(24, memo);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(25, productNumber);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(26, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(27, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(28, title3);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(29, thumbnailUrl);
        }
        // The int widens to long for bindLong, so every int value is stored exactly.
        stmt.bindLong(30, entity.getIsReturn());
    }

    /**
     * Same bindings as the DatabaseStatement overload, made directly on Android's SQLiteStatement;
     * any column change must be made in both overloads.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, OrderItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
        stmt.bindLong(3, entity.getProductId());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(5, size);
        }
        stmt.bindDouble(6, entity.getNumber());
        stmt.bindDouble(7, entity.getBoxNumber());
        stmt.bindDouble(8, entity.getBigBagNumber());
        stmt.bindDouble(9, entity.getBagNumber());
        stmt.bindDouble(10, entity.getUnitNumber());
        stmt.bindDouble(11, entity.getSoPrice());
        stmt.bindDouble(12, entity.getBasePrice());
        stmt.bindDouble(13, entity.getDiscount());
        stmt.bindDouble(14, entity.getDiscount2());
        stmt.bindDouble(15, entity.getTotal());
        stmt.bindDouble(16, entity.getVatRate());
        stmt.bindDouble(17, entity.getVatPrice());
        stmt.bindDouble(18, entity.getTotalTaxPrice());
        stmt.bindDouble(19, entity.getTotalPricePreTax());
        stmt.bindDouble(20, entity.getTotalPriceAfterTax());
        stmt.bindLong(21, entity.getWarehouseId());
 
        String warehouseZone = entity.getWarehouseZone();
        if (warehouseZone != null) {
            stmt.bindString(22, warehouseZone);
        }
        stmt.bindLong(23, entity.getIsGift() ? 1L: 0L);
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(24, memo);
        }
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(25, productNumber);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(26, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(27, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(28, title3);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(29, thumbnailUrl);
        }
        stmt.bindLong(30, entity.getIsReturn());
    }

    /**
     * The key is the first column of the entity's block, hence offset + 0; a NULL _id comes back
     * as null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new OrderItem from the row whose columns begin at offset, in ordinal order, e.g.
     * with offset 3 the id is read from column 3 and isReturn from column 32. Nullable columns are
     * checked with isNull first so that NULL becomes null, while the NOT NULL columns are read
     * directly.
     */
    @Override
    public OrderItem readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the OrderItem constructor's
        // parameter order, which here is the ordinal order.
        OrderItem entity = new OrderItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderNo
            cursor.getLong(offset + 2), // productId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // color
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // size
            cursor.getDouble(offset + 5), // number
            cursor.getDouble(offset + 6), // boxNumber
            cursor.getDouble(offset + 7), // bigBagNumber
            cursor.getDouble(offset + 8), // bagNumber
            cursor.getDouble(offset + 9), // unitNumber
            cursor.getDouble(offset + 10), // soPrice
            cursor.getDouble(offset + 11), // basePrice
            cursor.getDouble(offset + 12), // discount
            cursor.getDouble(offset + 13), // discount2
            cursor.getDouble(offset + 14), // total
            cursor.getDouble(offset + 15), // vatRate
            cursor.getDouble(offset + 16), // vatPrice
            cursor.getDouble(offset + 17), // totalTaxPrice
            cursor.getDouble(offset + 18), // totalPricePreTax
            cursor.getDouble(offset + 19), // totalPriceAfterTax
            cursor.getLong(offset + 20), // warehouseId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // warehouseZone
            cursor.getShort(offset + 22) != 0, // isGift
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // memo
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // productNumber
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // title1
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // title2
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // title3
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // thumbnailUrl
            cursor.getInt(offset + 29) // isReturn
        );
        return entity;
    }
     
    /**
     * Overwrites every property of an existing instance from the row, id included, with the same
     * column layout and null handling as the constructing overload, so an object can be refreshed
     * without creating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, OrderItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.getLong(offset + 2));
        entity.setColor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumber(cursor.getDouble(offset + 5));
        entity.setBoxNumber(cursor.getDouble(offset + 6));
        entity.setBigBagNumber(cursor.getDouble(offset + 7));
        entity.setBagNumber(cursor.getDouble(offset + 8));
        entity.setUnitNumber(cursor.getDouble(offset + 9));
        entity.setSoPrice(cursor.getDouble(offset + 10));
        entity.setBasePrice(cursor.getDouble(offset + 11));
        entity.setDiscount(cursor.getDouble(offset + 12));
        entity.setDiscount2(cursor.getDouble(offset + 13));
        entity.setTotal(cursor.getDouble(offset + 14));
        entity.setVatRate(cursor.getDouble(offset + 15));
        entity.setVatPrice(cursor.getDouble(offset + 16));
        entity.setTotalTaxPrice(cursor.getDouble(offset + 17));
        entity.setTotalPricePreTax(cursor.getDouble(offset + 18));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 19));
        entity.setWarehouseId(cursor.getLong(offset + 20));
        entity.setWarehouseZone(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Any nonzero stored value reads as true, e.g. 1 gives true and 0 gives false.
        entity.setIsGift(cursor.getShort(offset + 22) != 0);
        entity.setMemo(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setProductNumber(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTitle1(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTitle2(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTitle3(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setThumbnailUrl(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIsReturn(cursor.getInt(offset + 29));
     }
    
    /**
     * Receives the row id SQLite reported for an insert, stores it as the entity's id and returns
     * it as the key. For example, an entity inserted with a null id that lands in row 42 then has
     * getId() returning 42, so later updates and deletes address that row.
     */
    @Override
    public final Long updateKeyAfterInsert(OrderItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(OrderItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether the caller set it or updateKeyAfterInsert assigned
     * it.
     */
    @Override
    public boolean hasKey(OrderItem entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true declares that loaded entities may be modified, which the in-place readEntity
     * overload relies on.
     */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
