// Stand-in for the shop back end: products, categories, warehouses, stock, customers and their accounts, suppliers,
// buyers, vouchers, currencies, invitation codes, settings and uploaded files of the caller's store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import static backend.Db.bool;
import static backend.Db.lng;
import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.round;
import static backend.Db.str;

/**
 * Answers the store-side catalogue calls on the shared in-memory Db: register() binds each path to
 * a handler with s.on, so every one of these routes needs a session token and, being under /b/api/
 * but not /b/api/my/, a user with a current store. Each handler works only on rows whose storeId
 * is the caller's c.sid, and most list answers go through Db.page. Saves go through upsert, which
 * copies body fields onto a new or existing record, except id, storeId, ID and repeatError. It
 * turns string values of the NUMERIC keys into numbers and stamps the update times. Uploads split
 * the raw multipart body on its boundary, keep each file's bytes in db.files under a new resource
 * id, and build the file URLs from the request's Host header.
 */
class Catalog {
    private static final Set<String> NUMERIC = Set.of("price1", "price2", "price3", "price4", "price5", "price6",
            "costPrice", "promoPrice", "packingBox", "packingBag", "packingBigBag", "packingDb", "unitWeight",
            "unitVolume", "taxRate", "stockAlarm", "number", "minNumber", "maxNumber");
    private final BackendServer s;
    private final Db db;

    Catalog(BackendServer s) {
        this.s = s;
        this.db = s.db;
    }

    void register() {
        // products
        s.on("GET /b/api/pos/products", this::products);
        s.on("GET /b/api/store/products", this::products);
        // a product not yet saved (id 0, the new-product form asks for it) has no details: data null
        s.on("GET /b/api/pos/product", c -> c.ql("id") <= 0 ? null : productInfo(db.get(c, "products", c.ql("id"))));
        s.on("POST /b/api/pos/product", this::posProduct);
        s.on("PUT /b/api/store/product", c -> saveProduct(c, c.body));
        s.on("POST /b/api/store/product", c -> saveProduct(c, c.body));
        s.on("DELETE /b/api/store/products", c -> delete(c, "products", "ids"));
        s.on("GET /b/api/store/products/existing", this::existing);
        // categories, warehouses
        s.on("GET /b/api/pos/product/categories", c -> Db.page(db.of("categories", c.sid).stream().map(this::category)
                .collect(Collectors.toList()), c));
        s.on("POST /b/api/store/product/category", this::saveCategory);
        s.on("PUT /b/api/store/product/category", this::saveCategory);
        s.on("GET /b/api/pos/warehouses", c -> list(c, "warehouses"));
        // stock
        s.on("GET /b/api/store/stocks", this::stocks);
        // one product's stock rows (no product chosen, id 0: none)
        s.on("GET /b/api/store/product/stocks", c -> Db.page(db.of("stocks", c.sid).stream()
                .filter(x -> lng(x, "productId") == c.ql("productId")).map(db::stock).collect(Collectors.toList()), c));
        s.on("GET /b/api/store/stocks/by-key3", this::stocks);
        s.on("POST /b/api/store/stocks", this::saveStock);
        s.on("PUT /b/api/store/stock", this::saveStock);
        s.on("DELETE /b/api/store/stocks", c -> delete(c, "stocks", "ids"));
        s.on("GET /b/api/store/product/stocks/stat", c -> stat(db.of("stocks", c.sid), c, "number"));
        s.on("POST /b/api/store/purchase/batch/import", this::importStock);
        // customers
        s.on("GET /b/api/pos/customers", this::customers);
        s.on("GET /b/api/store/customers", this::customers);
        s.on("GET /b/api/pos/customer", c -> db.customer(db.get(c, "customers", c.ql("id"))));
        s.on("GET /b/api/store/customer", c -> db.customer(db.get(c, "customers", c.ql("id"))));
        s.on("POST /b/api/pos/customer", this::saveCustomer);
        s.on("POST /b/api/store/customer", this::saveCustomer);
        s.on("PUT /b/api/store/customer", this::saveCustomer);
        s.on("GET /b/api/store/customer/groups", c -> list(c, "customerGroups"));
        s.on("GET /b/api/store/customer/account2/all", c -> list(c, "accounts"));
        s.on("GET /b/api/store/customer/account2/all/stat", this::accountStat);
        s.on("POST /b/api/store/customer/pay", this::customerPay);
        s.on("GET /b/api/store/finance/classes", c -> Db.page(db.table("financeClasses"), c));
        s.on("GET /b/api/store/currencies", c -> obj("total", db.table("currencies").size(),
                "list", BackendServer.GSON.toJsonTree(db.table("currencies"))));
        // suppliers, buyers, users, vouchers, invitation codes, reductions
        s.on("GET /b/api/store/suppliers", c -> list(c, "suppliers"));
        s.on("POST /b/api/store/supplier", c -> upsert(c, "suppliers", c.body));
        s.on("GET /b/api/store/buyers", c -> list(c, "buyers"));
        s.on("PUT /b/api/store/buyer", this::updateBuyer);
        s.on("GET /b/api/store/users", this::users);
        s.on("GET /b/api/store/vouchers", c -> Db.page(db.of("vouchers", c.sid).stream().map(v -> {
            JsonObject x = v.deepCopy();
            x.add("currency", db.currency(lng(v, "currencyId")));  // Voucher.currency
            return x;
        }).collect(Collectors.toList()), c));
        s.on("GET /b/api/store/invitation/all-codes", c -> list(c, "invitationCodes"));
        s.on("DELETE /b/api/store/invitation/all-codes", c -> delete(c, "invitationCodes", "ids"));
        s.on("POST /b/api/store/invitation/code", this::invitationCode);
        s.on("GET /b/api/store/reductions", c -> list(c, "reductions"));
        // settings
        s.on("GET /b/api/pos/settings/common", c -> obj("list", c.store.get("settings")));
        s.on("GET /b/api/store/settings/common", c -> obj("list", c.store.get("storeSettings")));
        s.on("PUT /b/api/store/settings", this::storeSettings);
        // uploads
        s.on("POST /b/api/resource/images", c -> upload(c, "images"));
        s.on("POST /b/api/resource/videos", c -> upload(c, "images"));
    }

    JsonObject list(Call c, String table) {
        return Db.page(db.of(table, c.sid), c);
    }

    /** Deletes the caller's records whose ids the body lists under key; answers SimpleData{count}. */
    private Object delete(Call c, String table, String key) {
        int count = 0;
        for (long id : c.ids(key)) {
            JsonObject r = db.find(table, id);
            if (r != null && lng(r, "storeId") == c.sid) {
                db.table(table).remove(r);
                count++;
                if (table.equals("products")) {
                    db.table("stocks").removeIf(x -> lng(x, "productId") == id);
                }
            }
        }
        return obj("count", count);
    }

    /** Creates (no id) or updates (id) a record of the caller's store from the body's fields. */
    JsonObject upsert(Call c, String table, JsonObject body) {
        long id = lng(body, "id");
        JsonObject r = id > 0 ? db.get(c, table, id) : db.insert(table, obj("storeId", c.sid, "createDateTime", Db.now()));
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String k = e.getKey();
            if (k.equals("id") || k.equals("storeId") || k.equals("ID") || k.equals("repeatError")) {
                continue;
            }
            JsonElement v = e.getValue();
            if (NUMERIC.contains(k) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                r.addProperty(k, Db.toNum(v.getAsString()));
            } else {
                r.add(k, v);
            }
        }
        r.addProperty("updateDateTime", Db.now());
        r.addProperty("updateTime", System.currentTimeMillis() / 1000);
        return r;
    }

    // ---- products ----

    private Object products(Call c) {
        List<JsonObject> rows = db.of("products", c.sid);
        String since = c.q("updateTime");
        if (!since.isEmpty()) {
            rows = rows.stream().filter(p -> str(p, "updateDateTime").compareTo(since) > 0).collect(Collectors.toList());
        }
        if (c.ql("updateDay") > 0) {
            String from = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(System.currentTimeMillis() - c.ql("updateDay") * 86400000L));
            rows = rows.stream().filter(p -> str(p, "updateDateTime").compareTo(from) >= 0).collect(Collectors.toList());
        }
        c.query.remove("updateTime");
        c.query.remove("updateDay");
        if (c.ql("productId") > 0) {
            c.query.put("id", c.q("productId"));
        }
        return Db.page(rows.stream().map(db::product).collect(Collectors.toList()), c);
    }

    /** Product with its stock rows (ProductInfo.simpleStocks and Product.stocks). */
    private JsonObject productInfo(JsonObject p) {
        JsonObject v = db.product(p);
        JsonArray stocks = new JsonArray();
        db.of("stocks", lng(p, "storeId")).stream().filter(x -> lng(x, "productId") == lng(p, "id"))
                .forEach(x -> stocks.add(db.stock(x)));
        v.add("simpleStocks", stocks);
        v.addProperty("categoryId", lng(p, "categoryId2") > 0 ? lng(p, "categoryId2") : lng(p, "categoryId1"));
        return v;
    }

    /** The POS quick product: created with its opening stock ("number") in the store's warehouse. */
    private Object posProduct(Call c) {
        JsonObject body = c.body.deepCopy();
        double number = num(body, "number");
        body.remove("number");
        body.remove("id");
        JsonObject p = saveProduct(c, body);
        db.addStock(c.sid, lng(p, "id"), 0, "", "", "", number);
        return db.product(p);
    }

    /** Creates or updates a product; categoryId, supplierId and the image/video ids become the product's links. */
    private JsonObject saveProduct(Call c, JsonObject body) {
        String pn = str(body, "productNumber");
        long id = lng(body, "id");
        if (pn.isEmpty() && id <= 0) {
            throw new ApiError(400, "productNumber is required");
        }
        if (!pn.isEmpty() && db.of("products", c.sid).stream().anyMatch(p -> str(p, "productNumber").equalsIgnoreCase(pn)
                && lng(p, "id") != id)) {
            throw new ApiError(409, "Product number " + pn + " already exists");
        }
        // a new product's simpleStocks are not stored here: the app sends them after the save through
        // /b/api/store/purchase/batch/import (ProductEditPresenter.createProduct)
        JsonObject b = body.deepCopy();
        for (String k : new String[]{"totalStock", "stock", "simpleStocks", "stocks", "category1", "category2", "supplier",
                "images", "videos", "image"}) {
            b.remove(k);
        }
        JsonObject p = upsert(c, "products", b);
        long cat = lng(body, "categoryId");
        if (cat > 0) {
            JsonObject ct = db.get(c, "categories", cat);
            p.addProperty("categoryId1", lng(ct, "parentId") > 0 ? lng(ct, "parentId") : cat);
            p.addProperty("categoryId2", lng(ct, "parentId") > 0 ? cat : 0);
        }
        JsonArray images = resources(body.get("imageIds"));
        p.add("images", images);
        p.add("image", images.size() > 0 ? images.get(0) : null);
        p.add("videos", resources(body.get("videoIds")));
        if (!p.has("price1")) {
            p.addProperty("price1", 0);
        }
        return db.product(p);
    }

    private JsonArray resources(JsonElement ids) {
        JsonArray out = new JsonArray();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject r = db.find("resources", (long) Db.toNum(id.getAsString()));
                if (r != null) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** Which of the product numbers exist: {list: {productNumber: {id}}}. */
    private Object existing(Call c) {
        JsonObject found = new JsonObject();
        List<String> pns = Arrays.asList(c.q("productNumbers").split(","));
        for (JsonObject p : db.of("products", c.sid)) {
            if (pns.contains(str(p, "productNumber"))) {
                found.add(str(p, "productNumber"), obj("id", lng(p, "id")));
            }
        }
        return obj("list", found);
    }

    private JsonObject category(JsonObject ct) {
        JsonObject v = ct.deepCopy();
        long id = lng(ct, "id");
        v.addProperty("childrenCount", db.of("categories", lng(ct, "storeId")).stream().filter(x -> lng(x, "parentId") == id).count());
        v.addProperty("productCount", db.of("products", lng(ct, "storeId")).stream()
                .filter(p -> lng(p, "categoryId1") == id || lng(p, "categoryId2") == id).count());
        JsonObject parent = db.find("categories", lng(ct, "parentId"));
        v.addProperty("parentName", parent == null ? "" : str(parent, "name"));
        return v;
    }

    private Object saveCategory(Call c) {
        if (str(c.body, "name").isEmpty()) {
            throw new ApiError(400, "name is required");
        }
        JsonObject ct = upsert(c, "categories", c.body);
        if (!ct.has("parentId")) {
            ct.addProperty("parentId", 0);
        }
        JsonObject img = db.find("resources", (long) Db.toNum(str(c.body, "imageId")));
        ct.add("image", img);
        return category(ct);
    }

    // ---- stock ----

    private Object stocks(Call c) {
        List<JsonObject> rows = db.of("stocks", c.sid);
        boolean zero = c.q("showZeroStock").isEmpty() || c.q("showZeroStock").equals("1") || c.q("showZeroStock").equals("true");
        rows = rows.stream().filter(x -> zero || num(x, "number") != 0).map(db::stock).collect(Collectors.toList());
        return Db.page(rows, c);
    }

    /** Adds (or, with an id, updates) a stock row: product, warehouse, zone, colour, size, number, limits. */
    private Object saveStock(Call c) {
        JsonObject b = c.body;
        JsonObject row = lng(b, "id") > 0 ? db.get(c, "stocks", lng(b, "id")) : null;
        if (row == null) {
            db.get(c, "products", lng(b, "productId"));
            row = db.stockRow(c.sid, lng(b, "productId"), lng(b, "warehouseId"), str(b, "warehouseZone"),
                    str(b, "color"), str(b, "size"), true);
        } else if (b.has("warehouseId") || b.has("warehouseZone")) {
            row.addProperty("warehouseId", db.warehouseOf(c.sid, lng(b, "warehouseId")));
            row.addProperty("warehouseZone", str(b, "warehouseZone"));
        }
        for (String k : new String[]{"number", "minNumber", "maxNumber", "memo"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) {
                row.add(k, b.get(k));
            }
        }
        row.addProperty("updateDateTime", Db.now());
        return db.stock(row);
    }

    /** SimpleData{totalNumber, count} over the rows of the asked product. */
    static JsonObject stat(List<JsonObject> rows, Call c, String numberKey) {
        long pid = c.ql("productId");
        List<JsonObject> mine = rows.stream().filter(r -> lng(r, "productId") == pid).collect(Collectors.toList());
        return obj("totalNumber", round(mine.stream().mapToDouble(r -> num(r, numberKey)).sum()), "count", mine.size(),
                "fieldName", numberKey);
    }

    /**
     * Stock import as a committed purchase: one CSV line per stock entry (productNumber, color, size, unitNumber,
     * warehouse name, zone, cost price, price1). The stock grows by unitNumber; the prices become the product's.
     */
    private Object importStock(Call c) {
        List<String> cols = c.ba("tableNames").asList().stream().map(JsonElement::getAsString).collect(Collectors.toList());
        int count = 0;
        for (String line : c.bs("content").split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split(",", -1);
            JsonObject r = new JsonObject();
            for (int i = 0; i < cols.size() && i < f.length; i++) {
                r.addProperty(cols.get(i), f[i].trim());
            }
            JsonObject p = db.of("products", c.sid).stream().filter(x -> str(x, "productNumber").equals(str(r, "productNumber")))
                    .findFirst().orElseThrow(() -> new ApiError(404, "No product " + str(r, "productNumber")));
            long wid = c.bl("warehouseId");
            if (wid <= 0) {
                wid = db.of("warehouses", c.sid).stream().filter(w -> str(w, "name").equals(str(r, "warehouse")))
                        .mapToLong(w -> lng(w, "id")).findFirst().orElse(0);
            }
            String zone = c.body.has("warehouseZone") ? c.bs("warehouseZone") : str(r, "warehouseZone");
            db.addStock(c.sid, lng(p, "id"), wid, zone, str(r, "color"), str(r, "size"), num(r, "unitNumber"));
            if (num(r, "poPrice") > 0) {
                p.addProperty("costPrice", num(r, "poPrice"));
            }
            if (num(r, "price1") > 0) {
                p.addProperty("price1", num(r, "price1"));
            }
            count++;
        }
        return obj("count", count);
    }

    // ---- customers ----

    private Object customers(Call c) {
        JsonObject page = Db.page(db.of("customers", c.sid).stream().map(db::customer).collect(Collectors.toList()), c);
        page.add("currency", db.currency(lng(c.store, "currencyId1")));
        return page;
    }

    /** Creates or updates a customer; with repeatError a phone or e-mail already in use is refused. */
    private Object saveCustomer(Call c) {
        long id = c.bl("id");
        if (c.bs("name").isEmpty() && id <= 0) {
            throw new ApiError(400, "name is required");
        }
        if (bool(c.body, "repeatError")) {
            for (JsonObject x : db.of("customers", c.sid)) {
                boolean samePhone = !c.bs("phone").isEmpty() && c.bs("phone").equals(str(x, "phone"));
                boolean sameMail = !c.bs("email").isEmpty() && c.bs("email").equalsIgnoreCase(str(x, "email"));
                if (lng(x, "id") != id && (samePhone || sameMail)) {
                    throw new ApiError(409, "Customer already exists: " + str(x, "name"));
                }
            }
        }
        JsonObject cu = upsert(c, "customers", c.body);
        if (!cu.has("balance")) {
            cu.addProperty("balance", 0);
            cu.addProperty("points", 0);
        }
        if (str(cu, "autoNumber").isEmpty()) {
            cu.addProperty("autoNumber", String.format("C%04d", lng(cu, "id")));
        }
        return db.customer(cu);
    }

    /** Top-up ("Plus" finance class) or deduction ("Minus") on the customer's balance, kept as an account entry. */
    private Object customerPay(Call c) {
        JsonObject cu = db.get(c, "customers", c.bl("customerId"));
        JsonObject fc = db.find("financeClasses", c.bl("financeClassId"));
        double amount = c.bd("amount");
        if (amount == 0) {
            throw new ApiError(400, "amount is required");
        }
        boolean plus = fc != null ? str(fc, "sign").equalsIgnoreCase("Plus") : !c.bs("type").equalsIgnoreCase("Lend");
        double signed = plus ? amount : -amount;
        cu.addProperty("balance", round(num(cu, "balance") + db.convert(signed, c.bl("currencyId"), lng(c.store, "currencyId1"))));
        JsonObject entry = Orders.account(db, c.sid, lng(cu, "id"), c.bs("type").isEmpty() ? (plus ? "Recharge" : "Lend")
                : c.bs("type"), signed, c.bl("currencyId"), "", 0);
        entry.addProperty("memo", c.bs("memo"));
        entry.addProperty("payType", c.bs("payType"));
        if (!c.bs("financeDate").isEmpty()) {
            entry.addProperty("financeDate", c.bs("financeDate"));
        }
        JsonObject v = c.body.deepCopy();
        v.addProperty("id", lng(entry, "id"));
        return v;
    }

    /** Figures of a customer's account (or the store's), computed from the stored orders and entries. */
    private Object accountStat(Call c) {
        long cid = c.ql("customerId");
        double recharge = 0, lend = 0, unpaid = 0, pay = 0, notPaid = 0, ret = 0, retUnpaid = 0, retNotPaid = 0;
        for (JsonObject a : db.of("accounts", c.sid)) {
            if (cid <= 0 || lng(a, "customerId") == cid) {
                recharge += str(a, "type").equals("Recharge") ? num(a, "amount") : 0;
                lend += str(a, "type").equals("Lend") ? -num(a, "amount") : 0;
            }
        }
        for (JsonObject o : db.of("saleOrders", c.sid)) {
            if (bool(o, "temp") || cid > 0 && lng(o, "customerId") != cid) {
                continue;
            }
            boolean r = bool(o, "returnGoods");
            boolean np = str(o, "paidStatus").equals("NotPaid");
            if (r) {
                ret += num(o, "totalPriceAfterTax");
                retUnpaid += num(o, "unpaidPrice");
                retNotPaid += np ? num(o, "totalPriceAfterTax") : 0;
            } else {
                unpaid += num(o, "unpaidPrice");
                pay += num(o, "paidPrice");
                notPaid += np ? num(o, "totalPriceAfterTax") : 0;
            }
        }
        return obj("recharge", round(recharge), "lend", round(lend), "saleOrderUnpaid", round(unpaid),
                "saleOrderPay", round(pay), "saleOrderNoPaid", round(notPaid), "saleOrderNoReceived", round(notPaid),
                "saleOrderReturn", round(ret), "saleOrderReturnUnpaid", round(retUnpaid),
                "saleOrderReturnNoPaid", round(retNotPaid));
    }

    // ---- buyers, users, codes, settings ----

    private Object updateBuyer(Call c) {
        JsonObject b = db.of("buyers", c.sid).stream().filter(x -> lng(x, "userId") == c.bl("userId")).findFirst()
                .orElseThrow(() -> new ApiError(404, "No such buyer"));
        for (String k : new String[]{"status", "priceGroup", "storeMemo"}) {
            if (c.body.has(k)) {
                b.add(k, c.body.get(k));
            }
        }
        return b;
    }

    /** The store's staff, as profiles. */
    private Object users(Call c) {
        List<JsonObject> staff = db.where("users", u -> u.getAsJsonArray("storeIds").asList().stream()
                .anyMatch(x -> x.getAsLong() == c.sid)).stream().map(u -> {
                    JsonObject v = Sso.userInfo(u);
                    v.addProperty("userId", lng(u, "id"));
                    v.addProperty("storeRole", str(u, "role"));
                    v.addProperty("isBoss", str(u, "role").equalsIgnoreCase("Boss"));
                    return v;
                }).collect(Collectors.toList());
        return Db.page(staff, c);
    }

    private Object invitationCode(Call c) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        long expire = c.bl("expireTime");
        // the app sends the expiry in milliseconds and reads it back in seconds
        return db.insert("invitationCodes", obj("storeId", c.sid, "salesmanId", lng(c.user, "id"), "code", code,
                "expired", expire > 0 && expire < System.currentTimeMillis(), "times", c.bl("times"), "usedTimes", 0,
                "type", c.bl("times") > 0 ? "Times" : "Date", "expireTime", expire / 1000));
    }

    private Object storeSettings(Call c) {
        JsonObject in = c.body.has("settings") ? c.body.getAsJsonObject("settings") : c.body;
        JsonObject settings = c.store.getAsJsonObject("storeSettings");
        in.entrySet().forEach(e -> settings.add(e.getKey(), e.getValue()));
        return obj("count", in.size());
    }

    // ---- uploads ----

    /** Stores each uploaded file; answers {total, <key>: [ImageInfo]} with URLs pointing back at this server. */
    private Object upload(Call c, String key) {
        String ct = c.header("Content-Type");
        String boundary = ct == null || !ct.contains("boundary=") ? null : ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        JsonArray out = new JsonArray();
        if (boundary == null) {
            throw new ApiError(400, "multipart/form-data expected");
        }
        String all = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) {
                continue;
            }
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            JsonObject r = db.insert("resources", obj("storeId", c.sid));
            String id = String.valueOf(lng(r, "id"));
            db.files.put(id, data.getBytes(StandardCharsets.ISO_8859_1));
            String url = c.base() + "/b/res/" + id;
            r.addProperty("id", id);
            r.addProperty("url", url);
            r.addProperty("path", "/b/res/" + id);
            r.addProperty("thumbnail", url);
            out.add(r);
        }
        return obj("total", out.size(), key, out);
    }
}
