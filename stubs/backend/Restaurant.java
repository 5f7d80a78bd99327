// Stand-in for the shop back end: the restaurant's rooms, tables, table carts and orders, payment and clearing.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

import static backend.Db.lng;
import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.str;

/**
 * A table is Ready (free), Ordered (its order placed), Urged, or Paid. Dishes are first posted as the table's cart
 * (a temporary order), which temp/save places: it becomes the table's order, or joins the order already there.
 */
class Restaurant {
    private static final String R = "/b/api/store/restaurant/";
    private final BackendServer s;
    private final Db db;
    private final Orders orders;

    Restaurant(BackendServer s, Orders orders) {
        this.s = s;
        this.db = s.db;
        this.orders = orders;
    }

    void register() {
        s.on("GET " + R + "rooms", c -> Db.page(db.of("rooms", c.sid), c));
        s.on("POST " + R + "room", this::saveRoom);
        s.on("PUT " + R + "room", this::saveRoom);
        s.on("PUT " + R + "table", this::open);
        s.on("GET " + R + "tables", c -> Db.page(db.of("tables", c.sid).stream().map(this::table).collect(Collectors.toList()), c));
        s.on("POST " + R + "table/temp/details", this::cart);
        s.on("POST " + R + "table/temp/save", this::place);
        s.on("POST " + R + "table/urge", c -> status(c, "Urged"));
        s.on("POST " + R + "table/unurge", c -> status(c, "Ordered"));
        s.on("POST " + R + "table/clear", this::clear);
        s.on("POST " + R + "table/trans", this::transfer);
        s.on("POST " + R + "table/return/details", this::returnDetails);
        s.on("GET " + R + "orders", c -> Db.page(orders.orders(c, "Restaurant").stream().map(this::withTable).collect(Collectors.toList()), c));
        s.on("GET " + R + "orders/stat", c -> orders.stat(Db.filter(orders.orders(c, "Restaurant"), c.query)));
        s.on("GET " + R + "order", c -> order(orders.order(c, c.ql("id"))));
        s.on("GET " + R + "details", c -> Db.page(orders.details(c, c.ql("orderId")).stream().map(this::dish).collect(Collectors.toList()), c));
        s.on("POST " + R + "order/pay", this::pay);
    }

    private Object saveRoom(Call c) {
        JsonObject in = c.body.deepCopy();
        if (str(in, "name").isEmpty()) {
            throw new ApiError(400, "name is required");
        }
        in.remove("ID");
        return new Catalog(s).upsert(c, "rooms", in);
    }

    private JsonObject table(JsonObject t) {
        JsonObject v = t.deepCopy();
        JsonObject room = db.ref("rooms", lng(t, "roomId"));
        v.add("room", room);
        v.addProperty("roomName", room == null ? "" : str(room, "name"));
        JsonObject o = db.find("saleOrders", lng(t, "orderId"));
        if (o != null) {
            JsonObject ov = orders.view(o);
            v.add("order", ov);
            v.addProperty("totalPrice", num(o, "totalPriceAfterTax"));
            v.addProperty("orderDateTime", str(o, "orderDateTime"));
            v.addProperty("currencyCode", str(ov.getAsJsonObject("currency"), "code"));
            v.addProperty("currencyName", str(ov.getAsJsonObject("currency"), "name"));
            v.addProperty("currencyDecimals", lng(ov.getAsJsonObject("currency"), "decimals"));
        }
        return v;
    }

    private JsonObject tableOf(Call c, long id) {
        return db.get(c, "tables", id);
    }

    private JsonObject order(JsonObject o) {
        return withTable(orders.view(o));
    }

    /** An order with its table (id 0 and no name for takeout). */
    private JsonObject withTable(JsonObject v) {
        JsonObject t = db.find("tables", lng(v, "tableId"));
        v.addProperty("tableName", t == null ? "" : str(t, "name"));
        v.addProperty("total", num(v, "totalPriceAfterTax"));
        JsonObject tv = t == null ? obj("id", 0, "name", "", "status", "") : t.deepCopy();
        JsonObject room = db.ref("rooms", lng(tv, "roomId"));
        tv.addProperty("roomName", room == null ? "" : str(room, "name"));
        tv.addProperty("salerName", v.get("saler").isJsonObject() ? str(v.getAsJsonObject("saler"), "nickname") : "");
        v.add("table", tv);
        return v;
    }

    /** A dish of a table order: the time it was ordered as text, and who ordered it. */
    private JsonObject dish(JsonObject d) {
        d.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lng(d, "createTime") * 1000)));
        JsonObject o = db.find("saleOrders", lng(d, "orderId"));
        d.addProperty("tableId", lng(o, "tableId"));
        JsonObject saler = db.find("users", lng(d, "salerId") > 0 ? lng(d, "salerId") : lng(o, "salerId"));
        d.addProperty("salerName", saler == null ? "" : str(saler, "nickname"));
        return d;
    }

    /** Opens a free table for its diners: it is Taken until an order is placed. */
    private Object open(Call c) {
        JsonObject t = tableOf(c, c.bl("id"));
        if (!str(t, "status").equals("Ready") && !str(t, "status").equals("Taken")) {
            throw new ApiError(400, "Table " + str(t, "name") + " is taken");
        }
        t.addProperty("customerNumber", c.bl("customerNumber"));
        t.addProperty("status", "Taken");
        return table(t);
    }

    /** The table's cart: a new temporary order with the posted dishes (attribute prices added to the dish price). */
    private Object cart(Call c) {
        long tableId = c.bl("tableId") > 0 ? lng(tableOf(c, c.bl("tableId")), "id") : 0;
        db.table("saleOrders").removeIf(o -> lng(o, "cartOfTable") == tableId && lng(o, "storeId") == c.sid && Db.bool(o, "temp"));
        JsonObject o = orders.newOrder(c, "Restaurant", "RO");
        o.addProperty("cartOfTable", tableId);
        o.addProperty("tableId", tableId);
        if (c.bl("customerId") > 0) {
            o.addProperty("customerId", lng(db.get(c, "customers", c.bl("customerId")), "id"));
        }
        for (JsonElement e : c.ba("details")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject p = orders.productOf(c, in);
            double price = num(p, "price1");
            if (in.has("attributeInfos") && in.get("attributeInfos").isJsonArray()) {
                for (JsonElement a : in.getAsJsonArray("attributeInfos")) {
                    price += num(a.getAsJsonObject(), "price1");
                }
            }
            JsonObject line = obj("unitNumber", num(in, "unitNumber"), "soPrice", price);
            if (in.has("taxRate")) {
                line.add("taxRate", in.get("taxRate"));
            }
            JsonObject dish = orders.addLine(o, p, line);
            if (in.has("attributeInfos")) {
                dish.add("attributeInfos", in.get("attributeInfos"));
            }
        }
        orders.recalc(o);
        return orders.view(o);
    }

    /**
     * Places the cart: it becomes the table's order (or joins it), the dishes leave stock, the table is Ordered.
     * Without a table (takeout, tableId 0) the cart becomes an order of its own.
     */
    private Object place(Call c) {
        JsonObject t = c.bl("tableId") > 0 ? tableOf(c, c.bl("tableId")) : null;
        long tableId = t == null ? 0 : lng(t, "id");
        long cartId = c.bl("orderId") > 0 ? c.bl("orderId") : c.bl("recordId");
        JsonObject cart = cartId > 0 ? orders.order(c, cartId) : db.of("saleOrders", c.sid).stream()
                .filter(o -> lng(o, "cartOfTable") == tableId && Db.bool(o, "temp")).findFirst()
                .orElseThrow(() -> new ApiError(404, "The table has no cart"));
        JsonObject order = t == null ? null : db.find("saleOrders", lng(t, "orderId"));
        if (order == null || !str(order, "paidStatus").equals("NotPaid") && num(order, "unpaidPrice") == 0) {
            order = cart;
            order.addProperty("temp", false);
            order.addProperty("tableId", tableId);
            if (t != null) {
                t.addProperty("orderId", lng(order, "id"));
            }
        } else {
            if (Db.bool(order, "stocked")) {
                orders.stockOut(order, false);
            }
            for (JsonObject d : orders.lines(cart)) {
                d.addProperty("orderId", lng(order, "id"));
            }
            db.table("saleOrders").remove(cart);
        }
        order.remove("cartOfTable");
        for (String k : new String[]{"receiverName", "receiverPhone", "shippingAddress", "shippingMemo", "shippingFee"}) {
            if (c.body.has(k)) {
                order.add(k, c.body.get(k));
            }
        }
        if (c.bl("customerId") > 0) {
            order.addProperty("customerId", lng(db.get(c, "customers", c.bl("customerId")), "id"));
        }
        orders.recalc(order);
        orders.stockOut(order, true);
        if (t != null) {
            t.addProperty("status", "Ordered");
        }
        return order(order);
    }

    private Object status(Call c, String status) {
        JsonObject t = tableOf(c, c.bl("tableId"));
        if (lng(t, "orderId") <= 0) {
            throw new ApiError(400, "The table has no order");
        }
        t.addProperty("status", status);
        return obj("id", lng(t, "id"), "name", str(t, "name"));
    }

    /** Frees the table; refused while its order is not fully paid. A takeout order (no table) frees none. */
    private Object clear(Call c) {
        if (c.bl("tableId") == 0) {
            return obj("count", 0);
        }
        JsonObject t = tableOf(c, c.bl("tableId"));
        JsonObject o = db.find("saleOrders", lng(t, "orderId"));
        if (o != null && num(o, "unpaidPrice") > 0) {
            throw new ApiError(400, "The table's order " + str(o, "orderNo") + " is not paid");
        }
        t.addProperty("status", "Ready");
        t.addProperty("orderId", 0);
        t.addProperty("customerNumber", 0);
        return obj("count", 1);
    }

    /** Moves the order of table 1 to the free table 2. */
    private Object transfer(Call c) {
        JsonObject from = tableOf(c, c.bl("tableId1"));
        JsonObject to = tableOf(c, c.bl("tableId2"));
        if (lng(to, "orderId") > 0) {
            throw new ApiError(400, "Table " + str(to, "name") + " is taken");
        }
        for (String k : new String[]{"orderId", "status", "customerNumber"}) {
            to.add(k, from.get(k));
        }
        JsonObject o = db.find("saleOrders", lng(from, "orderId"));
        if (o != null) {
            o.addProperty("tableId", lng(to, "id"));
        }
        from.addProperty("status", "Ready");
        from.addProperty("orderId", 0);
        from.addProperty("customerNumber", 0);
        return obj("id", lng(to, "id"), "name", str(to, "name"));
    }

    /** Takes dishes back off the table's order; they return to stock. */
    private Object returnDetails(Call c) {
        JsonObject t = tableOf(c, c.bl("tableId"));
        JsonObject o = orders.order(c, lng(t, "orderId"));
        orders.stockOut(o, false);
        List<Long> ids = c.ba("detailIds").asList().stream().map(JsonElement::getAsLong).collect(Collectors.toList());
        List<JsonObject> gone = orders.lines(o).stream().filter(d -> ids.contains(lng(d, "id"))).collect(Collectors.toList());
        db.table("saleDetails").removeAll(gone);
        if (!c.bs("memo").isEmpty()) {
            o.addProperty("memo", c.bs("memo"));
        }
        orders.recalc(o);
        orders.stockOut(o, true);
        return gone.stream().map(d -> obj("id", lng(d, "id"), "name", str(db.find("products", lng(d, "productId")), "title1")))
                .collect(Collectors.toList());
    }

    private Object pay(Call c) {
        long id = c.bl("orderId");
        if (id <= 0 && c.bl("tableId") > 0) {
            id = lng(tableOf(c, c.bl("tableId")), "orderId");
        }
        JsonObject o = orders.pay(c, orders.order(c, id), c.body);
        JsonObject t = db.find("tables", lng(o, "tableId"));
        if (t != null && lng(t, "orderId") == lng(o, "id") && num(o, "unpaidPrice") == 0) {
            t.addProperty("status", "Paid");
        }
        return obj("id", lng(o, "id"), "name", str(o, "orderNo"));
    }
}
