// Stand-in for the shop back end: the server's store. Tables of JSON records loaded from seed.json, kept in memory,
// with the list rules (search, filter, sort, page), stock keeping and the views the endpoints answer with.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Every table is a list of JSON objects keyed by "id" (stores by "storeId"); records of a store carry its "storeId".
 * Public so that in-process code (tests) can read and change the data, e.g. a store's costSettings.
 */
public class Db {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> next = new HashMap<>();
    /** The seed's non-table entries: services, areas, appVersion, posTrialTimes. */
    public final JsonObject config = new JsonObject();
    /** Uploaded files by resource id. */
    public final Map<String, byte[]> files = new HashMap<>();

    Db(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray() && !e.getKey().equals("areas") && !e.getKey().equals("services")) {
                List<JsonObject> rows = new ArrayList<>();
                e.getValue().getAsJsonArray().forEach(x -> rows.add(x.getAsJsonObject()));
                tables.put(e.getKey(), rows);
            } else {
                config.add(e.getKey(), e.getValue());
            }
        }
        for (JsonObject st : table("stores")) {
            if (!st.has("settings")) {
                JsonObject set = config.getAsJsonObject("defaultSettings").deepCopy();
                set.addProperty("TicketCompany", str(st, "name"));
                set.add("BaseCurrency", currency(lng(st, "currencyId1")));
                if (lng(st, "currencyId2") > 0) {
                    set.add("SecondCurrency", currency(lng(st, "currencyId2")));
                }
                if (lng(st, "currencyId3") > 0) {
                    set.add("ThirdCurrency", currency(lng(st, "currencyId3")));
                }
                st.add("settings", set);
            }
            if (!st.has("storeSettings")) {
                st.add("storeSettings", obj("DefaultStockAlarm", 5));
            }
        }
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private static String key(String table) {
        return table.equals("stores") ? "storeId" : "id";
    }

    public JsonObject find(String table, long id) {
        for (JsonObject r : table(table)) {
            if (lng(r, key(table)) == id) {
                return r;
            }
        }
        return null;
    }

    public JsonObject store(long storeId) {
        return find("stores", storeId);
    }

    /** The record of the caller's store, or error 404. */
    JsonObject get(Call c, String table, long id) {
        JsonObject r = find(table, id);
        if (r == null || r.has("storeId") && lng(r, "storeId") != c.sid) {
            throw new ApiError(404, "Not found: " + table + " " + id);
        }
        return r;
    }

    List<JsonObject> of(String table, long storeId) {
        return where(table, r -> lng(r, "storeId") == storeId);
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject insert(String table, JsonObject row) {
        String k = key(table);
        long id = next.computeIfAbsent(table, t -> table(t).stream().mapToLong(r -> lng(r, k)).max().orElse(0) + 1);
        next.put(table, id + 1);
        row.addProperty(k, id);
        table(table).add(row);
        return row;
    }

    // ---- list rules: search word, filters by query keys, date range, sort, page ----

    private static final Set<String> NOT_FILTERS = Set.of("page", "limit", "sw", "sb", "orderBy", "order", "token",
            "startDateTime", "endDateTime", "startDate", "endDate");
    private static final Map<String, String[]> ALIASES = Map.of(
            "stockStatus", new String[]{"stocked"},
            "confirmStatus", new String[]{"confirmed"},
            "categoryId", new String[]{"categoryId1", "categoryId2"},
            "seller", new String[]{"salerId"},
            "isDistributor", new String[]{"distributorEnabled"},
            "distributorId", new String[]{"customerId"},
            "onlyType", new String[]{"type"});
    private static final String[] CODES = {"productNumber", "barcode1", "barcode2"};

    /** Filters rows by the query: sw/sb search, the date range, and every other key that names a field of a row. */
    static List<JsonObject> filter(List<JsonObject> rows, Map<String, String> q) {
        String sw = q.getOrDefault("sw", "").trim();
        String sb = q.getOrDefault("sb", "").trim();
        if (sw.equals("-")) {
            sw = "";
        }
        boolean exact = sb.equalsIgnoreCase("accurate") || "1".equals(q.get("precisePn")) || "true".equals(q.get("precisePn"));
        String from = first(q, "startDateTime", "startDate");
        String to = first(q, "endDateTime", "endDate");
        if (to.length() == 10) {
            to += " 23:59:59";
        }
        // sb naming a field: the rows whose field is sw, else those whose field contains it
        String word = sw;
        boolean bySb = !sw.isEmpty() && !exact && !sb.isEmpty() && rows.stream().anyMatch(r -> has(r, sb));
        boolean whole = bySb && rows.stream().anyMatch(r -> has(r, sb) && word.equalsIgnoreCase(field(r, sb)));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (!sw.isEmpty()) {
                if (exact ? !codeIs(r, sw) : bySb ? !has(r, sb) || (whole ? !sw.equalsIgnoreCase(field(r, sb))
                        : !field(r, sb).toLowerCase().contains(sw.toLowerCase())) : !contains(r, sw)) {
                    continue;
                }
            } else if (!sb.isEmpty() && !exact && !sb.matches("[a-zA-Z]+\\d?") && !codeIs(r, sb)) {
                continue; // sb holds a scanned code
            }
            String date = first(r, "orderDateTime", "financeDate", "dateTime", "createDateTime");
            if (!date.isEmpty() && (!from.isEmpty() && date.compareTo(from) < 0 || !to.isEmpty() && date.compareTo(to) > 0)) {
                continue;
            }
            if (matches(r, q)) {
                out.add(r);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject r, Map<String, String> q) {
        for (Map.Entry<String, String> e : q.entrySet()) {
            String k = e.getKey();
            String v = e.getValue();
            // a zero id names nothing (nor do ReqOrder's int filters, 0 when unset); an "id" beside the same
            // "orderId" is the order's, not the line's
            boolean noId = v != null && (v.equals("0") && (k.matches(".*(Id|id|Ids)") && !k.equals("parentId")
                    || k.equals("stockStatus") || k.equals("returnGoods"))
                    || k.equals("id") && v.equals(q.get("orderId")));
            if (NOT_FILTERS.contains(k) || v == null || v.isEmpty() || noId) {
                continue;
            }
            List<String> fields = new ArrayList<>();
            fields.add(k);
            fields.addAll(List.of(ALIASES.getOrDefault(k, new String[0])));
            if (k.endsWith("es")) {
                fields.add(k.substring(0, k.length() - 2));
            }
            if (k.endsWith("s")) {
                fields.add(k.substring(0, k.length() - 1));
            }
            boolean present = false;
            boolean hit = false;
            for (String f : fields) {
                JsonElement x = r.get(f);
                if (x == null || !x.isJsonPrimitive()) {
                    continue;
                }
                present = true;
                for (String one : v.split(",")) {
                    hit |= same(x.getAsJsonPrimitive(), one.trim());
                }
            }
            if (present && !hit) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(JsonPrimitive x, String v) {
        if (x.isBoolean()) {
            return x.getAsBoolean() == (v.equals("1") || v.equalsIgnoreCase("true"));
        }
        if (x.isNumber()) {
            try {
                return x.getAsDouble() == Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return x.getAsString().equalsIgnoreCase(v);
    }

    private static boolean has(JsonObject r, String f) {
        return r.has(f) || r.has("product") && r.get("product").isJsonObject() && r.getAsJsonObject("product").has(f);
    }

    private static String field(JsonObject r, String f) {
        return r.has(f) ? str(r, f) : str(r.getAsJsonObject("product"), f);
    }

    /** True when the row (or its product) has the code as product number or barcode. */
    static boolean codeIs(JsonObject r, String code) {
        for (String f : CODES) {
            if (has(r, f) && code.equalsIgnoreCase(field(r, f))) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonObject r, String sw) {
        String needle = sw.toLowerCase();
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            JsonElement x = e.getValue();
            if (x.isJsonPrimitive() && x.getAsString().toLowerCase().contains(needle)) {
                return true;
            }
            if (x.isJsonObject()) {
                for (JsonElement y : x.getAsJsonObject().asMap().values()) {
                    if (y.isJsonPrimitive() && y.getAsString().toLowerCase().contains(needle)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String first(Map<String, String> q, String... keys) {
        for (String k : keys) {
            if (q.get(k) != null && !q.get(k).isEmpty()) {
                return q.get(k);
            }
        }
        return "";
    }

    private static String first(JsonObject r, String... keys) {
        for (String k : keys) {
            if (r.has(k) && r.get(k).isJsonPrimitive()) {
                return r.get(k).getAsString();
            }
        }
        return "";
    }

    /** Sorts by orderBy/order (default: newest first for orders, else by id) and cuts the asked page. */
    static JsonObject page(List<JsonObject> rows, Map<String, String> q) {
        String by = q.getOrDefault("orderBy", "");
        boolean desc = q.getOrDefault("order", "").equalsIgnoreCase("desc");
        if (by.isEmpty()) {
            by = "id";
            desc = !rows.isEmpty() && rows.get(0).has("orderNo");
        }
        String f = by;
        Comparator<JsonObject> cmp = (a, b) -> {
            JsonElement x = a.get(f);
            JsonElement y = b.get(f);
            if (x == null || !x.isJsonPrimitive() || y == null || !y.isJsonPrimitive()) {
                return 0;
            }
            if (x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber()) {
                return Double.compare(x.getAsDouble(), y.getAsDouble());
            }
            return x.getAsString().compareTo(y.getAsString());
        };
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(desc ? cmp.reversed() : cmp);
        int page = Math.max(1, (int) toNum(q.getOrDefault("page", "1")));
        int limit = (int) toNum(q.getOrDefault("limit", "20"));
        if (limit <= 0) {
            limit = 20;
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(sorted.size(), page * limit); i++) {
            list.add(sorted.get(i));
        }
        return obj("list", list, "total", sorted.size(), "page", page, "limit", limit,
                "totalPage", (sorted.size() + limit - 1) / limit);
    }

    static JsonObject page(List<JsonObject> rows, Call c) {
        return page(filter(rows, c.query), c.query);
    }

    // ---- stock ----

    long warehouseOf(long storeId, long warehouseId) {
        return warehouseId > 0 ? warehouseId : lng(store(storeId), "warehouseId");
    }

    /** The stock row of one product in one warehouse, zone, colour and size; made (at 0) when create is set. */
    JsonObject stockRow(long storeId, long productId, long warehouseId, String zone, String color, String size, boolean create) {
        long wid = warehouseOf(storeId, warehouseId);
        for (JsonObject s : table("stocks")) {
            if (lng(s, "storeId") == storeId && lng(s, "productId") == productId && lng(s, "warehouseId") == wid
                    && str(s, "warehouseZone").equals(nz(zone)) && str(s, "color").equals(nz(color))
                    && str(s, "size").equals(nz(size))) {
                return s;
            }
        }
        return create ? insert("stocks", obj("storeId", storeId, "productId", productId, "warehouseId", wid,
                "warehouseZone", nz(zone), "color", nz(color), "size", nz(size), "number", 0, "memo", "",
                "minNumber", 0, "maxNumber", 0, "createDateTime", now())) : null;
    }

    /** The zone of the product's largest stock in the warehouse, for lines that name none. */
    String zoneOf(long storeId, long productId, long warehouseId) {
        long wid = warehouseOf(storeId, warehouseId);
        return of("stocks", storeId).stream().filter(s -> lng(s, "productId") == productId && lng(s, "warehouseId") == wid)
                .max(Comparator.comparingDouble(s -> num(s, "number"))).map(s -> str(s, "warehouseZone")).orElse("");
    }

    void addStock(long storeId, long productId, long warehouseId, String zone, String color, String size, double delta) {
        if (productId <= 0 || delta == 0) {
            return;
        }
        JsonObject s = stockRow(storeId, productId, warehouseId, zone, color, size, true);
        s.addProperty("number", round(num(s, "number") + delta));
        s.addProperty("updateDateTime", now());
    }

    double totalStock(long storeId, long productId) {
        return of("stocks", storeId).stream().filter(s -> lng(s, "productId") == productId).mapToDouble(s -> num(s, "number")).sum();
    }

    // ---- views ----

    /** {id, name} of a record, or null. */
    JsonObject ref(String table, long id) {
        JsonObject r = find(table, id);
        return r == null ? null : obj("id", id, "name", r.has("name") ? str(r, "name") : str(r, "nickname"));
    }

    /** A product as the app reads it: with its total stock, category and supplier. */
    JsonObject product(JsonObject p) {
        JsonObject v = p.deepCopy();
        v.addProperty("totalStock", round(totalStock(lng(p, "storeId"), lng(p, "id"))));
        v.add("category1", find("categories", lng(p, "categoryId1")));
        v.add("category2", find("categories", lng(p, "categoryId2")));
        v.add("supplier", ref("suppliers", lng(p, "supplierId")));
        return v;
    }

    JsonObject simpleProduct(long productId) {
        JsonObject p = find("products", productId);
        if (p == null) {
            return null;
        }
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "productNumber", "barcode1", "barcode2", "title1", "title2", "title3",
                "price1", "price2", "price3", "price4", "price5", "price6", "costPrice", "packingBag",
                "packingBigBag", "packingBox", "image", "taxRate", "memo"}) {
            if (p.has(k)) {
                v.add(k, p.get(k));
            }
        }
        v.addProperty("totalStock", round(totalStock(lng(p, "storeId"), productId)));
        return v;
    }

    /** A stock row with its product, product number and warehouse. */
    JsonObject stock(JsonObject s) {
        JsonObject v = s.deepCopy();
        JsonObject p = simpleProduct(lng(s, "productId"));
        v.add("product", p);
        v.addProperty("productNumber", p == null ? "" : str(p, "productNumber"));
        v.add("warehouse", ref("warehouses", lng(s, "warehouseId")));
        v.addProperty("warehouseName", v.get("warehouse").isJsonNull() ? "" : str(v.getAsJsonObject("warehouse"), "name"));
        JsonObject pr = find("products", lng(s, "productId"));
        v.addProperty("totalUnitPrice", round(num(s, "number") * (pr == null ? 0 : num(pr, "costPrice"))));
        return v;
    }

    /** A customer with its group and sale figures computed from the stored orders (CustomerInfo and Customer). */
    JsonObject customer(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.add("group", find("customerGroups", lng(c, "groupId")));
        double total = 0, paid = 0, unpaid = 0;
        int count = 0;
        for (JsonObject o : where("saleOrders", o -> lng(o, "customerId") == lng(c, "id") && !bool(o, "temp"))) {
            count++;
            total += num(o, "totalPriceAfterTax");
            paid += num(o, "paidPrice");
            unpaid += num(o, "unpaidPrice");
        }
        v.addProperty("saleOrderCount", count);
        v.addProperty("totalSalePrice", round(total));
        v.addProperty("totalSalePaid", round(paid));
        v.addProperty("totalSaleUnpaid", round(unpaid));
        return v;
    }

    JsonObject currency(long id) {
        JsonObject cur = find("currencies", id);
        return cur != null ? cur : table("currencies").get(0);
    }

    /** Currency amount a (in currency from) expressed in currency to; exchangeRate is units per base unit. */
    double convert(double a, long from, long to) {
        if (from <= 0 || to <= 0 || from == to) {
            return a;
        }
        return a / num(currency(from), "exchangeRate") * num(currency(to), "exchangeRate");
    }

    // ---- JSON helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) {
            o.add(k, null);
        } else if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(k, (Boolean) v);
        } else {
            o.addProperty(k, v.toString());
        }
    }

    static double toNum(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        return e.getAsJsonPrimitive().isBoolean() ? (e.getAsBoolean() ? 1 : 0) : toNum(e.getAsString());
    }

    static long lng(JsonObject o, String k) {
        return (long) num(o, k);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsString().equals("1") || e.getAsString().equalsIgnoreCase("true"));
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }
}
