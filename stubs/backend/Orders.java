// Stand-in for the shop back end: sale orders (POS uploads, wholesale editing, stock out, payment, picking) with
// their figures, and the dashboard computed from the stored orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import static backend.Db.bool;
import static backend.Db.lng;
import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.round;
import static backend.Db.str;

class Orders {
    private final BackendServer s;
    private final Db db;

    Orders(BackendServer s) {
        this.s = s;
        this.db = s.db;
    }

    void register() {
        s.on("POST /b/api/pos/sale/details", c -> upload(c, c.body));
        s.on("POST /b/api/pos/sale/orders", this::uploadMany);
        s.on("GET /b/api/store/sale/orders", c -> Db.page(orders(c, null), c));
        s.on("GET /b/api/store/sale/orders/stat", c -> stat(Db.filter(orders(c, null), c.query)));
        s.on("GET /b/api/store/sale/order", c -> view(order(c, c.ql("id"))));
        s.on("GET /b/api/store/sale/details", c -> Db.page(details(c, c.ql("orderId")), c));
        s.on("GET /b/api/store/sale/order-details", this::orderDetails);
        s.on("POST /b/api/store/sale/details", this::addDetails);
        s.on("DELETE /b/api/store/sale/details", c -> edit(c, o -> removeDetails(o, c.ids("detailIds"))));
        s.on("POST /b/api/store/sale/details/clear", c -> edit(c, o -> removeDetails(o, null)));
        s.on("POST /b/api/store/sale/detail/compact", this::addCompact);
        s.on("PUT /b/api/store/sale/detail/price", c -> edit(c, o -> detail(o, c.bl("detailId")).addProperty("soPrice", c.bd("soPrice"))));
        s.on("PUT /b/api/store/sale/detail/number", this::setNumber);
        s.on("GET /b/api/store/product/sale-input-price", this::inputPrice);
        s.on("POST /b/api/store/sale/orders/commit", c -> each(c, o -> !bool(o, "stocked") && stockOut(o, true)));
        s.on("POST /b/api/store/sale/orders/cancel", c -> each(c, o -> bool(o, "stocked") && stockOut(o, false)));
        s.on("POST /b/api/store/sale/order/pay", c -> view(pay(c, order(c, c.bl("orderId")), c.body)));
        s.on("POST /b/api/store/sale/order/unpay", c -> view(unpay(order(c, c.bl("orderId")))));
        s.on("POST /b/api/store/sale/order/buyer/confirm", this::confirm);
        s.on("PUT /b/api/store/sale/order/shipping-status", c -> {
            JsonObject o = order(c, c.bl("orderId"));
            o.addProperty("shippingStatus", c.bs("shippingStatus"));
            return view(o);
        });
        s.on("POST /b/api/store/sale/details/pick", this::pick);
        s.on("POST /b/api/store/sale/order/split-picking", this::splitPicking);
        s.on("GET /b/api/store/product/sale/details", c -> Db.page(productSales(c), c));
        s.on("GET /b/api/store/product/sale/details/stat", c -> Catalog.stat(productSales(c), c, "totalNumber"));
        s.on("GET /b/api/store/dashboard/summary", this::summary);
        s.on("GET /b/api/store/dashboard/sale-hot-price", this::hot);
        s.on("GET /b/api/store/distributor/dist/products", this::distProducts);
    }

    interface Edit {
        void apply(JsonObject order);
    }

    interface Action {
        boolean apply(JsonObject order);
    }

    // ---- records ----

    /** The caller's saved (not temporary) sale orders, of one type or all. */
    List<JsonObject> orders(Call c, String type) {
        return db.of("saleOrders", c.sid).stream().filter(o -> !bool(o, "temp") && (type == null || str(o, "type").equals(type)))
                .map(this::view).collect(Collectors.toList());
    }

    JsonObject order(Call c, long id) {
        return db.get(c, "saleOrders", id);
    }

    List<JsonObject> lines(JsonObject o) {
        return db.where("saleDetails", d -> lng(d, "orderId") == lng(o, "id"));
    }

    List<JsonObject> details(Call c, long orderId) {
        return lines(order(c, orderId)).stream().map(this::detailView).collect(Collectors.toList());
    }

    JsonObject detail(JsonObject o, long id) {
        return lines(o).stream().filter(d -> lng(d, "id") == id).findFirst().orElseThrow(() -> new ApiError(404, "No such line"));
    }

    /** A new sale order of the caller's store (temporary until saved). */
    JsonObject newOrder(Call c, String type, String prefix) {
        JsonObject o = db.insert("saleOrders", obj("storeId", c.sid, "type", type, "orderDateTime", Db.now(),
                "currencyId", lng(c.store, "currencyId1"), "salerId", lng(c.user, "id"), "priceGroup", "1",
                "customerId", 0, "taxRate", 0, "discount", 0, "minus", 0, "serviceFee", 0, "memo", "",
                "paidPrice", 0, "paidStatus", "NotPaid", "shippingStatus", "NotPicked", "stocked", false,
                "returnGoods", false, "buyerConfirmed", false, "confirmed", false, "temp", true));
        // the app prints the part after the "-" as the order's serial (OrderPrintPresenter.printSaleOrder)
        o.addProperty("orderNo", String.format("%s%s-%04d", prefix, Db.today().replace("-", ""), lng(o, "id")));
        return o;
    }

    /** Adds a line: quantities in units, bags, big bags and boxes; the price is the product's for the price group. */
    JsonObject addLine(JsonObject o, JsonObject p, JsonObject in) {
        long storeId = lng(o, "storeId");
        double price = in.has("soPrice") && !str(in, "soPrice").isEmpty() ? num(in, "soPrice")
                : num(p, "price" + Math.max(1, Math.min(6, (int) Db.toNum(str(o, "priceGroup")))));
        if (price == 0) {
            price = num(p, "price1");
        }
        JsonObject d = db.insert("saleDetails", obj("storeId", storeId, "orderId", lng(o, "id"), "productId", lng(p, "id"),
                "warehouseId", db.warehouseOf(storeId, lng(in, "warehouseId")), "warehouseZone", str(in, "warehouseZone").isEmpty()
                        ? db.zoneOf(storeId, lng(p, "id"), lng(in, "warehouseId")) : str(in, "warehouseZone"),
                "color", str(in, "color"), "size", str(in, "size"), "memo", str(in, "memo"),
                "soPrice", price, "basePrice", in.has("basePrice") ? num(in, "basePrice") : num(p, "price1"),
                "taxRate", in.has("taxRate") ? num(in, "taxRate") : num(p, "taxRate"),
                "discount", in.has("discount1") ? num(in, "discount1") : num(in, "discount"), "minus", num(in, "minus"),
                "isGift", bool(in, "isGift"), "pickingNumber", 0, "stocked", bool(o, "stocked"),
                "currencyId", lng(o, "currencyId"), "createTime", System.currentTimeMillis() / 1000));
        for (String k : new String[]{"packingBag", "packingBigBag", "packingBox"}) {
            d.addProperty(k, num(p, k));
        }
        for (String k : new String[]{"unitNumber", "bagNumber", "bigBagNumber", "boxNumber"}) {
            d.addProperty(k, num(in, k));
        }
        return d;
    }

    static double qty(JsonObject d) {
        return num(d, "unitNumber") + num(d, "bagNumber") * num(d, "packingBag")
                + num(d, "bigBagNumber") * num(d, "packingBigBag") + num(d, "boxNumber") * num(d, "packingBox");
    }

    /** Recomputes the lines and the order's totals, amounts due and paid status (prices include tax). */
    void recalc(JsonObject o) {
        double n = 0, units = 0, bags = 0, bigBags = 0, boxes = 0, base = 0, total = 0, tax = 0;
        List<JsonObject> ls = lines(o);
        for (JsonObject d : ls) {
            double q = qty(d);
            double line = bool(d, "isGift") ? 0 : round(num(d, "soPrice") * (1 - num(d, "discount") / 100) * q - num(d, "minus"));
            d.addProperty("totalNumber", q);
            d.addProperty("totalPrice", line);
            d.addProperty("updateTime", System.currentTimeMillis() / 1000);
            n += q;
            units += num(d, "unitNumber");
            bags += num(d, "bagNumber");
            bigBags += num(d, "bigBagNumber");
            boxes += num(d, "boxNumber");
            base += num(d, "basePrice") * q;
            total += line;
            double rate = num(d, "taxRate") > 0 ? num(d, "taxRate") : num(o, "taxRate");
            tax += line * rate / (100 + rate);
        }
        double factor = 1 - num(o, "discount") / 100;
        double after = round(total * factor - num(o, "minus") + num(o, "serviceFee"));
        tax = round(tax * factor);
        Db.put(o, "detailsCount", ls.size());
        Db.put(o, "totalNumber", round(n));
        Db.put(o, "totalUnitNumber", units);
        Db.put(o, "totalBagNumber", bags);
        Db.put(o, "totalBigBagNumber", bigBags);
        Db.put(o, "totalBoxNumber", boxes);
        Db.put(o, "totalBasePrice", round(base));
        Db.put(o, "totalPrice", round(total));
        Db.put(o, "totalPriceAfterTax", after);
        Db.put(o, "totalTaxPrice", tax);
        Db.put(o, "totalPricePreTax", round(after - tax));
        double due = after - num(o, "reductionThresholdReduction") - num(o, "totalWipedPrice");
        double paid = num(o, "paidPrice");
        Db.put(o, "unpaidPrice", Math.max(0, round(due - paid)));
        Db.put(o, "paidStatus", paid > 0 && paid >= round(due) - 0.005 ? "Paid" : paid > 0 ? "Paying" : "NotPaid");
    }

    /** Takes the goods out of stock (or puts them back); a return order moves them the other way. */
    boolean stockOut(JsonObject o, boolean out) {
        double sign = (out ? -1 : 1) * (bool(o, "returnGoods") ? -1 : 1);
        for (JsonObject d : lines(o)) {
            db.addStock(lng(o, "storeId"), lng(d, "productId"), lng(d, "warehouseId"), str(d, "warehouseZone"),
                    str(d, "color"), str(d, "size"), sign * qty(d));
            d.addProperty("stocked", out);
        }
        o.addProperty("stocked", out);
        return true;
    }

    /** Edits an order's lines: a stocked order gives its goods back first and takes them again after. */
    private Object edit(Call c, Edit e) {
        JsonObject o = order(c, c.bl("orderId"));
        boolean stocked = bool(o, "stocked");
        if (stocked) {
            stockOut(o, false);
        }
        e.apply(o);
        recalc(o);
        if (stocked) {
            stockOut(o, true);
        }
        return view(o);
    }

    private Object each(Call c, Action a) {
        int count = 0;
        for (long id : c.ids("orderIds")) {
            JsonObject o = order(c, id);
            if (a.apply(o)) {
                recalc(o);
                count++;
            }
        }
        return obj("count", count);
    }

    JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonObject cur = db.currency(lng(o, "currencyId"));
        v.add("currency", cur);
        v.addProperty("currencyName", str(cur, "name"));
        v.addProperty("currencyDecimals", lng(cur, "decimals"));
        v.add("customer", db.ref("customers", lng(o, "customerId")));
        JsonArray paidPrices = new JsonArray();  // what is paid, by currency (the order's own)
        if (cur != null && num(o, "paidPrice") != 0) {
            JsonObject paid = cur.deepCopy();
            paid.addProperty("amount", num(o, "paidPrice"));
            paidPrices.add(paid);
        }
        v.add("paidPrices", paidPrices);
        JsonObject saler = db.find("users", lng(o, "salerId"));
        v.add("saler", saler == null ? null : obj("id", lng(saler, "id"), "nickname", str(saler, "nickname"),
                "name", str(saler, "nickname")));
        return v;
    }

    JsonObject detailView(JsonObject d) {
        JsonObject v = d.deepCopy();
        JsonObject p = db.simpleProduct(lng(d, "productId"));
        JsonObject prod = db.find("products", lng(d, "productId"));
        if (p != null) {
            p.add("category1", db.ref("categories", lng(prod, "categoryId1")));
            v.addProperty("totalStock", num(p, "totalStock"));
            v.addProperty("productNumber", str(p, "productNumber"));
            v.addProperty("title", str(p, "title1"));
        }
        v.add("product", p);
        v.add("warehouse", db.ref("warehouses", lng(d, "warehouseId")));
        JsonObject cur = db.currency(lng(d, "currencyId"));
        v.addProperty("currencyCode", str(cur, "code"));
        v.addProperty("currencyName", str(cur, "name"));
        v.addProperty("number", num(d, "totalNumber"));
        v.addProperty("vatRate", num(d, "taxRate"));
        return v;
    }

    JsonObject productOf(Call c, JsonObject in) {
        long pid = lng(in, "productId");
        if (pid > 0) {
            return db.get(c, "products", pid);
        }
        String code = str(in, "productNumber");
        return db.of("products", c.sid).stream().filter(p -> Db.codeIs(p, code)).findFirst()
                .orElseThrow(() -> new ApiError(404, "No product " + code));
    }

    // ---- POS upload ----

    /**
     * One page of a POS order (OrderInfo): the first page makes the order, later pages (orderId) add lines, the last
     * (end) saves it, takes the payment and, for retail and restaurant sales, the goods out of stock. An order whose
     * posOrderNo is already saved is refused with 405 and the saved order's figures.
     */
    private JsonObject upload(Call c, JsonObject in) {
        JsonObject o;
        if (lng(in, "orderId") > 0) {
            o = order(c, lng(in, "orderId"));
        } else {
            String pos = str(in, "posOrderNo");
            JsonObject old = pos.isEmpty() ? null : db.of("saleOrders", c.sid).stream()
                    .filter(x -> str(x, "posOrderNo").equals(pos) && !bool(x, "temp")).findFirst().orElse(null);
            if (old != null) {
                throw new ApiError(405, "Order " + pos + " already exists", orderData(old));
            }
            String type = str(c.store, "type").equals("Webshop") ? "Retail" : str(c.store, "type");
            o = newOrder(c, type, "SO");
            o.addProperty("posOrderNo", pos);
            if (!str(in, "orderDateTime").isEmpty()) {
                o.addProperty("orderDateTime", str(in, "orderDateTime"));
            }
            for (String k : new String[]{"currencyId", "taxRate", "discount", "serviceFee", "memo", "returnGoods",
                    "receiverName", "receiverPhone", "shippingAddress", "shippingMemo", "shipperName", "shippingAutoNo",
                    "batchId"}) {
                if (in.has(k) && !in.get(k).isJsonNull()) {
                    o.add(k, in.get(k));
                }
            }
            if (lng(in, "salerId") > 0) {
                o.addProperty("salerId", lng(in, "salerId"));
            }
            o.addProperty("priceGroup", String.valueOf(Math.max(1, lng(in, "priceGroup"))));
            o.addProperty("customerId", customerOf(c, in));
        }
        for (JsonElement e : in.has("details") ? in.getAsJsonArray("details") : new JsonArray()) {
            JsonObject line = e.getAsJsonObject();
            addLine(o, productOf(c, line), line);
        }
        recalc(o);
        if (bool(in, "end")) {
            o.addProperty("temp", false);
            if (bool(in, "isPayment")) {
                JsonObject pay = obj("cashPays", pays(num(in, "cashPrice") + num(in, "pixPrice"), o),
                        "creditPays", pays(num(in, "creditPrice"), o), "debitPays", pays(num(in, "debitPrice"), o),
                        "vipPays", pays(num(in, "vipPrice"), o), "changes", pays(num(in, "changePrice"), o),
                        "wipedChange", num(in, "wipedChange"), "useVouchers", in.get("useVouchers"));
                pay(c, o, pay);
            }
            if (!str(o, "type").equals("Sale")) {
                stockOut(o, true);
            }
        }
        return orderData(o);
    }

    private static JsonArray pays(double amount, JsonObject o) {
        JsonArray a = new JsonArray();
        if (amount != 0) {
            a.add(obj("paidPrice", amount, "currencyId", lng(o, "currencyId")));
        }
        return a;
    }

    /** The customer id of an uploaded order: its id, or the customer found (or added) by the given name and phone. */
    private long customerOf(Call c, JsonObject in) {
        if (lng(in, "customerId") > 0) {
            return lng(db.get(c, "customers", lng(in, "customerId")), "id");
        }
        JsonObject sc = in.has("customer") && in.get("customer").isJsonObject() ? in.getAsJsonObject("customer") : null;
        if (sc == null || str(sc, "name").isEmpty()) {
            return 0;
        }
        JsonObject cu = db.of("customers", c.sid).stream().filter(x -> str(x, "name").equalsIgnoreCase(str(sc, "name"))
                && str(x, "phone").equals(str(sc, "phone"))).findFirst().orElse(null);
        if (cu == null) {
            cu = db.insert("customers", sc.deepCopy());
            cu.addProperty("storeId", c.sid);
            cu.addProperty("balance", 0);
        }
        return lng(cu, "id");
    }

    private JsonObject orderData(JsonObject o) {
        JsonObject cu = db.find("customers", lng(o, "customerId"));
        return obj("id", lng(o, "id"), "orderId", lng(o, "id"), "storeId", lng(o, "storeId"), "orderNo", str(o, "orderNo"),
                "posOrderNo", str(o, "posOrderNo"), "orderDateTime", str(o, "orderDateTime"),
                "orderDate", str(o, "orderDateTime").substring(0, 10), "totalNumber", num(o, "totalNumber"),
                "totalPrice", num(o, "totalPrice"), "totalPriceAfterTax", num(o, "totalPriceAfterTax"),
                "detailsCount", lng(o, "detailsCount"), "temp", bool(o, "temp"), "returnGoods", bool(o, "returnGoods"),
                "source", "Pos", "customer", cu == null ? null : db.customer(cu));
    }

    /** Several whole orders: {list: [envelope per order]} in the request's order. */
    private Object uploadMany(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.ba("orders")) {
            try {
                out.add(obj("error", obj("code", 0, "message", ""), "data", upload(c, e.getAsJsonObject())));
            } catch (ApiError err) {
                out.add(obj("error", obj("code", err.code, "message", err.getMessage()),
                        "data", BackendServer.GSON.toJsonTree(err.data)));
            }
        }
        return obj("list", out);
    }

    // ---- wholesale editing ----

    private Object orderDetails(Call c) {
        JsonObject o = order(c, c.ql("id"));
        c.query.remove("id");
        JsonObject page = Db.page(details(c, lng(o, "id")), c);
        page.add("order", view(o));
        page.add("currency", db.currency(lng(o, "currencyId")));
        return page;
    }

    private Object addDetails(Call c) {
        return edit(c, o -> {
            for (JsonElement e : c.ba("details")) {
                JsonObject in = e.getAsJsonObject();
                in.remove("soPrice");
                addLine(o, productOf(c, in), in);
            }
        });
    }

    private Object addCompact(Call c) {
        JsonObject in = c.body.deepCopy();
        in.remove("productId");
        return edit(c, o -> addLine(o, productOf(c, in), in));
    }

    private void removeDetails(JsonObject o, long[] ids) {
        db.table("saleDetails").removeIf(d -> lng(d, "orderId") == lng(o, "id")
                && (ids == null || java.util.Arrays.stream(ids).anyMatch(id -> id == lng(d, "id"))));
    }

    private Object setNumber(Call c) {
        return edit(c, o -> {
            JsonObject d = detail(o, c.bl("detailId"));
            for (String k : new String[]{"unitNumber", "bagNumber", "bigBagNumber", "boxNumber"}) {
                if (c.body.has(k)) {
                    d.addProperty(k, c.bd(k));
                }
            }
        });
    }

    /** The product of a product number or barcode with its price for the price group; null data when not found. */
    private Object inputPrice(Call c) {
        JsonObject p = db.of("products", c.sid).stream().filter(x -> Db.codeIs(x, c.q("productNumber"))).findFirst().orElse(null);
        if (p == null) {
            return null;
        }
        JsonObject v = db.simpleProduct(lng(p, "id"));
        int group = (int) Math.max(1, Math.min(6, c.ql("priceGroup")));
        JsonObject cur = db.currency(c.ql("currencyId") > 0 ? c.ql("currencyId") : lng(c.store, "currencyId1"));
        v.addProperty("soPrice", round(db.convert(num(p, "price" + group) > 0 ? num(p, "price" + group) : num(p, "price1"),
                lng(c.store, "currencyId1"), lng(cur, "id"))));
        v.addProperty("currencyName", str(cur, "name"));
        v.addProperty("currencyCode", str(cur, "code"));
        v.addProperty("thumbnail", p.has("image") && p.get("image").isJsonObject() ? str(p.getAsJsonObject("image"), "thumbnail") : "");
        return v;
    }

    // ---- payment ----

    /**
     * Takes a payment (ReqPay): cash, debit, credit, VIP balance and points in their currencies, less the change;
     * bank and check transfers are kept on the order as pending; vouchers are
     * used up; wiped change and threshold reductions lower the amount due. The VIP part comes off the customer's
     * balance, and every payment is kept as an entry of the customer's account.
     */
    JsonObject pay(Call c, JsonObject o, JsonObject in) {
        if (bool(o, "temp")) {
            throw new ApiError(400, "The order is not saved yet");
        }
        long cur = lng(o, "currencyId");
        double cash = sum(in, "cashPays", cur), debit = sum(in, "debitPays", cur), credit = sum(in, "creditPays", cur);
        double vip = sum(in, "vipPays", cur), points = sum(in, "pointsPays", cur), change = sum(in, "changes", cur);
        JsonObject cu = db.find("customers", lng(in, "customerId") > 0 ? lng(in, "customerId") : lng(o, "customerId"));
        if (vip > 0) {
            if (cu == null || num(cu, "balance") + 0.005 < vip) {
                throw new ApiError(400, "Not enough balance on the customer's card");
            }
            cu.addProperty("balance", round(num(cu, "balance") - vip));
        }
        double vouchers = 0;
        JsonElement uv = in.get("useVouchers");
        JsonArray vids = uv != null && uv.isJsonObject() && uv.getAsJsonObject().has("voucherIds")
                ? uv.getAsJsonObject().getAsJsonArray("voucherIds") : uv != null && uv.isJsonArray() ? uv.getAsJsonArray() : new JsonArray();
        JsonArray used = new JsonArray();
        for (JsonElement e : vids) {
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "voucherId") : e.getAsString();
            JsonObject v = db.of("vouchers", lng(o, "storeId")).stream()
                    .filter(x -> str(x, "voucherId").equals(id) || String.valueOf(lng(x, "id")).equals(id)).findFirst()
                    .orElseThrow(() -> new ApiError(404, "No voucher " + id));
            if (bool(v, "used") || bool(v, "isExpire") || str(v, "endDate").compareTo(Db.today()) < 0) {
                throw new ApiError(400, "Voucher " + id + " is used or expired");
            }
            v.addProperty("used", true);
            v.addProperty("useOrderId", lng(o, "id"));
            v.addProperty("useOrderNo", str(o, "orderNo"));
            v.addProperty("useTime", System.currentTimeMillis() / 1000);
            vouchers += db.convert(num(v, "price"), lng(v, "currencyId"), cur);
            used.add(v);
        }
        if (cu == null && lng(in, "customerId") > 0) {
            throw new ApiError(404, "No such customer");
        }
        if (cu != null) {
            o.addProperty("customerId", lng(cu, "id"));
        }
        double paid = cash + debit + credit + vip + points + vouchers - change;
        add(o, "paidPrice", paid);
        add(o, "paidCash", cash - change);
        add(o, "paidDebit", debit);
        add(o, "paidCredit", credit);
        for (String k : new String[]{"bankTransfers", "checkTransfers"}) {
            if (in.get(k) != null && in.get(k).isJsonArray()) {
                o.add(k, in.get(k));
            }
        }
        add(o, "paidVipCard", vip);
        add(o, "paidPoints", points);
        add(o, "useVoucherPrice", vouchers);
        o.add("useVouchers", used);
        add(o, "totalWipedPrice", num(in, "wipedChange"));
        add(o, "reductionThresholdReduction", num(in, "reductionThresholdReduction"));
        if (!str(in, "memo").isEmpty()) {
            o.addProperty("memo", str(in, "memo"));
        }
        if (!str(in, "accountDate").isEmpty()) {
            o.addProperty("accountDate", str(in, "accountDate"));
        }
        recalc(o);
        if (cu != null && paid != 0) {
            account(db, lng(o, "storeId"), lng(cu, "id"), "SaleOrderPay", paid, cur, str(o, "orderNo"), lng(o, "id"));
        }
        return o;
    }

    private double sum(JsonObject in, String key, long cur) {
        double t = 0;
        JsonElement a = in.get(key);
        if (a != null && a.isJsonArray()) {
            for (JsonElement e : a.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                double amount = p.has("amountTrans") ? num(p, "amountTrans") : num(p, "paidPrice");
                t += db.convert(amount, lng(p, "currencyId"), cur);
            }
        }
        return t;
    }

    private static void add(JsonObject o, String k, double v) {
        o.addProperty(k, round(num(o, k) + v));
    }

    /** Undoes the payments: the VIP part goes back on the card, vouchers are free again. */
    private JsonObject unpay(JsonObject o) {
        JsonObject cu = db.find("customers", lng(o, "customerId"));
        if (cu != null && num(o, "paidVipCard") > 0) {
            cu.addProperty("balance", round(num(cu, "balance") + num(o, "paidVipCard")));
        }
        if (cu != null && num(o, "paidPrice") != 0) {
            account(db, lng(o, "storeId"), lng(cu, "id"), "SaleOrderUnpaid", -num(o, "paidPrice"), lng(o, "currencyId"),
                    str(o, "orderNo"), lng(o, "id"));
        }
        for (JsonObject v : db.where("vouchers", v -> lng(v, "useOrderId") == lng(o, "id"))) {
            v.addProperty("used", false);
            v.addProperty("useOrderId", 0);
            v.addProperty("useOrderNo", "");
        }
        for (String k : new String[]{"paidPrice", "paidCash", "paidDebit", "paidCredit", "paidVipCard", "paidPoints",
                "useVoucherPrice", "totalWipedPrice", "reductionThresholdReduction"}) {
            o.addProperty(k, 0);
        }
        o.add("useVouchers", new JsonArray());
        recalc(o);
        return o;
    }

    /** An entry of a customer's account (CustomerAmount). */
    static JsonObject account(Db db, long storeId, long customerId, String type, double amount, long currencyId,
                              String orderNo, long orderId) {
        return db.insert("accounts", obj("storeId", storeId, "customerId", customerId, "type", type, "sType", type,
                "amount", round(amount), "sign", amount < 0 ? -1 : 1, "currencyId", currencyId, "orderNo", orderNo,
                "saleOrderId", orderId, "dateTime", Db.now(), "financeDate", Db.today(), "memo", "",
                "currency", db.currency(currencyId), "customer", db.ref("customers", customerId)));
    }

    private Object confirm(Call c) {
        JsonObject o = order(c, c.bl("orderId"));
        o.addProperty("buyerConfirmed", true);
        o.addProperty("confirmed", true);
        return obj("count", 1);
    }

    // ---- picking ----

    private Object pick(Call c) {
        JsonObject o = order(c, c.bl("orderId"));
        int count = 0;
        for (JsonElement e : c.ba("pickingNumbers")) {
            JsonObject p = e.getAsJsonObject();
            detail(o, lng(p, "detailId")).addProperty("pickingNumber", num(p, "pickingNumber"));
            count++;
        }
        boolean all = lines(o).stream().allMatch(d -> num(d, "pickingNumber") >= num(d, "totalNumber"));
        boolean any = lines(o).stream().anyMatch(d -> num(d, "pickingNumber") > 0);
        o.addProperty("shippingStatus", all ? "Picked" : any ? "Picking" : "NotPicked");
        return obj("count", count);
    }

    /** Moves what is not picked yet into a new order, so the picked part can ship. */
    private Object splitPicking(Call c) {
        JsonObject o = order(c, c.bl("orderId"));
        boolean stocked = bool(o, "stocked");
        if (stocked) {
            stockOut(o, false);
        }
        JsonObject rest = null;
        for (JsonObject d : lines(o)) {
            double left = num(d, "totalNumber") - num(d, "pickingNumber");
            if (left <= 0) {
                continue;
            }
            if (rest == null) {
                rest = newOrder(c, str(o, "type"), "SO");
                for (String k : new String[]{"customerId", "currencyId", "priceGroup", "taxRate", "salerId", "memo"}) {
                    rest.add(k, o.get(k));
                }
                rest.addProperty("temp", false);
            }
            JsonObject moved = d.deepCopy();
            db.insert("saleDetails", moved);
            moved.addProperty("orderId", lng(rest, "id"));
            moved.addProperty("pickingNumber", 0);
            for (String k : new String[]{"bagNumber", "bigBagNumber", "boxNumber"}) {
                moved.addProperty(k, 0);
                d.addProperty(k, 0);
            }
            moved.addProperty("unitNumber", left);
            d.addProperty("unitNumber", num(d, "pickingNumber"));
        }
        db.table("saleDetails").removeIf(d -> lng(d, "orderId") == lng(o, "id") && num(d, "unitNumber") == 0);
        recalc(o);
        if (stocked) {
            stockOut(o, true);
        }
        if (rest != null) {
            recalc(rest);
            o.addProperty("shippingStatus", "Picked");
        }
        return obj("count", rest == null ? 0 : 1, "code", rest == null ? "" : str(rest, "orderNo"));
    }

    // ---- figures ----

    /** Sales of one product still to ship (not yet out of stock): {orderNo, orderDateTime, orderId, productId, totalNumber, warehouse, color, size}. */
    private List<JsonObject> productSales(Call c) {
        long pid = c.ql("productId");
        return db.of("saleDetails", c.sid).stream().filter(d -> lng(d, "productId") == pid && !bool(d, "stocked")).map(d -> {
            JsonObject o = db.find("saleOrders", lng(d, "orderId"));
            return obj("orderId", lng(o, "id"), "orderNo", str(o, "orderNo"), "orderDateTime", str(o, "orderDateTime"),
                    "productId", pid, "totalNumber", num(d, "totalNumber"), "color", str(d, "color"), "size", str(d, "size"),
                    "warehouse", db.find("warehouses", lng(d, "warehouseId")), "temp", bool(o, "temp"));
        }).filter(x -> !bool(x, "temp")).collect(Collectors.toList());
    }

    /** SaleOrderStat over the orders: counts and sums by paid status and by currency. */
    JsonObject stat(List<JsonObject> orders) {
        JsonObject st = new JsonObject();
        Map<String, Map<Long, Double>> byCur = new LinkedHashMap<>();
        double paid = 0, unpaid = 0, total = 0, number = 0, boxes = 0, saleAfter = 0, saleTax = 0;
        int paidCount = 0, paying = 0, notPaid = 0, unpaidCount = 0, sales = 0, notPaidSales = 0;
        for (JsonObject o : orders) {
            long cur = lng(o, "currencyId");
            String ps = str(o, "paidStatus");
            boolean ret = bool(o, "returnGoods");
            double after = num(o, "totalPriceAfterTax");
            paid += num(o, "paidPrice");
            unpaid += num(o, "unpaidPrice");
            total += after;
            number += num(o, "totalNumber");
            boxes += num(o, "totalBoxNumber");
            paidCount += ps.equals("Paid") ? 1 : 0;
            paying += ps.equals("Paying") ? 1 : 0;
            notPaid += ps.equals("NotPaid") ? 1 : 0;
            unpaidCount += num(o, "unpaidPrice") > 0 ? 1 : 0;
            sum(byCur, "totalPrices", cur, after);
            sum(byCur, "totalPaidPrices", cur, num(o, "paidPrice"));
            sum(byCur, "totalUnpaidPrices", cur, num(o, "unpaidPrice"));
            sum(byCur, "totalNotpaidPrices", cur, ps.equals("NotPaid") ? after : 0);
            sum(byCur, ret ? "totalReturnPrices" : "totalSalePrices", cur, after);
            if (!ret) {
                sales++;
                saleAfter += after;
                saleTax += num(o, "totalTaxPrice");
                notPaidSales += ps.equals("Paid") ? 0 : 1;
                sum(byCur, "totalSaleUnpaidPrices", cur, num(o, "unpaidPrice"));
                sum(byCur, "totalSaleNotpaidPrices", cur, ps.equals("NotPaid") ? after : 0);
            }
        }
        for (String k : new String[]{"totalPrices", "totalPaidPrices", "totalUnpaidPrices", "totalNotpaidPrices",
                "totalReturnPrices", "totalSalePrices", "totalSaleUnpaidPrices", "totalSaleNotpaidPrices"}) {
            JsonArray a = new JsonArray();
            byCur.getOrDefault(k, Map.of()).forEach((cur, amount) -> a.add(totalInfo(cur, amount)));
            st.add(k, a);
        }
        JsonObject res = obj("total", orders.size(), "totalPaidPrice", round(paid), "totalUnpaidPrice", round(unpaid),
                "totalPrice", round(total), "totalNumber", round(number), "totalBoxNumber", boxes, "paidCount", paidCount,
                "payingCount", paying, "notpaidCount", notPaid, "unpaidCount", unpaidCount, "totalSaleCount", sales,
                "notpaidSaleCount", notPaidSales, "totalSalePriceAfterTax", round(saleAfter),
                "totalSaleTaxPrice", round(saleTax));
        st.entrySet().forEach(e -> res.add(e.getKey(), e.getValue()));
        return res;
    }

    private static void sum(Map<String, Map<Long, Double>> m, String k, long cur, double v) {
        m.computeIfAbsent(k, x -> new LinkedHashMap<>()).merge(cur, v, Double::sum);
    }

    private JsonObject totalInfo(long cur, double amount) {
        JsonObject t = db.currency(cur).deepCopy();
        t.addProperty("currencyId", lng(t, "id"));
        t.addProperty("currencyName", str(t, "name"));
        t.addProperty("currencyDecimals", lng(t, "decimals"));
        t.addProperty("totalPrice", round(amount));
        t.addProperty("amount", round(amount));
        return t;
    }

    /** SaleSummary of one day (q date, default today), computed from the stored orders, stock and customers. */
    private Object summary(Call c) {
        String day = c.q("date").isEmpty() ? Db.today() : c.q("date").substring(0, 10);
        double count = 0, price = 0, units = 0, boxes = 0, bags = 0, bigBags = 0, number = 0, profit = 0;
        for (JsonObject o : orders(c, null)) {
            if (!str(o, "orderDateTime").startsWith(day) || bool(o, "returnGoods")) {
                continue;
            }
            count++;
            price += num(o, "totalPriceAfterTax");
            units += num(o, "totalUnitNumber");
            boxes += num(o, "totalBoxNumber");
            bags += num(o, "totalBagNumber");
            bigBags += num(o, "totalBigBagNumber");
            number += num(o, "totalNumber");
            for (JsonObject d : lines(o)) {
                JsonObject p = db.find("products", lng(d, "productId"));
                profit += num(d, "totalPrice") - num(d, "totalNumber") * num(p, "costPrice");
            }
        }
        double stock = 0, value = 0;
        for (JsonObject st : db.of("stocks", c.sid)) {
            stock += num(st, "number");
            value += num(st, "number") * num(db.find("products", lng(st, "productId")), "costPrice");
        }
        double finance = db.of("accounts", c.sid).stream().filter(a -> str(a, "financeDate").equals(day) && num(a, "amount") > 0)
                .mapToDouble(a -> num(a, "amount")).sum();
        JsonObject cur = db.currency(lng(c.store, "currencyId1"));
        JsonObject cost = cur.deepCopy();
        cost.addProperty("type", "Cost");
        cost.addProperty("amount", round(value));
        JsonArray costs = new JsonArray();
        costs.add(cost);
        return obj("todaySaleCount", count, "todaySalePrice", round(price), "todaySaleUnitNumber", units,
                "todaySaleBoxNumber", boxes, "todaySaleBagNumber", bags, "todaySaleBigBagNumber", bigBags,
                "todaySaleNumber", number, "todaySaleProfit", round(profit), "todayFinancePlusAmount", round(finance),
                "totalStock", round(stock), "totalUnitPrice", round(value), "currency1", cur, "totalCostPrices", costs,
                "totalProduct", db.of("products", c.sid).size(),
                "todayProductCount", db.of("products", c.sid).stream().filter(p -> str(p, "createDateTime").startsWith(day)).count(),
                "totalCustomer", db.of("customers", c.sid).size(),
                "todayCustomerCount", db.of("customers", c.sid).stream().filter(x -> str(x, "createDateTime").startsWith(day)).count());
    }

    /** The best-selling products of the last days: {productId, totalNumber, totalPrice, totalProfitPrice, product}. */
    private Object hot(Call c) {
        String from = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()
                - Math.max(1, c.ql("days")) * 86400000L));
        Map<Long, JsonObject> byProduct = new LinkedHashMap<>();
        for (JsonObject o : orders(c, null)) {
            if (str(o, "orderDateTime").compareTo(from) < 0 || bool(o, "returnGoods")) {
                continue;
            }
            for (JsonObject d : lines(o)) {
                JsonObject p = db.find("products", lng(d, "productId"));
                JsonObject h = byProduct.computeIfAbsent(lng(d, "productId"), id -> obj("productId", id,
                        "totalNumber", 0, "totalPrice", 0, "totalProfitPrice", 0, "product", p == null ? null : db.product(p)));
                add(h, "totalNumber", num(d, "totalNumber"));
                add(h, "totalPrice", num(d, "totalPrice"));
                add(h, "totalProfitPrice", num(d, "totalPrice") - num(d, "totalNumber") * num(p, "costPrice"));
            }
        }
        List<JsonObject> rows = byProduct.values().stream()
                .sorted(Comparator.comparingDouble((JsonObject h) -> num(h, "totalPrice")).reversed()).collect(Collectors.toList());
        c.query.putIfAbsent("limit", "3");
        c.query.remove("days");
        return Db.page(rows, c.query);
    }

    /** A distributor's (or all customers') sales and purchases per product, with local stock. */
    private Object distProducts(Call c) {
        long dist = c.ql("distributorId");
        String from = c.q("startDate");
        String to = c.q("endDate").isEmpty() ? "9999" : c.q("endDate") + " 23:59:59";
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject p : db.of("products", c.sid)) {
            long pid = lng(p, "id");
            JsonObject r = obj("id", pid, "productNumber", str(p, "productNumber"), "title1", str(p, "title1"),
                    "image", p.get("image"), "price1", num(p, "price1"), "totalSaleNumber", 0, "totalSalePrice", 0,
                    "totalPurchaseNumber", 0, "totalPurchasePrice", 0, "localTotalPreSaleNumber", 0,
                    "localTotalSaleNumber", 0, "totalStock", round(db.totalStock(c.sid, pid)),
                    "localTotalStock", round(db.totalStock(c.sid, pid)), "firstSaleDateTime", "");
            for (JsonObject o : db.of("saleOrders", c.sid)) {
                String t = str(o, "orderDateTime");
                if (bool(o, "temp") || dist > 0 && lng(o, "customerId") != dist || t.compareTo(from) < 0 || t.compareTo(to) > 0) {
                    continue;
                }
                for (JsonObject d : lines(o)) {
                    if (lng(d, "productId") == pid) {
                        add(r, "totalSaleNumber", num(d, "totalNumber"));
                        add(r, "totalSalePrice", num(d, "totalPrice"));
                        add(r, bool(o, "stocked") ? "localTotalSaleNumber" : "localTotalPreSaleNumber", num(d, "totalNumber"));
                        if (str(r, "firstSaleDateTime").isEmpty() || t.compareTo(str(r, "firstSaleDateTime")) < 0) {
                            r.addProperty("firstSaleDateTime", t);
                        }
                    }
                }
            }
            for (JsonObject d : db.of("purchaseDetails", c.sid)) {
                if (lng(d, "productId") == pid) {
                    add(r, "totalPurchaseNumber", num(d, "totalNumber"));
                    add(r, "totalPurchasePrice", num(d, "totalNumber") * num(d, "price1"));
                }
            }
            rows.add(r);
        }
        c.query.remove("distributorId");
        JsonObject page = Db.page(rows, c);
        page.add("currency", db.currency(lng(c.store, "currencyId1")));
        return page;
    }
}
