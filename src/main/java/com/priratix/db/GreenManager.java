/*
 * Static helpers over a greenDAO session for three tables: scan records keyed by scan type and
 * order, sale line items scoped to the current sale store, and coupons released for an order. Each
 * DAO call fetches the session through daoSession(). Failures go to DBErrorHelper.error and come
 * back as false, null, an empty list or a stat object with default fields, never as an exception,
 * except for a null product number passed to getSaleItemUnusedColorSize. Counts and sums run as
 * raw SQL on the session's database, with the cursor closed in finally. releaseCoupons matches the
 * effective coupon rules against an order and saves CouponRelease rows, which getCouponReleases
 * and getReqCouponReleases later read back by order number or sale order id. A second helper,
 * liteHelper, is built by init and must exist before getLiteDatabase is called.
 */
package com.priratix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.pos.bean.ReqCouponRelease;
import com.priratix.db.greendao.CouponRelease;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.ScanItem;
import com.priratix.db.greendao.generate.CouponReleaseDao;
import com.priratix.db.greendao.generate.DaoSession;
import com.priratix.db.greendao.generate.SaleItemDao;
import com.priratix.db.greendao.generate.ScanItemDao;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.litepal.CouponRule;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.db.sqlite.MySQLiteHelper;
import com.priratix.pda.bean.WarehouseGroup;
import com.priratix.pos.bean.SaleStat;
import com.tencent.tinker.loader.app.TinkerApplication;

import app.context.SharePrefManager;
import app.data.manager.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GreenManager {
    /**
     * Null until init() runs; getLiteDatabase dereferences it without a check.
     */
    public static MySQLiteHelper liteHelper;
    public static String TAG = "SQLiteManager";
    public static String Table = "SqliteDemo";
    /**
     * Written only by setSaleStoreId; the sale-item queries below take the store id from
     * AppSettings, and saleStoreId() reads a preference, so neither sees this value.
     */
    public static long saleStoreId = 0;


    /**
     * Asks the GreenDaoManager singleton for its session on every call instead of caching it, so
     * each helper uses whatever session the manager holds at that moment.
     */
    public static DaoSession daoSession() {
        return GreenDaoManager.getInstance().getSession();
    }

    /**
     * Overwrites any caller-supplied scanTime with the current time in "yyyy-MM-dd HH:mm:ss". That
     * fixed-width format sorts as text in time order, which is what the orderDesc(ScanTime)
     * queries below rely on to put the newest scan first. Returns true when greenDAO's insert
     * returns a positive row id, and false on any exception.
     */
    public static boolean addScanItem(ScanItem scanItem) {
        try {
            scanItem.scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            return daoSession().getScanItemDao().insert(scanItem) > 0;
        } catch (Exception e) {
            DBErrorHelper.error(e);
            return false;
        }
    }

    public static void updateScanItem(ScanItem item) {
        updateScanItem(item, false);
    }

    /**
     * With ipdateTime true, the scan time is refreshed, so the item moves to the top of the
     * newest-first lists. The one-argument overload passes false and keeps the old time. update
     * matches the row by the entity's key.
     */
    public static void updateScanItem(ScanItem item, boolean ipdateTime) {
        try {
            if (ipdateTime) {
                item.scanTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            }
            daoSession().getScanItemDao().update(item);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    public static void deleteScanItem(ScanItem item) {
        try {
            // Only item.id is used; the other fields of the passed object are ignored.
            daoSession().getScanItemDao().deleteByKey(item.id);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Removes every scan row of this type across all orders. The bulk delete does not detach
     * entities, so ScanItem objects already loaded stay in the session's identity scope after
     * their rows are gone.
     */
    public static void clearScanItems(int type) {
        try {
            daoSession().getScanItemDao().queryBuilder()
                    .where(ScanItemDao.Properties.ScanType.eq(type))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Narrows the delete to one order; the filter and the delete are the same as in
     * deleteScanItems(int, long).
     */
    public static void clearScanItems(int type, long orderId) {
        try {
            daoSession().getScanItemDao().queryBuilder()
                    .where(ScanItemDao.Properties.ScanType.eq(type), ScanItemDao.Properties.OrderId.eq(orderId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Deletes the scan rows that match both the type and the order id, without detaching loaded
     * entities from the session.
     */
    public static void deleteScanItems(int type, long orderId) {
        try {
            daoSession().getScanItemDao().queryBuilder()
                    .where(ScanItemDao.Properties.ScanType.eq(type), ScanItemDao.Properties.OrderId.eq(orderId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Newest scan of the type by scanTime. limit(1) keeps unique() from throwing when several rows
     * share the type; returns null when none match or on error.
     */
    public static ScanItem getLastScanItem(int type) {
        try {
            return daoSession().getScanItemDao().queryBuilder()
                    .where(ScanItemDao.Properties.ScanType.eq(type))
                    .orderDesc(ScanItemDao.Properties.ScanTime)
                    .limit(1).unique();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return null;
    }

    /**
     * Looks up a row equal on type, product, warehouse, zone, colour and size. unique() throws
     * when more than one row matches; the catch turns that into null, so duplicates look the same
     * to the caller as no match.
     */
    public static ScanItem getScanItem(ScanItem scanItem) {
        try {
            return daoSession().getScanItemDao().queryBuilder()
                    .where(ScanItemDao.Properties.ScanType.eq(scanItem.scanType),
                            ScanItemDao.Properties.ProductId.eq(scanItem.productId),
                            ScanItemDao.Properties.WarehouseId.eq(scanItem.warehouseId),
                            ScanItemDao.Properties.WarehouseZone.eq(scanItem.warehouseZone),
                            ScanItemDao.Properties.Color.eq(scanItem.color),
                            ScanItemDao.Properties.Size.eq(scanItem.size))
                    .unique();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return null;
    }

    public static List<ScanItem> getScanItems(int type) {
        try {
            // Every row of the type, newest scanTime first; an empty list on error.
            return daoSession().getScanItemDao().queryBuilder()
                    .where(ScanItemDao.Properties.ScanType.eq(type))
                    .orderDesc(ScanItemDao.Properties.ScanTime)
                    .list();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    /**
     * Same ordering as above, capped at count rows by the SQL limit.
     */
    public static List<ScanItem> getScanItems(int type, int count) {
        try {
            return daoSession().getScanItemDao().queryBuilder()
                    .where(ScanItemDao.Properties.ScanType.eq(type))
                    .orderDesc(ScanItemDao.Properties.ScanTime)
                    .limit(count)
                    .list();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    // 获取订单中货号或条码匹配的所有扫描记录
    public static List<ScanItem> getScanItemsForPick(ScanItem scanItem) {
        try {
            // The where and whereOr conditions are ANDed together: type AND order AND
            // (ProductNumber, Barcode or Barcode2 equals the passed productNumber). One scanned
            // code therefore finds rows by product number or either barcode.
            return daoSession().getScanItemDao().queryBuilder()
                    .where(ScanItemDao.Properties.ScanType.eq(scanItem.scanType),
                            ScanItemDao.Properties.OrderId.eq(scanItem.orderId))
                    .whereOr(ScanItemDao.Properties.ProductNumber.eq(scanItem.productNumber),
                            ScanItemDao.Properties.Barcode.eq(scanItem.productNumber),
                            ScanItemDao.Properties.Barcode2.eq(scanItem.productNumber))
                    .list();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    /**
     * Filters by type and order, and also by warehouse only when warehouseId is positive; 0 or a
     * negative id means all warehouses. Every sort is descending.
     */
    public static List<ScanItem> getScanItems(int type, String sortField, long orderId, long warehouseId) {
        try {
            QueryBuilder<ScanItem> builder = daoSession().getScanItemDao().queryBuilder();

            if (warehouseId > 0) {
                builder.where(ScanItemDao.Properties.ScanType.eq(type),
                        ScanItemDao.Properties.OrderId.eq(orderId),
                        ScanItemDao.Properties.WarehouseId.eq(warehouseId));
            } else {
                builder.where(ScanItemDao.Properties.ScanType.eq(type),
                        ScanItemDao.Properties.OrderId.eq(orderId));
            }

            List<ScanItem> scanItems = new ArrayList<>();
            // A null or empty sortField falls back to scan-time ordering.
            if (StringUtils.isEmpty(sortField)) {
                sortField = "ScanTime";
            }
            // Names are compared ignoring case, so "barcode" sorts by Barcode and "Serial" sorts
            // by DetailId. A name outside these five runs no query and returns the empty list
            // created above.
            if (sortField.equalsIgnoreCase("ScanTime")) {
                scanItems = builder.orderDesc(ScanItemDao.Properties.ScanTime).list();
            } else if (sortField.equalsIgnoreCase("Serial")) {
                scanItems = builder.orderDesc(ScanItemDao.Properties.DetailId).list();
            } else if (sortField.equalsIgnoreCase("ProductNumber")) {
                scanItems = builder.orderDesc(ScanItemDao.Properties.ProductNumber).list();
            } else if (sortField.equalsIgnoreCase("Barcode")) {
                scanItems = builder.orderDesc(ScanItemDao.Properties.Barcode).list();
            } else if (sortField.equalsIgnoreCase("Warehouse")) {
                scanItems = builder.orderDesc(ScanItemDao.Properties.WarehouseId).list();
            }

            return scanItems;
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    /**
     * Counts the rows of one type and order and sums their scan_number and number. An aggregate
     * without GROUP BY yields one row even when nothing matches; count is then 0 and the sums are
     * SQL NULL. type and orderId are numbers concatenated into the SQL text.
     */
    public static SaleStat getStatScanItem(int type, long orderId) {

        SaleStat stat = new SaleStat();

        String sql = "SELECT count(*) ,sum(scan_number) as sumScanNumber,sum(number) as sumNumber  FROM SCAN_ITEM WHERE SCAN_TYPE = "
                + type + " AND ORDER_ID = " + orderId;

        Cursor cursor = null;
        try {
            cursor = daoSession().getDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                stat.count = cursor.getLong(0);
                stat.sumScanNumber = cursor.getDouble(1);
                stat.sumNumber = cursor.getDouble(2);
            }
        } catch (Exception e) {
            DBErrorHelper.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stat;
    }


    /**
     * saveInTx inserts entities without a key and updates those with one, all in one transaction.
     */
    public static void saveScanItems(List<ScanItem> items) {
        try {
            daoSession().getScanItemDao().saveInTx(items);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }


    /**
     * Returns an order-wide total dressed as a WarehouseGroup: id 0 and empty name and zone, with
     * only the two sums filled from the single aggregate row.
     */
    public static WarehouseGroup getPickTotal(int type, long orderId) {

        WarehouseGroup warehouse = new WarehouseGroup();
        warehouse.warehouseId = 0;
        warehouse.warehouseName = "";
        warehouse.warehouseZone = "";

        String sql = "select sum(scan_number) as sumScanNumber,sum(number) as sumNumber  FROM SCAN_ITEM WHERE SCAN_TYPE = "
                + type + " AND ORDER_ID = " + orderId;

        Cursor cursor = null;
        try {
            cursor = daoSession().getDatabase().rawQuery(sql, null);
            if (cursor.moveToNext()) {
                warehouse.sumScanNumber = cursor.getDouble(0);
                warehouse.sumNumber = cursor.getDouble(1);
            }
        } catch (Exception e) {
            DBErrorHelper.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return warehouse;
    }

    /**
     * Produces one group per distinct (WAREHOUSE_ID, WAREHOUSE_NAME) pair, so one id stored under
     * two names gives two entries. warehouseZone is left unset on these groups.
     */
    public static List<WarehouseGroup> getWarehouseGroups(int type, long orderId) {

        List<WarehouseGroup> list = new ArrayList<>();

        String sql = "SELECT WAREHOUSE_ID,WAREHOUSE_NAME ,sum(scan_number) as sumScanNumber,sum(number) as sumNumber  FROM SCAN_ITEM WHERE SCAN_TYPE = "
                + type + " AND ORDER_ID = " + orderId + " GROUP BY WAREHOUSE_ID,WAREHOUSE_NAME";

        Cursor cursor = null;
        try {
            cursor = daoSession().getDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                WarehouseGroup warehouse = new WarehouseGroup();
                warehouse.warehouseId = cursor.getLong(0);
                warehouse.warehouseName = cursor.getString(1);
                warehouse.sumScanNumber = cursor.getDouble(2);
                warehouse.sumNumber = cursor.getDouble(3);

                list.add(warehouse);
            }
        } catch (Exception e) {
            DBErrorHelper.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Stamps the store id from AppSettings before inserting, so the row is seen by the
     * store-scoped queries below. Unlike addScanItem, scanTime is kept as the caller set it.
     */
    public static boolean addSaleItem(SaleItem saleItem) {
        try {
            saleItem.saleStoreId = AppSettings.getInstance().getSaleStoreId();
            return daoSession().getSaleItemDao().insert(saleItem) > 0;
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return false;
    }

    public static void updateSaleItem(SaleItem item) {
        try {
            daoSession().getSaleItemDao().update(item);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Deletes by primary key only, with no check on the store id.
     */
    public static void deleteSaleItem(long id) {
        try {
            daoSession().getSaleItemDao().deleteByKey(id);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Matches within the current store on product id, number, colour and size. As in getScanItem,
     * more than one match makes unique() throw, and the catch returns null.
     */
    public static SaleItem getSaleItem(SaleItem saleItem) {
        try {
            long saleStoreId = AppSettings.getInstance().getSaleStoreId();

            return daoSession().getSaleItemDao().queryBuilder()
                    .where(SaleItemDao.Properties.SaleStoreId.eq(saleStoreId),
                            SaleItemDao.Properties.ProductId.eq(saleItem.productId),
                            SaleItemDao.Properties.ProductNumber.eq(saleItem.productNumber),
                            SaleItemDao.Properties.Color.eq(saleItem.color),
                            SaleItemDao.Properties.Size.eq(saleItem.size))
                    .unique();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return null;
    }

    /**
     * toLowerCase runs before the try, so a null productNumber throws to the caller instead of
     * being logged. Matching is case-insensitive: "AB12" and "ab12" both compare equal to
     * lower(PRODUCT_NUMBER).
     */
    public static SaleItem getSaleItemUnusedColorSize(String productNumber) {
        productNumber = productNumber.toLowerCase();
        long saleStoreId = AppSettings.getInstance().getSaleStoreId();
        try {
            // queryRaw appends this fragment to greenDAO's select, whose table alias is T. The
            // store id is concatenated into the text, while the product number and the two empty
            // strings are bound to the ? marks. A null or empty SIZE and COLOR both count as no
            // colour or size.
            String sql = " Where T.SALE_STORE_ID=" + saleStoreId + " AND lower(T.PRODUCT_NUMBER) = ? "
                    + " AND (T.SIZE is NULL OR T.SIZE = ? ) "
                    + " AND (T.COLOR is NULL or T.COLOR = ? )";

            List<SaleItem> items = daoSession().getSaleItemDao().queryRaw(sql, productNumber, "", "");
            // Several rows can match; only the first returned is used.
            if (!ListUtils.isEmpty(items)) {
                return items.get(0);
            }
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return null;
    }

    /**
     * Newest sale row of the current store by scanTime; limit(1) keeps unique() from throwing.
     */
    public static SaleItem getLastSaleItem() {
        try {
            long saleStoreId = AppSettings.getInstance().getSaleStoreId();

            return daoSession().getSaleItemDao().queryBuilder()
                    .where(SaleItemDao.Properties.SaleStoreId.eq(saleStoreId))
                    .orderDesc(SaleItemDao.Properties.ScanTime)
                    .limit(1).unique();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return null;
    }

    /**
     * Clears only the current store's rows, with the id taken from AppSettings.
     */
    public static void clearSaleItems() {
        try {
            long saleStoreId = AppSettings.getInstance().getSaleStoreId();
            daoSession().getSaleItemDao().queryBuilder()
                    .where(SaleItemDao.Properties.SaleStoreId.eq(saleStoreId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Clears by table id across all stores.
     */
    public static void clearSaleItems(long tableId) {
        try {
            daoSession().getSaleItemDao().queryBuilder()
                    .where(SaleItemDao.Properties.TableId.eq(tableId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Uses the store id given by the caller instead of the one in AppSettings.
     */
    public static void deleteSaleItems(long saleStoreId) {
        try {
            daoSession().getSaleItemDao().queryBuilder()
                    .where(SaleItemDao.Properties.SaleStoreId.eq(saleStoreId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }


    /**
     * Leaves out rows whose number is 0. The count and limited variants below keep them, so
     * getSaleItemsCount() can exceed the size of this list.
     */
    public static List<SaleItem> getSaleItems() {
        try {
            long saleStoreId = AppSettings.getInstance().getSaleStoreId();

            return daoSession().getSaleItemDao().queryBuilder()
                    .where(SaleItemDao.Properties.SaleStoreId.eq(saleStoreId),
                            SaleItemDao.Properties.Number.notEq(0))
                    .orderDesc(SaleItemDao.Properties.ScanTime)
                    .list();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    /**
     * Counts every row of the current store, including rows with number 0; returns 0 on error.
     */
    public static long getSaleItemsCount() {
        try {
            long saleStoreId = AppSettings.getInstance().getSaleStoreId();

            return daoSession().getSaleItemDao().queryBuilder()
                    .where(SaleItemDao.Properties.SaleStoreId.eq(saleStoreId))
                    .orderDesc(SaleItemDao.Properties.ScanTime)
                    .count();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return 0;
    }

    /**
     * Newest count rows of the store, zero-quantity rows included.
     */
    public static List<SaleItem> getSaleItems(int count) {
        try {
            long saleStoreId = AppSettings.getInstance().getSaleStoreId();

            return daoSession().getSaleItemDao().queryBuilder()
                    .where(SaleItemDao.Properties.SaleStoreId.eq(saleStoreId))
                    .orderDesc(SaleItemDao.Properties.ScanTime)
                    .limit(count)
                    .list();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    /**
     * Rows of one table in any store, ordered by descending Id, not by scan time.
     */
    public static List<SaleItem> getSaleItemsByTable(long tableId) {
        try {
            return daoSession().getSaleItemDao().queryBuilder()
                    .where(SaleItemDao.Properties.TableId.eq(tableId))
                    .orderDesc(SaleItemDao.Properties.Id)
                    .list();
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }


    /**
     * Sums quantities, packaging counts and tax totals for the current store. total is
     * sum(number*so_price); rows (2, 5.0) and (1, 3.0) give 2*5 + 1*3 = 13. VAT_RATE is a bare
     * column in an aggregate, so SQLite takes it from one matched row, and it holds for the whole
     * store only when every row has the same rate.
     */
    public static SaleStat saleStat() {

        long saleStoreId = AppSettings.getInstance().getSaleStoreId();

        SaleStat stat = new SaleStat();

        String sql = "select sum(number),sum(number*so_price),sum(number*base_price),sum(unit_number)" +
                ",sum(box_number),sum(bag_number),sum(big_bag_number) " +
                ",sum(TOTAL_TAX_PRICE),sum(TOTAL_PRICE_PRE_TAX),sum(TOTAL_PRICE_AFTER_TAX),VAT_RATE " +
                " from SALE_ITEM  where SALE_STORE_ID = " + saleStoreId;

        Cursor cursor = null;
        try {
            cursor = daoSession().getDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                stat.sumNumber = cursor.getDouble(0);
                stat.total = cursor.getDouble(1);
                stat.baseTotal = cursor.getDouble(2);
                stat.sumUnitNumber = cursor.getDouble(3);
                stat.sumBoxNumber = cursor.getDouble(4);
                stat.sumBagNumber = cursor.getDouble(5);
                stat.sumBigBagNumber = cursor.getDouble(6);

                stat.totalTaxPrice = cursor.getDouble(7);
                stat.totalPricePreTax = cursor.getDouble(8);
                stat.totalPriceAfterTax = cursor.getDouble(9);
                stat.vatRate = cursor.getDouble(10);
            }
        } catch (Exception e) {
            DBErrorHelper.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stat;
    }

    /**
     * Same aggregate as saleStat(), filtered by table id with no store filter.
     */
    public static SaleStat saleStat(long tableId) {

        SaleStat stat = new SaleStat();

        String sql = "select sum(number),sum(number*so_price),sum(number*base_price),sum(unit_number)" +
                ",sum(box_number),sum(bag_number),sum(big_bag_number) " +
                ",sum(TOTAL_TAX_PRICE),sum(TOTAL_PRICE_PRE_TAX),sum(TOTAL_PRICE_AFTER_TAX),VAT_RATE " +
                " from SALE_ITEM  where TABLE_ID = " + tableId;

        Cursor cursor = null;
        try {
            cursor = daoSession().getDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                stat.sumNumber = cursor.getDouble(0);
                stat.total = cursor.getDouble(1);
                stat.baseTotal = cursor.getDouble(2);
                stat.sumUnitNumber = cursor.getDouble(3);
                stat.sumBoxNumber = cursor.getDouble(4);
                stat.sumBagNumber = cursor.getDouble(5);
                stat.sumBigBagNumber = cursor.getDouble(6);

                stat.totalTaxPrice = cursor.getDouble(7);
                stat.totalPricePreTax = cursor.getDouble(8);
                stat.totalPriceAfterTax = cursor.getDouble(9);
                stat.vatRate = cursor.getDouble(10);
            }
        } catch (Exception e) {
            DBErrorHelper.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stat;
    }

    /**
     * Walks the effective rules from LitePalManager and builds one CouponRelease per rule that
     * applies. The coupons are saved in one transaction, and true is returned only when at least
     * one was saved. No rules, no match or an exception all give false.
     */
    public static boolean releaseCoupons(Order order) {
        try {
            List<CouponRelease> couponRelease = new ArrayList<>();
            List<CouponRule> couponRules = LitePalManager.getInstance().getEffectiveCouponRules();
            if (!ListUtils.isEmpty(couponRules)) {
                for (int i = 0; i < couponRules.size(); i++) {
                    CouponRule rule = couponRules.get(i);
                    boolean ret = false;
                    boolean multiple = false;

                    //有固定折扣优惠,不管当前货币是什么都可以使用
                    if (rule.discount > 0) {
                        ret = true;
                        multiple = true;
                    }
                    // 整数折扣,必须当前货币匹配,且当前订单金额在发券金额范围内
                    else if (order.currencyId == rule.currencyId) {
                        if (rule.releaseMinPrice <= order.total && order.total <= rule.releaseMaxPrice) {
                            ret = true;
                            multiple = true;
                        }
                    }

                    if (ret) {
                        CouponRelease posCoupon = new CouponRelease();
                        posCoupon.couponMultiple = multiple ? 1 : 0;
                        // The rule's 1-based position feeds the id, so coupons built in the same
                        // millisecond still differ. Rules that do not apply leave gaps in the
                        // suffixes.
                        posCoupon.couponId = genCouponId(i + 1);
                        posCoupon.couponRuleId = rule.sid;
                        posCoupon.releaseOrderId = order.saleOrderId;
                        posCoupon.releaseOrderSoId = order.soId;
                        posCoupon.releasePosOrderId = order.orderNo;
                        posCoupon.memo = rule.memo;
                        posCoupon.localRelease = true;

                        // Rule fields are copied onto the coupon, so the saved row keeps its
                        // title, price, dates and currency without a further rule lookup.
                        posCoupon.couponRuleTitle = rule.title;
                        posCoupon.couponRulePrice = rule.price;
                        posCoupon.couponRuleDiscount = rule.discount;

                        posCoupon.couponRuleUseStartDate = rule.useStartDate;
                        posCoupon.couponRuleUseEndDate = rule.useEndDate;
                        posCoupon.couponRuleStatus = rule.status;
                        posCoupon.couponRuleMemo = rule.memo;

                        posCoupon.type = rule.type;
                        posCoupon.currencyId = rule.currencyId;
                        posCoupon.currencyName = rule.currencyName;
                        posCoupon.currencyCode = rule.currencyCode;
                        posCoupon.currencyDecimals = rule.currencyDecimals;
                        posCoupon.exchangeRate = rule.exchangeRate;

                        couponRelease.add(posCoupon);
                    }
                }
            }

            if (!ListUtils.isEmpty(couponRelease)) {
                daoSession().getCouponReleaseDao().saveInTx(couponRelease);
            }

            return !ListUtils.isEmpty(couponRelease);

        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return false;
    }

    public static String genCouponId(int idx) {
        try {

            int posCode = AppSettings.getInstance().getPosId();

            // The pos id is padded to at least two digits, followed by a millisecond stamp and the
            // unpadded index. For example, pos id 7 with idx 3 gives "07" + 15 digits + "3", 18
            // characters in all, and pos id 123 keeps all three digits. Ids differ only by pos,
            // millisecond and idx.
            return (posCode < 10 ? ("0" + posCode) : (posCode + "")) + DateUtil.getCurDateStr("yyMMddHHmmssSSS") + idx;
        } catch (Exception e) {
            // On failure the id is the empty string, and releaseCoupons stores it as it is.
            DBErrorHelper.error(e);
            return "";
        }
    }

    /**
     * A non-empty orderNo takes precedence; saleOrderId is tried only when orderNo is empty and
     * the id is positive. With neither, an empty list is returned. releaseCoupons writes both
     * fields, so either path finds what it saved.
     */
    public static List<CouponRelease> getCouponReleases(Order order) {
        try {
            if (!StringUtils.isEmpty(order.orderNo)) {
                return daoSession().getCouponReleaseDao().queryBuilder()
                        .where(CouponReleaseDao.Properties.ReleasePosOrderId.eq(order.orderNo))
                        .list();
            } else if (order.saleOrderId > 0) {
                return daoSession().getCouponReleaseDao().queryBuilder()
                        .where(CouponReleaseDao.Properties.ReleaseOrderId.eq(order.saleOrderId))
                        .list();
            }
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    /**
     * Maps each stored coupon to a request bean carrying only the rule id, coupon id, POS order
     * number and the multiple flag.
     */
    public static List<ReqCouponRelease> getReqCouponReleases(Order order) {
        try {
            List<CouponRelease> couponReleases = getCouponReleases(order);

            List<ReqCouponRelease> result = new ArrayList<>();
            if (!ListUtils.isEmpty(couponReleases)) {
                for (CouponRelease posCoupon : couponReleases) {
                    ReqCouponRelease orderCoupon = new ReqCouponRelease();
                    orderCoupon.couponRuleId = posCoupon.couponRuleId;
                    orderCoupon.couponId = posCoupon.couponId;
                    orderCoupon.posOrderNo = posCoupon.releasePosOrderId;
                    orderCoupon.multiple = posCoupon.couponMultiple;
                    result.add(orderCoupon);
                }
            }
            return result;
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }


    /**
     * Requires init() first; with liteHelper still null, this call throws.
     */
    public static SQLiteDatabase getLiteDatabase() {
        return liteHelper.getWritableDatabase();
    }

    /**
     * Builds the helper once, with database name "db_user" and version 2, using the Tinker
     * application instance as context. Later calls keep the existing helper.
     */
    public static void init() {
        if (liteHelper == null) {

            liteHelper = new MySQLiteHelper(TinkerApplication.getInstance(), "db_user", null, 2);
        }
    }

    /**
     * Reads the int preference "LockWarehouse" from the sale prefs, with 0 as default. It is
     * unrelated both to the static field of the same name and to AppSettings.
     */
    public static int saleStoreId() {
        return SharePrefManager.getInstance().getSalePrefs().getInt("LockWarehouse", 0);
    }

    /**
     * Sets only the static field; nothing is saved to preferences, so saleStoreId() keeps
     * returning the stored preference.
     */
    public static void setSaleStoreId(int warehouseId) {
        saleStoreId = warehouseId;
    }

}
