/*
 * Maps HoldItem objects to rows of the SQLite table HOLD_ITEM through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies an entity's fields into statement
 * parameters, and readEntity rebuilds or refreshes an entity from a cursor row. The key methods
 * tie the object to the autoincrement _id column. One ordering rule holds the file together: the
 * column order in CREATE TABLE, the 1-based bind indexes, the 0-based cursor offsets and the
 * ordinals in Properties must all line up. Adding or moving a field therefore means editing every
 * one of these places in step.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.HoldItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HOLD_ITEM".
*/
public class HoldItemDao extends AbstractDao<HoldItem, Long> {

    /**
     * Table name exposed for callers; the SQL strings below spell the same name out literally, so
     * renaming the table means changing them as well.
     */
    public static final String TABLENAME = "HOLD_ITEM";

    /**
     * Builds the DAO from its column and statement configuration only, with no session passed up
     * to AbstractDao.
     */
    public HoldItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the config-only constructor, but also hands the owning DaoSession to AbstractDao.
     */
    public HoldItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "HOLD_ITEM" and
        // does nothing when the table exists; with false SQLite reports an error if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by object types (the Long id and all String fields) allow NULL, while
        // every primitive field is declared NOT NULL, which matches which fields bindValues may
        // leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"HOLD_ITEM\" (" + //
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
                "\"TOTAL\" REAL NOT NULL ," + // 13: total
                "\"BASE_TOTAL\" REAL NOT NULL ," + // 14: baseTotal
                "\"MEMO\" TEXT," + // 15: memo
                "\"PACKING_BAG\" REAL NOT NULL ," + // 16: packingBag
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 17: packingBigBag
                "\"PACKING_BOX\" REAL NOT NULL ," + // 18: packingBox
                "\"PRODUCT_NUMBER\" TEXT," + // 19: productNumber
                "\"BARCODE1\" TEXT," + // 20: barcode1
                "\"BARCODE2\" TEXT," + // 21: barcode2
                "\"TITLE1\" TEXT," + // 22: title1
                "\"TITLE2\" TEXT," + // 23: title2
                "\"TITLE3\" TEXT," + // 24: title3
                "\"PROMO_START_DATE\" TEXT," + // 25: promoStartDate
                "\"PROMO_END_DATE\" TEXT," + // 26: promoEndDate
                "\"THUMBNAIL_URL\" TEXT," + // 27: thumbnailUrl
                "\"IS_RETURN\" INTEGER NOT NULL ," + // 28: isReturn
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 29: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 30: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL );"); // 31: currencyDecimals
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQLite error; with true it
        // is silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLD_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, HoldItem entity) {
        // The statement object is reused across entities, and null strings below are simply not
        // bound; without clearing, such a parameter would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite picks the next autoincrement
        // value for _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
        // Primitive fields have no null case and are always bound; productId is parameter 3
        // because bind indexes start at 1 while column index 2 holds it.
        stmt.bindLong(3, entity.getProductId());
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(4, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(5, size);
        }
        // Parameters 6 to 15 are the REAL quantity, price and total columns, bound straight from
        // the entity's double getters.
        stmt.bindDouble(6, entity.getNumber());
        stmt.bindDouble(7, entity.getBoxNumber());
        stmt.bindDouble(8, entity.getBigBagNumber());
        stmt.bindDouble(9, entity.getBagNumber());
        stmt.bindDouble(10, entity.getUnitNumber());
        stmt.bindDouble(11, entity.getSoPrice());
        stmt.bindDouble(12, entity.getBasePrice());
        stmt.bindDouble(13, entity.getDiscount());
        stmt.bindDouble(14, entity.getTotal());
        stmt.bindDouble(15, entity.getBaseTotal());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(16, memo);
        }
        // Parameters 17 to 19 are the three packing columns, again always bound since the fields
        // are primitive doubles.
        stmt.bindDouble(17, entity.getPackingBag());
        stmt.bindDouble(18, entity.getPackingBigBag());
        stmt.bindDouble(19, entity.getPackingBox());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(20, productNumber);
        }
 
        String barcode1 = entity.getBarcode1();
        if (barcode1 != null) {
            stmt.bindString(21, barcode1);
        }
 
        String barcode2 = entity.getBarcode2();
        if (barcode2 != null) {
            stmt.bindString(22, barcode2);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(23, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(24, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(25, title3);
        }
 
        String promoStartDate = entity.getPromoStartDate();
        if (promoStartDate != null) {
            stmt.bindString(26, promoStartDate);
        }
 
        String promoEndDate = entity.getPromoEndDate();
        if (promoEndDate != null) {
            stmt.bindString(27, promoEndDate);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(28, thumbnailUrl);
        }
        // The int isReturn is widened to long for binding and stored in an INTEGER column.
        stmt.bindLong(29, entity.getIsReturn());
        stmt.bindLong(30, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(31, currencyName);
        }
        // Parameter 32 is the last column; the count of 32 must match the column list in
        // createTable.
        stmt.bindLong(32, entity.getCurrencyDecimals());
    }

    /**
     * Overload for Android's own SQLiteStatement; it binds exactly the same indexes in the same
     * order as the DatabaseStatement version, and the two must be changed together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HoldItem entity) {
        // Clears earlier bindings for the same reason as in the other overload, so skipped null
        // strings end up NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(2, orderNo);
        }
        // productId always goes to parameter 3 here too, keeping both overloads in step.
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
        stmt.bindDouble(14, entity.getTotal());
        stmt.bindDouble(15, entity.getBaseTotal());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(16, memo);
        }
        stmt.bindDouble(17, entity.getPackingBag());
        stmt.bindDouble(18, entity.getPackingBigBag());
        stmt.bindDouble(19, entity.getPackingBox());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(20, productNumber);
        }
 
        String barcode1 = entity.getBarcode1();
        if (barcode1 != null) {
            stmt.bindString(21, barcode1);
        }
 
        String barcode2 = entity.getBarcode2();
        if (barcode2 != null) {
            stmt.bindString(22, barcode2);
        }
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(23, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(24, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(25, title3);
        }
 
        String promoStartDate = entity.getPromoStartDate();
        if (promoStartDate != null) {
            stmt.bindString(26, promoStartDate);
        }
 
        String promoEndDate = entity.getPromoEndDate();
        if (promoEndDate != null) {
            stmt.bindString(27, promoEndDate);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(28, thumbnailUrl);
        }
        // isReturn and currencyId fill parameters 29 and 30 as longs, matching the other overload.
        stmt.bindLong(29, entity.getIsReturn());
        stmt.bindLong(30, entity.getCurrencyId());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(31, currencyName);
        }
        stmt.bindLong(32, entity.getCurrencyDecimals());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it sits at offset + 0; for
        // example, with offset 5 the id is read from column 5 and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HoldItem readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, so the cursor index of each one equals its
        // position in the HoldItem constructor call; with offset 0, memo comes from column 15 and
        // currencyDecimals from column 31.
        HoldItem entity = new HoldItem( //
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
            cursor.getDouble(offset + 13), // total
            cursor.getDouble(offset + 14), // baseTotal
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // memo
            cursor.getDouble(offset + 16), // packingBag
            cursor.getDouble(offset + 17), // packingBigBag
            cursor.getDouble(offset + 18), // packingBox
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // productNumber
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // barcode1
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // barcode2
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // title1
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // title2
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // title3
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // promoStartDate
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // promoEndDate
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // thumbnailUrl
            cursor.getInt(offset + 28), // isReturn
            cursor.getLong(offset + 29), // currencyId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // currencyName
            cursor.getInt(offset + 31) // currencyDecimals
        );
        // The returned object is new; the other readEntity overload fills an existing instance
        // instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HoldItem entity, int offset) {
        // Overwrites every field of the given entity from the row, using the same offsets as the
        // constructing readEntity, so an existing instance can be refreshed in place.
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
        entity.setTotal(cursor.getDouble(offset + 13));
        entity.setBaseTotal(cursor.getDouble(offset + 14));
        // A NULL memo column sets the field back to null rather than leaving the old value on the
        // entity.
        entity.setMemo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPackingBag(cursor.getDouble(offset + 16));
        entity.setPackingBigBag(cursor.getDouble(offset + 17));
        entity.setPackingBox(cursor.getDouble(offset + 18));
        entity.setProductNumber(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBarcode1(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBarcode2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTitle1(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTitle2(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTitle3(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPromoStartDate(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPromoEndDate(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setThumbnailUrl(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIsReturn(cursor.getInt(offset + 28));
        entity.setCurrencyId(cursor.getLong(offset + 29));
        entity.setCurrencyName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        // currencyDecimals is the last column at offset + 31; any new column must be read here and
        // in the constructor call.
        entity.setCurrencyDecimals(cursor.getInt(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(HoldItem entity, long rowId) {
        // Stores the rowid SQLite assigned on insert into the entity, so hasKey and getKey see the
        // new id from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HoldItem entity) {
        // A null entity gives a null key instead of being dereferenced.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write entity changes back with UPDATE statements.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(HoldItem entity) {
        // An entity counts as keyed only once its id is set, for example after insert through
        // updateKeyAfterInsert or after loading from the table.
        return entity.getId() != null;
    }
    
    /** properties for entity's attributes. can be used for QueryBuilder and for referencial keys. */
    public static class Properties {
        /**
         * Id is the only descriptor flagged as primary key, and it maps to the column _id rather
         * than an upper-case name like the other fields.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderNo = new Property(1, String.class, "orderNo", false, "ORDER_NO");
        /**
         * Primitive Java types such as long.class here correspond to the NOT NULL columns in
         * createTable.
         */
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property Color = new Property(3, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(4, String.class, "size", false, "SIZE");
        /**
         * Ordinals 5 to 14 cover the REAL quantity, price and total columns in table order.
         */
        public final static Property Number = new Property(5, double.class, "number", false, "NUMBER");
        public final static Property BoxNumber = new Property(6, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(7, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(8, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(9, double.class, "unitNumber", false, "UNIT_NUMBER");
        public final static Property SoPrice = new Property(10, double.class, "soPrice", false, "SO_PRICE");
        public final static Property BasePrice = new Property(11, double.class, "basePrice", false, "BASE_PRICE");
        public final static Property Discount = new Property(12, double.class, "discount", false, "DISCOUNT");
        public final static Property Total = new Property(13, double.class, "total", false, "TOTAL");
        public final static Property BaseTotal = new Property(14, double.class, "baseTotal", false, "BASE_TOTAL");
        public final static Property Memo = new Property(15, String.class, "memo", false, "MEMO");
        public final static Property PackingBag = new Property(16, double.class, "packingBag", false, "PACKING_BAG");
        public final static Property PackingBigBag = new Property(17, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static Property PackingBox = new Property(18, double.class, "packingBox", false, "PACKING_BOX");
        /**
         * Ordinals 19 to 27 are nullable String columns, matching the isNull checks in readEntity.
         */
        public final static Property ProductNumber = new Property(19, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Barcode1 = new Property(20, String.class, "barcode1", false, "BARCODE1");
        public final static Property Barcode2 = new Property(21, String.class, "barcode2", false, "BARCODE2");
        public final static Property Title1 = new Property(22, String.class, "title1", false, "TITLE1");
        public final static Property Title2 = new Property(23, String.class, "title2", false, "TITLE2");
        public final static Property Title3 = new Property(24, String.class, "title3", false, "TITLE3");
        public final static Property PromoStartDate = new Property(25, String.class, "promoStartDate", false, "PROMO_START_DATE");
        public final static Property PromoEndDate = new Property(26, String.class, "promoEndDate", false, "PROMO_END_DATE");
        public final static Property ThumbnailUrl = new Property(27, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        /**
         * isReturn is typed int.class, matching the getInt read in readEntity.
         */
        public final static Property IsReturn = new Property(28, int.class, "isReturn", false, "IS_RETURN");
        public final static Property CurrencyId = new Property(29, long.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(30, String.class, "currencyName", false, "CURRENCY_NAME");
        /**
         * CurrencyDecimals has ordinal 31, the last column, so the table holds 32 columns in all.
         */
        public final static Property CurrencyDecimals = new Property(31, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
    }

}
