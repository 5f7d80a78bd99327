/*
 * Turns the current sale into a stored order and reads back orders, order items, daily totals and
 * cash box records from the local greenDAO database. createOrUpdateOrder fills the order from
 * preferences and settings, gives it a daily serial number and an order number, then writes the
 * order, one item per sale line and the matching Daily total row in one transaction. After an
 * upload, markOrders writes each server result onto its order, and uploadConditions decides
 * whether an "already exists" answer matches the local order. The query methods build their own
 * SQL or greenDAO queries over the daily, order, order item and cash box tables. setPayInfo and
 * setPayInfoPrint fill in the display name and icon for a payment.
 */
package com.priratix.db.greendao.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.base.ReqOrder;
import com.priratix.api.mall.pos.data.OrderData;
import com.priratix.api.mall.pos.data.OrdersData;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.db.GreenManager;
import com.priratix.db.greendao.Daily;
import com.priratix.db.greendao.DailyCashBox;
import com.priratix.db.greendao.Order;
import com.priratix.db.greendao.OrderItem;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.generate.DailyCashBoxDao;
import com.priratix.db.greendao.generate.DailyDao;
import com.priratix.db.greendao.generate.DaoSession;
import com.priratix.db.greendao.generate.OrderDao;
import com.priratix.db.greendao.generate.OrderItemDao;
import com.priratix.db.litepal.LitePalManager;
import com.priratix.pda.R;
import com.priratix.pos.bean.OrderResult;
import com.priratix.pos.bean.OrderUploadResult;
import com.priratix.pos.bean.PayInfo;

import app.enums.ErrorCode;
import app.enums.PayType;
import app.context.SharePrefManager;
import app.data.manager.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * @Description: 销售辅助类
 */
public class OrderHelper {

    public static final String TAG = "OrderHelper";

    /**
     * Shared instance, created lazily by getInstance and kept for the life of the process.
     */
    public static OrderHelper mInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OrderHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OrderHelper();
        }
        return mInstance;
    }

    /**
     * Copies the line's product, quantity, price, tax and warehouse fields onto a new OrderItem
     * and tags it with orderNo, so the item is linked to its order by order number.
     */
    private OrderItem tranToItem(String orderNo, SaleItem data) {
        OrderItem order = new OrderItem();
        order.orderNo = orderNo;

        order.productId = data.productId;
        order.color = data.color;
        order.size = data.size;
        order.soPrice = data.soPrice;
        order.basePrice = data.basePrice;
        order.discount = data.discount;
        order.number = data.number;
        order.unitNumber = data.unitNumber;
        order.boxNumber = data.boxNumber;
        order.bagNumber = data.bagNumber;
        order.bigBagNumber = data.bigBagNumber;

        order.total = data.total;

        order.memo = data.memo;

        order.productNumber = data.productNumber;
        order.title1 = data.title1;
        order.title2 = data.title2;
        order.title3 = data.title3;

        order.thumbnailUrl = data.thumbnailUrl;

        order.isReturn = data.isReturn;
        order.vatRate = data.vatRate;
        order.vatPrice = data.vatPrice;
        order.totalTaxPrice = data.totalTaxPrice;
        order.totalPricePreTax = data.totalPricePreTax;
        order.totalPriceAfterTax = data.totalPriceAfterTax;
        order.warehouseId = data.warehouseId;
        order.warehouseZone = data.warehouseZone;

        return order;
    }

    /**
     * 创建订单
     *
     * @param order
     */
    public synchronized OrderResult createOrUpdateOrder(final Order order) {
        // errData is created up front so that every return path, including the empty-sale and
        // failure paths, can set a code and message on it.
        OrderResult orderResult = new OrderResult();
        orderResult.errData = new ErrData();
        // The customer, salesperson, POS, warehouse, time, serial number and order number are all
        // set here, before the sale lines are checked, so they are written onto the caller's order
        // even when the method later returns with code 1 or 2.
        order.type = AppSettings.getInstance().getOrderType();

        SharePreferenceUtils sp = SharePrefManager.getInstance().getAppPrefs();
        SharePreferenceUtils spSale = SharePrefManager.getInstance().getSalePrefs();
        String currentDate = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        // 客户端会员
        if (spSale.getInt("VipType", 0) == 1) {
            long cusId = spSale.getLong("VipId", 0L);
            Customer customer = LitePalManager.getInstance().getCustomerByLocal(cusId);
            if (null != customer) {
                order.customerId = cusId;
                order.customerJson = Json2Bean.toJsonFromBean(customer);
            }
        } else {
            order.vipId = spSale.getLong("VipId", 0L);
        }

        // A salesperson already set on the order is kept. Otherwise the logged-in user id and name
        // from preferences are used, with the long id cast to int.
        if (order.saleId <= 0) {
            order.saleId = (int) sp.getLong("UserId", 0L);
            order.saleName = sp.getString("Username", "");
        }
        order.posId = AppSettings.getInstance().getPosId();
        order.warehouseId = AppSettings.getInstance().getWarehouseId();
        order.orderTime = currentDate;
        // The first ten characters of "yyyy-MM-dd HH:mm:ss" are the "yyyy-MM-dd" date, which is
        // also the key for the daily serial number and the Daily row.
        order.orderDate = currentDate.substring(0, 10);
        // 流水号
        order.dayIndex = getDailySerialNumber(order.orderDate);
        String posNo = order.posId + "";
        // A POS id below 10 is padded to two digits, so 5 becomes "05" while 12 stays "12".
        if (order.posId < 10) {
            posNo = String.format("%02d", order.posId);
        }
        // Layout is "D" + yyMMdd + "0" + POS + day index. With POS 5 and day index "007", this
        // gives "D" + yyMMdd + "0" + "05" + "007".
        order.orderNo = "D" + order.orderDate.substring(2, 10).replace("-", "") + "0" + posNo + order.dayIndex;       // 订单号
        if (!ListUtils.isEmpty(order.pays)) {
            order.paysJson = Json2Bean.toJsonFromBean(order.pays);
        }

        final DaoSession session = GreenDaoManager.getInstance().getSession();

        // Each current sale line becomes one OrderItem. The values returned by resetQty are added
        // up to give the order's total quantity.
        List<SaleItem> saleItems = GreenManager.getSaleItems();
        final List<OrderItem> items = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < saleItems.size(); i++) {
            SaleItem saleItem = saleItems.get(i);
            OrderItem item = tranToItem(order.orderNo, saleItem);
            items.add(item);

            double count = saleItem.resetQty();
            total += count;
        }

        // 没有销售记录
        if (ListUtils.isEmpty(items)) {
            orderResult.errData.code = 1;
            orderResult.errData.message = "没销售记录";
            return orderResult;
        }

        // qty and itemCount are set before the insert because uploadConditions later compares them
        // with the server's totalNumber and detailsCount.
        try {
            order.qty = total;
            order.itemCount = items.size();

            // The order, its items and the Daily update run in one transaction, so if any insert
            // throws, none of the database writes are kept and the catch below reports code 2.
            session.callInTx(new Callable<Object>() {
                @Override
                public Object call() {
                    AbstractDao orderDao = session.getOrderDao();
                    AbstractDao orderItemDao = session.getOrderItemDao();

                    orderDao.insert(order);

                    for (OrderItem orderItem : items) {
                        orderItemDao.insert(orderItem);
                    }
                    // 保存当日的流水记录
                    AppSettings.getInstance().saveDailySerialNumber(order.orderDate, Long.parseLong(order.dayIndex));

                    // Order 统计对象
                    String date = order.orderDate;
                    AbstractDao daily = session.getDailyDao();
                    QueryBuilder builder = daily.queryBuilder();
                    // One Daily row is kept for each date, salesperson, currency id and currency
                    // name. A later order with the same four values adds to the existing row, and
                    // one with new values starts a row with count 1.
                    Daily todayTip = (Daily) builder.where(DailyDao.Properties.Date.eq(date), new WhereCondition[]{DailyDao.Properties.SaleId.eq(order.saleId), DailyDao.Properties.CurrencyId.eq(order.currencyId), DailyDao.Properties.CurrencyName.eq(order.currencyName)}).limit(1).unique();
                    if (todayTip != null) {
                        ++todayTip.count;
                    } else {
                        todayTip = new Daily(date, order.saleId, order.saleName);
                        todayTip.currencyCode = order.currencyCode;
                        todayTip.currencyId = order.currencyId;
                        todayTip.currencyName = order.currencyName;
                        todayTip.currencyDecimals = order.currencyDecimals;
                        todayTip.count = 1;
                    }

                    // The order's amounts are added to the totals whether the row is new or
                    // existing. For example, a row with total 50 becomes 80 after an order with
                    // total 30.
                    todayTip.baseTotal += order.baseTotal;
                    todayTip.total += order.total;
                    todayTip.wipedZero += order.wipedZero;
                    todayTip.totalPayable += order.totalPayable;

                    // Pay keys are matched case-insensitively. Keys not listed here are not added
                    // to the daily totals.
                    if (!ListUtils.isEmpty(order.pays)) {
                        for (int i = 0; i < order.pays.size(); i++) {
                            PayInfo info = order.pays.get(i);
                            if (info.key.equalsIgnoreCase(PayType.Cash.getName())) {
                                todayTip.cash += info.value;
                            } else if (info.key.equalsIgnoreCase(PayType.Credit.getName())) {
                                todayTip.credit += info.value;
                            } else if (info.key.equalsIgnoreCase(PayType.Debit.getName())) {
                                todayTip.debit += info.value;
                            } else if (info.key.equalsIgnoreCase(PayType.VipCard.getName())) {
                                todayTip.vipCard += info.value;
                            } else if (info.key.equalsIgnoreCase(PayType.WXPay.getName())) {
                                todayTip.wxPay += info.value;
                            } else if (info.key.equalsIgnoreCase(PayType.Alipay.getName())) {
                                todayTip.alipay += info.value;
                            } else if (info.key.equalsIgnoreCase(PayType.Voucher.getName())) {
                                todayTip.voucher += info.value;
                            }
                        }
                    }

                    // insertOrReplace covers both cases: it inserts a new row or overwrites the
                    // one that was loaded.
                    daily.insertOrReplace(todayTip);

                    return null;
                }
            });
            orderResult.order = order;
            orderResult.savedLocal = true;
        } catch (Exception e) {
            e.printStackTrace();
            orderResult.errData.code = 2;
            orderResult.errData.message = e.getMessage();
        }

        return orderResult;
    }

    /**
     * Produces "H", then the time to the minute as yyMMddHHmm, then a two-digit random suffix from
     * 00 to 99. Two calls in the same minute differ only if their suffixes differ.
     */
    public String generateHoldOrderNo() {
        // H + 日期(到分) + 2位随机数
        Random random = new Random();
        int randomSuffix = random.nextInt(100);    // 随机数
        String holdOrderNo = "H" + DateUtil.getCurDateStr("yyMMddHHmm") + String.format("%02d", randomSuffix);
        return holdOrderNo;
    }

    /**
     * Here the POS id is padded to two digits, e.g. 5 becomes "05", and the day index goes at the
     * end. So the date, 5 and "02" give "D" + date + "0502", a different layout from the one built
     * in createOrUpdateOrder.
     */
    public String generateOrderNo(String date, int posId, String dayIndex) {
        // Unlike createOrUpdateOrder, this adds no "0" before the POS number, and an empty or null
        // dayIndex is dropped instead of appended.
        String posNo = "" + posId;
        if (posId < 10) {
            posNo = String.format("%02d", posId);
        }
        return "D" + date + posNo + (StringUtils.isEmpty(dayIndex) ? "" : dayIndex);
    }

    /**
     * 按货币分组统计销售记录
     *
     * @param date
     * @param saleId
     * @return
     */
    @SuppressLint("Range")
    public List<Daily> getDaily(String date, int saleId) {
        // Reads one salesperson's Daily rows for a date, one result per currency id. No aggregate
        // is applied, so each currency group returns the column values of a single row from that
        // group.
        List<Daily> dailyList = new ArrayList<>();
        Cursor c = null;

        try {
            String sId = saleId + "";
            String sql = "select * from daily where date =? ";
            sql += " and SALE_ID = ? ";

            String[] values = new String[]{date, sId};
            // Columns are found by name, so the result does not depend on the table's column
            // order.
            c = GreenDaoManager.getInstance().getSession().getDatabase().rawQuery(sql + " group by CURRENCY_ID ", values);
            while (c.moveToNext()) {
                Daily dt = new Daily();
                dt.currencyId = c.getInt(c.getColumnIndex("CURRENCY_ID"));
                dt.currencyName = c.getString(c.getColumnIndex("CURRENCY_NAME"));
                dt.currencyDecimals = c.getInt(c.getColumnIndex("CURRENCY_DECIMALS"));

                dt.date = c.getString(c.getColumnIndex("DATE"));
                dt.count = c.getInt(c.getColumnIndex("COUNT"));
                dt.baseTotal = c.getDouble(c.getColumnIndex("BASE_TOTAL"));
                dt.total = c.getDouble(c.getColumnIndex("TOTAL"));
                dt.wipedZero = c.getDouble(c.getColumnIndex("WIPED_ZERO"));
                dt.totalPayable = c.getDouble(c.getColumnIndex("TOTAL_PAYABLE"));
                dt.cash = c.getDouble(c.getColumnIndex("CASH"));
                dt.credit = c.getDouble(c.getColumnIndex("CREDIT"));
                dt.debit = c.getDouble(c.getColumnIndex("DEBIT"));
                dt.vipCard = c.getDouble(c.getColumnIndex("VIP_CARD"));
                dt.wxPay = c.getDouble(c.getColumnIndex("WX_PAY"));
                dt.alipay = c.getDouble(c.getColumnIndex("ALIPAY"));
                dt.voucher = c.getDouble(c.getColumnIndex("VOUCHER"));

                dailyList.add(dt);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            // The cursor is closed in finally so it is released even when a read throws. Errors
            // are logged and whatever was read before the error is returned.
            c.close();
        }

        return dailyList;
    }

    /**
     * 获取当日钱箱记录
     *
     * @param ymd
     * @param saleId
     * @return
     */
    public List<DailyCashBox> getDailyCashBoxes(String ymd, int saleId) {
        // Rows come back with the highest serial number first, then by currency id descending. Any
        // exception gives an empty list, not null.
        try {
            return GreenDaoManager.getInstance().getSession().getDailyCashBoxDao()
                    .queryBuilder()
                    .where(DailyCashBoxDao.Properties.Ymd.eq(ymd), DailyCashBoxDao.Properties.SaleId.eq(saleId))
                    .orderDesc(DailyCashBoxDao.Properties.SerialNumber, DailyCashBoxDao.Properties.CurrencyId)
                    .list();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 按销售员统计当日订单数
     *
     * @param date   日期
     * @param saleId 销售Id
     * @return
     */
    public List<Daily> getDailyCount(String date, int saleId) {
        // Returns the number of orders for each salesperson on a date, found by summing the
        // per-currency Daily counts. A saleId of 0 or less drops the salesperson filter, so there
        // is one row per salesperson.
        List<Daily> dailyList = new ArrayList<>();
        Cursor c = null;
        try {
            List<String> paras = new ArrayList<>();
            paras.add(date);
            String sql = "select sum(count) as count,date,sale_id,sale_name from daily where date =? ";
            // 按 SaleId
            if (saleId > 0) {
                // The parameter list grows with the SQL so that the "?" placeholders and values
                // stay in step: one value without the salesperson filter and two with it.
                paras.add(saleId + "");
                sql += " and SALE_ID = ? ";
            }

            String[] values = paras.toArray(new String[paras.size()]);
            c = GreenDaoManager.getInstance().getSession().getDatabase().rawQuery(sql + " group by SALE_ID ", values);
            while (c.moveToNext()) {
                Daily dt = new Daily();

                // Columns are read by position, which follows the order in the select list: count,
                // date, sale_id, sale_name.
                dt.count = c.getInt(0);
                dt.date = c.getString(1);
                dt.saleId = c.getInt(2);
                dt.saleName = c.getString(3);

                dailyList.add(dt);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            c.close();
        }

        return dailyList;
    }

    /**
     * 获取当日的币种信息
     *
     * @param date
     * @return
     */
    @SuppressLint("Range")
    public List<Daily> getDailyCurrencies(String date) {
        // Lists each currency that has Daily rows on the date, one result per currency id, with
        // only the currency fields and the date filled in.
        List<Daily> dailyList = new ArrayList<>();
        Cursor c = null;
        try {
            String[] values = new String[]{date};
            c = GreenDaoManager.getInstance()
                    .getSession().getDatabase()
                    .rawQuery("select CURRENCY_ID,CURRENCY_NAME,CURRENCY_CODE,CURRENCY_DECIMALS,DATE from daily where date =? " + " group by CURRENCY_ID ", values);
            while (c.moveToNext()) {
                Daily dt = new Daily();
                dt.currencyId = c.getInt(c.getColumnIndex("CURRENCY_ID"));
                dt.currencyCode = c.getString(c.getColumnIndex("CURRENCY_CODE"));
                dt.currencyName = c.getString(c.getColumnIndex("CURRENCY_NAME"));
                dt.currencyDecimals = c.getInt(c.getColumnIndex("CURRENCY_DECIMALS"));

                dt.date = c.getString(c.getColumnIndex("DATE"));

                dailyList.add(dt);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            c.close();
        }

        return dailyList;
    }

    /**
     * 获取当日流水序号
     *
     * @return
     */
    public String getDailySerialNumber(String date) {
        // A stored index above 0 for the date is used plus one. Otherwise the highest DayIndex
        // among orders whose OrderTime starts with the date is used plus one, and with no such
        // order the result is 1.
        long orderIndex = AppSettings.getInstance().getDailySerialNumber(date);
        if (orderIndex > 0) {
            ++orderIndex;
        } else {
            // 从本地数据库中读取......
            List<Order> orders = GreenDaoManager.getInstance().getSession().getOrderDao().queryBuilder()
                    .where(OrderDao.Properties.OrderTime.like(date + "%"))
                    .orderDesc(OrderDao.Properties.DayIndex)
                    .limit(1)
                    .list();

            int idx = 0;
            if (!ListUtils.isEmpty(orders) && !StringUtils.isEmpty(orders.get(0).dayIndex)) {
                idx = Integer.parseInt(orders.get(0).dayIndex);
            }

            orderIndex = idx + 1;
        }

        // Values below 100 are padded to three digits, for example 7 becomes "007" and 99 becomes
        // "099", while 100 and above are written as they are, for example 1234 stays "1234".
        if (orderIndex < 100) {
            return String.format("%03d", orderIndex);
        }
        return "" + orderIndex;
    }

    /**
     * 获取上次设置的现金
     *
     * @param ymd
     * @param currencyId
     * @param saleId
     * @return
     */
    public DailyCashBox getLastDailyCashBox(String ymd, int currencyId, int saleId) {
        // Returns the cash box row with the highest serial number for this date, salesperson and
        // currency. With no match, get(0) on the empty list throws, and the catch returns null.
        try {
            List<DailyCashBox> dailys = GreenDaoManager.getInstance().getSession().getDailyCashBoxDao()
                    .queryBuilder()
                    .where(DailyCashBoxDao.Properties.Ymd.eq(ymd),
                            DailyCashBoxDao.Properties.SaleId.eq(saleId),
                            DailyCashBoxDao.Properties.CurrencyId.eq(currencyId))
                    .orderDesc(DailyCashBoxDao.Properties.SerialNumber)
                    .limit(1)
                    .list();
            return dailys.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取订单
     *
     * @param Id
     * @return
     */
    public Order getOrder(long Id) {
        // Loads by primary key. greenDAO returns null when no row has that key.
        return GreenDaoManager.getInstance().getSession().getOrderDao().load(Long.valueOf(Id));
    }

    /**
     * 获取销售记录 项数量
     *
     * @param orderNo
     * @return
     */
    public long getOrderItemCount(String orderNo) {
        // A null or empty order number is matched as "", so only items stored with an empty order
        // number are counted.
        String order = StringUtils.isEmpty(orderNo) ? "" : orderNo;

        return GreenDaoManager.getInstance().getSession().getOrderItemDao().queryBuilder()
                .where(OrderItemDao.Properties.OrderNo.eq(order))
                .orderDesc(OrderItemDao.Properties.Id)
                .count();
    }

    /**
     * 获取订单的所有销售记录
     *
     * @return
     */
    public List<OrderItem> getOrderItems(String orderNo) {
        // Returns every item stored under the order number, newest id first. A null or empty order
        // number is matched as "".
        String order = StringUtils.isEmpty(orderNo) ? "" : orderNo;

        List<OrderItem> items = GreenDaoManager.getInstance().getSession().getOrderItemDao().queryBuilder()
                .where(OrderItemDao.Properties.OrderNo.eq(order))
                .orderDesc(OrderItemDao.Properties.Id)
                .list();

        return items;
    }

    /**
     * Builds only the WHERE and tail clauses. greenDAO's queryRawCreate adds them after its own
     * select, which names the order table T. The result is one page of the salesperson's orders,
     * newest first, filtered by a substring of the order number or server order id.
     */
    public List<Order> getOrders(ReqOrder req) {
        // The page index starts at 0, so page 1 with limit 20 gives OFFSET 20.
        int offset = req.page * req.limit;
        String sql = " WHERE T.SALE_ID = ? ";
        StringBuffer sb = new StringBuffer(sql);
        // 仅显示未上传
        if (req.showNotUpload) {
            sb.append(" AND T.IS_SYNC = 0 ");
        }
        // 过滤条件
        sb.append(" AND (T.ORDER_NO like ? OR T.SO_ID like ? )");
        // order
        sb.append(" ORDER BY _ID DESC ");
        // page
        sb.append((" LIMIT " + req.limit + " OFFSET " + offset));
        // Parameters are added in the order of the placeholders: the salesperson id, then the same
        // search term wrapped in "%" for ORDER_NO and for SO_ID.
        List<String> params = new ArrayList<String>();
        params.add("" + req.saleId);
        params.add("%" + req.sw + "%");
        params.add("%" + req.sw + "%");
        Object[] objParams = params.toArray(new String[params.size()]);

        List<Order> orders = GreenDaoManager.getInstance().getSession().getOrderDao().queryRawCreate(sb.toString(), objParams).list();
        return orders;
    }

    /**
     * 获取没有同步的销售记录件数
     *
     * @param saleId
     * @param pageSize
     * @return
     */
    public int getUploadOrderCount(long saleId, int pageSize, int page) {
        // Counts only the rows of the requested page, so the result is at most pageSize.
        return getUploadOrders(saleId, pageSize, page).size();
    }

    /**
     * 获取没有同步的销售记录
     *
     * @param saleId
     * @param pageSize
     * @param page
     * @return
     */
    public List<Order> getUploadOrders(long saleId, int pageSize, int page) {
        // A saleId of 0 or less returns unsynced orders for all salespeople. page is a
        // zero-based page index, so page 2 with pageSize 50 skips 100 rows.
        List<Order> temp = new ArrayList<>();

        if (saleId > 0) {
            temp = GreenDaoManager.getInstance().getSession().getOrderDao()
                    .queryBuilder()
                    .where(OrderDao.Properties.IsSync.eq(0), OrderDao.Properties.SaleId.eq(saleId))
                    .limit(pageSize)
                    .offset(pageSize * page)
                    .list();
        } else {
            temp = GreenDaoManager.getInstance().getSession().getOrderDao()
                    .queryBuilder()
                    .where(OrderDao.Properties.IsSync.eq(0))
                    .limit(pageSize)
                    .offset(pageSize * page)
                    .list();
        }

        return temp;
    }

    /**
     * 更新订单
     *
     * @param order
     */
    public synchronized void markOrder(Order order) {
        // Stamps the current time as markTime and writes the whole order back to its row.
        order.markTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        GreenDaoManager.getInstance().getSession().getOrderDao().update(order);
    }

    /**
     * 批量更新订单
     *
     * @param result
     */
    public synchronized void markOrders(OrderUploadResult result, String uploadTime) {
        // Server results and the uploaded orders are paired by index. The loop runs over the
        // result list, so result.orders must hold at least as many orders in the same order.
        OrdersData ors = result.results.data;
        for (int i = 0; i < ors.list.size(); i++) {
            Order or = result.orders.get(i);
            ResData rsd = ors.list.get(i);
            // Error code 0 means the server accepted the order. The order is then marked synced,
            // its error is cleared and the server's detail count, total, order id and order number
            // are stored.
            if (rsd.error.code == 0) {
                or.errCode = 0;
                or.errMsg = "";
                or.isSync = 1;
                or.uploadTime = uploadTime;
                or.serCount = ((OrderData) rsd.data).detailsCount;
                or.serTotal = ((OrderData) rsd.data).totalPrice;
                or.saleOrderId = ((OrderData) rsd.data).orderId;
                or.soId = ((OrderData) rsd.data).orderNo;

                // 客户端会员
                if (or.customerId > 0 && ((OrderData) rsd.data).customer != null) {
                    updateCustomer(or.customerId, ((OrderData) rsd.data).customer.id);
                }
            } else {
                or.errCode = rsd.error.code;
                or.errMsg = rsd.error.message;
                or.isSync = 0;
                or.errTime = uploadTime;

                // 订单已存在
                if (or.errCode == ErrorCode.ERR_UPLOAD_ORDER_ALREADY_EXISTS.getValue()) {
                    uploadConditions(or, rsd);
                    if (or.isSync == 1) {
                        or.errCode = 0;
                        or.errMsg = "";
                    }
                }
            }

            // Every order in the batch is stamped and written back, whether it succeeded or
            // failed.
            or.markTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            GreenDaoManager.getInstance().getSession().getOrderDao().update(or);
        }
    }

    /**
     * 更新订单
     *
     * @param order
     * @return
     */
    public Order payOrder(Order order) {
        // Writes the caller's order to its existing row and returns that same instance.
        GreenDaoManager.getInstance().getSession().getOrderDao().update(order);
        return order;
    }

    /**
     * @param context
     * @param paysBean
     */
    public void setPayInfo(Context context, PayInfo paysBean) {
        // Cash is the starting value, so any key other than the six checked below, such as Voucher
        // or Points, shows the cash icon and cash name.
        int iconId = R.mipmap.pay_cash;
        int payName = R.string.pay_cash;
        if (paysBean.key.equalsIgnoreCase(PayType.Cash.getName())) {
            // 现金
            payName = R.string.pay_cash;
            iconId = R.mipmap.pay_cash;
        } else if (paysBean.key.equalsIgnoreCase(PayType.Credit.getName())) {
            // 信用卡
            payName = R.string.pay_credit;
            iconId = R.mipmap.pay_credit;
        } else if (paysBean.key.equalsIgnoreCase(PayType.Debit.getName())) {
            // 借记卡
            payName = R.string.pay_debit;
            iconId = R.mipmap.pay_debit;
        } else if (paysBean.key.equalsIgnoreCase(PayType.VipCard.getName())) {
            // 余额
            payName = R.string.pay_vip;
            iconId = R.mipmap.pay_vip;
        } else if (paysBean.key.equalsIgnoreCase(PayType.WXPay.getName())) {
            // 微信
            payName = R.string.pay_wxpay;
            iconId = R.mipmap.pay_wxpay;
        } else if (paysBean.key.equalsIgnoreCase(PayType.Alipay.getName())) {
            // ali pay
            payName = R.string.pay_alipay;
            iconId = R.mipmap.pay_alipay;
        }

        paysBean.icon = iconId;
        paysBean.name = context.getString(payName);
    }

    /**
     * @param context
     * @param paysBean
     * @param spSetting
     */
    public void setPayInfoPrint(Context context, PayInfo paysBean, SharePreferenceUtils spSetting) {
        // Printed names come from the ticket settings, with the built-in string used when a
        // setting is missing. VipCard and Points keep the starting vip icon, and an unknown key
        // gets an empty name and the cash icon.
        int iconId = R.mipmap.pay_vip;
        String payName;
        if (paysBean.key.equalsIgnoreCase(PayType.Cash.getName())) {
            // 现金
            iconId = R.mipmap.pay_cash;
            payName = spSetting.getString("TicketCash", context.getString(R.string.pay_cash));
        } else if (paysBean.key.equalsIgnoreCase(PayType.Credit.getName())) {
            // 信用卡
            iconId = R.mipmap.pay_credit;
            payName = spSetting.getString("TicketCredit", context.getString(R.string.pay_credit));
        } else if (paysBean.key.equalsIgnoreCase(PayType.Debit.getName())) {
            // 借记卡
            iconId = R.mipmap.pay_debit;
            payName = spSetting.getString("TicketDebit", context.getString(R.string.pay_debit));
        } else if (paysBean.key.equalsIgnoreCase(PayType.VipCard.getName())) {
            // 余额
            payName = spSetting.getString("TicketVipCard", context.getString(R.string.pay_vip));
        } else if (paysBean.key.equalsIgnoreCase(PayType.Voucher.getName())) {
            // 抵用券
            iconId = R.mipmap.pay_voucher;
            payName = spSetting.getString("TicketVoucher", context.getString(R.string.pay_voucher));
        } else if (paysBean.key.equalsIgnoreCase(PayType.WXPay.getName())) {
            // 微信
            iconId = R.mipmap.pay_wxpay;
            payName = spSetting.getString("TicketWXPay", context.getString(R.string.pay_wxpay));
        } else if (paysBean.key.equalsIgnoreCase(PayType.Alipay.getName())) {
            // ali pay
            iconId = R.mipmap.pay_alipay;
            payName = spSetting.getString("TicketAlipay", context.getString(R.string.pay_alipay));
        } else if (paysBean.key.equalsIgnoreCase(PayType.Points.getName())) {
            // 积分
            payName = spSetting.getString("TicketPointsCash", context.getString(R.string.points_cash));
        } else {
            payName = "";
            iconId = R.mipmap.pay_cash;
        }

        paysBean.icon = iconId;
        paysBean.name = payName;
    }

    /**
     * 更新 会员Id
     *
     * @param customerId
     * @param sid
     */
    public void updateCustomer(long customerId, long sid) {
        // Does nothing when no local customer has this id.
        Customer customer = LitePalManager.getInstance().getCustomerByLocal(customerId);
        if (customer != null) {
            customer.sid = sid;
            LitePalManager.getInstance().updateCustomer(customer);
        }
    }

    /**
     * 比较上传条件
     *
     * @param order
     * @param rsd
     */
    public Order uploadConditions(Order order, ResData<OrderData> rsd) {
        // Decides whether the server's existing order is this order. A match needs the same refund
        // flag, item count and order number (ignoring case), plus the same quantity and after-tax
        // total compared as absolute values.
        OrderData opd = rsd.data;
        // A negative quantity marks a refund. For example, a local qty of -3 matches a server
        // returnGoods of true with totalNumber of 3 or -3.
        boolean isRefund = order.qty < 0;
        double qty = opd != null ? Math.abs(opd.totalNumber) : 0;
        double total = opd != null ? Math.abs(opd.totalPriceAfterTax) : 0;

        // The doubles are compared with exact equality, so the quantity and total must be exactly
        // equal. Missing server data never matches.
        if (opd != null &&
                isRefund == opd.returnGoods &&
                order.itemCount == opd.detailsCount &&
                order.orderNo.equalsIgnoreCase(opd.posOrderNo) &&
                Math.abs(order.qty) == qty &&
                Math.abs(order.totalPriceAfterTax) == total) {
            // On a match, the server's values are copied onto the order, it is marked synced and
            // uploadTime is set to the current time, not to the batch upload time.
            order.serCount = opd.detailsCount;
            order.serTotal = opd.totalPrice;
            order.saleOrderId = opd.orderId;
            order.isSync = 1;
            order.soId = opd.orderNo;
            order.uploadTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            Logger.d(TAG, "Batch orders result: Order Already Exist - 1 - " + Json2Bean.toJsonFromBean(rsd));
        } else {
            // On a mismatch, failTimes goes up by one and isSync is left as the caller set it. The
            // same order instance is returned in both cases.
            ++order.failTimes;
            Logger.e(TAG, "Batch orders result: Order Already Exist - failTimes - " + order.failTimes
                    + " error:" + Json2Bean.toJsonFromBean(rsd) + " order: " + Json2Bean.toJsonFromBean(order));
        }
        return order;
    }

    /**
     * 分页 获取销售记录
     *
     * @param orderNo
     * @return
     */
    public List<OrderItem> getOrderItems(String orderNo, int page, int limit) {
        String order = StringUtils.isEmpty(orderNo) ? "" : orderNo;

        // Newest id first. The page index starts at 0, so page 2 with limit 10 skips 20 items.
        return GreenDaoManager.getInstance().getSession().getOrderItemDao().queryBuilder()
                .where(OrderItemDao.Properties.OrderNo.eq(order))
                .orderDesc(OrderItemDao.Properties.Id)
                .offset(page * limit)
                .limit(limit)
                .list();
    }

    /**
     * 统计销售记录
     * 根据日期
     *
     * @param date 日期
     * @return
     */
    @SuppressLint("Range")
    public List<Daily> getDaily(String date) {
        // Sums every salesperson's Daily rows for the date into one row per currency id.
        List<Daily> dailyList = new ArrayList<>();
        Cursor c = null;
        try {
            // CURRENCY_ID is grouped on but not selected, so currencyId is not set on the results.
            // The currency name, decimals and date come from one row of each group.
            String sql = "select CURRENCY_NAME,CURRENCY_DECIMALS,DATE,sum(COUNT) COUNT,sum(BASE_TOTAL) BASE_TOTAL,sum(TOTAL) TOTAL,sum(WIPED_ZERO) WIPED_ZERO,sum(TOTAL_PAYABLE) TOTAL_PAYABLE,sum(CASH) CASH,sum(CREDIT) CREDIT,sum(DEBIT) DEBIT,sum(VIP_CARD) VIP_CARD,sum(WX_PAY) WX_PAY,sum(ALIPAY) ALIPAY,sum(VOUCHER) VOUCHER from daily where date =? ";
            String[] values = new String[]{date};
            c = GreenDaoManager.getInstance().getSession().getDatabase().rawQuery(sql + " group by CURRENCY_ID ", values);
            while (c.moveToNext()) {
                Daily dt = new Daily();

                dt.currencyName = c.getString(c.getColumnIndex("CURRENCY_NAME"));
                dt.currencyDecimals = c.getInt(c.getColumnIndex("CURRENCY_DECIMALS"));

                dt.date = c.getString(c.getColumnIndex("DATE"));
                dt.count = c.getInt(c.getColumnIndex("COUNT"));
                dt.baseTotal = c.getDouble(c.getColumnIndex("BASE_TOTAL"));
                dt.total = c.getDouble(c.getColumnIndex("TOTAL"));
                dt.wipedZero = c.getDouble(c.getColumnIndex("WIPED_ZERO"));
                dt.totalPayable = c.getDouble(c.getColumnIndex("TOTAL_PAYABLE"));
                dt.cash = c.getDouble(c.getColumnIndex("CASH"));
                dt.credit = c.getDouble(c.getColumnIndex("CREDIT"));
                dt.debit = c.getDouble(c.getColumnIndex("DEBIT"));
                dt.vipCard = c.getDouble(c.getColumnIndex("VIP_CARD"));
                dt.wxPay = c.getDouble(c.getColumnIndex("WX_PAY"));
                dt.alipay = c.getDouble(c.getColumnIndex("ALIPAY"));
                dt.voucher = c.getDouble(c.getColumnIndex("VOUCHER"));

                dailyList.add(dt);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            c.close();
        }

        return dailyList;
    }

}
