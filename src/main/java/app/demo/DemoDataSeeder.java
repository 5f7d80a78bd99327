/*
 * Fills the local LitePal and greenDAO stores with fixed demo categories, warehouses, products and
 * sale items, and holds demo user, currency, customer and warehouse values as public statics. Each
 * seed method stands alone. The methods that write to a store first delete every row of that type
 * and then save the new set, so a rerun replaces the data rather than adding to it. seedCustomers
 * only fills the static customers list in memory. seedProducts reports running totals through
 * ProgressCallback while it writes a large product set in batches.
 */
package app.demo;

import com.priratix.api.sso.bean.UserInfo;
import com.priratix.db.greendao.SaleItem;
import com.priratix.db.greendao.generate.DaoSession;
import com.priratix.db.greendao.helper.GreenDaoManager;
import com.priratix.db.litepal.Category;
import com.priratix.db.litepal.Product;
import com.priratix.db.litepal.Warehouse;
import com.priratix.pos.bean.CurrencyInfo;
import com.priratix.pos.bean.CustomerInfo;

import banknote.CurrencyNotes;
import banknote.NoteGenerator;
import app.context.SessionPrefKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

/**
 * Seeds Litepal / greenDAO with demo data.
 */
public class DemoDataSeeder {

    /**
     * Fixed demo user, filled by the static block below when the class is first loaded; it is one
     * shared mutable object, so a change made through it is seen by every reader.
     */
    public static UserInfo currentUser = new UserInfo();

    static {
        currentUser.id = 2L;
        currentUser.nickname = "5449";
        currentUser.cellphone = "1234567890";
        currentUser.email = "123@163.com";
        currentUser.role = "admin";
    }

    /**
     * Must stay above currencyNotes: static initializers run in source order, and createNotes
     * reads currency.code.
     */
    public static CurrencyInfo currency = new CurrencyInfo();

    static {
        currency.id = 2;
        currency.name = "¥";
        currency.decimals = 2;
        currency.code = "CNY";
        currency.exchangeRate = 1.0;
    }

    public static CurrencyNotes currencyNotes = new NoteGenerator().createNotes(currency.code);
    /**
     * seedCustomers appends to this list without clearing it, so a second call leaves 30 entries
     * with ids 1 to 15 repeated.
     */
    public static List<CustomerInfo> customers = new ArrayList<>();
    /**
     * Stays null until seedWarehouses runs; each call replaces it with a new three-entry list.
     */
    public static List<Warehouse> warehouses;
    /**
     * One shared generator for the random product fields in seedProducts; it has no fixed seed, so
     * each run yields different values.
     */
    public static Random random = new Random();

    /**
     * Receives the cumulative number of products saved so far, not the size of the latest batch.
     */
    public interface ProgressCallback {
        void onProgress(int count);
    }

    /**
     * Builds nine categories with ids 1 to 9, then deletes every stored Category before saving
     * them, so the stored categories are replaced by this set.
     */
    public static void seedCategories() {
        List<Category> categories = new ArrayList<>();
        categories.add(new Category(1L, "婴儿产品系列", "https://catalog.example/be/statics/resources/993c2552f845460adb745e808ab33caf.jpg"));
        categories.add(new Category(2L, "潮流饰品", "https://catalog.example/be/statics/resources/37fc587dc592ed9cc83d860396ee6853.jpg"));
        categories.add(new Category(3L, "家居百货", "https://catalog.example/be/statics/resources/c751f3cf048126e6cd3b033f561261df.jpg"));

        categories.add(new Category(4L, "家居百货", "https://catalog.example/be/statics/resources/c751f3cf048126e6cd3b033f561261df.jpg"));
        categories.add(new Category(5L, "家居百货", "https://catalog.example/be/statics/resources/c751f3cf048126e6cd3b033f561261df.jpg"));
        categories.add(new Category(6L, "家居百货", "https://catalog.example/be/statics/resources/c751f3cf048126e6cd3b033f561261df.jpg"));

        categories.add(new Category(7L, "健康美容健康美容健康美容7", ""));
        categories.add(new Category(8L, "健康美容健康美容健康美容8", ""));
        categories.add(new Category(9L, "健康美容健康美容健康美容9", ""));
        LitePal.deleteAll(Category.class);
        LitePal.saveAll(categories);
    }

    public static void seedCustomers() {
        customers.add(new CustomerInfo(1, "王明", "135666668888"));
        customers.add(new CustomerInfo(2, "荷花", "13566666"));
        customers.add(new CustomerInfo(3, "wz", "13226666888"));
        customers.add(new CustomerInfo(4, "xiaomi", "135666668889"));
        customers.add(new CustomerInfo(5, "自在", "135666668880"));
        customers.add(new CustomerInfo(6, "王明1", "135666668881"));
        customers.add(new CustomerInfo(7, "王明3", "135666668882"));
        customers.add(new CustomerInfo(8, "王明4", "135666668883"));
        customers.add(new CustomerInfo(9, "王明5", "135666668884"));
        customers.add(new CustomerInfo(10, "王明5", "135666668884"));
        customers.add(new CustomerInfo(11, "王明5", "135666668884"));
        customers.add(new CustomerInfo(12, "王明5", "135666668884"));
        customers.add(new CustomerInfo(13, "王明5", "135666668884"));
        customers.add(new CustomerInfo(14, "王明5", "135666668884"));
        customers.add(new CustomerInfo(15, "王明5", "135666668884"));
    }

    /**
     * Builds 14 sale items with product ids 1 to 14: four with distinct prices, colours and sizes,
     * then ids 5 to 14 all priced 10 in red XXL. Old rows are deleted first, and greenDAO inserts
     * the new batch in one transaction.
     */
    public static void seedSaleItems() {
        DaoSession dbSession = GreenDaoManager.getInstance().getSession();
        List<SaleItem> items = new ArrayList<>();
        items.add(createSaleItem(1, 10d, "red", "XXL"));
        items.add(createSaleItem(2, 30d, "red", "XL"));
        items.add(createSaleItem(3, 50d, "blue", "XXL"));
        items.add(createSaleItem(4, 60d, "green", "30"));
        for (int i = 1; i <= 10; i++) {
            items.add(createSaleItem(i + 4, 10d, "red", "XXL"));
        }
        dbSession.getSaleItemDao().deleteAll();
        dbSession.getSaleItemDao().insertOrReplaceInTx(items);
    }

    public static void seedWarehouses() {
        warehouses = new ArrayList<>();
        warehouses.add(new Warehouse(1, "小仓库"));
        warehouses.add(new Warehouse(2, "浦东库"));
        warehouses.add(new Warehouse(3, "总库"));
        LitePal.deleteAll(Warehouse.class);
        LitePal.saveAll(warehouses);
    }

    /**
     * Saves 85 fixed and random products and reports 85. It then generates up to 200000 more,
     * numbered 101 to 200100, and saves them in batches of 10000, reporting 10085, 20085 and so on
     * up to 200085 when nothing cancels. All of this runs on the calling thread.
     */
    public static void seedProducts(ProgressCallback callback) {
        List<Product> list = new ArrayList<>();
        Product p1 = new Product(1, 11, "6923644266066",
                "特仑苏纯牛奶好喝的很特仑苏纯牛奶好喝的很特仑苏纯牛奶好喝的很",
                "https://store.example/be/statics/resources/163c0f8b618acf563ae06a0da69534aa.jpg", 20.00);
        p1.title2 = "title2";
        p1.title3 = "title3";
        list.add(p1);
        list.add(new Product(2, 11, "6923644266066",
                "特仑苏纯牛奶好喝的很特仑苏纯牛奶好喝的很特仑苏纯牛奶好喝的很",
                "https://store.example/be/statics/resources/163c0f8b618acf563ae06a0da69534aa.jpg", 6.5));
        list.add(new Product(3, 12, "6907992512051", "果粒酸奶",
                "https://media.example/be/statics/resources/91665c15f6e1a98b9db87a9deac570fb.jpg", 4.50));
        list.add(new Product(3, 12, "6907992512051", "果粒酸奶",
                "https://media.example/be/statics/resources/91665c15f6e1a98b9db87a9deac570fb.jpg", 4.50));
        list.add(new Product(4, 13, "6907992512052", "果粒酸奶促销产品", 4.50, 2.00));
        // Adds 80 products numbered H00021 to H000100; the first constructor argument is a random
        // int from 0 to 8 and the last a random int from 0 to 99.
        for (int i = 21; i <= 100; i++) {
            list.add(new Product(random.nextInt(9), i, "H000" + i, "产品" + i,
                    "https://media.example/be/statics/resources/91665c15f6e1a98b9db87a9deac570fb.jpg",
                    random.nextInt(100)));
        }
        LitePal.deleteAll(Product.class);
        LitePal.saveAll(list);
        int count = list.size();
        if (callback != null) {
            callback.onProgress(count);
        }
        List<Product> bigList = new ArrayList<>();
        for (int i = 1; i <= 200000; i++) {
            // The flag is read before each product is built; once it is true the loop stops, and
            // the products gathered since the last multiple of 10000 are neither saved nor
            // counted.
            if (SessionPrefKeys.syncCancelled) {
                break;
            }
            int x = 100 + i;
            Product product = new Product(random.nextInt(9), x,
                    "H000" + x, "产品" + x, "", random.nextInt(100));
            bigList.add(product);
            // Every 10000 products the batch is saved, its size is added to the running total and
            // reported, and the list is cleared for reuse by the next batch.
            if (i % 10000 == 0) {
                LitePal.saveAll(bigList);
                count += bigList.size();
                if (callback != null) {
                    callback.onProgress(count);
                }
                bigList.clear();
            }
        }
    }

    /**
     * Derives the selling price as 80% of the base price, with a fixed 20.0 discount and a
     * quantity of one; for example price 50 gives soPrice 40.0, number 1.0 and total 40.0.
     */
    public static SaleItem createSaleItem(int id, double price, String color, String size) {
        SaleItem coreItem = new SaleItem();
        coreItem.productId = id;
        coreItem.productNumber = "HH000" + id;
        coreItem.title1 = "产品名" + id;
        coreItem.title2 = "产品名" + id;
        coreItem.color = color;
        coreItem.size = size;
        coreItem.basePrice = price;
        coreItem.soPrice = 0.8 * price;
        coreItem.discount = 20.0;
        coreItem.unitNumber = 1.0;

        // The assignment inside the parentheses sets number to unitNumber first, and that same
        // value multiplies soPrice, so here total equals soPrice times 1.0.
        coreItem.total = coreItem.soPrice * (coreItem.number = coreItem.unitNumber);
        return coreItem;
    }
}
