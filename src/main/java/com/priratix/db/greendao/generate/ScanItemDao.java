/*
 * Stores ScanItem objects as rows of the SCAN_ITEM SQLite table and reads them back, through the
 * AbstractDao hooks of the greenDAO library. Properties gives each of the 38 columns a zero-based
 * ordinal and a column name. createTable and dropTable manage the schema. The two bindValues
 * overloads copy entity fields into 1-based statement parameters, and the two readEntity methods
 * copy cursor columns back into entities. All of these share a single column order, so a column
 * added or moved in one place must change in every other place too.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.ScanItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SCAN_ITEM".
*/
public class ScanItemDao extends AbstractDao<ScanItem, Long> {

    /**
     * The quoted table name in createTable and dropTable repeats this same string, so a rename has
     * to touch all three places.
     */
    public static final String TABLENAME = "SCAN_ITEM";

    /**
     * Properties of entity ScanItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to the "_id" column. Its
         * wrapper type Long lets an unsaved entity carry null instead of a real key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties declared with primitive types (long, double, int) match the NOT NULL columns
         * in createTable. Properties typed String or Long are the nullable ones.
         */
        public final static Property ProductId = new Property(1, long.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductNumber = new Property(2, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Barcode = new Property(3, String.class, "barcode", false, "BARCODE");
        public final static Property Barcode2 = new Property(4, String.class, "barcode2", false, "BARCODE2");
        public final static Property Price = new Property(5, double.class, "price", false, "PRICE");
        public final static Property Title1 = new Property(6, String.class, "title1", false, "TITLE1");
        public final static Property Title2 = new Property(7, String.class, "title2", false, "TITLE2");
        public final static Property Title3 = new Property(8, String.class, "title3", false, "TITLE3");
        public final static Property PackingBox = new Property(9, double.class, "packingBox", false, "PACKING_BOX");
        public final static Property PackingBigBag = new Property(10, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static Property PackingBag = new Property(11, double.class, "packingBag", false, "PACKING_BAG");
        public final static Property CurrencyName = new Property(12, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyDecimals = new Property(13, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property Number = new Property(14, double.class, "number", false, "NUMBER");
        public final static Property BoxNumber = new Property(15, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(16, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(17, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(18, double.class, "unitNumber", false, "UNIT_NUMBER");
        public final static Property WarehouseId = new Property(19, long.class, "warehouseId", false, "WAREHOUSE_ID");
        public final static Property WarehouseName = new Property(20, String.class, "warehouseName", false, "WAREHOUSE_NAME");
        public final static Property WarehouseZone = new Property(21, String.class, "warehouseZone", false, "WAREHOUSE_ZONE");
        public final static Property Color = new Property(22, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(23, String.class, "size", false, "SIZE");
        /**
         * The three "0"-suffixed properties at ordinals 24 to 26 are separate columns from the
         * unsuffixed ones at 19 to 21, and each set is bound and read on its own.
         */
        public final static Property WarehouseId0 = new Property(24, long.class, "warehouseId0", false, "WAREHOUSE_ID0");
        public final static Property WarehouseName0 = new Property(25, String.class, "warehouseName0", false, "WAREHOUSE_NAME0");
        public final static Property WarehouseZone0 = new Property(26, String.class, "warehouseZone0", false, "WAREHOUSE_ZONE0");
        public final static Property ScanType = new Property(27, int.class, "scanType", false, "SCAN_TYPE");
        public final static Property ScanTime = new Property(28, String.class, "scanTime", false, "SCAN_TIME");
        public final static Property ScanNumber = new Property(29, double.class, "scanNumber", false, "SCAN_NUMBER");
        public final static Property Stock = new Property(30, double.class, "stock", false, "STOCK");
        public final static Property ProJson = new Property(31, String.class, "proJson", false, "PRO_JSON");
        public final static Property OrderNo = new Property(32, String.class, "orderNo", false, "ORDER_NO");
        public final static Property OrderId = new Property(33, long.class, "orderId", false, "ORDER_ID");
        public final static Property DetailId = new Property(34, long.class, "detailId", false, "DETAIL_ID");
        public final static Property ThumbnailUrl = new Property(35, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property ExpireDate = new Property(36, String.class, "expireDate", false, "EXPIRE_DATE");
        /**
         * Memo is the last column, at ordinal 37. A new column would take ordinal 38, a new line
         * in createTable, statement parameter 39 and cursor offset + 38.
         */
        public final static Property Memo = new Property(37, String.class, "memo", false, "MEMO");
    }


    /**
     * Builds the DAO without a session; only the config is handed to the base class.
     */
    public ScanItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also passes the owning DaoSession to the base class.
     */
    public ScanItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the SQL reads CREATE TABLE IF NOT EXISTS "SCAN_ITEM", so
        // running it on an existing table does nothing. When false, SQLite reports an error if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Property ordinals. INTEGER PRIMARY KEY on _id
        // makes it an alias of the SQLite rowid, and AUTOINCREMENT stops ids of deleted rows from
        // being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 1: productId
                "\"PRODUCT_NUMBER\" TEXT," + // 2: productNumber
                "\"BARCODE\" TEXT," + // 3: barcode
                "\"BARCODE2\" TEXT," + // 4: barcode2
                "\"PRICE\" REAL NOT NULL ," + // 5: price
                "\"TITLE1\" TEXT," + // 6: title1
                "\"TITLE2\" TEXT," + // 7: title2
                "\"TITLE3\" TEXT," + // 8: title3
                "\"PACKING_BOX\" REAL NOT NULL ," + // 9: packingBox
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 10: packingBigBag
                "\"PACKING_BAG\" REAL NOT NULL ," + // 11: packingBag
                "\"CURRENCY_NAME\" TEXT," + // 12: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 13: currencyDecimals
                "\"NUMBER\" REAL NOT NULL ," + // 14: number
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 15: boxNumber
                "\"BIG_BAG_NUMBER\" REAL NOT NULL ," + // 16: bigBagNumber
                "\"BAG_NUMBER\" REAL NOT NULL ," + // 17: bagNumber
                "\"UNIT_NUMBER\" REAL NOT NULL ," + // 18: unitNumber
                "\"WAREHOUSE_ID\" INTEGER NOT NULL ," + // 19: warehouseId
                "\"WAREHOUSE_NAME\" TEXT," + // 20: warehouseName
                "\"WAREHOUSE_ZONE\" TEXT," + // 21: warehouseZone
                "\"COLOR\" TEXT," + // 22: color
                "\"SIZE\" TEXT," + // 23: size
                "\"WAREHOUSE_ID0\" INTEGER NOT NULL ," + // 24: warehouseId0
                "\"WAREHOUSE_NAME0\" TEXT," + // 25: warehouseName0
                "\"WAREHOUSE_ZONE0\" TEXT," + // 26: warehouseZone0
                "\"SCAN_TYPE\" INTEGER NOT NULL ," + // 27: scanType
                "\"SCAN_TIME\" TEXT," + // 28: scanTime
                "\"SCAN_NUMBER\" REAL NOT NULL ," + // 29: scanNumber
                "\"STOCK\" REAL NOT NULL ," + // 30: stock
                "\"PRO_JSON\" TEXT," + // 31: proJson
                "\"ORDER_NO\" TEXT," + // 32: orderNo
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 33: orderId
                "\"DETAIL_ID\" INTEGER NOT NULL ," + // 34: detailId
                "\"THUMBNAIL_URL\" TEXT," + // 35: thumbnailUrl
                "\"EXPIRE_DATE\" TEXT," + // 36: expireDate
                "\"MEMO\" TEXT);"); // 37: memo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, SQLite reports an error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's DatabaseStatement
     * wrapper. The SQLiteStatement overload below has the same body, so the two must be changed
     * together.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ScanItem entity) {
        // Statements are reused from one entity to the next. Null fields are skipped rather than
        // bound, so without this reset a null field would keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays NULL after clearBindings, and SQLite picks the next
        // rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound. The parameter index is the ordinal plus one; for
        // example, productId has ordinal 1 and goes to parameter 2.
        stmt.bindLong(2, entity.getProductId());
 
        // Nullable strings are bound only when present. Otherwise the parameter is left NULL,
        // which the TEXT column allows.
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(3, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(4, barcode);
        }
 
        String barcode2 = entity.getBarcode2();
        if (barcode2 != null) {
            stmt.bindString(5, barcode2);
        }
        // Price has ordinal 5, so it goes to parameter 6, and as a REAL NOT NULL column it is
        // always bound.
        stmt.bindDouble(6, entity.getPrice());
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(7, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(8, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(9, title3);
        }
        // The three packing values at parameters 10 to 12 are primitive doubles and are bound
        // without a null check.
        stmt.bindDouble(10, entity.getPackingBox());
        stmt.bindDouble(11, entity.getPackingBigBag());
        stmt.bindDouble(12, entity.getPackingBag());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(13, currencyName);
        }
        // currencyDecimals is an int, widened to long for bindLong, and is stored in an INTEGER
        // column.
        stmt.bindLong(14, entity.getCurrencyDecimals());
        stmt.bindDouble(15, entity.getNumber());
        stmt.bindDouble(16, entity.getBoxNumber());
        stmt.bindDouble(17, entity.getBigBagNumber());
        stmt.bindDouble(18, entity.getBagNumber());
        stmt.bindDouble(19, entity.getUnitNumber());
        // warehouseId has ordinal 19 and goes to parameter 20.
        stmt.bindLong(20, entity.getWarehouseId());
 
        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(21, warehouseName);
        }
 
        String warehouseZone = entity.getWarehouseZone();
        if (warehouseZone != null) {
            stmt.bindString(22, warehouseZone);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(23, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(24, size);
        }
        // warehouseId0 goes to parameter 25, apart from warehouseId at parameter 20.
        stmt.bindLong(25, entity.getWarehouseId0());
 
        String warehouseName0 = entity.getWarehouseName0();
        if (warehouseName0 != null) {
            stmt.bindString(26, warehouseName0);
        }
 
        String warehouseZone0 = entity.getWarehouseZone0();
        if (warehouseZone0 != null) {
            stmt.bindString(27, warehouseZone0);
        }
        // scanType is an int, widened to long like currencyDecimals.
        stmt.bindLong(28, entity.getScanType());
 
        String scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindString(29, scanTime);
        }
        // scanNumber and stock are REAL NOT NULL columns bound at parameters 30 and 31.
        stmt.bindDouble(30, entity.getScanNumber());
        stmt.bindDouble(31, entity.getStock());
 
        String proJson = entity.getProJson();
        if (proJson != null) {
            stmt.bindString(32, proJson);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(33, orderNo);
        }
        // orderId and detailId are primitive longs, so they are always bound, even when zero.
        stmt.bindLong(34, entity.getOrderId());
        stmt.bindLong(35, entity.getDetailId());
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(36, thumbnailUrl);
        }
 
        String expireDate = entity.getExpireDate();
        if (expireDate != null) {
            stmt.bindString(37, expireDate);
        }
 
        // memo goes to parameter 38, the last one, which matches the 38 columns of the table.
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(38, memo);
        }
    }

    /**
     * Does the same mapping as the DatabaseStatement overload, but on the Android SQLiteStatement
     * directly. Parameter numbers must stay identical between the two.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ScanItem entity) {
        // Reset for the same reason as in the other overload: a skipped null field must end up
        // NULL, not keep a stale value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the insert lets SQLite pick the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProductId());
 
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(3, productNumber);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(4, barcode);
        }
 
        String barcode2 = entity.getBarcode2();
        if (barcode2 != null) {
            stmt.bindString(5, barcode2);
        }
        stmt.bindDouble(6, entity.getPrice());
 
        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(7, title1);
        }
 
        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(8, title2);
        }
 
        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(9, title3);
        }
        stmt.bindDouble(10, entity.getPackingBox());
        stmt.bindDouble(11, entity.getPackingBigBag());
        stmt.bindDouble(12, entity.getPackingBag());
 
        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(13, currencyName);
        }
        // The int fields currencyDecimals and scanType (parameter 28 below) are both widened to
        // long here too.
        stmt.bindLong(14, entity.getCurrencyDecimals());
        stmt.bindDouble(15, entity.getNumber());
        stmt.bindDouble(16, entity.getBoxNumber());
        stmt.bindDouble(17, entity.getBigBagNumber());
        stmt.bindDouble(18, entity.getBagNumber());
        stmt.bindDouble(19, entity.getUnitNumber());
        stmt.bindLong(20, entity.getWarehouseId());
 
        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(21, warehouseName);
        }
 
        String warehouseZone = entity.getWarehouseZone();
        if (warehouseZone != null) {
            stmt.bindString(22, warehouseZone);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(23, color);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(24, size);
        }
        // Parameter 25 holds warehouseId0, matching ordinal 24.
        stmt.bindLong(25, entity.getWarehouseId0());
 
        String warehouseName0 = entity.getWarehouseName0();
        if (warehouseName0 != null) {
            stmt.bindString(26, warehouseName0);
        }
 
        String warehouseZone0 = entity.getWarehouseZone0();
        if (warehouseZone0 != null) {
            stmt.bindString(27, warehouseZone0);
        }
        stmt.bindLong(28, entity.getScanType());
 
        String scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindString(29, scanTime);
        }
        stmt.bindDouble(30, entity.getScanNumber());
        stmt.bindDouble(31, entity.getStock());
 
        String proJson = entity.getProJson();
        if (proJson != null) {
            stmt.bindString(32, proJson);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(33, orderNo);
        }
        stmt.bindLong(34, entity.getOrderId());
        stmt.bindLong(35, entity.getDetailId());
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(36, thumbnailUrl);
        }
 
        String expireDate = entity.getExpireDate();
        if (expireDate != null) {
            stmt.bindString(37, expireDate);
        }
 
        // The final nullable string goes to parameter 38, the same as in the other overload.
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(38, memo);
        }
    }

    /**
     * Reads only the key column, at offset + 0. A NULL there gives null instead of 0, because
     * getLong alone cannot tell NULL apart from zero. The offset lets the SCAN_ITEM columns start
     * later in a wider cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity by passing every column to the ScanItem constructor in ordinal order.
     * For example, with offset 5, price is read from cursor column 10. Nullable columns are
     * checked with isNull first; NOT NULL columns are read directly.
     */
    @Override
    public ScanItem readEntity(Cursor cursor, int offset) {
        // The order of the constructor arguments must match the ScanItem constructor's parameter
        // list exactly. Adjacent arguments of the same type (for example the three title strings)
        // would compile even if swapped.
        ScanItem entity = new ScanItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // barcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // barcode2
            cursor.getDouble(offset + 5), // price
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title2
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title3
            cursor.getDouble(offset + 9), // packingBox
            cursor.getDouble(offset + 10), // packingBigBag
            cursor.getDouble(offset + 11), // packingBag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // currencyName
            cursor.getInt(offset + 13), // currencyDecimals
            cursor.getDouble(offset + 14), // number
            cursor.getDouble(offset + 15), // boxNumber
            cursor.getDouble(offset + 16), // bigBagNumber
            cursor.getDouble(offset + 17), // bagNumber
            cursor.getDouble(offset + 18), // unitNumber
            cursor.getLong(offset + 19), // warehouseId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // warehouseName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // warehouseZone
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // color
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // size
            cursor.getLong(offset + 24), // warehouseId0
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // warehouseName0
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // warehouseZone0
            cursor.getInt(offset + 27), // scanType
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // scanTime
            cursor.getDouble(offset + 29), // scanNumber
            cursor.getDouble(offset + 30), // stock
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // proJson
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // orderNo
            cursor.getLong(offset + 33), // orderId
            cursor.getLong(offset + 34), // detailId
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // thumbnailUrl
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // expireDate
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // memo
        );
        // Every column from offset to offset + 37 has been consumed, so the cursor row must hold
        // at least that many columns.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, instead of allocating a new
     * one. It uses the same offsets as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, ScanItem entity, int offset) {
        // The id is set to null when the column is NULL, so hasKey then reports false for this
        // entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.getLong(offset + 1));
        entity.setProductNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBarcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBarcode2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.getDouble(offset + 5));
        entity.setTitle1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle3(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPackingBox(cursor.getDouble(offset + 9));
        entity.setPackingBigBag(cursor.getDouble(offset + 10));
        entity.setPackingBag(cursor.getDouble(offset + 11));
        entity.setCurrencyName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // int fields are read with getInt, matching the int type declared in Properties.
        entity.setCurrencyDecimals(cursor.getInt(offset + 13));
        entity.setNumber(cursor.getDouble(offset + 14));
        entity.setBoxNumber(cursor.getDouble(offset + 15));
        entity.setBigBagNumber(cursor.getDouble(offset + 16));
        entity.setBagNumber(cursor.getDouble(offset + 17));
        entity.setUnitNumber(cursor.getDouble(offset + 18));
        entity.setWarehouseId(cursor.getLong(offset + 19));
        entity.setWarehouseName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWarehouseZone(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setColor(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSize(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // warehouseId0 comes from offset + 24, separate from warehouseId at offset + 19.
        entity.setWarehouseId0(cursor.getLong(offset + 24));
        entity.setWarehouseName0(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setWarehouseZone0(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setScanType(cursor.getInt(offset + 27));
        entity.setScanTime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setScanNumber(cursor.getDouble(offset + 29));
        entity.setStock(cursor.getDouble(offset + 30));
        entity.setProJson(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setOrderNo(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setOrderId(cursor.getLong(offset + 33));
        entity.setDetailId(cursor.getLong(offset + 34));
        entity.setThumbnailUrl(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setExpireDate(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // Memo at offset + 37 is the last column read, mirroring parameter 38 in bindValues.
        entity.setMemo(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    /**
     * Copies the new row id into the entity after an insert. Because _id is declared INTEGER
     * PRIMARY KEY, the rowid and _id are the same value; for example, an insert returning 42 sets
     * the id to 42.
     */
    @Override
    public final Long updateKeyAfterInsert(ScanItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity whose id has never been set.
     */
    @Override
    public Long getKey(ScanItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the id is non-null, for instance after updateKeyAfterInsert has run. An entity
     * read from a row whose _id is NULL gives false.
     */
    @Override
    public boolean hasKey(ScanItem entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class run update statements that identify rows by this DAO's
     * key.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
