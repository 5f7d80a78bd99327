// Stand-in for the shop back end: purchase, stock transfer, stock check, replenishment and chain-store orders, with
// their picking, and the stock and supplier balances they change.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import static backend.Db.bool;
import static backend.Db.lng;
import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.round;
import static backend.Db.str;

/** Each kind is a header table and a detail table; lines hold unit/box/bag/big-bag numbers and their total. */
class StockOrders {
    private static final String S = "/b/api/store/";
    private static final String[] UNITS = {"unitNumber", "boxNumber", "bagNumber", "bigBagNumber"};
    private final BackendServer s;
    private final Db db;

    StockOrders(BackendServer s) {
        this.s = s;
        this.db = s.db;
    }

    interface Step {
        boolean apply(JsonObject doc);
    }

    void register() {
        // purchases
        s.on("GET " + S + "purchase/orders", c -> list(c, "purchases"));
        s.on("GET " + S + "purchase/details", c -> lines(c, "purchases", "purchaseDetails"));
        s.on("POST " + S + "purchase/details", c -> view(add(c, "purchases", "purchaseDetails", "PO", "warehouseId", "warehouseZone")));
        s.on("POST " + S + "purchase/order/save", this::savePurchase);
        s.on("POST /b/api/pos/purchase/details/receive", c -> setLines(c, "purchases", "purchaseDetails", "details", "recvNumber"));
        s.on("POST " + S + "purchase/orders/confirm", c -> each(c, "purchases", d -> flag(d, "confirmed", true)));
        s.on("POST " + S + "purchase/orders/unconfirm", c -> each(c, "purchases", d -> flag(d, "confirmed", false)));
        s.on("POST " + S + "purchase/orders/commit", c -> each(c, "purchases", d -> receive(d, true)));
        s.on("POST " + S + "purchase/orders/cancel", c -> each(c, "purchases", d -> receive(d, false)));
        s.on("GET " + S + "product/purchase/details", c -> Db.page(productPurchases(c), c));
        s.on("GET " + S + "product/purchase/details/stat", c -> Catalog.stat(productPurchases(c), c, "totalNumber"));
        // transfers
        s.on("GET " + S + "stock/transfer/orders", c -> list(c, "transfers"));
        s.on("GET " + S + "stock/transfer/details", c -> lines(c, "transfers", "transferDetails"));
        s.on("POST " + S + "stock/transfer/details", c -> view(add(c, "transfers", "transferDetails", "TR",
                "warehouseId1", "warehouseZone1", "warehouseId2", "warehouseZone2")));
        s.on("POST " + S + "stock/transfer/order/save", c -> save(c, "transfers", this::transfer));
        s.on("POST " + S + "stock/transfer/orders/commit", c -> each(c, "transfers", d -> !bool(d, "stocked") && transfer(d)));
        s.on("POST " + S + "stock/transfer/orders/cancel", c -> each(c, "transfers", this::untransfer));
        s.on("POST /b/api/pos/stock/transfer/details/prepare", c -> setLines(c, "transfers", "transferDetails", "details", "prepareNumber"));
        // stock checks
        s.on("GET " + S + "stock/check/orders", c -> list(c, "checks"));
        s.on("GET " + S + "stock/check/details", c -> lines(c, "checks", "checkDetails"));
        s.on("POST " + S + "stock/check/details", this::saveCheck);
        s.on("POST " + S + "stock/check/orders/commit", c -> each(c, "checks", this::check));
        // replenishment
        s.on("GET " + S + "replenish/orders", c -> list(c, "replenishes"));
        s.on("GET " + S + "replenish/details", c -> lines(c, "replenishes", "replenishDetails"));
        s.on("POST " + S + "replenish/details", this::saveReplenish);
        // chain stores: out = orders this store sends, in = orders it receives
        s.on("GET " + S + "chain/master/out/orders", c -> chainList(c, true));
        s.on("GET " + S + "chain/master/in/orders", c -> chainList(c, false));
        s.on("GET " + S + "chain/master/out/details", c -> chainLines(c, true));
        s.on("GET " + S + "chain/master/in/details", c -> chainLines(c, false));
        s.on("POST " + S + "chain/master/pick", c -> chainSet(c, true, "pickingNumbers", "pickingNumber", "pickingNumber"));
        s.on("POST " + S + "chain/branch/in/pick", c -> chainSet(c, false, "actualNumbers", "actualNumber", "totalActualNumber"));
        s.on("POST " + S + "chain/master/out/commit", c -> chainStep(c, true, d -> ship(d, true)));
        s.on("POST " + S + "chain/master/out/cancel", c -> chainStep(c, true, d -> ship(d, false)));
        s.on("POST " + S + "chain/master/in/commit", c -> chainStep(c, false, d -> arrive(d, true)));
        s.on("POST " + S + "chain/master/in/cancel", c -> chainStep(c, false, d -> arrive(d, false)));
    }

    // ---- generic documents ----

    private Object list(Call c, String table) {
        return Db.page(db.of(table, c.sid).stream().map(this::view).collect(Collectors.toList()), c);
    }

    private Object lines(Call c, String table, String detailTable) {
        if (c.ql("orderId") > 0) {
            db.get(c, table, c.ql("orderId"));
        }
        return Db.page(db.of(detailTable, c.sid).stream().map(this::lineView).collect(Collectors.toList()), c);
    }

    private static String detailsOf(String table) {
        return table.equals("purchases") ? "purchaseDetails" : table.equals("transfers") ? "transferDetails"
                : table.equals("checks") ? "checkDetails" : table.equals("replenishes") ? "replenishDetails" : "chainDetails";
    }

    List<JsonObject> linesOf(JsonObject doc) {
        String dt = detailsOf(str(doc, "kind"));
        return db.where(dt, d -> lng(d, "orderId") == lng(doc, "id"));
    }

    /** The body's order (orderId), or a new one of the caller's store. */
    private JsonObject doc(Call c, String table, String prefix) {
        if (c.bl("orderId") > 0) {
            return db.get(c, table, c.bl("orderId"));
        }
        JsonObject d = db.insert(table, obj("storeId", c.sid, "kind", table, "orderDateTime", Db.now(), "memo", "",
                "temp", true, "stocked", false, "stockStatus", "None", "vatStockStatus", "None", "currencyId", lng(c.store, "currencyId1"),
                "operator", obj("id", lng(c.user, "id"), "nickname", str(c.user, "nickname"))));
        d.addProperty("orderNo", String.format("%s%s%04d", prefix, Db.today().replace("-", ""), lng(d, "id")));
        return d;
    }

    /** Adds the body's lines to the order; a line of the same product, colour, size and places adds up. */
    private JsonObject add(Call c, String table, String detailTable, String prefix, String... places) {
        JsonObject d = doc(c, table, prefix);
        if (bool(d, "stocked")) {
            throw new ApiError(400, "Order " + str(d, "orderNo") + " is committed");
        }
        for (JsonElement e : c.ba("details")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject p = db.get(c, "products", lng(in, "productId"));
            JsonObject line = linesOf(d).stream().filter(l -> lng(l, "productId") == lng(p, "id")
                    && str(l, "color").equals(str(in, "color")) && str(l, "size").equals(str(in, "size"))
                    && java.util.Arrays.stream(places).allMatch(k -> str(l, k).equals(str(in, k)))).findFirst().orElse(null);
            if (line == null) {
                line = db.insert(detailTable, obj("storeId", c.sid, "orderId", lng(d, "id"), "orderNo", str(d, "orderNo"),
                        "productId", lng(p, "id"), "color", str(in, "color"), "size", str(in, "size"),
                        "packingBox", num(p, "packingBox"), "packingBag", num(p, "packingBag"),
                        "packingBigBag", num(p, "packingBigBag")));
                for (String k : places) {
                    line.add(k, in.has(k) ? in.get(k) : null);
                    if (k.startsWith("warehouseId")) {
                        line.addProperty(k, db.warehouseOf(c.sid, lng(in, k)));
                    }
                }
            }
            for (String k : UNITS) {
                line.addProperty(k, num(line, k) + num(in, k));
            }
            for (String k : new String[]{"price1", "memo", "expireDate", "storeZone", "storeNumber"}) {
                if (in.has(k) && !in.get(k).isJsonNull()) {
                    line.add(k, in.get(k));
                }
            }
        }
        if (c.body.has("memo")) {
            d.addProperty("memo", c.bs("memo"));
        }
        return sums(d);
    }

    private JsonObject sums(JsonObject d) {
        double[] t = new double[4];
        double total = 0, price = 0, actual = 0, recv = 0;
        List<JsonObject> ls = linesOf(d);
        for (JsonObject l : ls) {
            double q = Orders.qty(l);
            l.addProperty("totalNumber", q);
            for (int i = 0; i < 4; i++) {
                t[i] += num(l, UNITS[i]);
            }
            total += q;
            price += q * num(l, "price1");
            actual += num(l, "totalActualNumber");
            recv += num(l, "recvNumber");
        }
        for (int i = 0; i < 4; i++) {
            d.addProperty("total" + Character.toUpperCase(UNITS[i].charAt(0)) + UNITS[i].substring(1), t[i]);
        }
        d.addProperty("totalNumber", round(total));
        d.addProperty("totalPrice", round(price));
        d.addProperty("totalActualNumber", round(actual));
        d.addProperty("totalRecvNumber", round(recv));
        d.addProperty("detailsCount", ls.size());
        return d;
    }

    private JsonObject view(JsonObject d) {
        JsonObject v = d.deepCopy();
        v.add("currency", db.currency(lng(d, "currencyId")));
        v.add("supplier", db.ref("suppliers", lng(d, "supplierId")));
        if (d.has("toStoreId")) {
            JsonObject to = db.store(lng(d, "toStoreId"));
            v.add("toStore", to == null ? null : obj("storeId", lng(to, "storeId"), "name", str(to, "name"), "type", str(to, "type")));
        }
        return v;
    }

    private JsonObject lineView(JsonObject l) {
        JsonObject v = l.deepCopy();
        JsonObject p = db.find("products", lng(l, "productId"));
        v.add("product", p == null ? null : db.product(p));
        long sid = lng(l, "storeId");
        for (String k : new String[]{"", "1", "2"}) {
            if (l.has("warehouseId" + k)) {
                v.add("warehouse" + k, db.ref("warehouses", lng(l, "warehouseId" + k)));
                JsonObject row = db.stockRow(sid, lng(l, "productId"), lng(l, "warehouseId" + k),
                        str(l, "warehouseZone" + k), str(l, "color"), str(l, "size"), false);
                v.addProperty(k.isEmpty() ? "stockNumber" : "stockNumber" + k, row == null ? 0 : num(row, "number"));
            }
        }
        JsonObject doc = linesDoc(l);
        if (doc != null) {
            v.addProperty("orderDateTime", str(doc, "orderDateTime"));
            JsonObject sup = db.ref("suppliers", lng(doc, "supplierId"));
            v.add("supplier", sup);
            v.addProperty("supplierName", sup == null ? "" : str(sup, "name"));
            v.add("currency", db.currency(lng(doc, "currencyId")));
        }
        return v;
    }

    private JsonObject linesDoc(JsonObject l) {
        for (String t : new String[]{"purchases", "transfers", "checks", "replenishes", "chainOrders"}) {
            JsonObject d = db.find(t, lng(l, "orderId"));
            if (d != null && str(d, "orderNo").equals(str(l, "orderNo"))) {
                return d;
            }
        }
        return null;
    }

    /** Sets a number on the listed lines ({detailId, <key>}), e.g. received or prepared numbers. */
    private Object setLines(Call c, String table, String detailTable, String listKey, String key) {
        JsonObject d = db.get(c, table, c.bl("orderId"));
        int count = 0;
        for (JsonElement e : c.ba(listKey)) {
            JsonObject in = e.getAsJsonObject();
            JsonObject l = linesOf(d).stream().filter(x -> lng(x, "id") == lng(in, "detailId")).findFirst()
                    .orElseThrow(() -> new ApiError(404, "No line " + lng(in, "detailId")));
            l.addProperty(key, num(in, key));
            for (String k : new String[]{"prepareDateTime", "warehouseZone"}) {
                if (in.has(k) && !in.get(k).isJsonNull()) {
                    l.add(k, in.get(k));
                }
            }
            if (lng(in, "warehouseId") > 0) {
                l.addProperty("warehouseId", lng(in, "warehouseId"));
            }
            count++;
        }
        sums(d);
        return obj("count", count);
    }

    private Object each(Call c, String table, Step step) {
        int count = 0;
        for (long id : c.ids("orderIds")) {
            JsonObject d = db.get(c, table, id);
            if (step.apply(d)) {
                sums(d);
                count++;
            }
        }
        return obj("count", count);
    }

    private Object save(Call c, String table, Step commit) {
        JsonObject d = db.get(c, table, c.bl("orderId"));
        d.addProperty("temp", false);
        if (c.body.has("memo")) {
            d.addProperty("memo", c.bs("memo"));
        }
        if (bool(c.body, "commit") && !bool(d, "stocked")) {
            commit.apply(d);
        }
        return view(sums(d));
    }

    private static boolean flag(JsonObject d, String k, boolean v) {
        boolean changed = bool(d, k) != v;
        d.addProperty(k, v);
        return changed;
    }

    private void move(JsonObject d, JsonObject l, String w, String zone, double n) {
        db.addStock(lng(d, "storeId"), lng(l, "productId"), lng(l, w), str(l, zone), str(l, "color"), str(l, "size"), n);
    }

    // ---- purchases ----

    private Object savePurchase(Call c) {
        JsonObject d = db.get(c, "purchases", c.bl("orderId"));
        if (bool(c.body, "updateUnitPrice")) {
            for (JsonObject l : linesOf(d)) {
                if (num(l, "price1") > 0) {
                    db.find("products", lng(l, "productId")).addProperty("costPrice", num(l, "price1"));
                }
            }
        }
        return save(c, "purchases", x -> receive(x, true));
    }

    /** Puts the received goods (or, when none was counted, the ordered ones) into stock, or takes them out again. */
    private boolean receive(JsonObject d, boolean in) {
        if (bool(d, "stocked") == in) {
            return false;
        }
        for (JsonObject l : linesOf(d)) {
            double n = num(l, "recvNumber") > 0 ? num(l, "recvNumber") : Orders.qty(l);
            move(d, l, "warehouseId", "warehouseZone", in ? n : -n);
            l.addProperty("stocked", in);
        }
        sums(d);
        JsonObject sup = db.find("suppliers", lng(d, "supplierId"));
        if (sup != null) {
            sup.addProperty("balance", round(num(sup, "balance") + (in ? 1 : -1) * num(d, "totalPrice")));
        }
        d.addProperty("stocked", in);
        d.addProperty("temp", false);
        d.addProperty("stockStatus", in ? "All" : "None");
        return true;
    }

    private List<JsonObject> productPurchases(Call c) {
        // the lines still to receive (not yet in stock)
        return db.of("purchaseDetails", c.sid).stream().filter(l -> lng(l, "productId") == c.ql("productId")
                && !bool(l, "stocked")).map(l -> {
            JsonObject d = db.find("purchases", lng(l, "orderId"));
            return obj("orderId", lng(d, "id"), "orderNo", str(d, "orderNo"), "orderDateTime", str(d, "orderDateTime"),
                    "productId", lng(l, "productId"), "totalNumber", num(l, "totalNumber"), "color", str(l, "color"),
                    "size", str(l, "size"), "warehouse", db.find("warehouses", lng(l, "warehouseId")));
        }).collect(Collectors.toList());
    }

    // ---- transfers ----

    /** Moves the prepared (else the ordered) numbers from warehouse 1 to warehouse 2. */
    private boolean transfer(JsonObject d) {
        for (JsonObject l : linesOf(d)) {
            double n = num(l, "prepareNumber") > 0 ? num(l, "prepareNumber") : Orders.qty(l);
            move(d, l, "warehouseId1", "warehouseZone1", -n);
            move(d, l, "warehouseId2", "warehouseZone2", n);
            l.addProperty("movedNumber", n);
        }
        d.addProperty("stocked", true);
        d.addProperty("temp", false);
        d.addProperty("execDateTime", Db.now());
        return true;
    }

    private boolean untransfer(JsonObject d) {
        if (bool(d, "stocked")) {
            for (JsonObject l : linesOf(d)) {
                move(d, l, "warehouseId1", "warehouseZone1", num(l, "movedNumber"));
                move(d, l, "warehouseId2", "warehouseZone2", -num(l, "movedNumber"));
            }
        }
        d.addProperty("stocked", false);
        d.addProperty("cancelled", true);
        return true;
    }

    // ---- stock checks ----

    /** Counted lines: their total is the new number; save keeps the order, commit sets the stock to the count. */
    private Object saveCheck(Call c) {
        JsonObject d = add(c, "checks", "checkDetails", "SC", "warehouseId", "warehouseZone");
        if (!c.bs("orderDateTime").isEmpty()) {
            d.addProperty("orderDateTime", c.bs("orderDateTime"));
        }
        if (bool(c.body, "save") || bool(c.body, "commit")) {
            d.addProperty("temp", false);
        }
        if (bool(c.body, "commit")) {
            check(d);
        }
        return view(checkSums(d));
    }

    private boolean check(JsonObject d) {
        if (bool(d, "stocked")) {
            return false;
        }
        for (JsonObject l : linesOf(d)) {
            JsonObject row = db.stockRow(lng(d, "storeId"), lng(l, "productId"), lng(l, "warehouseId"),
                    str(l, "warehouseZone"), str(l, "color"), str(l, "size"), true);
            double old = num(row, "number");
            double counted = Orders.qty(l);
            JsonObject p = db.find("products", lng(l, "productId"));
            l.addProperty("oldNumber", old);
            l.addProperty("newNumber", counted);
            l.addProperty("deltaNumber", round(counted - old));
            l.addProperty("deltaCostPrice", round((counted - old) * num(p, "costPrice")));
            l.addProperty("stocked", true);
            row.addProperty("number", counted);
        }
        d.addProperty("stocked", true);
        d.addProperty("temp", false);
        d.addProperty("stockStatus", "All");
        checkSums(d);
        return true;
    }

    private JsonObject checkSums(JsonObject d) {
        double old = 0, now = 0;
        for (JsonObject l : linesOf(d)) {
            if (!bool(l, "stocked")) {
                JsonObject row = db.stockRow(lng(d, "storeId"), lng(l, "productId"), lng(l, "warehouseId"),
                        str(l, "warehouseZone"), str(l, "color"), str(l, "size"), false);
                l.addProperty("oldNumber", row == null ? 0 : num(row, "number"));
                l.addProperty("newNumber", Orders.qty(l));
                l.addProperty("deltaNumber", round(Orders.qty(l) - num(l, "oldNumber")));
            }
            old += num(l, "oldNumber");
            now += num(l, "newNumber");
        }
        d.addProperty("totalOldNumber", round(old));
        d.addProperty("totalNewNumber", round(now));
        d.addProperty("totalDeltaNumber", round(now - old));
        return sums(d);
    }

    // ---- replenishment ----

    /** Lines move goods from a warehouse zone to the shop's zone (storeZone) of the same warehouse once saved. */
    private Object saveReplenish(Call c) {
        JsonObject d = add(c, "replenishes", "replenishDetails", "RP", "warehouseId", "warehouseZone", "storeZone");
        if (!d.has("shippingStatus")) {
            d.addProperty("shippingStatus", "NotShipped");
        }
        if (bool(c.body, "saveOrder") && !bool(d, "stocked")) {
            for (JsonObject l : linesOf(d)) {
                move(d, l, "warehouseId", "warehouseZone", -Orders.qty(l));
                move(d, l, "warehouseId", "storeZone", Orders.qty(l));
            }
            d.addProperty("stocked", true);
            d.addProperty("temp", false);
            d.addProperty("shippingStatus", "Shipped");
            d.addProperty("execDateTime", Db.now());
        }
        return view(d);
    }

    // ---- chain stores ----

    private Predicate<JsonObject> side(Call c, boolean out) {
        return d -> lng(d, out ? "storeId" : "toStoreId") == c.sid;
    }

    private Object chainList(Call c, boolean out) {
        return Db.page(db.where("chainOrders", side(c, out)).stream().map(this::view).collect(Collectors.toList()), c);
    }

    private Object chainLines(Call c, boolean out) {
        if (!c.query.containsKey("orderId") && c.query.containsKey("id")) {
            c.query.put("orderId", c.query.remove("id"));
        }
        List<Long> mine = db.where("chainOrders", side(c, out)).stream().map(d -> lng(d, "id")).collect(Collectors.toList());
        return Db.page(db.where("chainDetails", l -> mine.contains(lng(l, "orderId"))).stream().map(l -> {
            JsonObject v = lineView(l);
            JsonObject d = db.find("chainOrders", lng(l, "orderId"));
            v.add("toProduct", twin(l, lng(d, "toStoreId"), false));
            return v;
        }).collect(Collectors.toList()), c);
    }

    private JsonObject chainOrder(Call c, boolean out) {
        JsonObject d = db.find("chainOrders", c.bl("orderId"));
        if (d == null || !side(c, out).test(d)) {
            throw new ApiError(404, "No such chain order");
        }
        return d;
    }

    private Object chainSet(Call c, boolean out, String listKey, String inKey, String key) {
        JsonObject d = chainOrder(c, out);
        for (JsonElement e : c.ba(listKey)) {
            JsonObject in = e.getAsJsonObject();
            linesOf(d).stream().filter(l -> lng(l, "id") == lng(in, "detailId")).findFirst()
                    .orElseThrow(() -> new ApiError(404, "No line " + lng(in, "detailId"))).addProperty(key, num(in, inKey));
        }
        return view(sums(d));
    }

    private Object chainStep(Call c, boolean out, Step step) {
        JsonObject d = chainOrder(c, out);
        if (!step.apply(d)) {
            throw new ApiError(400, "Order " + str(d, "orderNo") + " is not in a state for this");
        }
        return view(sums(d));
    }

    private static double picked(JsonObject l) {
        return num(l, "pickingNumber") > 0 ? num(l, "pickingNumber") : Orders.qty(l);
    }

    /** Ships the picked numbers out of the sending store's stock (or takes the shipment back). */
    private boolean ship(JsonObject d, boolean out) {
        if (bool(d, "outStocked") == out || !out && bool(d, "stocked")) {
            return false;
        }
        for (JsonObject l : linesOf(d)) {
            move(d, l, "warehouseId", "warehouseZone", out ? -picked(l) : picked(l));
        }
        d.addProperty("outStocked", out);
        d.addProperty("sended", out);
        d.addProperty("execDateTime", Db.now());
        return true;
    }

    /** Receives the shipped goods (the counted actual numbers when given) into the receiving store's stock. */
    private boolean arrive(JsonObject d, boolean in) {
        if (bool(d, "stocked") == in || in && !bool(d, "sended")) {
            return false;
        }
        long to = lng(d, "toStoreId");
        for (JsonObject l : linesOf(d)) {
            double n = num(l, "totalActualNumber") > 0 ? num(l, "totalActualNumber") : picked(l);
            db.addStock(to, lng(twin(l, to, true), "id"), 0, "", str(l, "color"), str(l, "size"), in ? n : -n);
        }
        d.addProperty("stocked", in);
        d.addProperty("confirmed", in);
        return true;
    }

    /** The receiving store's product of the same product number; copied over when create is set and none exists. */
    private JsonObject twin(JsonObject l, long storeId, boolean create) {
        JsonObject p = db.find("products", lng(l, "productId"));
        JsonObject t = db.of("products", storeId).stream().filter(x -> str(x, "productNumber").equals(str(p, "productNumber")))
                .findFirst().orElse(null);
        if (t == null && create) {
            t = p.deepCopy();
            t.remove("id");
            t.addProperty("storeId", storeId);
            t.addProperty("categoryId1", 0);
            t.addProperty("categoryId2", 0);
            db.insert("products", t);
        }
        return t == null ? null : db.product(t);
    }
}
