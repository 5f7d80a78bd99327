/*
 * Maps Order objects to and from the SQLite table T_ORDER through the greenDAO AbstractDao
 * contract. Properties, the CREATE TABLE text, both bindValues overloads and both readEntity
 * methods all list the same 85 columns in one fixed order: Property ordinal N is cursor column
 * offset+N and statement parameter N+1. Writes flow entity to bindValues to statement. Reads flow
 * cursor to readKey or readEntity to entity. After an insert the base class passes the new row id
 * to updateKeyAfterInsert. Adding, removing or reordering a column has to be done in every one of
 * these places at once, or values land in the wrong columns.
 */
package com.priratix.db.greendao.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.priratix.db.greendao.Order;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "T_ORDER".
 */
public class OrderDao extends AbstractDao<Order, Long> {

    /**
     * Table name as a constant. createTable, dropTable and the SQL text below each spell out
     * "T_ORDER" themselves, so changing this constant alone does not change which table they
     * create or drop.
     */
    public static final String TABLENAME = "T_ORDER";

    /**
     * Properties of entity Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, shown by the true flag. Its column is "_id", the only
         * column name that is not the upper-snake form of its field name. The type is the boxed
         * Long so that an order that has never been inserted can carry a null id, which bindValues
         * and hasKey both test for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Non-key properties start here with the pk flag false. Each ordinal is also the cursor
         * offset used in readEntity and is one less than the bind index in bindValues. For
         * example, Type is read at offset+1 and bound at index 2.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        /**
         * String-typed properties map to nullable TEXT columns. A null string is written as SQL
         * NULL and read back as null, while an empty string is stored and returned as empty text.
         */
        public final static Property DayIndex = new Property(2, String.class, "dayIndex", false, "DAY_INDEX");
        public final static Property OrderNo = new Property(3, String.class, "orderNo", false, "ORDER_NO");
        public final static Property OrderTime = new Property(4, String.class, "orderTime", false, "ORDER_TIME");
        public final static Property OrderDate = new Property(5, String.class, "orderDate", false, "ORDER_DATE");
        /**
         * double-typed properties map to REAL NOT NULL columns. A Java double cannot be null, so
         * bindValues always binds these and readEntity reads them without an isNull check.
         */
        public final static Property Total = new Property(6, double.class, "total", false, "TOTAL");
        public final static Property BaseTotal = new Property(7, double.class, "baseTotal", false, "BASE_TOTAL");
        public final static Property Qty = new Property(8, double.class, "qty", false, "QTY");
        public final static Property ItemCount = new Property(9, int.class, "itemCount", false, "ITEM_COUNT");
        public final static Property CurrencyType = new Property(10, String.class, "currencyType", false, "CURRENCY_TYPE");
        public final static Property CurrencyId = new Property(11, int.class, "currencyId", false, "CURRENCY_ID");
        public final static Property CurrencyName = new Property(12, String.class, "currencyName", false, "CURRENCY_NAME");
        public final static Property CurrencyDecimals = new Property(13, int.class, "currencyDecimals", false, "CURRENCY_DECIMALS");
        public final static Property CurrencyCode = new Property(14, String.class, "currencyCode", false, "CURRENCY_CODE");
        /**
         * long-typed properties such as this one map to INTEGER NOT NULL. They are written with
         * bindLong and read with getLong, so the full 64-bit value survives the round trip.
         * int-typed properties are also written with bindLong but are read back with getInt.
         */
        public final static Property WarehouseId = new Property(15, long.class, "warehouseId", false, "WAREHOUSE_ID");
        public final static Property SaleId = new Property(16, int.class, "saleId", false, "SALE_ID");
        public final static Property SaleName = new Property(17, String.class, "saleName", false, "SALE_NAME");
        public final static Property PosId = new Property(18, int.class, "posId", false, "POS_ID");
        public final static Property Memo = new Property(19, String.class, "memo", false, "MEMO");
        public final static Property VatRate = new Property(20, double.class, "vatRate", false, "VAT_RATE");
        public final static Property PriceGroup = new Property(21, int.class, "priceGroup", false, "PRICE_GROUP");
        public final static Property TotalVat = new Property(22, double.class, "totalVat", false, "TOTAL_VAT");
        public final static Property TotalTaxPrice = new Property(23, double.class, "totalTaxPrice", false, "TOTAL_TAX_PRICE");
        public final static Property TotalPricePreTax = new Property(24, double.class, "totalPricePreTax", false, "TOTAL_PRICE_PRE_TAX");
        /**
         * Status and PayType (ordinals 52 and 53) are plain int columns. The code here treats them
         * as numbers only and gives no meaning to particular values.
         */
        public final static Property TotalPriceAfterTax = new Property(25, double.class, "totalPriceAfterTax", false, "TOTAL_PRICE_AFTER_TAX");
        public final static Property ServiceFee = new Property(26, double.class, "serviceFee", false, "SERVICE_FEE");
        public final static Property ServiceCharge = new Property(27, double.class, "serviceCharge", false, "SERVICE_CHARGE");
        public final static Property WholeDiscount = new Property(28, double.class, "wholeDiscount", false, "WHOLE_DISCOUNT");
        public final static Property CouponDiscount = new Property(29, double.class, "couponDiscount", false, "COUPON_DISCOUNT");
        public final static Property CouponMoney = new Property(30, double.class, "couponMoney", false, "COUPON_MONEY");
        public final static Property CouponId = new Property(31, String.class, "couponId", false, "COUPON_ID");
        public final static Property CouponPrice = new Property(32, double.class, "couponPrice", false, "COUPON_PRICE");
        public final static Property ReductionPrice = new Property(33, double.class, "reductionPrice", false, "REDUCTION_PRICE");
        public final static Property WipedZero = new Property(34, double.class, "wipedZero", false, "WIPED_ZERO");
        public final static Property TotalPayable = new Property(35, double.class, "totalPayable", false, "TOTAL_PAYABLE");
        public final static Property AutoSave = new Property(36, int.class, "autoSave", false, "AUTO_SAVE");
        public final static Property ShippingAutoNo = new Property(37, String.class, "shippingAutoNo", false, "SHIPPING_AUTO_NO");
        public final static Property ReceiverName = new Property(38, String.class, "receiverName", false, "RECEIVER_NAME");
        public final static Property ReceiverPhone = new Property(39, String.class, "receiverPhone", false, "RECEIVER_PHONE");
        public final static Property ShipperName = new Property(40, String.class, "shipperName", false, "SHIPPER_NAME");
        public final static Property ShippingAddress = new Property(41, String.class, "shippingAddress", false, "SHIPPING_ADDRESS");
        public final static Property ShippingDate = new Property(42, String.class, "shippingDate", false, "SHIPPING_DATE");
        public final static Property ShippingMemo = new Property(43, String.class, "shippingMemo", false, "SHIPPING_MEMO");
        public final static Property ShippingNo = new Property(44, String.class, "shippingNo", false, "SHIPPING_NO");
        public final static Property ShippingStatus = new Property(45, String.class, "shippingStatus", false, "SHIPPING_STATUS");
        public final static Property ShippingTimeInfo = new Property(46, String.class, "shippingTimeInfo", false, "SHIPPING_TIME_INFO");
        public final static Property ShippingType = new Property(47, String.class, "shippingType", false, "SHIPPING_TYPE");
        public final static Property ShippingFee = new Property(48, double.class, "shippingFee", false, "SHIPPING_FEE");
        public final static Property PaysJson = new Property(49, String.class, "paysJson", false, "PAYS_JSON");
        public final static Property PayTime = new Property(50, String.class, "payTime", false, "PAY_TIME");
        public final static Property ChangerCur = new Property(51, double.class, "changerCur", false, "CHANGER_CUR");
        public final static Property Status = new Property(52, int.class, "status", false, "STATUS");
        public final static Property PayType = new Property(53, int.class, "payType", false, "PAY_TYPE");
        public final static Property CustomerId = new Property(54, long.class, "customerId", false, "CUSTOMER_ID");
        public final static Property CustomerJson = new Property(55, String.class, "customerJson", false, "CUSTOMER_JSON");
        public final static Property VipId = new Property(56, long.class, "vipId", false, "VIP_ID");
        public final static Property VipName = new Property(57, String.class, "vipName", false, "VIP_NAME");
        public final static Property VipPhone = new Property(58, String.class, "vipPhone", false, "VIP_PHONE");
        public final static Property Balance = new Property(59, double.class, "balance", false, "BALANCE");
        public final static Property VipPay = new Property(60, double.class, "vipPay", false, "VIP_PAY");
        public final static Property BalanceAfterPay = new Property(61, double.class, "balanceAfterPay", false, "BALANCE_AFTER_PAY");
        public final static Property PaidCurrencyId = new Property(62, int.class, "paidCurrencyId", false, "PAID_CURRENCY_ID");
        public final static Property PaidCurrencyName = new Property(63, String.class, "paidCurrencyName", false, "PAID_CURRENCY_NAME");
        public final static Property PaidCurrencyDecimals = new Property(64, int.class, "paidCurrencyDecimals", false, "PAID_CURRENCY_DECIMALS");
        public final static Property PaidCurrencyCode = new Property(65, String.class, "paidCurrencyCode", false, "PAID_CURRENCY_CODE");
        /**
         * IsSync is stored as an int, not a boolean. Any int value is written and read back
         * unchanged.
         */
        public final static Property IsSync = new Property(66, int.class, "isSync", false, "IS_SYNC");
        public final static Property UploadTime = new Property(67, String.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property SerCount = new Property(68, int.class, "serCount", false, "SER_COUNT");
        public final static Property SerTotal = new Property(69, double.class, "serTotal", false, "SER_TOTAL");
        public final static Property SaleOrderId = new Property(70, long.class, "saleOrderId", false, "SALE_ORDER_ID");
        public final static Property SoId = new Property(71, String.class, "soId", false, "SO_ID");
        public final static Property ErrCode = new Property(72, int.class, "errCode", false, "ERR_CODE");
        public final static Property ErrMsg = new Property(73, String.class, "errMsg", false, "ERR_MSG");
        public final static Property ErrTime = new Property(74, String.class, "errTime", false, "ERR_TIME");
        public final static Property ErrBatchId = new Property(75, String.class, "errBatchId", false, "ERR_BATCH_ID");
        public final static Property ErrBatchPageIndex = new Property(76, int.class, "errBatchPageIndex", false, "ERR_BATCH_PAGE_INDEX");
        public final static Property ErrBatchPageLimit = new Property(77, int.class, "errBatchPageLimit", false, "ERR_BATCH_PAGE_LIMIT");
        public final static Property MarkTime = new Property(78, String.class, "markTime", false, "MARK_TIME");
        public final static Property FailTimes = new Property(79, int.class, "failTimes", false, "FAIL_TIMES");
        public final static Property HasCouponRelease = new Property(80, int.class, "hasCouponRelease", false, "HAS_COUPON_RELEASE");
        public final static Property UploadOrderNo = new Property(81, String.class, "uploadOrderNo", false, "UPLOAD_ORDER_NO");
        public final static Property ReturnVoucherId = new Property(82, String.class, "returnVoucherId", false, "RETURN_VOUCHER_ID");
        public final static Property ReturnVoucherPrice = new Property(83, double.class, "returnVoucherPrice", false, "RETURN_VOUCHER_PRICE");
        /**
         * Ordinal 84 is the last property. The table therefore has 85 columns, the highest bind
         * index in bindValues is 85, and the highest cursor offset in readEntity is offset+84.
         */
        public final static Property ReturnVoucherJson = new Property(84, String.class, "returnVoucherJson", false, "RETURN_VOUCHER_JSON");
    }


    /**
     * Builds the DAO from a DaoConfig alone and passes no DaoSession to AbstractDao.
     */
    public OrderDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant for a DAO that belongs to a DaoSession. The session is handed up to AbstractDao
     * together with the config.
     */
    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists chooses between "CREATE TABLE IF NOT EXISTS " and plain "CREATE TABLE ".
        // With false, running this on a database that already holds T_ORDER makes execSQL fail
        // instead of leaving the table as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Properties ordinals exactly, because both readEntity
        // methods read by position. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that
        // leaves it NULL gets a new row id that is larger than any id used before. Every column
        // backed by a Java primitive is NOT NULL, and every String-backed column is nullable TEXT.
        // bindValues relies on that split by always binding primitives and binding strings only
        // when they are non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"T_ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"DAY_INDEX\" TEXT," + // 2: dayIndex
                "\"ORDER_NO\" TEXT," + // 3: orderNo
                "\"ORDER_TIME\" TEXT," + // 4: orderTime
                "\"ORDER_DATE\" TEXT," + // 5: orderDate
                "\"TOTAL\" REAL NOT NULL ," + // 6: total
                "\"BASE_TOTAL\" REAL NOT NULL ," + // 7: baseTotal
                "\"QTY\" REAL NOT NULL ," + // 8: qty
                "\"ITEM_COUNT\" INTEGER NOT NULL ," + // 9: itemCount
                "\"CURRENCY_TYPE\" TEXT," + // 10: currencyType
                "\"CURRENCY_ID\" INTEGER NOT NULL ," + // 11: currencyId
                "\"CURRENCY_NAME\" TEXT," + // 12: currencyName
                "\"CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 13: currencyDecimals
                "\"CURRENCY_CODE\" TEXT," + // 14: currencyCode
                "\"WAREHOUSE_ID\" INTEGER NOT NULL ," + // 15: warehouseId
                "\"SALE_ID\" INTEGER NOT NULL ," + // 16: saleId
                "\"SALE_NAME\" TEXT," + // 17: saleName
                "\"POS_ID\" INTEGER NOT NULL ," + // 18: posId
                "\"MEMO\" TEXT," + // 19: memo
                "\"VAT_RATE\" REAL NOT NULL ," + // 20: vatRate
                "\"PRICE_GROUP\" INTEGER NOT NULL ," + // 21: priceGroup
                "\"TOTAL_VAT\" REAL NOT NULL ," + // 22: totalVat
                "\"TOTAL_TAX_PRICE\" REAL NOT NULL ," + // 23: totalTaxPrice
                "\"TOTAL_PRICE_PRE_TAX\" REAL NOT NULL ," + // 24: totalPricePreTax
                "\"TOTAL_PRICE_AFTER_TAX\" REAL NOT NULL ," + // 25: totalPriceAfterTax
                "\"SERVICE_FEE\" REAL NOT NULL ," + // 26: serviceFee
                "\"SERVICE_CHARGE\" REAL NOT NULL ," + // 27: serviceCharge
                "\"WHOLE_DISCOUNT\" REAL NOT NULL ," + // 28: wholeDiscount
                "\"COUPON_DISCOUNT\" REAL NOT NULL ," + // 29: couponDiscount
                "\"COUPON_MONEY\" REAL NOT NULL ," + // 30: couponMoney
                "\"COUPON_ID\" TEXT," + // 31: couponId
                "\"COUPON_PRICE\" REAL NOT NULL ," + // 32: couponPrice
                "\"REDUCTION_PRICE\" REAL NOT NULL ," + // 33: reductionPrice
                "\"WIPED_ZERO\" REAL NOT NULL ," + // 34: wipedZero
                "\"TOTAL_PAYABLE\" REAL NOT NULL ," + // 35: totalPayable
                "\"AUTO_SAVE\" INTEGER NOT NULL ," + // 36: autoSave
                "\"SHIPPING_AUTO_NO\" TEXT," + // 37: shippingAutoNo
                "\"RECEIVER_NAME\" TEXT," + // 38: receiverName
                "\"RECEIVER_PHONE\" TEXT," + // 39: receiverPhone
                "\"SHIPPER_NAME\" TEXT," + // 40: shipperName
                "\"SHIPPING_ADDRESS\" TEXT," + // 41: shippingAddress
                "\"SHIPPING_DATE\" TEXT," + // 42: shippingDate
                "\"SHIPPING_MEMO\" TEXT," + // 43: shippingMemo
                "\"SHIPPING_NO\" TEXT," + // 44: shippingNo
                "\"SHIPPING_STATUS\" TEXT," + // 45: shippingStatus
                "\"SHIPPING_TIME_INFO\" TEXT," + // 46: shippingTimeInfo
                "\"SHIPPING_TYPE\" TEXT," + // 47: shippingType
                "\"SHIPPING_FEE\" REAL NOT NULL ," + // 48: shippingFee
                "\"PAYS_JSON\" TEXT," + // 49: paysJson
                "\"PAY_TIME\" TEXT," + // 50: payTime
                "\"CHANGER_CUR\" REAL NOT NULL ," + // 51: changerCur
                "\"STATUS\" INTEGER NOT NULL ," + // 52: status
                "\"PAY_TYPE\" INTEGER NOT NULL ," + // 53: payType
                "\"CUSTOMER_ID\" INTEGER NOT NULL ," + // 54: customerId
                "\"CUSTOMER_JSON\" TEXT," + // 55: customerJson
                "\"VIP_ID\" INTEGER NOT NULL ," + // 56: vipId
                "\"VIP_NAME\" TEXT," + // 57: vipName
                "\"VIP_PHONE\" TEXT," + // 58: vipPhone
                "\"BALANCE\" REAL NOT NULL ," + // 59: balance
                "\"VIP_PAY\" REAL NOT NULL ," + // 60: vipPay
                "\"BALANCE_AFTER_PAY\" REAL NOT NULL ," + // 61: balanceAfterPay
                "\"PAID_CURRENCY_ID\" INTEGER NOT NULL ," + // 62: paidCurrencyId
                "\"PAID_CURRENCY_NAME\" TEXT," + // 63: paidCurrencyName
                "\"PAID_CURRENCY_DECIMALS\" INTEGER NOT NULL ," + // 64: paidCurrencyDecimals
                "\"PAID_CURRENCY_CODE\" TEXT," + // 65: paidCurrencyCode
                "\"IS_SYNC\" INTEGER NOT NULL ," + // 66: isSync
                "\"UPLOAD_TIME\" TEXT," + // 67: uploadTime
                "\"SER_COUNT\" INTEGER NOT NULL ," + // 68: serCount
                "\"SER_TOTAL\" REAL NOT NULL ," + // 69: serTotal
                "\"SALE_ORDER_ID\" INTEGER NOT NULL ," + // 70: saleOrderId
                "\"SO_ID\" TEXT," + // 71: soId
                "\"ERR_CODE\" INTEGER NOT NULL ," + // 72: errCode
                "\"ERR_MSG\" TEXT," + // 73: errMsg
                "\"ERR_TIME\" TEXT," + // 74: errTime
                "\"ERR_BATCH_ID\" TEXT," + // 75: errBatchId
                "\"ERR_BATCH_PAGE_INDEX\" INTEGER NOT NULL ," + // 76: errBatchPageIndex
                "\"ERR_BATCH_PAGE_LIMIT\" INTEGER NOT NULL ," + // 77: errBatchPageLimit
                "\"MARK_TIME\" TEXT," + // 78: markTime
                "\"FAIL_TIMES\" INTEGER NOT NULL ," + // 79: failTimes
                "\"HAS_COUPON_RELEASE\" INTEGER NOT NULL ," + // 80: hasCouponRelease
                "\"UPLOAD_ORDER_NO\" TEXT," + // 81: uploadOrderNo
                "\"RETURN_VOUCHER_ID\" TEXT," + // 82: returnVoucherId
                "\"RETURN_VOUCHER_PRICE\" REAL NOT NULL ," + // 83: returnVoucherPrice
                "\"RETURN_VOUCHER_JSON\" TEXT);"); // 84: returnVoucherJson
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes DROP TABLE IF EXISTS "T_ORDER" and a missing
        // table is ignored. With false, a missing table makes execSQL raise an error. In both
        // cases every stored order is removed along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"T_ORDER\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Order entity) {
        // A statement may be reused for several entities. A String that is null on this entity is
        // simply not bound below, so without clearBindings its parameter could keep the previous
        // entity's value instead of being NULL.
        stmt.clearBindings();

        // The key is bound only when present. For a new order with a null id, parameter 1 stays
        // NULL, the AUTOINCREMENT column assigns the id, and updateKeyAfterInsert then writes that
        // id back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // SQLite parameter indexes are 1-based, so each column's index is its Property ordinal
        // plus one. type is ordinal 1 and goes to index 2, and the int value is widened to long
        // for bindLong.
        stmt.bindLong(2, entity.getType());

        // Nullable String pattern used for every text column. The value is bound only when it is
        // non-null; otherwise the cleared parameter leaves the column NULL. readEntity mirrors
        // this with an isNull check at the same position, offset+2 here.
        String dayIndex = entity.getDayIndex();
        if (dayIndex != null) {
            stmt.bindString(3, dayIndex);
        }

        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(4, orderNo);
        }

        String orderTime = entity.getOrderTime();
        if (orderTime != null) {
            stmt.bindString(5, orderTime);
        }

        String orderDate = entity.getOrderDate();
        if (orderDate != null) {
            stmt.bindString(6, orderDate);
        }
        // total, baseTotal and qty are primitive doubles and are bound unconditionally. This keeps
        // the REAL NOT NULL columns satisfied even when a value is 0.0.
        stmt.bindDouble(7, entity.getTotal());
        stmt.bindDouble(8, entity.getBaseTotal());
        stmt.bindDouble(9, entity.getQty());
        // itemCount is an int written through bindLong. Reading it back with getInt returns the
        // same number, because anything written from an int fits in 32 bits.
        stmt.bindLong(10, entity.getItemCount());

        String currencyType = entity.getCurrencyType();
        if (currencyType != null) {
            stmt.bindString(11, currencyType);
        }
        stmt.bindLong(12, entity.getCurrencyId());

        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(13, currencyName);
        }
        stmt.bindLong(14, entity.getCurrencyDecimals());

        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(15, currencyCode);
        }
        // warehouseId is a long, so bindLong keeps it exact. Its read side uses getLong for the
        // same reason, whereas saleId on the next line is an int and is read with getInt.
        stmt.bindLong(16, entity.getWarehouseId());
        stmt.bindLong(17, entity.getSaleId());

        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(18, saleName);
        }
        stmt.bindLong(19, entity.getPosId());

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(20, memo);
        }
        // Indexes 21 to 31 are all primitives and are bound without checks. priceGroup at index 22
        // is the only int among them, so it uses bindLong while the others use bindDouble.
        stmt.bindDouble(21, entity.getVatRate());
        stmt.bindLong(22, entity.getPriceGroup());
        stmt.bindDouble(23, entity.getTotalVat());
        stmt.bindDouble(24, entity.getTotalTaxPrice());
        stmt.bindDouble(25, entity.getTotalPricePreTax());
        stmt.bindDouble(26, entity.getTotalPriceAfterTax());
        stmt.bindDouble(27, entity.getServiceFee());
        stmt.bindDouble(28, entity.getServiceCharge());
        stmt.bindDouble(29, entity.getWholeDiscount());
        stmt.bindDouble(30, entity.getCouponDiscount());
        stmt.bindDouble(31, entity.getCouponMoney());

        // couponId is ordinal 31 and therefore index 32. It is the only String in the run of
        // coupon and total amounts, so it is the only one of them that can be left NULL.
        String couponId = entity.getCouponId();
        if (couponId != null) {
            stmt.bindString(32, couponId);
        }
        stmt.bindDouble(33, entity.getCouponPrice());
        stmt.bindDouble(34, entity.getReductionPrice());
        stmt.bindDouble(35, entity.getWipedZero());
        stmt.bindDouble(36, entity.getTotalPayable());
        // autoSave at index 37 is an int and is always written. The ten shipping-related Strings
        // that follow, indexes 38 to 48, may each be left NULL independently of one another.
        stmt.bindLong(37, entity.getAutoSave());

        String shippingAutoNo = entity.getShippingAutoNo();
        if (shippingAutoNo != null) {
            stmt.bindString(38, shippingAutoNo);
        }

        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(39, receiverName);
        }

        String receiverPhone = entity.getReceiverPhone();
        if (receiverPhone != null) {
            stmt.bindString(40, receiverPhone);
        }

        String shipperName = entity.getShipperName();
        if (shipperName != null) {
            stmt.bindString(41, shipperName);
        }

        String shippingAddress = entity.getShippingAddress();
        if (shippingAddress != null) {
            stmt.bindString(42, shippingAddress);
        }

        String shippingDate = entity.getShippingDate();
        if (shippingDate != null) {
            stmt.bindString(43, shippingDate);
        }

        String shippingMemo = entity.getShippingMemo();
        if (shippingMemo != null) {
            stmt.bindString(44, shippingMemo);
        }

        String shippingNo = entity.getShippingNo();
        if (shippingNo != null) {
            stmt.bindString(45, shippingNo);
        }

        String shippingStatus = entity.getShippingStatus();
        if (shippingStatus != null) {
            stmt.bindString(46, shippingStatus);
        }

        String shippingTimeInfo = entity.getShippingTimeInfo();
        if (shippingTimeInfo != null) {
            stmt.bindString(47, shippingTimeInfo);
        }

        String shippingType = entity.getShippingType();
        if (shippingType != null) {
            stmt.bindString(48, shippingType);
        }
        // shippingFee sits between the shipping strings and the payment strings. Because it is a
        // double it is always written, so a stored row never has a NULL fee, even when every
        // shipping string is NULL.
        stmt.bindDouble(49, entity.getShippingFee());

        String paysJson = entity.getPaysJson();
        if (paysJson != null) {
            stmt.bindString(50, paysJson);
        }

        String payTime = entity.getPayTime();
        if (payTime != null) {
            stmt.bindString(51, payTime);
        }
        // Indexes 52 to 55 are primitives and are always bound: changerCur as a double, status and
        // payType as ints, and customerId as a long.
        stmt.bindDouble(52, entity.getChangerCur());
        stmt.bindLong(53, entity.getStatus());
        stmt.bindLong(54, entity.getPayType());
        stmt.bindLong(55, entity.getCustomerId());

        String customerJson = entity.getCustomerJson();
        if (customerJson != null) {
            stmt.bindString(56, customerJson);
        }
        stmt.bindLong(57, entity.getVipId());

        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(58, vipName);
        }

        String vipPhone = entity.getVipPhone();
        if (vipPhone != null) {
            stmt.bindString(59, vipPhone);
        }
        stmt.bindDouble(60, entity.getBalance());
        stmt.bindDouble(61, entity.getVipPay());
        stmt.bindDouble(62, entity.getBalanceAfterPay());
        stmt.bindLong(63, entity.getPaidCurrencyId());

        String paidCurrencyName = entity.getPaidCurrencyName();
        if (paidCurrencyName != null) {
            stmt.bindString(64, paidCurrencyName);
        }
        stmt.bindLong(65, entity.getPaidCurrencyDecimals());

        String paidCurrencyCode = entity.getPaidCurrencyCode();
        if (paidCurrencyCode != null) {
            stmt.bindString(66, paidCurrencyCode);
        }
        // isSync at index 67 is an int, so it is written as a number and never as NULL.
        stmt.bindLong(67, entity.getIsSync());

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(68, uploadTime);
        }
        stmt.bindLong(69, entity.getSerCount());
        stmt.bindDouble(70, entity.getSerTotal());
        // saleOrderId is long-typed and goes to index 71, one past its ordinal 70. Keeping it on
        // bindLong, and on getLong when reading, preserves values above the int range.
        stmt.bindLong(71, entity.getSaleOrderId());

        String soId = entity.getSoId();
        if (soId != null) {
            stmt.bindString(72, soId);
        }
        stmt.bindLong(73, entity.getErrCode());

        String errMsg = entity.getErrMsg();
        if (errMsg != null) {
            stmt.bindString(74, errMsg);
        }

        String errTime = entity.getErrTime();
        if (errTime != null) {
            stmt.bindString(75, errTime);
        }

        String errBatchId = entity.getErrBatchId();
        if (errBatchId != null) {
            stmt.bindString(76, errBatchId);
        }
        // errBatchPageIndex and errBatchPageLimit are ints at indexes 77 and 78. They are always
        // bound, so a value of 0 is stored as 0 and not as NULL.
        stmt.bindLong(77, entity.getErrBatchPageIndex());
        stmt.bindLong(78, entity.getErrBatchPageLimit());

        String markTime = entity.getMarkTime();
        if (markTime != null) {
            stmt.bindString(79, markTime);
        }
        stmt.bindLong(80, entity.getFailTimes());
        stmt.bindLong(81, entity.getHasCouponRelease());

        String uploadOrderNo = entity.getUploadOrderNo();
        if (uploadOrderNo != null) {
            stmt.bindString(82, uploadOrderNo);
        }

        String returnVoucherId = entity.getReturnVoucherId();
        if (returnVoucherId != null) {
            stmt.bindString(83, returnVoucherId);
        }
        // returnVoucherPrice, ordinal 83, is the last primitive column and goes to index 84.
        stmt.bindDouble(84, entity.getReturnVoucherPrice());

        String returnVoucherJson = entity.getReturnVoucherJson();
        if (returnVoucherJson != null) {
            // Index 85 is the highest parameter this method sets. It matches ordinal 84, the final
            // Property, and the last column in createTable.
            stmt.bindString(85, returnVoucherJson);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Order entity) {
        // Mirrors the DatabaseStatement overload index for index, but works directly on Android's
        // SQLiteStatement. The two bodies must be edited together, or rows written through one
        // path would land in different columns than rows written through the other. clearBindings
        // is needed for the same reason as above: each parameter that is not bound must read as
        // NULL, not as a leftover value.
        stmt.clearBindings();

        // An order with a null id leaves parameter 1 unbound, so SQLite chooses the row id. An
        // order that already has an id binds it, so an order with id 42 binds 42 at index 1.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());

        String dayIndex = entity.getDayIndex();
        if (dayIndex != null) {
            stmt.bindString(3, dayIndex);
        }

        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(4, orderNo);
        }

        String orderTime = entity.getOrderTime();
        if (orderTime != null) {
            stmt.bindString(5, orderTime);
        }

        String orderDate = entity.getOrderDate();
        if (orderDate != null) {
            stmt.bindString(6, orderDate);
        }
        // Worked example of the offset rule: total has ordinal 6 in Properties, is bound here at
        // index 7, and is read in readEntity at offset + 6.
        stmt.bindDouble(7, entity.getTotal());
        stmt.bindDouble(8, entity.getBaseTotal());
        stmt.bindDouble(9, entity.getQty());
        stmt.bindLong(10, entity.getItemCount());

        String currencyType = entity.getCurrencyType();
        if (currencyType != null) {
            stmt.bindString(11, currencyType);
        }
        stmt.bindLong(12, entity.getCurrencyId());

        String currencyName = entity.getCurrencyName();
        if (currencyName != null) {
            stmt.bindString(13, currencyName);
        }
        stmt.bindLong(14, entity.getCurrencyDecimals());

        String currencyCode = entity.getCurrencyCode();
        if (currencyCode != null) {
            stmt.bindString(15, currencyCode);
        }
        // warehouseId and saleId are adjacent but have different Java types, long and int. Both go
        // through bindLong, and only their read sides differ.
        stmt.bindLong(16, entity.getWarehouseId());
        stmt.bindLong(17, entity.getSaleId());

        String saleName = entity.getSaleName();
        if (saleName != null) {
            stmt.bindString(18, saleName);
        }
        stmt.bindLong(19, entity.getPosId());

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(20, memo);
        }
        stmt.bindDouble(21, entity.getVatRate());
        stmt.bindLong(22, entity.getPriceGroup());
        stmt.bindDouble(23, entity.getTotalVat());
        stmt.bindDouble(24, entity.getTotalTaxPrice());
        stmt.bindDouble(25, entity.getTotalPricePreTax());
        stmt.bindDouble(26, entity.getTotalPriceAfterTax());
        stmt.bindDouble(27, entity.getServiceFee());
        stmt.bindDouble(28, entity.getServiceCharge());
        stmt.bindDouble(29, entity.getWholeDiscount());
        stmt.bindDouble(30, entity.getCouponDiscount());
        stmt.bindDouble(31, entity.getCouponMoney());

        // An empty couponId is still non-null, so it is bound and stored as empty text. Only null
        // becomes SQL NULL.
        String couponId = entity.getCouponId();
        if (couponId != null) {
            stmt.bindString(32, couponId);
        }
        stmt.bindDouble(33, entity.getCouponPrice());
        stmt.bindDouble(34, entity.getReductionPrice());
        stmt.bindDouble(35, entity.getWipedZero());
        stmt.bindDouble(36, entity.getTotalPayable());
        stmt.bindLong(37, entity.getAutoSave());

        String shippingAutoNo = entity.getShippingAutoNo();
        if (shippingAutoNo != null) {
            stmt.bindString(38, shippingAutoNo);
        }

        String receiverName = entity.getReceiverName();
        if (receiverName != null) {
            stmt.bindString(39, receiverName);
        }

        String receiverPhone = entity.getReceiverPhone();
        if (receiverPhone != null) {
            stmt.bindString(40, receiverPhone);
        }

        String shipperName = entity.getShipperName();
        if (shipperName != null) {
            stmt.bindString(41, shipperName);
        }

        String shippingAddress = entity.getShippingAddress();
        if (shippingAddress != null) {
            stmt.bindString(42, shippingAddress);
        }

        String shippingDate = entity.getShippingDate();
        if (shippingDate != null) {
            stmt.bindString(43, shippingDate);
        }

        String shippingMemo = entity.getShippingMemo();
        if (shippingMemo != null) {
            stmt.bindString(44, shippingMemo);
        }

        String shippingNo = entity.getShippingNo();
        if (shippingNo != null) {
            stmt.bindString(45, shippingNo);
        }

        String shippingStatus = entity.getShippingStatus();
        if (shippingStatus != null) {
            stmt.bindString(46, shippingStatus);
        }

        String shippingTimeInfo = entity.getShippingTimeInfo();
        if (shippingTimeInfo != null) {
            stmt.bindString(47, shippingTimeInfo);
        }

        String shippingType = entity.getShippingType();
        if (shippingType != null) {
            stmt.bindString(48, shippingType);
        }
        // As in the other overload, shippingFee is always bound, whatever the shipping strings
        // around it hold.
        stmt.bindDouble(49, entity.getShippingFee());

        String paysJson = entity.getPaysJson();
        if (paysJson != null) {
            stmt.bindString(50, paysJson);
        }

        String payTime = entity.getPayTime();
        if (payTime != null) {
            stmt.bindString(51, payTime);
        }
        stmt.bindDouble(52, entity.getChangerCur());
        stmt.bindLong(53, entity.getStatus());
        stmt.bindLong(54, entity.getPayType());
        // customerId is a long. A value of 0 is stored as 0, not as NULL, because primitive
        // columns have no null form in this mapping.
        stmt.bindLong(55, entity.getCustomerId());

        String customerJson = entity.getCustomerJson();
        if (customerJson != null) {
            stmt.bindString(56, customerJson);
        }
        stmt.bindLong(57, entity.getVipId());

        String vipName = entity.getVipName();
        if (vipName != null) {
            stmt.bindString(58, vipName);
        }

        String vipPhone = entity.getVipPhone();
        if (vipPhone != null) {
            stmt.bindString(59, vipPhone);
        }
        stmt.bindDouble(60, entity.getBalance());
        stmt.bindDouble(61, entity.getVipPay());
        stmt.bindDouble(62, entity.getBalanceAfterPay());
        stmt.bindLong(63, entity.getPaidCurrencyId());

        String paidCurrencyName = entity.getPaidCurrencyName();
        if (paidCurrencyName != null) {
            stmt.bindString(64, paidCurrencyName);
        }
        stmt.bindLong(65, entity.getPaidCurrencyDecimals());

        String paidCurrencyCode = entity.getPaidCurrencyCode();
        if (paidCurrencyCode != null) {
            stmt.bindString(66, paidCurrencyCode);
        }
        stmt.bindLong(67, entity.getIsSync());

        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(68, uploadTime);
        }
        stmt.bindLong(69, entity.getSerCount());
        stmt.bindDouble(70, entity.getSerTotal());
        // saleOrderId keeps the long path here too, so both overloads store the same 64-bit value.
        stmt.bindLong(71, entity.getSaleOrderId());

        String soId = entity.getSoId();
        if (soId != null) {
            stmt.bindString(72, soId);
        }
        stmt.bindLong(73, entity.getErrCode());

        String errMsg = entity.getErrMsg();
        if (errMsg != null) {
            stmt.bindString(74, errMsg);
        }

        String errTime = entity.getErrTime();
        if (errTime != null) {
            stmt.bindString(75, errTime);
        }

        String errBatchId = entity.getErrBatchId();
        if (errBatchId != null) {
            stmt.bindString(76, errBatchId);
        }
        stmt.bindLong(77, entity.getErrBatchPageIndex());
        stmt.bindLong(78, entity.getErrBatchPageLimit());

        String markTime = entity.getMarkTime();
        if (markTime != null) {
            stmt.bindString(79, markTime);
        }
        stmt.bindLong(80, entity.getFailTimes());
        stmt.bindLong(81, entity.getHasCouponRelease());

        String uploadOrderNo = entity.getUploadOrderNo();
        if (uploadOrderNo != null) {
            stmt.bindString(82, uploadOrderNo);
        }

        String returnVoucherId = entity.getReturnVoucherId();
        if (returnVoucherId != null) {
            stmt.bindString(83, returnVoucherId);
        }
        // returnVoucherPrice at index 84 is the last unconditional bind, the same as in the
        // DatabaseStatement overload.
        stmt.bindDouble(84, entity.getReturnVoucherPrice());

        String returnVoucherJson = entity.getReturnVoucherJson();
        if (returnVoucherJson != null) {
            // returnVoucherJson closes the list at index 85, matching the final line of the other
            // overload.
            stmt.bindString(85, returnVoucherJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset without building an Order. The isNull
        // check turns a NULL _id into a null Long instead of passing it to getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * @inheritdoc
     */
    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // Builds a new Order through its all-arguments constructor, passing columns offset+0
        // through offset+84 in Properties order. The argument order must match that constructor's
        // parameter order exactly. offset is where this entity's columns begin in the cursor: with
        // offset 0, total comes from column 6; with offset 10, from column 16. Only the id and
        // String columns are checked for NULL, since every other column is NOT NULL in the schema.
        Order entity = new Order( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dayIndex
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderNo
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderDate
                cursor.getDouble(offset + 6), // total
                cursor.getDouble(offset + 7), // baseTotal
                cursor.getDouble(offset + 8), // qty
                cursor.getInt(offset + 9), // itemCount
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // currencyType
                cursor.getInt(offset + 11), // currencyId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // currencyName
                cursor.getInt(offset + 13), // currencyDecimals
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // currencyCode
                cursor.getLong(offset + 15), // warehouseId
                cursor.getInt(offset + 16), // saleId
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // saleName
                cursor.getInt(offset + 18), // posId
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // memo
                cursor.getDouble(offset + 20), // vatRate
                cursor.getInt(offset + 21), // priceGroup
                cursor.getDouble(offset + 22), // totalVat
                cursor.getDouble(offset + 23), // totalTaxPrice
                cursor.getDouble(offset + 24), // totalPricePreTax
                cursor.getDouble(offset + 25), // totalPriceAfterTax
                cursor.getDouble(offset + 26), // serviceFee
                cursor.getDouble(offset + 27), // serviceCharge
                cursor.getDouble(offset + 28), // wholeDiscount
                cursor.getDouble(offset + 29), // couponDiscount
                cursor.getDouble(offset + 30), // couponMoney
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // couponId
                cursor.getDouble(offset + 32), // couponPrice
                cursor.getDouble(offset + 33), // reductionPrice
                cursor.getDouble(offset + 34), // wipedZero
                cursor.getDouble(offset + 35), // totalPayable
                cursor.getInt(offset + 36), // autoSave
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // shippingAutoNo
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // receiverName
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // receiverPhone
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // shipperName
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // shippingAddress
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // shippingDate
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // shippingMemo
                cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // shippingNo
                cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // shippingStatus
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // shippingTimeInfo
                cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // shippingType
                cursor.getDouble(offset + 48), // shippingFee
                cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // paysJson
                cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // payTime
                cursor.getDouble(offset + 51), // changerCur
                cursor.getInt(offset + 52), // status
                cursor.getInt(offset + 53), // payType
                cursor.getLong(offset + 54), // customerId
                cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // customerJson
                cursor.getLong(offset + 56), // vipId
                cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // vipName
                cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // vipPhone
                cursor.getDouble(offset + 59), // balance
                cursor.getDouble(offset + 60), // vipPay
                cursor.getDouble(offset + 61), // balanceAfterPay
                cursor.getInt(offset + 62), // paidCurrencyId
                cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // paidCurrencyName
                cursor.getInt(offset + 64), // paidCurrencyDecimals
                cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // paidCurrencyCode
                cursor.getInt(offset + 66), // isSync
                cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // uploadTime
                cursor.getInt(offset + 68), // serCount
                cursor.getDouble(offset + 69), // serTotal
                cursor.getLong(offset + 70), // saleOrderId
                cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // soId
                cursor.getInt(offset + 72), // errCode
                cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // errMsg
                cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // errTime
                cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75), // errBatchId
                cursor.getInt(offset + 76), // errBatchPageIndex
                cursor.getInt(offset + 77), // errBatchPageLimit
                cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78), // markTime
                cursor.getInt(offset + 79), // failTimes
                cursor.getInt(offset + 80), // hasCouponRelease
                cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81), // uploadOrderNo
                cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82), // returnVoucherId
                cursor.getDouble(offset + 83), // returnVoucherPrice
                cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84) // returnVoucherJson
        );
        // The result is always a newly constructed object. The overload below is the one that
        // fills an existing Order.
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Fills an existing Order through its setters, using the same offsets as the constructor
        // form, so the two read methods must stay in step. Every field is overwritten, including
        // the id, so the object ends up matching the row exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns are read without an isNull check. This relies on the NOT NULL
        // constraints from createTable, which bindValues keeps by always binding primitives.
        entity.setType(cursor.getInt(offset + 1));
        entity.setDayIndex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotal(cursor.getDouble(offset + 6));
        entity.setBaseTotal(cursor.getDouble(offset + 7));
        entity.setQty(cursor.getDouble(offset + 8));
        entity.setItemCount(cursor.getInt(offset + 9));
        entity.setCurrencyType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCurrencyId(cursor.getInt(offset + 11));
        entity.setCurrencyName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCurrencyDecimals(cursor.getInt(offset + 13));
        entity.setCurrencyCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // warehouseId is read with getLong, matching the bindLong used when it was written, so
        // large ids are not cut to 32 bits.
        entity.setWarehouseId(cursor.getLong(offset + 15));
        entity.setSaleId(cursor.getInt(offset + 16));
        entity.setSaleName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPosId(cursor.getInt(offset + 18));
        entity.setMemo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVatRate(cursor.getDouble(offset + 20));
        entity.setPriceGroup(cursor.getInt(offset + 21));
        entity.setTotalVat(cursor.getDouble(offset + 22));
        entity.setTotalTaxPrice(cursor.getDouble(offset + 23));
        entity.setTotalPricePreTax(cursor.getDouble(offset + 24));
        entity.setTotalPriceAfterTax(cursor.getDouble(offset + 25));
        entity.setServiceFee(cursor.getDouble(offset + 26));
        entity.setServiceCharge(cursor.getDouble(offset + 27));
        entity.setWholeDiscount(cursor.getDouble(offset + 28));
        entity.setCouponDiscount(cursor.getDouble(offset + 29));
        entity.setCouponMoney(cursor.getDouble(offset + 30));
        entity.setCouponId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setCouponPrice(cursor.getDouble(offset + 32));
        entity.setReductionPrice(cursor.getDouble(offset + 33));
        entity.setWipedZero(cursor.getDouble(offset + 34));
        entity.setTotalPayable(cursor.getDouble(offset + 35));
        entity.setAutoSave(cursor.getInt(offset + 36));
        entity.setShippingAutoNo(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setReceiverName(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setReceiverPhone(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setShipperName(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setShippingAddress(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setShippingDate(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setShippingMemo(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setShippingNo(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setShippingStatus(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setShippingTimeInfo(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setShippingType(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setShippingFee(cursor.getDouble(offset + 48));
        entity.setPaysJson(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setPayTime(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setChangerCur(cursor.getDouble(offset + 51));
        entity.setStatus(cursor.getInt(offset + 52));
        entity.setPayType(cursor.getInt(offset + 53));
        // customerId at offset 54 and vipId at offset 56 are the long-typed ids in this block.
        // Both use getLong, while the neighbouring int fields use getInt.
        entity.setCustomerId(cursor.getLong(offset + 54));
        entity.setCustomerJson(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setVipId(cursor.getLong(offset + 56));
        entity.setVipName(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setVipPhone(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setBalance(cursor.getDouble(offset + 59));
        entity.setVipPay(cursor.getDouble(offset + 60));
        entity.setBalanceAfterPay(cursor.getDouble(offset + 61));
        entity.setPaidCurrencyId(cursor.getInt(offset + 62));
        entity.setPaidCurrencyName(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setPaidCurrencyDecimals(cursor.getInt(offset + 64));
        entity.setPaidCurrencyCode(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setIsSync(cursor.getInt(offset + 66));
        entity.setUploadTime(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setSerCount(cursor.getInt(offset + 68));
        entity.setSerTotal(cursor.getDouble(offset + 69));
        entity.setSaleOrderId(cursor.getLong(offset + 70));
        entity.setSoId(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setErrCode(cursor.getInt(offset + 72));
        entity.setErrMsg(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setErrTime(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setErrBatchId(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setErrBatchPageIndex(cursor.getInt(offset + 76));
        entity.setErrBatchPageLimit(cursor.getInt(offset + 77));
        entity.setMarkTime(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setFailTimes(cursor.getInt(offset + 79));
        entity.setHasCouponRelease(cursor.getInt(offset + 80));
        entity.setUploadOrderNo(cursor.isNull(offset + 81) ? null : cursor.getString(offset + 81));
        entity.setReturnVoucherId(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
        entity.setReturnVoucherPrice(cursor.getDouble(offset + 83));
        // Offset 84 is the last column belonging to this entity. It corresponds to bind index 85
        // and to the final Property.
        entity.setReturnVoucherJson(cursor.isNull(offset + 84) ? null : cursor.getString(offset + 84));
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(Order entity, long rowId) {
        // Called by the base class after an insert, with the row id that SQLite reported. Storing
        // it in the entity lets later updates or deletes of the same object find its row by _id.
        // For example, a rowId of 57 sets the id to 57 and returns 57 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Order entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Order entity) {
        // Unlike getKey, this calls getId on the entity directly, so the caller must pass a
        // non-null Order. It returns false for an order whose id is still null, such as one that
        // has never been inserted.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returns true unconditionally, so the base class treats every Order as updateable. This
        // class adds no restriction of its own on updates.
        return true;
    }
    
}
