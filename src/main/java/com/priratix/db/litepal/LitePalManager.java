/*
 * Keeps a store's local data in a LitePal SQLite database: products, categories, warehouses,
 * customers, coupon rules, rooms, tables, menus, group parameters, settings rows and users. Call
 * useDB first, because it picks the database file and LitePal's current database is global state
 * that every later call uses. The sync writers (saveProducts, saveCategories, saveCustomers) do
 * three things: they stamp each row with a sync time and an expiry time, update rows that already
 * exist by their server key, and batch-insert the rest. The product and category writers then
 * sweep out rows whose expiry has passed. Most readers and writers catch exceptions, pass them to
 * DBErrorHelper, and return an empty list, null or zero.
 */
package com.priratix.db.litepal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.lorvatia.core.utils.DateUtil;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.ListUtils;
import com.lorvatia.core.utils.Logger;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.mall.pos.bean.ReqProduct;
import com.priratix.api.mall.store.bean.Customer;
import com.priratix.api.mall.store.req.ReqCustomer;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.bean.ServiceInfo;
import com.priratix.db.DBErrorHelper;
import com.priratix.pos.bean.CurrencyInfo;

import app.data.manager.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;
import org.litepal.LitePalDB;
import org.litepal.tablemanager.Connector;

public class LitePalManager implements DBInterface{

    public static LitePalManager mInstance;

    /**
     * Creates the shared instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static LitePalManager getInstance() {
        if (mInstance == null) mInstance = new LitePalManager();
        return mInstance;
    }

    /**
     * Opens the database for the store prefix that AppSettings currently holds.
     */
    public void useDB(){
        useDB(AppSettings.getInstance().getStoreKeyPrefix());

    }

    /**
     * Switches LitePal to a database file of its own for the given namespace, so each store's data
     * is kept apart.
     */
    public void useDB(String nameSpace){
        // Resets to the default database first, so the switch always starts from a known state.
        clearDB();

        // Slashes and hyphens become underscores. For example, "shop/a-1" becomes key "shop_a_1"
        // and the path "db_shop_a_1/store.db".
        String key = nameSpace.replace("/", "_").replace("-", "_");
        String path = String.format("db_%s/store.db", key);
        // 120 is passed to LitePalDB as the schema version of this database.
        LitePalDB db = new LitePalDB(path, 120);
        // Asks for the database file to be placed on external storage instead of the app's
        // internal database directory.
        db.setExternalStorage(true);
        db.setStorage("external");
        // Only the classes registered here get tables in this database.
        db.addClassName(Product.class.getName());
        db.addClassName(Category.class.getName());
        db.addClassName(Warehouse.class.getName());
        db.addClassName(Common.class.getName());
        db.addClassName(GroupParam.class.getName());
        db.addClassName(GroupMenu.class.getName());
        db.addClassName(ServiceInfo.class.getName());
        db.addClassName(CouponRule.class.getName());
        db.addClassName(DRRoom.class.getName());
        db.addClassName(DRTable.class.getName());
        db.addClassName(MarketReduction.class.getName());
        db.addClassName(Customer.class.getName());
        db.addClassName(Stock.class.getName());


        // From here on, every LitePal call in this class works on this namespaced database until
        // clearDB or another useDB.
        LitePal.use(db);
    }

    /**
     * Puts LitePal back on its default database. A failure is only logged, so callers such as
     * useDB go on regardless.
     */
    public void clearDB(){
        try {
            LitePal.useDefault();
        } catch (Exception e) {
            Logger.e("CLEAR DB", e.getMessage());
        }
    }

    /**
     * Empties the DRTable table and resets its id sequence through truncateTable.
     */
    public void clearTables(){
        truncateTable("DRTable");
    }

    /**
     * Empties DRRoom the same way as clearTables.
     */
    public void clearRooms(){
        truncateTable("DRRoom");
    }

    /**
     * Removes every customer row, including ones whose sid is 0.
     */
    public void clearCustomers(){
        try {
            LitePal.deleteAll(Customer.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    @Override
    public void clearWarehouses() {
        try {
            LitePal.deleteAll(Warehouse.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    @Override
    public void clearCategories() {
        try {
            LitePal.deleteAll(Category.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    @Override
    public void clearProducts() {
        try {
            LitePal.deleteAll(Product.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    public void clearCouponRules() {
        try {
            LitePal.deleteAll(CouponRule.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Removes the sqlite_sequence entry for the table, so the next AUTOINCREMENT id starts over
     * from the lowest value.
     */
    public void resetSequence(String table) {
        try {
            String sql = "DELETE FROM sqlite_sequence WHERE name = ?";
            LitePal.getDatabase().execSQL(sql, new Object[]{table});
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Deletes every row of the named table. The name is inserted into the SQL text, so it must be
     * an exact table name.
     */
    public void truncateTable(String table) {
        try {
            String sql = "DELETE FROM " + table + " WHERE 1=1";
            LitePal.getDatabase().execSQL(sql);
            // Sets the AUTOINCREMENT counter to 0, so rows inserted afterwards get ids from 1
            // again.
            LitePal.getDatabase().execSQL("update sqlite_sequence set seq=0 WHERE name = ?", new Object[]{table});
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Returns categories with the highest sid first, or an empty list on error.
     */
    @Override
    public List<Category> getCategories() {
        try {
            return LitePal.order("sid desc").find(Category.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
            return new ArrayList<>();
        }
    }

    /**
     * Unlike getCategories, this returns null and not an empty list when the query fails.
     */
    @Override
    public List<Warehouse> getWarehouses() {
        try {
            return LitePal.findAll(Warehouse.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    /**
     * Finds a category by its server sid. saveCategories uses it to choose between update and
     * insert.
     */
    private Category getCategory(long sid){
        try {
            return LitePal.where("sid=?", "" + sid).findFirst(Category.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    /**
     * The numeric sid is passed as a string because LitePal's where arguments are strings. Returns
     * the first match, or null when there is no match or an error.
     */
    public Customer getCustomer(long sid){
        try {
            return LitePal.where("sid=?", "" + sid).findFirst(Customer.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    /**
     * Matches the name exactly and case-sensitively, and returns only the first such customer.
     */
    public Customer getCustomer(String name){
        try {
            return LitePal.where("name=?", name).findFirst(Customer.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    /**
     * Looks up by LitePal's own row id, not by the server sid.
     */
    public Customer getCustomerByLocal(long localId){
        try {
            return LitePal.where("id=?", "" + localId).findFirst(Customer.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    /**
     * Returns one page of customers whose lowercased name or phone contains the search word,
     * ordered by sid ascending.
     */
    public List<Customer> getCustomers(ReqCustomer req) {
        try {
            // The page number starts at 1. For example, page 3 with limit 20 gives offset 40. Page
            // 0 would give a negative offset.
            int start = (req.page - 1) * req.limit;
            // Writes the empty string back into the request when no search word is set, so the
            // caller's request object is changed.
            req.sw = StringUtils.isEmpty(req.sw) ? "" : req.sw;
            String kw = "%" + req.sw + "%";
            String sortOrder = "sid asc";
            // With an empty search word the pattern is "%%", which matches every row whose name or
            // phone is not null.
            return LitePal
                    .where("lower(name) like ? or lower(phone) like ? "
                            , kw, kw)
                    .order(sortOrder).offset(start)
                    .limit(req.limit).find(Customer.class);

        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    /**
     * Finds the first product with the same productNumber as the given item.
     */
    public Product checkProduct(Product item) {
        List<Product> result;
        Product product = null;
        try {
            result = LitePal
                    .where("productNumber=?", item.productNumber)
                    .limit(1).find(Product.class);
            // An empty result makes get(0) throw. The exception is caught and logged, and the
            // method returns null.
            product = result.get(0);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return product;
    }

    /**
     * Returns the customers stored with sid 0, or null on error.
     */
    public List<Customer> getCustomersByLocal() {

        try {
            return LitePal
                    .where("sid=?", "" + 0).find(Customer.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
    }

    /**
     * Runs a paged product search from the request. The request picks exact or substring matching,
     * an optional category filter, and the sort order.
     */
    @Override
    public List<Product> searchProducts(ReqProduct product) {

        Map<String, Object> params = product.params;
        // The categoryId value in params must be a boxed Long for this cast. It overrides the
        // categoryId field on the request.
        if (params != null && params.size() > 0 && product.params.containsKey("categoryId")) {
            product.categoryId = (long) product.params.get("categoryId");
        }
        if (StringUtils.isEmpty(product.sw)) product.sw = "";
        String sortOrder;
        // The sort column and direction are pasted into ORDER BY, so they are used only when the
        // column is a plain identifier and the direction is asc or desc. For example, "price1"
        // with "DESC" gives "price1 DESC". Anything else falls back to newest updateTime first.
        if (!StringUtils.isEmpty(product.orderBy) && !StringUtils.isEmpty(product.order)
                && isColumnName(product.orderBy.trim()) && isSortDirection(product.order.trim())) {
            sortOrder = product.orderBy.trim() + " " + product.order.trim();
        } else {
            sortOrder = "updateTime desc";
        }

        List<Product> results = new ArrayList<>();
        try {

            // Same 1-based paging as getCustomers: page 2 with limit 50 skips 50 rows.
            int start = (product.page - 1) * product.limit;
            // Exact mode lowercases the keyword and needs a full match on productNumber or either
            // barcode. Titles are not searched.
            if (product.accurate && !StringUtils.isEmpty(product.sw)){
                String kw = product.sw.toLowerCase();
                results = LitePal.where("lower(productNumber) = ? or lower(barcode1) = ? or lower(barcode2) = ?" ,
                        kw,kw,kw).order(sortOrder)
                        .offset(start)
                        .limit(product.limit).find(Product.class);
            }else{
                String kw = "%" + product.sw + "%";
                // -1 means no category filter: the keyword is matched as a substring in number,
                // barcodes and all three titles.
                if (product.categoryId == -1){
                    results = LitePal.where("lower(productNumber) like ? or lower(barcode1) like ? or lower(barcode2) like ? or lower(title1) like ? or lower(title2) like ? or lower(title3) like ?" ,
                            kw,kw,kw,kw,kw,kw).order(sortOrder)
                            .offset(start)
                            .limit(product.limit).find(Product.class);
                }else if (product.categoryId > 0){
                    // match either category level, then the keyword in any searchable column
                    StringBuilder where = new StringBuilder();
                    where.append(" (categoryId1 = ? or (categoryId1 > 0 and categoryId2 > 0 and categoryId2 = ?) )");
                    where.append(" and ( ");
                    where.append("lower(productNumber) like ? or lower(barcode1) like ? or lower(barcode2) like ? or lower(title1) like ? or lower(title2) like ? or lower(title3) like ?");
                    where.append(" )");
                    // The bound values follow the placeholder order: the category id twice for the
                    // two category tests, then the keyword pattern six times.
                    results = LitePal.where(where.toString(),
                            "" + product.categoryId, "" + product.categoryId,
                            kw,kw,kw,kw,kw,kw).order(sortOrder)
                            .offset(start)
                            .limit(product.limit).find(Product.class);
                }else{
                    // A categoryId of 0, or any negative value other than -1, runs the same query
                    // as the unfiltered -1 case.
                    results = LitePal.where("lower(productNumber) like ? or lower(barcode1) like ? or lower(barcode2) like ? or lower(title1) like ? or lower(title2) like ? or lower(title3) like ?" ,
                            kw,kw,kw,kw,kw,kw).order(sortOrder)
                            .offset(start)
                            .limit(product.limit).find(Product.class);
                }
            }

        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return results;
    }

    /**
     * Accepts a letter or underscore followed by letters, digits or underscores. For example,
     * "updateTime" passes but "updateTime desc" and "1col" do not.
     */
    private static boolean isColumnName(String name) {
        return name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    /**
     * Accepts only "asc" or "desc", in any case.
     */
    private static boolean isSortDirection(String direction) {
        return "asc".equalsIgnoreCase(direction) || "desc".equalsIgnoreCase(direction);
    }

    /**
     * Finds a product by its server pid. The save methods call it for each incoming product to
     * choose between update and insert.
     */
    public Product getProduct(long pid){
        Product product = null;
        try {
            product = LitePal.where("pid=?", "" + pid)
                    .findFirst(Product.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return product;
    }

    public List<Stock> getSizes(long pid){
        return new ArrayList<>();
    }
    public List<Stock> getSizeByColor(long pid, String color){
        if (!StringUtils.isEmpty(color)){

        }
        return new ArrayList<>();
    }
    public List<Stock> getColors(long pid){
        return new ArrayList<>();
    }

    /**
     * Shares the instance lock with the synchronized save methods, so the count waits until a save
     * in progress has finished.
     */
    public synchronized long getProductCount() {
        long count = 0;

        try {
            count = LitePal.count(Product.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return count;
    }

    /**
     * Deletes by the customer's local row id, not by sid.
     */
    public void remove(Customer customer){
        LitePal.delete(Customer.class,customer.ID);
    }

    /**
     * Finds the stored user for a host. The fields matched depend on the login type in the
     * request.
     */
    public User getUser(String host, ReqSso sso) {
        User user = null;
        try {
            // A "cellEmail" login (compared ignoring case) is matched by site and username only.
            // Every other type must also match on area.
            if (sso.type.equalsIgnoreCase("cellEmail")){
                user = LitePal.where("site= ? and username= ?",
                        host, sso.username).limit(1).find(User.class).get(0);
            }else{
                user = LitePal.where("site= ? and area = ? and username= ?",
                        host, sso.area, sso.username).limit(1).find(User.class).get(0);
            }

        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return user;
    }

    /**
     * Returns the first settings row with this code whatever its userId, or null when there is
     * none.
     */
    public Common getCommon(String code) {
        Common common = null;
        try {
            common = LitePal.where("code=?", code).limit(1)
                    .find(Common.class).get(0);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return common;
    }

    /**
     * Like getCommon(code), but limited to one user's row.
     */
    public Common getCommon(long userId, String code) {
        Common common = null;
        try {
            common = LitePal.where("userId = ? and code = ?", "" + userId, code).limit(1)
                    .find(Common.class).get(0);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return common;
    }

    /**
     * Returns two strings: the current time as "yyyy-MM-dd HH:mm:ss", and a second time in the
     * same format that DateUtil derives from it with the two arguments. The save methods store
     * them as syncTime and expireTime.
     */
    public String[] getTimeAndExpire(int expire, int interval){
        String curDate = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        String expireStr = DateUtil.getSpecifiedTime(curDate, expire, interval, "yyyy-MM-dd HH:mm:ss");
        String[] rets = {curDate, expireStr};
        return rets;
    }

    /**
     * Column names of the product table, used as the keys of the ContentValues built by
     * toCV(Product).
     */
    public static class ProductValues {
        private static final String productNumber = "productNumber";
        private static final String barcode1 = "barcode1";
        private static final String barcode2 = "barcode2";
        private static final String title1 = "title1";
        private static final String title2 = "title2";
        private static final String title3 = "title3";
        private static final String description1 = "description1";
        private static final String description2 = "description2";
        private static final String description3 = "description3";
        private static final String price1 = "price1";
        private static final String price2 = "price2";
        private static final String price3 = "price3";
        private static final String price4 = "price4";
        private static final String price5 = "price5";
        private static final String price6 = "price6";
        private static final String promoPrice = "promoPrice";
        private static final String promoStartDate = "promoStartDate";
        private static final String promoEndDate = "promoEndDate";
        private static final String expireDate = "expireDate";
        private static final String categoryId1 = "categoryId1";
        private static final String categoryId2 = "categoryId2";
        private static final String categoryPath = "categoryPath";
        private static final String priceChangeable = "priceChangeable";
        private static final String saleable = "saleable";
        private static final String taxRate = "taxRate";
        private static final String packingBox = "packingBox";
        private static final String packingBigBag = "packingBigBag";
        private static final String packingBag = "packingBag";
        private static final String stock = "stock";
        private static final String needWeighted = "needWeighted";
        private static final String thumbnailUrl = "thumbnailUrl";
        private static final String url = "url";
        private static final String imageJson = "imageJson";
        private static final String deleted = "deleted";
        private static final String updateTime = "updateTime";
        private static final String syncTime = "syncTime";
        private static final String expireTime = "expireTime";
        private static final String stocksJson = "stocksJson";
        private static final String stocksSize = "stocksSize";
        private static final String hasAttributes = "hasAttributes";
        private static final String attributesJson = "attributesJson";
        private static final String hasSKU = "hasSKU";
    }


    /**
     * Copies the flat product fields into ContentValues for raw SQL writes. pid is left out:
     * updates select the row by pid, and saveProducts2 adds pid itself before an insert.
     */
    private ContentValues toCV(Product product) {
        ContentValues cv = new ContentValues();
        cv.put(ProductValues.productNumber, product.productNumber);
        cv.put(ProductValues.barcode1, product.barcode1);
        cv.put(ProductValues.barcode2, product.barcode2);
        cv.put(ProductValues.title1, product.title1);
        cv.put(ProductValues.title2, product.title2);
        cv.put(ProductValues.title3, product.title3);
        cv.put(ProductValues.description1, product.description1);
        cv.put(ProductValues.description2, product.description2);
        cv.put(ProductValues.description3, product.description3);
        cv.put(ProductValues.price1, product.price1);
        cv.put(ProductValues.price2, product.price2);
        cv.put(ProductValues.price3, product.price3);
        cv.put(ProductValues.price4, product.price4);
        cv.put(ProductValues.price5, product.price5);
        cv.put(ProductValues.price6, product.price6);
        cv.put(ProductValues.promoPrice, product.promoPrice);
        cv.put(ProductValues.promoStartDate, product.promoStartDate);
        cv.put(ProductValues.promoEndDate, product.promoEndDate);
        cv.put(ProductValues.expireDate, product.expireDate);
        cv.put(ProductValues.categoryId1, product.categoryId1);
        cv.put(ProductValues.categoryId2, product.categoryId2);
        cv.put(ProductValues.categoryPath, product.categoryPath);
        cv.put(ProductValues.priceChangeable, product.priceChangeable);
        cv.put(ProductValues.saleable, product.saleable);
        cv.put(ProductValues.taxRate, product.taxRate);
        cv.put(ProductValues.packingBox, product.packingBox);
        cv.put(ProductValues.packingBigBag, product.packingBigBag);
        cv.put(ProductValues.packingBag, product.packingBag);
        cv.put(ProductValues.stock, product.stock);
        cv.put(ProductValues.needWeighted, product.needWeighted);
        cv.put(ProductValues.thumbnailUrl, product.thumbnailUrl);
        cv.put(ProductValues.url, product.url);
        cv.put(ProductValues.imageJson, product.imageJson);
        cv.put(ProductValues.deleted, product.deleted);
        cv.put(ProductValues.updateTime, product.updateTime);
        cv.put(ProductValues.syncTime, product.syncTime);
        cv.put(ProductValues.expireTime, product.expireTime);
        cv.put(ProductValues.stocksJson, product.stocksJson);
        cv.put(ProductValues.stocksSize, product.stocksSize);
        cv.put(ProductValues.hasAttributes, product.hasAttributes);
        cv.put(ProductValues.attributesJson, product.attributesJson);
        cv.put(ProductValues.hasSKU, product.hasSKU);
        return cv;
    }

    /**
     * Builds raw-update values for a customer, including sid and the JSON forms of group and
     * avatar, but not LitePal's row id.
     */
    private ContentValues toCV(Customer customer) {
        ContentValues cv = new ContentValues();

        cv.put("sid", customer.sid);
        cv.put("storeId",customer.storeId);
        cv.put("groupId",customer.groupId);
        cv.put("avatarId",customer.avatarId);
        cv.put("shipperBranchId",customer.shipperBranchId);
        cv.put("name",customer.name);
        cv.put("gender",customer.gender);
        cv.put("color",customer.color);
        cv.put("phone",customer.phone);
        cv.put("email",customer.email);
        cv.put("address",customer.address);
        cv.put("city",customer.city);
        cv.put("country",customer.country);
        cv.put("language",customer.language);
        cv.put("passport",customer.passport);
        cv.put("memo",customer.memo);
        cv.put("accountBankInfo",customer.accountBankInfo);
        cv.put("accountNumber",customer.accountNumber);
        cv.put("taxCertificate",customer.taxCertificate);
        cv.put("vatId",customer.vatId);
        cv.put("vatCompany",customer.vatCompany);
        cv.put("vatAddress",customer.vatAddress);
        cv.put("vatBusiness",customer.vatBusiness);
        cv.put("cardToken",customer.cardToken);
        cv.put("cardRefno",customer.cardRefno);
        cv.put("cardPreview",customer.cardPreview);
        cv.put("cardIssuer",customer.cardIssuer);

        cv.put("deliveryPhone",customer.deliveryPhone);
        cv.put("deliveryAddress",customer.deliveryAddress);
        cv.put("deliveryCity",customer.deliveryCity);
        cv.put("deliveryCountry",customer.deliveryCountry);
        cv.put("swift",customer.swift);
        cv.put("isbn",customer.isbn);
        cv.put("company",customer.company);
        cv.put("cnName",customer.cnName);
        cv.put("state",customer.state);
        cv.put("postcode",customer.postcode);
        cv.put("autoNumber",customer.autoNumber);
        cv.put("contactName",customer.contactName);
        cv.put("regNo",customer.regNo);
        cv.put("bankAddress",customer.bankAddress);
        cv.put("bankAccountName",customer.bankAccountName);
        cv.put("distributorPassword",customer.distributorPassword);
        cv.put("wholesalerPassword",customer.wholesalerPassword);

        cv.put("json_group",customer.json_group);
        cv.put("json_avatar",customer.json_avatar);

        cv.put("syncTime",customer.syncTime);
        cv.put("expireTime",customer.expireTime);

        return cv;
    }
    /**
     * Syncs a batch of products: existing pids are updated with raw SQL inside a transaction, new
     * ones are saved through LitePal afterwards, and expired rows are then removed.
     */
    @Override
    public synchronized void saveProducts(List<Product> list) {
        try {
            // Every product in this batch gets the same sync time and expiry, which the sweep at
            // the end relies on.
            String[] timeExpire = getTimeAndExpire(10, 120);
            List<Product> insertItems = new ArrayList<>();
            // Returns early without touching any row if no database is available.
            SQLiteDatabase db = Connector.getDatabase();
            if (db == null) return;
            db.beginTransaction();
            try {
                for (Product value : list) {
                    value.syncTime = timeExpire[0];
                    value.expireTime = timeExpire[1];
                    // Copies the nested image into the flat url and thumbnailUrl columns, because
                    // only flat fields are written by toCV.
                    if (value.image != null) {
                        value.url = value.image.url;
                        value.thumbnailUrl = value.image.thumbnail;
                    }
                    // The stock list is stored as JSON with its size. An empty or missing list
                    // leaves stocksSize 0 and stocksJson null.
                    if (!ListUtils.isEmpty(value.stocks)) {
                        value.stocksSize = value.stocks.size();
                        value.stocksJson = Json2Bean.toJsonFromBean(value.stocks);
                    } else {
                        value.stocksSize = 0;
                        value.stocksJson = null;
                    }

                    // Attributes are stored as JSON with a hasAttributes flag, so readers can
                    // check the flag before parsing.
                    if (value.attributes != null) {
                        value.attributesJson = Json2Bean.toJsonFromBean(value.attributes);
                        value.hasAttributes = true;
                    } else {
                        value.attributesJson = null;
                        value.hasAttributes = false;
                    }

                    // A product already stored under this pid is updated in place, which keeps its
                    // local row id.
                    Product item = getProduct(value.pid);
                    if (item != null) {
                        ContentValues cv = toCV(value);
                        String whereClause = "pid=?";
                        String[] whereArgs = {String.valueOf(value.pid)};
                        // Overwrites every column that toCV supplies, including nulls, on the row
                        // with this pid.
                        db.update("product", cv, whereClause, whereArgs);
                    } else {
                        // New products are collected here and inserted in one saveAll call after
                        // the transaction ends.
                        insertItems.add(value);
                    }
                }
                // A failure earlier in the loop skips this line, so endTransaction below rolls
                // back the updates made so far.
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                DBErrorHelper.error(ex);
            }
            db.endTransaction();
            // The products collected for insert are saved even when the update transaction was
            // rolled back.
            if (insertItems.size() > 0) LitePal.saveAll(insertItems);
            // Deletes rows whose expiry is earlier than this batch's sync time. Rows just written
            // carry a later expiry and stay. Rows not refreshed are removed once their old expiry
            // has passed. Fixed-width, zero-padded timestamps make this string comparison follow
            // time order.
            LitePal.getDatabase().delete("product", "expireTime<?", new String[]{timeExpire[0]});
        } catch (
                Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Saves products through LitePal's own update and saveAll instead of raw SQL updates.
     */
    public synchronized void saveProducts1(List<Product> list) {
        try {
            String[] timeExpire = getTimeAndExpire(10, 120);
            List<Product> insertItems = new ArrayList<>();
            for (Product value : list) {
                value.syncTime = timeExpire[0];
                value.expireTime = timeExpire[1];
                if (value.image != null) {
                    value.url = value.image.url;
                    value.thumbnailUrl = value.image.thumbnail;
                }
                if (!ListUtils.isEmpty(value.stocks)) {
                    value.stocksSize = value.stocks.size();
                    value.stocksJson = Json2Bean.toJsonFromBean(value.stocks);
                } else {
                    value.stocksSize = 0;
                    value.stocksJson = null;
                }
                // Unlike saveProducts, this variant does not fill attributesJson or hasAttributes.
                Product item = getProduct(value.pid);
                if (item != null) {
                    // Copying the stored row id lets LitePal update that row and not create a
                    // second product with the same pid.
                    value.ID = item.ID;
                    value.update(item.ID);
                } else {
                    insertItems.add(value);
                }
            }
            // Same expiry sweep as saveProducts, run after both updates and inserts.
            if (insertItems.size() > 0) LitePal.saveAll(insertItems);
            LitePal.getDatabase().delete("product", "expireTime<?", new String[]{timeExpire[0]});
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Writes products with raw inserts and updates in one transaction,
     * then ends the transaction and closes the database.
     */
    public synchronized void saveProducts2(List<Product> list) {
        SQLiteDatabase db = LitePal.getDatabase();
        try {
            // Nothing is written when the database is missing or already closed.
            if (db == null || !db.isOpen()) return;
            String[] timeExpire = getTimeAndExpire(10, 120);
            // The sweep runs before the batch, using this batch's sync time. Rows refreshed
            // afterwards get the new expiry anyway.
            db.delete("product", "expireTime<?", new String[]{timeExpire[0]});
            db.beginTransaction();
            try {
                for (Product value : list) {
                    value.syncTime = timeExpire[0];
                    value.expireTime = timeExpire[1];
                    if (value.image != null) {
                        value.url = value.image.url;
                        value.thumbnailUrl = value.image.thumbnail;
                    }
                    if (!ListUtils.isEmpty(value.stocks)) {
                        value.stocksSize = value.stocks.size();
                        value.stocksJson = Json2Bean.toJsonFromBean(value.stocks);
                    } else {
                        value.stocksSize = 0;
                        value.stocksJson = null;
                    }

                    if (value.attributes != null) {
                        value.attributesJson = Json2Bean.toJsonFromBean(value.attributes);
                        value.hasAttributes = true;
                    } else {
                        value.attributesJson = null;
                        value.hasAttributes = false;
                    }

                    Product item = getProduct(value.pid);
                    // The values are built once and serve both branches: an update by pid, or an
                    // insert with pid added.
                    ContentValues cv = toCV(value);
                    if (item != null) {
                        db.update("product", cv, "pid=?", new String[]{String.valueOf(value.pid)});
                    } else {
                        // toCV leaves out pid, so it is added here or the inserted row would have
                        // no server id.
                        cv.put("pid", value.pid);
                        db.insert("product", null, cv);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                DBErrorHelper.error(ex);
            }
        } catch (Exception e) {
            // ignored; the database is closed below
        } finally {
            // Ends any transaction still open, which commits only if setTransactionSuccessful was
            // reached, and then closes the database.
            if (db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
    }

    /**
     * Syncs categories by sid. Existing rows are updated through LitePal by their row id, new ones
     * are saved together, and expired categories are swept out.
     */
    @Override
    public synchronized void saveCategories(List<Category> items) {
        try {
            String[] timeExpire = getTimeAndExpire(10, 120);
            List<Category> updateItems = new ArrayList<>();

            for (Category value : items) {
                value.syncTime = timeExpire[0];
                value.expireTime = timeExpire[1];
                // A category stores the image thumbnail as its url and keeps the whole image as
                // JSON in imageJson.
                if (value.image != null) {
                    value.url = value.image.thumbnail;
                    value.imageJson = Json2Bean.toJsonFromBean(value.image);
                }
                // Matched on server sid. The stored row id is copied over so the update hits that
                // same row.
                Category item = getCategory(value.sid);
                if (item != null) {
                    value.ID = item.ID;
                    value.update(value.ID);
                } else {
                    updateItems.add(value);
                }
            }
            // The list holds only categories that were not stored yet.
            if (updateItems.size() > 0) LitePal.saveAll(updateItems);
            // Same expiry-time sweep as for products, applied to the category table.
            LitePal.getDatabase().delete("category", "expireTime<?", new String[]{timeExpire[0]});
        } catch (
                Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Syncs customers the same way as saveProducts: raw updates by sid inside a transaction, new
     * customers saved after it. No expiry sweep follows.
     */
    public synchronized void saveCustomers(List<Customer> items){
        try {
            String[] timeExpire = getTimeAndExpire(10, 120);
            List<Customer> updateItems = new ArrayList<>();

            SQLiteDatabase db = Connector.getDatabase();
            if (db == null) return;
            db.beginTransaction();
            try {
                for (Customer value : items) {
                    value.syncTime = timeExpire[0];
                    value.expireTime = timeExpire[1];

                    // Group and avatar are turned into JSON, or set to null when missing, so the
                    // update also clears stale values.
                    if (value.avatar!= null){
                        value.json_avatar = Json2Bean.toJsonFromBean(value.avatar);
                    } else value.json_avatar = null;

                    if (value.group != null){
                        value.json_group = Json2Bean.toJsonFromBean(value.group);
                    } else value.json_group = null;

                    // The lookup is by sid. Every customer with sid 0 therefore matches the first
                    // stored sid-0 row and is written over that row.
                    Customer item = getCustomer(value.sid);
                    if (item != null) {
                        ContentValues cv = toCV(value);
                        String whereClause = "sid=?";
                        String[] whereArgs = {String.valueOf(value.sid)};
                        db.update("customer", cv, whereClause, whereArgs);
                    }else{
                        updateItems.add(value);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {

            }
            db.endTransaction();
            // Customers not found by sid are inserted after the transaction has ended.
            if (updateItems.size() > 0) LitePal.saveAll(updateItems);
        } catch (
                Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Replaces the whole warehouse set: the table is emptied and its id sequence reset before the
     * new list is saved.
     */
    @Override
    public synchronized void saveWarehouses(List<Warehouse> items) {
        try {
            truncateTable("warehouse");
            LitePal.saveAll(items);
        } catch (
                Exception e) {
            DBErrorHelper.error(e);
        }
    }

    public void saveStocks(List<Stock> items){

    }

    /**
     * Replaces every coupon rule, copying the nested currency into flat columns before saving.
     */
    public void saveCouponRules(List<CouponRule> items) {
        try {
            LitePal.deleteAll(CouponRule.class);
            for (CouponRule value : items) {
                // Rules without a currency keep whatever currency fields they already carry.
                CurrencyInfo currency = value.currency;
                if (currency != null){
                    value.currencyId = currency.id;
                    value.currencyCode = currency.code;
                    value.currencyName = currency.name;
                    value.currencyDecimals = currency.decimals;
                    value.exchangeRate = currency.exchangeRate;
                }
            }
            LitePal.saveAll(items);
            // After saving, every rule whose status is not exactly 'Enabled' is deleted, so only
            // enabled rules are left.
            LitePal.getDatabase().delete("CouponRule", "status != 'Enabled'", null);
        } catch (
                Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Updates only sid, name, phone, email, address and memo on the row with the customer's local
     * id. Other columns are left as they are.
     */
    public void updateCustomer(Customer customer){
        try {
            ContentValues values = new ContentValues();
            values.put("sid", customer.sid);
            values.put("name", customer.name);
            values.put("phone", customer.phone);
            values.put("email", customer.email);
            values.put("address", customer.address);
            values.put("memo", customer.memo);
            LitePal.update(Customer.class, values, customer.ID);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Finds a warehouse by server sid, or returns null when there is none or the query fails.
     */
    public Warehouse getWarehouse(long sid) {

        try {
            return LitePal.where("sid=?", "" + sid)
                    .findFirst(Warehouse.class);
        } catch (
                Exception e) {
            DBErrorHelper.error(e);
        }
        return null;
    }

    /**
     * Removes the product rows with this pid. Any exception is swallowed without logging.
     */
    public void deleteProduct(long pid){
        try {
            LitePal.deleteAll("Product","pid="+pid);
        } catch (Exception e) {
        }
    }

    /**
     * Updates the settings row matching this user and code, or inserts the object as a new row
     * when none matches.
     */
    public void updateCommon(Common common,long userId) {
        try {
            common.saveOrUpdate("userId= ? and code = ?", "" + userId,common.code);
        } catch (
                Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Sets updateTime to now before the upsert by code. getGroupMenuFast orders by that column, so
     * the menu just touched comes first.
     */
    public void updateGroupMenu(GroupMenu group){
        try {
            group.updateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            group.saveOrUpdate("code = ?", group.code);
        } catch (
                Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Upserts a settings row keyed by code alone, whatever its userId.
     */
    public void updateCommon(Common common) {
        try {
            common.saveOrUpdate("code=?", common.code);
        } catch (
                Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Runs a single product through the same sync path as a full batch, including the expiry
     * sweep. The lock is reentrant, so calling the synchronized saveProducts from here does not
     * block.
     */
    public synchronized void saveProductWithSKU(Product product){
        List<Product> list = new ArrayList<>();
        list.add(product);
        saveProducts(list);
    }

    /**
     * Replaces all rooms: the table is emptied and its sequence reset before saving.
     */
    public void saveRooms(List<DRRoom> items){
        try {
            truncateTable("DRRoom");
            LitePal.saveAll(items);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Replaces all tables the same way as saveRooms.
     */
    public void saveTables(List<DRTable> items){
        try {
            truncateTable("DRTable");
            LitePal.saveAll(items);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Appends the given rows without removing existing ones.
     */
    public void saveGroupParams(List<GroupParam> items){
        try {
            LitePal.saveAll(items);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Replaces the whole menu set with the given list.
     */
    public void saveGroupMenus(List<GroupMenu> items){
        try {
            LitePal.deleteAll(GroupMenu.class);
            LitePal.saveAll(items);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Replaces all reductions. An empty or null list just leaves the table empty, and errors are
     * ignored without logging.
     */
    public synchronized void saveMarketReductions(List<MarketReduction> items){
        try {
            LitePal.deleteAll(MarketReduction.class);
            if (!ListUtils.isEmpty(items))LitePal.saveAll(items);
        } catch (Exception e) {

        }
    }

    /**
     * Stamps createTime and upserts by type and code. getGroupParams lists newest createTime
     * first, so a re-saved entry moves to the top.
     */
    public void saveGroupParams(GroupParam params){
        try {
            params.createTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
            params.saveOrUpdate("type = ? and code = ?",params.type,params.code);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Upserts a user keyed by site and username.
     */
    public void saveUser(User user){
        try {
            user.saveOrUpdate("site= ? and username = ?", user.site, user.username);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Both branches delete every row of the given type. count only decides whether raw SQL or
     * LitePal runs the delete.
     */
    public void removeGroupParams(String type,int count){
        try {
            if (count > 0){
                String sql = "DELETE FROM GroupParam WHERE 1=1 "
                        + " and type = ?";
                LitePal.getDatabase().execSQL(sql, new Object[]{type});
            }else{
                LitePal.deleteAll(GroupParam.class,"type = ?" , type);
            }
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    public void removeAllGroupMenus(){
        try {
            LitePal.deleteAll(GroupMenu.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
    }

    /**
     * Returns active reductions of one type in the order given by sorts. Unlike the other readers
     * it has no try, so query errors reach the caller.
     */
    public List<MarketReduction> getMarketReductions(String type,String sorts) {

        List<MarketReduction> groups;
        groups = LitePal.where("type=? and active =1",type)
                .order(sorts).find(MarketReduction.class);
        return groups;
    }

    /**
     * Count 0 means no limit, so this returns every row of the type, newest first.
     */
    public List<GroupParam> getGroupParams(String type) {
        try {
            return getGroupParams(type, 0);
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    /**
     * A positive count keeps only that many of the newest rows by createTime. Zero or a negative
     * count returns all of them.
     */
    public List<GroupParam> getGroupParams(String type,int count) {
        List<GroupParam> groups;
        try {
            if (count > 0){
                groups = LitePal.where("type = ?", type)
                        .order("createTime desc")
                        .limit(count).find(GroupParam.class);
            }else{
                groups = LitePal.where("type = ?", type)
                        .order("createTime desc").find(GroupParam.class);
            }
            return groups;
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    /**
     * Lists authorized menus in ascending groupIndex order, or an empty list on error.
     */
    public List<GroupMenu> getGroupMenus() {

        List<GroupMenu> groups;
        try {
            groups = LitePal.where("authorized = 1")
                    .order("groupIndex asc").find(GroupMenu.class);
            return groups;
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    /**
     * Lists menus that are both authorized and marked fast, the most recently updated first.
     */
    public List<GroupMenu> getGroupMenuFast() {

        List<GroupMenu> groups;
        try {
            groups = LitePal.where("authorized =1 and fastMenu = 1")
                    .order("updateTime desc").find(GroupMenu.class);
            return groups;
        } catch (Exception e) {
            DBErrorHelper.error(e);
        }
        return new ArrayList<>();
    }

    /**
     * Returns enabled rules whose release window contains today. Returns null, not an empty list,
     * when the query fails.
     */
    public List<CouponRule> getEffectiveCouponRules() {
        List<CouponRule> couponRules = null;
        try {
            String curDate = DateUtil.getCurDateStr("yyyy-MM-dd");
            // Dates are compared as "yyyy-MM-dd" strings and both ends are inclusive, so a rule
            // whose start and end are both today is included.
            couponRules = LitePal.where("status = ? and releaseStartDate <= ? and ? <= releaseEndDate "
                    , "Enabled", curDate, curDate)
                    .find(CouponRule.class);
        } catch (Exception e) {
            DBErrorHelper.error(e);
            return null;
        }
        return couponRules;
    }


    /**
     * Quick lookup that returns at most 5 prefix matches.
     */
    @Override
    public List<Product> searchProducts(final String keyword) {
        return searchProducts(keyword, 5);
    }

    /**
     * Finds products whose productNumber, barcode1 or title1 starts with the keyword, up to limit
     * rows, with no sort order set.
     */
    @Override
    public List<Product> searchProducts(final String keyword,
                                        final int limit) {
        List<Product> products = new ArrayList<>();
        String key = StringUtils.isEmpty(keyword) ? "" : keyword;
        // A trailing wildcard only, so this is a prefix match. An empty keyword gives "%" and
        // matches every row where one of these columns is not null.
        String kw = key + "%";
        try {
            products = LitePal
                    .where("productNumber like ?" +
                            "or barcode1 like ? or title1 like ? ", kw, kw, kw)
                    .limit(limit).find(Product.class);
        } catch (Exception ex) {
            DBErrorHelper.error(ex);
        }
        return products;
    }
}
