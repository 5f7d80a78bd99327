// Stand-in for the shop back end: the web pages the app opens on the host (package purchase, A4 print, boss view)
// as plain HTML that says what the page would show, computed from the store's data; and uploaded files.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer.Call;
import backend.BackendServer.Raw;

import static backend.Db.bool;
import static backend.Db.lng;
import static backend.Db.num;
import static backend.Db.round;
import static backend.Db.str;

class Pages {
    private final BackendServer s;
    private final Db db;
    private final Orders orders;

    Pages(BackendServer s) {
        this.s = s;
        this.db = s.db;
        this.orders = new Orders(s);
    }

    /** The page for a GET outside the API, or null. */
    Object page(Call c) {
        String p = c.path;
        if (p.startsWith("/b/res/")) {
            byte[] f = db.files.get(p.substring(7));
            return f == null ? null : new Raw("application/octet-stream", f);
        }
        if (p.equals("/") || p.equals("/index.html")) {
            // The app's routes sit after '#', which browsers do not send: the page hands them to /b/page/...
            return Raw.html("<html><body><script>if (location.hash.length > 2) location.replace('/b/page' + "
                    + "location.hash.substring(1));</script><p>Shop back end stand-in.</p></body></html>");
        }
        boolean print = p.equals("/b/page/sale/print/pos") || p.equals("/b/sop/views/sop.html");
        boolean boss = p.startsWith("/b/boss-view/views/") && p.endsWith(".html");
        if (!print && !boss && !p.startsWith("/b/page/")) {
            return null;
        }
        if (c.user == null) {
            return html("Not signed in", "<p>The page needs a valid token (?token=).</p>");
        }
        if (p.equals("/b/page/buy/package/pos")) {
            return packagePage(c);
        }
        if (c.store == null) {
            return html("No store", "<p>The user has no store selected.</p>");
        }
        if (print) {
            return printPage(c);
        }
        if (boss) {
            return bossPage(c, p.substring(p.lastIndexOf('/') + 1, p.length() - 5));
        }
        return html("Back to the app", "<p>Nothing to show here.</p>");
    }

    private static Raw html(String title, String body) {
        return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "<p><small>Shop back end stand-in: this page states what the real page "
                + "would show.</small></p></body></html>");
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String table(String[] head, List<String[]> rows) {
        StringBuilder b = new StringBuilder("<table border=\"1\" cellpadding=\"4\"><tr>");
        for (String h : head) {
            b.append("<th>").append(esc(h)).append("</th>");
        }
        b.append("</tr>");
        for (String[] r : rows) {
            b.append("<tr>");
            for (String x : r) {
                b.append("<td>").append(esc(x)).append("</td>");
            }
            b.append("</tr>");
        }
        return b.append("</table>").toString();
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }

    /** The package purchase page: the store's package and its expiry. Buying is not possible here. */
    private Object packagePage(Call c) {
        JsonObject st = db.store(c.ql("storeId") > 0 ? c.ql("storeId") : c.sid);
        if (st == null || !c.user.getAsJsonArray("storeIds").asList().stream().anyMatch(x -> x.getAsLong() == lng(st, "storeId"))) {
            return html("Store package", "<p>No such store for this user.</p>");
        }
        JsonObject my = Sso.myStore(st, c.user);
        return html("Store package: " + str(st, "name"), "<p>Store " + esc(str(st, "name")) + " (ID " + lng(st, "storeId")
                + "), type " + esc(c.q("code").isEmpty() ? str(st, "type") : c.q("code")) + ".</p><p>Package "
                + (bool(my, "isPackageExpires") ? "expired on " : "paid until ") + str(my, "packageExpiresDate")
                + ".</p><p>The real page offers the packages to buy; this stand-in sells none, so the package stays as it is.</p>"
                + "<p><a href=\"/#/login\">Back to the app</a></p>");
    }

    /** The A4 print page of a sale order: header, customer, lines and totals. */
    private Object printPage(Call c) {
        JsonObject o = db.find("saleOrders", c.ql("orderId"));
        if (o == null || lng(o, "storeId") != c.sid) {
            return html("Sale order", "<p>No order " + esc(c.q("orderId")) + " in this store.</p>");
        }
        JsonObject v = orders.view(o);
        List<String[]> rows = orders.lines(o).stream().map(orders::detailView).map(d -> new String[]{
                str(d, "productNumber"), str(d, "title"), String.valueOf(num(d, "totalNumber")), money(num(d, "soPrice")),
                money(num(d, "totalPrice"))}).collect(Collectors.toList());
        String cur = str(v.getAsJsonObject("currency"), "symbol");
        JsonObject cu = v.has("customer") && v.get("customer").isJsonObject() ? v.getAsJsonObject("customer") : null;
        return html("Sale order " + str(o, "orderNo"), "<p>" + esc(str(c.store, "name")) + ", " + esc(str(c.store, "address"))
                + "<br>Date " + str(o, "orderDateTime") + "<br>Customer " + esc(cu == null ? "-" : str(cu, "name"))
                + "<br>Language " + esc(c.q("lang")) + "</p>"
                + table(new String[]{"No.", "Product", "Qty", "Price", "Total"}, rows)
                + "<p>Total " + cur + money(num(o, "totalPriceAfterTax")) + " (tax " + cur + money(num(o, "totalTaxPrice"))
                + "), paid " + cur + money(num(o, "paidPrice")) + ", unpaid " + cur + money(num(o, "unpaidPrice")) + ", "
                + str(o, "paidStatus") + ".</p>");
    }

    /** The boss-view reports, each computed from the store's orders, stock and customers. */
    private Object bossPage(Call c, String name) {
        List<JsonObject> all = orders.orders(c, null).stream().filter(o -> !bool(o, "returnGoods")).collect(Collectors.toList());
        String today = Db.today();
        switch (name) {
            case "daySaleStatistics": {
                JsonObject st = orders.stat(all.stream().filter(o -> str(o, "orderDateTime").startsWith(today)).collect(Collectors.toList()));
                return html("Today's sales " + today, "<p>Orders " + lng(st, "total") + ", total " + money(num(st, "totalPrice"))
                        + ", paid " + money(num(st, "totalPaidPrice")) + ", unpaid " + money(num(st, "totalUnpaidPrice")) + ".</p>");
            }
            case "saleView":
            case "statistics": {
                Map<String, double[]> byDay = new LinkedHashMap<>();
                for (int i = 6; i >= 0; i--) {
                    byDay.put(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - i * 86400000L)), new double[2]);
                }
                for (JsonObject o : all) {
                    double[] d = byDay.get(str(o, "orderDateTime").substring(0, 10));
                    if (d != null) {
                        d[0]++;
                        d[1] += num(o, "totalPriceAfterTax");
                    }
                }
                List<String[]> rows = new ArrayList<>();
                byDay.forEach((k, d) -> rows.add(new String[]{k, String.valueOf((int) d[0]), money(d[1])}));
                return html("Sales of the last 7 days", table(new String[]{"Day", "Orders", "Total"}, rows));
            }
            case "customerAccount": {
                List<String[]> rows = db.of("customers", c.sid).stream().map(db::customer).map(x -> new String[]{
                        str(x, "name"), money(num(x, "balance")), money(num(x, "totalSalePrice")), money(num(x, "totalSaleUnpaid"))})
                        .collect(Collectors.toList());
                return html("Customer accounts", table(new String[]{"Customer", "Balance", "Sales", "Unpaid"}, rows));
            }
            case "revenueIndex":
            case "totalAnalysis": {
                String month = today.substring(0, 7);
                double sales = 0, cost = 0;
                for (JsonObject o : all) {
                    if (name.equals("totalAnalysis") || str(o, "orderDateTime").startsWith(month)) {
                        sales += num(o, "totalPriceAfterTax");
                        for (JsonObject d : orders.lines(o)) {
                            cost += num(d, "totalNumber") * num(db.find("products", lng(d, "productId")), "costPrice");
                        }
                    }
                }
                return html(name.equals("totalAnalysis") ? "All-time figures" : "Revenue of " + month, "<p>Sales " + money(sales)
                        + ", cost " + money(cost) + ", profit " + money(sales - cost) + "; products " + db.of("products", c.sid).size()
                        + ", customers " + db.of("customers", c.sid).size() + ", stock units "
                        + round(db.of("stocks", c.sid).stream().mapToDouble(x -> num(x, "number")).sum()) + ".</p>");
            }
            case "surveyCategory":
            case "hotSale": {
                boolean cat = name.equals("surveyCategory");
                Map<String, double[]> by = new LinkedHashMap<>();
                for (JsonObject o : all) {
                    for (JsonObject d : orders.lines(o)) {
                        JsonObject p = db.find("products", lng(d, "productId"));
                        JsonObject ct = db.find("categories", lng(p, "categoryId1"));
                        double[] x = by.computeIfAbsent(cat ? (ct == null ? "-" : str(ct, "name")) : str(p, "title1"), k -> new double[2]);
                        x[0] += num(d, "totalNumber");
                        x[1] += num(d, "totalPrice");
                    }
                }
                List<String[]> rows = by.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue()[1], a.getValue()[1]))
                        .map(e -> new String[]{e.getKey(), String.valueOf(e.getValue()[0]), money(e.getValue()[1])})
                        .collect(Collectors.toList());
                return html(cat ? "Sales by category" : "Best sellers", table(new String[]{cat ? "Category" : "Product", "Qty", "Total"}, rows));
            }
            case "chainView": {
                List<String[]> rows = db.where("chainOrders", d -> lng(d, "storeId") == c.sid || lng(d, "toStoreId") == c.sid)
                        .stream().map(d -> new String[]{str(d, "orderNo"), str(db.store(lng(d, "storeId")), "name"),
                                str(db.store(lng(d, "toStoreId")), "name"), bool(d, "stocked") ? "received"
                                : bool(d, "sended") ? "shipped" : "open"}).collect(Collectors.toList());
                return html("Chain store orders", table(new String[]{"Order", "From", "To", "State"}, rows));
            }
            default:
                return html("Boss view", "<p>No report " + esc(name) + ".</p>");
        }
    }
}
