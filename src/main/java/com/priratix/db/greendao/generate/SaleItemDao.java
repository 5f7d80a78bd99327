/*
 * Maps the SaleItem entity to and from the SALE_ITEM SQLite table through greenDAO, with 52
 * columns keyed by a nullable Long id. createTable and dropTable manage the schema. The two
 * bindValues methods copy an entity's fields into SQL statement parameters for writes. The
 * readEntity methods and readKey turn cursor rows back into objects. The Properties ordinals, the
 * column list in createTable, the parameter indexes in both bindValues methods and the cursor
 * offsets in both readEntity methods all follow the same order, so they must change together.
 * updateKeyAfterInsert, getKey and hasKey let the base DAO track whether an entity already has a
 * row.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.SaleItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Binds SaleItem to its Long primary key. Every method here reads or writes columns by position,
 * never by name, so the position of each field is the contract shared across the class.
 */
public class SaleItemDao extends AbstractDao<SaleItem, Long> {

    /**
     * Same table name that createTable and dropTable spell out as quoted literals in their SQL;
     * those strings do not read this constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "SALE_ITEM";

    /**
     * Properties of entity SaleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the first column and the first cursor field read. The type is boxed Long so
         * that null can mean "no row yet". The true flag marks it as the primary key, stored in
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so the column is declared NOT NULL and bindValues binds it with no
         * null check. Its ordinal 1 becomes SQL parameter 2 in bindValues.
         */
        public final static Property ProductId = new Property(1, long.class, "productId", false, "PRODUCT_ID");
        /**
         * A String property, so it maps to a nullable TEXT column; bindValues skips binding when
         * the value is null, and readEntity checks isNull before reading it.
         */
        public final static Property Color = new Property(2, String.class, "color", false, "COLOR");
        public final static Property Size = new Property(3, String.class, "size", false, "SIZE");
        /**
         * Double quantity fields like this one are stored as REAL NOT NULL and always bound, since
         * a primitive double cannot be null.
         */
        public final static Property Number = new Property(4, double.class, "number", false, "NUMBER");
        public final static Property BoxNumber = new Property(5, double.class, "boxNumber", false, "BOX_NUMBER");
        public final static Property BigBagNumber = new Property(6, double.class, "bigBagNumber", false, "BIG_BAG_NUMBER");
        public final static Property BagNumber = new Property(7, double.class, "bagNumber", false, "BAG_NUMBER");
        public final static Property UnitNumber = new Property(8, double.class, "unitNumber", false, "UNIT_NUMBER");
        public final static Property SoPrice = new Property(9, double.class, "soPrice", false, "SO_PRICE");
        public final static Property BasePrice = new Property(10, double.class, "basePrice", false, "BASE_PRICE");
        public final static Property Discount = new Property(11, double.class, "discount", false, "DISCOUNT");
        public final static Property Discount2 = new Property(12, double.class, "discount2", false, "DISCOUNT2");
        public final static Property Total = new Property(13, double.class, "total", false, "TOTAL");
        public final static Property BaseTotal = new Property(14, double.class, "baseTotal", false, "BASE_TOTAL");
        public final static Property VatRate = new Property(15, double.class, "vatRate", false, "VAT_RATE");
        public final static Property VatPrice = new Property(16, double.class, "vatPrice", false, "VAT_PRICE");
        public final static Property TotalTaxPrice = new Property(17, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalPricePreTax = new Property(18, double.class, "totalPricePreTax", false, "TOTAL_PRICE_PRE_TAX");
        public final static Property TotalPriceAfterTax = new Property(19, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
        public final static Property Memo = new Property(20, String.class, "memo", false, "MEMO");
        public final static Property PackingBag = new Property(21, double.class, "packingBag", false, "PACKING_BAG");
        public final static Property PackingBigBag = new Property(22, double.class, "packingBigBag", false, "PACKING_BIG_BAG");
        public final static Property PackingBox = new Property(23, double.class, "packingBox", false, "PACKING_BOX");
        public final static Property ProductNumber = new Property(24, String.class, "productNumber", false, "PRODUCT_NUMBER");
        public final static Property Barcode1 = new Property(25, String.class, "barcode1", false, "BARCODE1");
        public final static Property Barcode2 = new Property(26, String.class, "barcode2", false, "BARCODE2");
        public final static Property Title1 = new Property(27, String.class, "title1", false, "TITLE1");
        public final static Property Title2 = new Property(28, String.class, "title2", false, "TITLE2");
        public final static Property Title3 = new Property(29, String.class, "title3", false, "TITLE3");
        public final static Property PromoStartDate = new Property(30, String.class, "promoStartDate", false, "PROMO_START_DATE");
        public final static Property PromoEndDate = new Property(31, String.class, "promoEndDate", false, "PROMO_END_DATE");
        public final static Property ThumbnailUrl = new Property(32, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        /**
         * An int property, stored as INTEGER NOT NULL; bindValues widens it to long when binding,
         * and readEntity reads it back with getInt.
         */
        public final static Property IsReturn = new Property(33, int.class, "isReturn", false, "IS_RETURN");
        public final static Property CurrencyId = new Property(34, long.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(35, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyDecimals = new Property(36, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property ProductJson = new Property(37, String.class, "productJson", false, "PRODUCT_JSON");
        public final static Property SaleStoreId = new Property(38, long.class, "saleStoreId", false, "SALE_STORE_ID");
        public final static Property WarehouseId = new Property(39, long.class, "warehouseId", false, "WAREHOUSE_ID");
        public final static Property WarehouseName = new Property(40, String.class, "warehouseName", false, "WAREHOUSE_NAME");
        public final static Property WarehouseZone = new Property(41, String.class, "warehouseZone", false, "WAREHOUSE_ZONE");
        /**
         * A boolean property, stored as INTEGER NOT NULL holding 1 for true and 0 for false;
         * readEntity turns any nonzero value back into true.
         */
        public final static Property PriceChangeable = new Property(42, boolean.class, "priceChangeable", false, "PRICE_CHANGEABLE");
        public final static Property Stock = new Property(43, double.class, "stock", false, "STOCK");
        public final static Property StockAlarm = new Property(44, double.class, "stockAlarm", false, "STOCK_ALARM");
        public final static Property TableId = new Property(45, long.class, "tableId", false, "TABLE_ID");
        public final static Property AttributePrice = new Property(46, double.class, "attributePrice", false, "ATTRIBUTE_PRICE");
        public final static Property AttributeNames = new Property(47, String.class, "attributeNames", false, "ATTRIBUTE_NAMES");
        public final static Property AttributeJson = new Property(48, String.class, "attributeJson", false, "ATTRIBUTE_JSON");
        public final static Property ScanTime = new Property(49, String.class, "scanTime", false, "SCAN_TIME");
        public final static Property SelectZone = new Property(50, boolean.class, "selectZone", false, "SELECT_ZONE");
        /**
         * Last ordinal, 51, so the table has 52 columns and the highest statement parameter is 52.
         * A new property needs ordinal 52, a column in createTable, parameter 53 in both
         * bindValues methods and offset + 52 in both readEntity methods.
         */
        public final static Property ZoneMaxNumber = new Property(51, double.class, "zoneMaxNumber", false, "ZONE_MAX_NUMBER");
    }


    /**
     * Creates the DAO from its configuration alone, with no owning session.
     */
    public SaleItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * Creates the DAO attached to a session, which the base class keeps for operations that need
     * the wider session context.
     */
    public SaleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Chooses the optional guard clause. With ifNotExists true the statement begins CREATE
        // TABLE IF NOT EXISTS "SALE_ITEM", so running it on a database that already has the table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the Java types: Long, long, int and boolean become INTEGER; double
        // becomes REAL; String becomes TEXT. Primitive fields get NOT NULL, while String fields
        // stay nullable. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the key
        // when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"SALE_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 1: productId
                "\"COLOR\" TEXT," + // 2: color
                "\"SIZE\" TEXT," + // 3: size
                "\"NUMBER\" REAL NOT NULL ," + // 4: number
                "\"BOX_NUMBER\" REAL NOT NULL ," + // 5: boxNumber
                "\"BIG_BAG_NUMBER\" REAL NOT NULL ," + // 6: bigBagNumber
                "\"BAG_NUMBER\" REAL NOT NULL ," + // 7: bagNumber
                "\"UNIT_NUMBER\" REAL NOT NULL ," + // 8: unitNumber
                "\"SO_PRICE\" REAL NOT NULL ," + // 9: soPrice
                "\"BASE_PRICE\" REAL NOT NULL ," + // 10: basePrice
                "\"DISCOUNT\" REAL NOT NULL ," + // 11: discount
                "\"DISCOUNT2\" REAL NOT NULL ," + // 12: discount2
                "\"TOTAL\" REAL NOT NULL ," + // 13: total
                "\"BASE_TOTAL\" REAL NOT NULL ," + // 14: baseTotal
                "\"VAT_RATE\" REAL NOT NULL ," + // 15: vatRate
                "\"VAT_PRICE\" REAL NOT NULL ," + // 16: vatPrice
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 17: totalTaxPrice
                "\"TOTAL_PRICE_PRE_TAX\" REAL NOT NULL ," + // 18: totalPricePreTax
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL ," + // 19: totalPriceAfterTax
                "\"MEMO\" TEXT," + // 20: memo
                "\"PACKING_BAG\" REAL NOT NULL ," + // 21: packingBag
                "\"PACKING_BIG_BAG\" REAL NOT NULL ," + // 22: packingBigBag
                "\"PACKING_BOX\" REAL NOT NULL ," + // 23: packingBox
                "\"PRODUCT_NUMBER\" TEXT," + // 24: productNumber
                "\"BARCODE1\" TEXT," + // 25: barcode1
                "\"BARCODE2\" TEXT," + // 26: barcode2
                "\"TITLE1\" TEXT," + // 27: title1
                "\"TITLE2\" TEXT," + // 28: title2
                "\"TITLE3\" TEXT," + // 29: title3
                "\"PROMO_START_DATE\" TEXT," + // 30: promoStartDate
                "\"PROMO_END_DATE\" TEXT," + // 31: promoEndDate
                "\"THUMBNAIL_URL\" TEXT," + // 32: thumbnailUrl
                "\"IS_RETURN\" INTEGER NOT NULL ," + // 33: isReturn
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 34: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 35: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 36: currencyDecimals
                "\"PRODUCT_JSON\" TEXT," + // 37: productJson
                "\"SALE_STORE_ID\" INTEGER NOT NULL ," + // 38: saleStoreId
                "\"WAREHOUSE_ID\" INTEGER NOT NULL ," + // 39: warehouseId
                "\"WAREHOUSE_NAME\" TEXT," + // 40: warehouseName
                "\"WAREHOUSE_ZONE\" TEXT," + // 41: warehouseZone
                "\"PRICE_CHANGEABLE\" INTEGER NOT NULL ," + // 42: priceChangeable
                "\"STOCK\" REAL NOT NULL ," + // 43: stock
                "\"STOCK_ALARM\" REAL NOT NULL ," + // 44: stockAlarm
                "\"TABLE_ID\" INTEGER NOT NULL ," + // 45: tableId
                "\"ATTRIBUTE_PRICE\" REAL NOT NULL ," + // 46: attributePrice
                "\"ATTRIBUTE_NAMES\" TEXT," + // 47: attributeNames
                "\"ATTRIBUTE_JSON\" TEXT," + // 48: attributeJson
                "\"SCAN_TIME\" TEXT," + // 49: scanTime
                "\"SELECT_ZONE\" INTEGER NOT NULL ," + // 50: selectZone
                "\"ZONE_MAX_NUMBER\" REAL NOT NULL );"); // 51: zoneMaxNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "SALE_ITEM", which does not fail
        // when the table is missing. With false the statement fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALE_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused greenDAO statement from one entity. Parameter index is always the property
     * ordinal plus one, because SQL parameters count from 1 while ordinals count from 0.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SaleItem entity) {
        // A statement can be reused across entities. Null String fields skip their bind calls, so
        // without clearing, a parameter could keep the previous entity's value; clearBindings
        // resets every parameter to NULL first.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, which lets the AUTOINCREMENT key pick the new
        // row's id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Id ordinal 0 maps to parameter 1, so productId (ordinal 1) maps to parameter 2; every
        // later bind keeps this plus-one offset.
        stmt.bindLong(2, entity.getProductId());

        // Optional text is bound only when present; otherwise the parameter stays NULL from
        // clearBindings, which the nullable TEXT column accepts.
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }
        // The run of doubles from number through totalPriceAfterTax fills parameters 5 to 20,
        // matching ordinals 4 to 19. They need no null checks because the getters return
        // primitives.
        stmt.bindDouble(5, entity.getNumber());
        stmt.bindDouble(6, entity.getBoxNumber());
        stmt.bindDouble(7, entity.getBigBagNumber());
        stmt.bindDouble(8, entity.getBagNumber());
        stmt.bindDouble(9, entity.getUnitNumber());
        stmt.bindDouble(10, entity.getSoPrice());
        stmt.bindDouble(11, entity.getBasePrice());
        stmt.bindDouble(12, entity.getDiscount());
        stmt.bindDouble(13, entity.getDiscount2());
        stmt.bindDouble(14, entity.getTotal());
        stmt.bindDouble(15, entity.getBaseTotal());
        stmt.bindDouble(16, entity.getVatRate());
        stmt.bindDouble(17, entity.getVatPrice());
        stmt.bindDouble(18, entity.getTotalTaxPrice());
        stmt.bindDouble(19, entity.getTotalPricePreTax());
        stmt.bindDouble(20, entity.getTotalPriceAfterTax());

        // Memo, ordinal 20, takes parameter 21 and stays NULL when absent.
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(21, memo);
        }
        // The three packing quantities, ordinals 21 to 23, take parameters 22 to 24.
        stmt.bindDouble(22, entity.getPackingBag());
        stmt.bindDouble(23, entity.getPackingBigBag());
        stmt.bindDouble(24, entity.getPackingBox());

        // The text fields from productNumber through thumbnailUrl, ordinals 24 to 32, take
        // parameters 25 to 33. Each stays NULL when its getter returns null.
        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(25, productNumber);
        }

        String barcode1 = entity.getBarcode1();
        if (barcode1 != null) {
            stmt.bindString(26, barcode1);
        }

        String barcode2 = entity.getBarcode2();
        if (barcode2 != null) {
            stmt.bindString(27, barcode2);
        }

        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(28, title1);
        }

        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(29, title2);
        }

        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(30, title3);
        }

        String promoStartDate = entity.getPromoStartDate();
        if (promoStartDate != null) {
            stmt.bindString(31, promoStartDate);
        }

        String promoEndDate = entity.getPromoEndDate();
        if (promoEndDate != null) {
            stmt.bindString(32, promoEndDate);
        }

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(33, thumbnailUrl);
        }
        // isReturn is an int widened to long for bindLong; currencyId on the next line is already
        // a long.
        stmt.bindLong(34, entity.getIsReturn());
        stmt.bindLong(35, entity.getCurrencyId());

        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(36, currencyName);
        }
        // currencyDecimals, ordinal 36, is an int bound as long at parameter 37.
        stmt.bindLong(37, entity.getCurrencyDecimals());

        String productJson = entity.getProductJson();
        if (productJson != null) {
            stmt.bindString(38, productJson);
        }
        // The store and warehouse ids are primitive longs at ordinals 38 and 39, bound at
        // parameters 39 and 40.
        stmt.bindLong(39, entity.getSaleStoreId());
        stmt.bindLong(40, entity.getWarehouseId());

        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(41, warehouseName);
        }

        String warehouseZone = entity.getWarehouseZone();
        if (warehouseZone != null) {
            stmt.bindString(42, warehouseZone);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity reverses
        // this with a nonzero test.
        stmt.bindLong(43, entity.getPriceChangeable() ? 1L: 0L);
        stmt.bindDouble(44, entity.getStock());
        stmt.bindDouble(45, entity.getStockAlarm());
        // tableId is a primitive long at ordinal 45, so it binds at parameter 46 with no null
        // check.
        stmt.bindLong(46, entity.getTableId());
        stmt.bindDouble(47, entity.getAttributePrice());

        String attributeNames = entity.getAttributeNames();
        if (attributeNames != null) {
            stmt.bindString(48, attributeNames);
        }

        String attributeJson = entity.getAttributeJson();
        if (attributeJson != null) {
            stmt.bindString(49, attributeJson);
        }

        // scanTime is kept as text like the other String fields. It is not parsed here; whatever
        // string the entity holds is written as is.
        String scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindString(50, scanTime);
        }
        // selectZone uses the same 1/0 encoding as priceChangeable.
        stmt.bindLong(51, entity.getSelectZone() ? 1L: 0L);
        // The final parameter, 52, matches the last ordinal 51 and the last column in createTable.
        stmt.bindDouble(52, entity.getZoneMaxNumber());
    }

    /**
     * Same field-to-parameter mapping as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. The two bodies must stay identical in order and indexes, or writes would
     * differ depending on which statement type the base DAO passes.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SaleItem entity) {
        // Resets every parameter to NULL before binding, for the same reason as the other
        // overload: skipped nullable fields must not keep values from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProductId());

        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }
        stmt.bindDouble(5, entity.getNumber());
        stmt.bindDouble(6, entity.getBoxNumber());
        stmt.bindDouble(7, entity.getBigBagNumber());
        stmt.bindDouble(8, entity.getBagNumber());
        stmt.bindDouble(9, entity.getUnitNumber());
        stmt.bindDouble(10, entity.getSoPrice());
        stmt.bindDouble(11, entity.getBasePrice());
        stmt.bindDouble(12, entity.getDiscount());
        stmt.bindDouble(13, entity.getDiscount2());
        stmt.bindDouble(14, entity.getTotal());
        stmt.bindDouble(15, entity.getBaseTotal());
        stmt.bindDouble(16, entity.getVatRate());
        stmt.bindDouble(17, entity.getVatPrice());
        stmt.bindDouble(18, entity.getTotalTaxPrice());
        stmt.bindDouble(19, entity.getTotalPricePreTax());
        stmt.bindDouble(20, entity.getTotalPriceAfterTax());

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(21, memo);
        }
        stmt.bindDouble(22, entity.getPackingBag());
        stmt.bindDouble(23, entity.getPackingBigBag());
        stmt.bindDouble(24, entity.getPackingBox());

        String productNumber = entity.getProductNumber();
        if (productNumber != null) {
            stmt.bindString(25, productNumber);
        }

        String barcode1 = entity.getBarcode1();
        if (barcode1 != null) {
            stmt.bindString(26, barcode1);
        }

        String barcode2 = entity.getBarcode2();
        if (barcode2 != null) {
            stmt.bindString(27, barcode2);
        }

        String title1 = entity.getTitle1();
        if (title1 != null) {
            stmt.bindString(28, title1);
        }

        String title2 = entity.getTitle2();
        if (title2 != null) {
            stmt.bindString(29, title2);
        }

        String title3 = entity.getTitle3();
        if (title3 != null) {
            stmt.bindString(30, title3);
        }

        String promoStartDate = entity.getPromoStartDate();
        if (promoStartDate != null) {
            stmt.bindString(31, promoStartDate);
        }

        String promoEndDate = entity.getPromoEndDate();
        if (promoEndDate != null) {
            stmt.bindString(32, promoEndDate);
        }

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(33, thumbnailUrl);
        }
        // isReturn is widened from int to long here as well, at the same parameter 34 as in the
        // other overload.
        stmt.bindLong(34, entity.getIsReturn());
        stmt.bindLong(35, entity.getCurrencyId());

        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(36, currencyName);
        }
        stmt.bindLong(37, entity.getCurrencyDecimals());

        String productJson = entity.getProductJson();
        if (productJson != null) {
            stmt.bindString(38, productJson);
        }
        stmt.bindLong(39, entity.getSaleStoreId());
        stmt.bindLong(40, entity.getWarehouseId());

        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(41, warehouseName);
        }

        String warehouseZone = entity.getWarehouseZone();
        if (warehouseZone != null) {
            stmt.bindString(42, warehouseZone);
        }
        // Boolean to 1/0 encoding, matching the other overload and the reads in readEntity.
        stmt.bindLong(43, entity.getPriceChangeable() ? 1L: 0L);
        stmt.bindDouble(44, entity.getStock());
        stmt.bindDouble(45, entity.getStockAlarm());
        stmt.bindLong(46, entity.getTableId());
        stmt.bindDouble(47, entity.getAttributePrice());

        String attributeNames = entity.getAttributeNames();
        if (attributeNames != null) {
            stmt.bindString(48, attributeNames);
        }

        String attributeJson = entity.getAttributeJson();
        if (attributeJson != null) {
            stmt.bindString(49, attributeJson);
        }

        String scanTime = entity.getScanTime();
        if (scanTime != null) {
            stmt.bindString(50, scanTime);
        }
        stmt.bindLong(51, entity.getSelectZone() ? 1L: 0L);
        // Last binding, parameter 52, keeps this overload aligned with the other bindValues and
        // with createTable.
        stmt.bindDouble(52, entity.getZoneMaxNumber());
    }

    /**
     * Reads only the primary key from a row. offset is the cursor column where this entity's
     * columns begin, which need not be 0 when the cursor also holds other columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column returns null instead of 0. For example, with offset 0 the key comes
        // from column 0, "_id".
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new SaleItem from 52 consecutive cursor columns starting at offset. Column offset +
     * n holds the property with ordinal n.
     */
    @Override
    public SaleItem readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the SaleItem constructor's
        // parameter order exactly. String and Long fields check isNull first so that a NULL column
        // becomes null rather than a default value. For example, with offset 5 the memo is read
        // from column 25.
        SaleItem entity = new SaleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // productId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // size
            cursor.getDouble(offset + 4), // number
            cursor.getDouble(offset + 5), // boxNumber
            cursor.getDouble(offset + 6), // bigBagNumber
            cursor.getDouble(offset + 7), // bagNumber
            cursor.getDouble(offset + 8), // unitNumber
            cursor.getDouble(offset + 9), // soPrice
            cursor.getDouble(offset + 10), // basePrice
            cursor.getDouble(offset + 11), // discount
            cursor.getDouble(offset + 12), // discount2
            cursor.getDouble(offset + 13), // total
            cursor.getDouble(offset + 14), // baseTotal
            cursor.getDouble(offset + 15), // vatRate
            cursor.getDouble(offset + 16), // vatPrice
            cursor.getDouble(offset + 17), // totalTaxPrice
            cursor.getDouble(offset + 18), // totalPricePreTax
            cursor.getDouble(offset + 19), // totalPriceAfterTax
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // memo
            cursor.getDouble(offset + 21), // packingBag
            cursor.getDouble(offset + 22), // packingBigBag
            cursor.getDouble(offset + 23), // packingBox
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // productNumber
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // barcode1
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // barcode2
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // title1
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // title2
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // title3
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // promoStartDate
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // promoEndDate
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // thumbnailUrl
            cursor.getInt(offset + 33), // isReturn
            cursor.getLong(offset + 34), // currencyId
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // currencyName
            cursor.getInt(offset + 36), // currencyDecimals
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // productJson
            cursor.getLong(offset + 38), // saleStoreId
            cursor.getLong(offset + 39), // warehouseId
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // warehouseName
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // warehouseZone
            cursor.getShort(offset + 42) != 0, // priceChangeable
            cursor.getDouble(offset + 43), // stock
            cursor.getDouble(offset + 44), // stockAlarm
            cursor.getLong(offset + 45), // tableId
            cursor.getDouble(offset + 46), // attributePrice
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // attributeNames
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // attributeJson
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // scanTime
            cursor.getShort(offset + 50) != 0, // selectZone
            cursor.getDouble(offset + 51) // zoneMaxNumber
        );
        // Returns a fresh object each time; the caller decides whether to cache it.
        return entity;
    }
     
    /**
     * Refreshes an existing SaleItem in place from the same column layout used when building a new
     * one. This overload calls setters, so it does not depend on constructor argument order, but
     * its offsets must still match the ordinals.
     */
    @Override
    public void readEntity(Cursor cursor, SaleItem entity, int offset) {
        // The id is read through the same null check as readKey, so a NULL key sets the id to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.getLong(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNumber(cursor.getDouble(offset + 4));
        entity.setBoxNumber(cursor.getDouble(offset + 5));
        entity.setBigBagNumber(cursor.getDouble(offset + 6));
        entity.setBagNumber(cursor.getDouble(offset + 7));
        entity.setUnitNumber(cursor.getDouble(offset + 8));
        entity.setSoPrice(cursor.getDouble(offset + 9));
        entity.setBasePrice(cursor.getDouble(offset + 10));
        entity.setDiscount(cursor.getDouble(offset + 11));
        entity.setDiscount2(cursor.getDouble(offset + 12));
        entity.setTotal(cursor.getDouble(offset + 13));
        entity.setBaseTotal(cursor.getDouble(offset + 14));
        entity.setVatRate(cursor.getDouble(offset + 15));
        entity.setVatPrice(cursor.getDouble(offset + 16));
        entity.setTotalTaxPrice(cursor.getDouble(offset + 17));
        entity.setTotalPricePreTax(cursor.getDouble(offset + 18));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 19));
        entity.setMemo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPackingBag(cursor.getDouble(offset + 21));
        entity.setPackingBigBag(cursor.getDouble(offset + 22));
        entity.setPackingBox(cursor.getDouble(offset + 23));
        entity.setProductNumber(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBarcode1(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBarcode2(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTitle1(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTitle2(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTitle3(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setPromoStartDate(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setPromoEndDate(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setThumbnailUrl(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // int columns use getInt, and primitive long columns such as currencyId use getLong.
        entity.setIsReturn(cursor.getInt(offset + 33));
        entity.setCurrencyId(cursor.getLong(offset + 34));
        entity.setCurrencyName(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCurrencyDecimals(cursor.getInt(offset + 36));
        entity.setProductJson(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setSaleStoreId(cursor.getLong(offset + 38));
        entity.setWarehouseId(cursor.getLong(offset + 39));
        entity.setWarehouseName(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setWarehouseZone(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        // getShort != 0 turns the stored 1/0 back into a boolean; any nonzero value reads as true.
        entity.setPriceChangeable(cursor.getShort(offset + 42) != 0);
        entity.setStock(cursor.getDouble(offset + 43));
        entity.setStockAlarm(cursor.getDouble(offset + 44));
        entity.setTableId(cursor.getLong(offset + 45));
        entity.setAttributePrice(cursor.getDouble(offset + 46));
        entity.setAttributeNames(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setAttributeJson(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setScanTime(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        // Same decoding for selectZone at offset + 50; the double at offset + 51 closes the
        // 52-column layout.
        entity.setSelectZone(cursor.getShort(offset + 50) != 0);
        entity.setZoneMaxNumber(cursor.getDouble(offset + 51));
     }
    
    /**
     * After an insert, the base DAO passes the new SQLite row id. Because "_id" is an INTEGER
     * PRIMARY KEY, it is the same value as the rowid, so writing it back gives the entity its key.
     */
    @Override
    public final Long updateKeyAfterInsert(SaleItem entity, long rowId) {
        // Updates the entity in place, so the caller's object gets its key with no extra read.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's key, or null when the entity itself is null; this check is what lets a
     * null entity pass through without an exception.
     */
    @Override
    public Long getKey(SaleItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, which in practice means it has been inserted or loaded.
     * Unlike getKey, this dereferences the entity directly.
     */
    @Override
    public boolean hasKey(SaleItem entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base DAO that entities can be changed in place through setters,
     * which readEntity(cursor, entity, offset) relies on when it refreshes an existing object.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
