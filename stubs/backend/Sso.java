// Stand-in for the shop back end: sign-in (SSO host), the user's stores and profile, the POS licence server and the
// app-version and log endpoints of the base library's AppApi.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.BackendServer.Raw;

import static backend.Db.bool;
import static backend.Db.lng;
import static backend.Db.obj;
import static backend.Db.str;

class Sso {
    private static final String[] PRIVILEGES = {"costPriceAccessibility", "sumAccessibility", "priceChangeability",
            "stockEditability", "productEditability", "saleOrderEditability", "enablePaySaleOrder",
            "enableChangeSaleDiscount", "enableGrantPrivileges", "enableSeePrice"};
    private final BackendServer s;
    private final Db db;

    Sso(BackendServer s) {
        this.s = s;
        this.db = s.db;
    }

    void register() {
        s.open("POST /api/user/login/password", this::login);
        s.open("GET /api/user/common/services", this::services);
        s.open("GET /api/user/common/areas", c -> obj("list", db.config.get("areas")));
        s.open("GET /api/user/login/qrcode/new", this::qrcode);
        s.on("GET /api/user/my/stores", this::myStores);
        s.on("GET /b/api/my/profile", c -> profile(c.user));
        s.on("GET /b/api/my/pos/privileges", c -> privileges(c.user));
        s.on("GET /b/api/my/store", c -> myStore(c.store, c.user));
        s.on("POST /b/api/my/set-store", this::setStore);
        s.on("POST /b/api/store/halt", this::halt);
        s.on("POST /api/user/pos/register", this::registerPos);
        s.on("PUT /api/user/pos", this::updatePos);
        s.open("GET /api/app/pda/version", c -> db.config.get("appVersion"));
        s.open("POST /b/api/pos/log", this::log);
    }

    /** Checks the account (e-mail, or phone with its area code) and the password, and issues a token. */
    private Object login(Call c) {
        String name = c.bs("username").trim();
        String area = c.bs("area").replace("+", "").trim();
        JsonObject user = null;
        for (JsonObject u : db.table("users")) {
            boolean hit = name.contains("@") ? name.equalsIgnoreCase(str(u, "email"))
                    : name.equals(str(u, "cellphone")) && (area.isEmpty() || area.equals(str(u, "cellphoneArea")));
            if (hit) {
                user = u;
            }
        }
        if (user == null) {
            throw new ApiError(20001, "No such account");
        }
        if (!c.bs("password").equals(str(user, "password"))) {
            throw new ApiError(20002, "Wrong password");
        }
        String token = s.newSession(user);
        user.addProperty("loginTimes", lng(user, "loginTimes") + 1);
        user.addProperty("lastLoginTime", System.currentTimeMillis() / 1000);
        JsonObject info = userInfo(user);
        info.addProperty("accessToken", token);
        return info;
    }

    static JsonObject userInfo(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("storeIds");
        v.remove("currentStoreId");
        v.remove("pagePrivileges");
        v.add("privileges", privileges(u));
        return v;
    }

    /** A boss may do everything; others have what their record grants. */
    static JsonObject privileges(JsonObject u) {
        JsonObject p = u.has("privileges") ? u.getAsJsonObject("privileges").deepCopy() : new JsonObject();
        if (str(u, "role").equalsIgnoreCase("Boss")) {
            for (String k : PRIVILEGES) {
                p.addProperty(k, true);
            }
        }
        return p;
    }

    /** The bare array of service regions, each pointing at this server's main host. */
    private Object services(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.config.getAsJsonArray("services")) {
            JsonObject x = e.getAsJsonObject();
            out.add(obj("code", str(x, "code"), "title", str(x, "title"),
                    "server", "https://" + str(x, "host") + ":" + s.port() + "/b", "url", ""));
        }
        return new Raw("application/json; charset=utf-8", BackendServer.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private Object qrcode(Call c) {
        long expires = System.currentTimeMillis() / 1000 + Math.max(60, c.ql("validitySecond"));
        JsonObject row = db.insert("qrcodes", obj("qrcode", c.q("qrcode"), "expireTime", expires,
                "server", c.q("server"), "storeId", c.ql("storeId"), "userId", c.ql("userId")));
        return row.deepCopy();
    }

    /** The caller's stores, open (not halted), searched by sw and sorted by package expiry. */
    private Object myStores(Call c) {
        JsonObject user = c.user;
        List<JsonObject> stores = storesOf(user).stream().map(st -> myStore(st, user)).collect(Collectors.toList());
        c.query.put("orderBy", "packageExpiresTime");
        return Db.page(stores, c);
    }

    private List<JsonObject> storesOf(JsonObject user) {
        List<Long> ids = ids(user.getAsJsonArray("storeIds"));
        return db.where("stores", st -> ids.contains(lng(st, "storeId")) && !bool(st, "halted"));
    }

    private static List<Long> ids(JsonArray a) {
        return a.asList().stream().map(JsonElement::getAsLong).collect(Collectors.toList());
    }

    /**
     * A store as the user sees it. The package is in force as its data says: isPackageExpires is true while
     * costSettings.packageExpiresTime (epoch seconds) lies in the past. No call of this server moves that time.
     */
    static JsonObject myStore(JsonObject st, JsonObject user) {
        if (st == null) {
            return null;
        }
        JsonObject v = st.deepCopy();
        v.remove("settings");
        v.remove("storeSettings");
        long expires = lng(st.getAsJsonObject("costSettings"), "packageExpiresTime");
        v.addProperty("isPackageExpires", expires < System.currentTimeMillis() / 1000);
        v.addProperty("packageExpiresDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(expires * 1000)));
        v.addProperty("packageExpiresTime", expires);
        v.addProperty("role", str(user, "role"));
        v.add("privileges", privileges(user));
        if (user.has("pagePrivileges")) {
            v.add("pagePrivileges", user.get("pagePrivileges"));
        }
        return v;
    }

    private JsonObject profile(JsonObject user) {
        JsonObject p = userInfo(user);
        JsonObject st = storesOf(user).stream().filter(x -> lng(x, "storeId") == lng(user, "currentStoreId"))
                .findFirst().orElse(null);
        String role = str(user, "role");
        p.addProperty("userId", lng(user, "id"));
        p.addProperty("userRole", role);
        p.addProperty("storeRole", role);
        p.addProperty("isBoss", role.equalsIgnoreCase("Boss"));
        p.addProperty("isManager", role.equalsIgnoreCase("Manager"));
        p.addProperty("isSaleMan", role.equalsIgnoreCase("Clerk"));
        p.addProperty("storeId", st == null ? 0 : lng(st, "storeId"));
        p.addProperty("posStoreName", st == null ? "" : str(st, "name"));
        p.add("store", myStore(st, user));
        return p;
    }

    private Object setStore(Call c) {
        long id = c.bl("storeId");
        if (storesOf(c.user).stream().noneMatch(x -> lng(x, "storeId") == id)) {
            throw new ApiError(403, "Not a store of this user");
        }
        // a store whose package has expired is not served until it is renewed (the app code 21001)
        if (bool(myStore(db.store(id), c.user), "isPackageExpires")) {
            throw new ApiError(21001, "The store's package has expired");
        }
        c.user.addProperty("currentStoreId", id);
        return obj("storeId", id);
    }

    /** Closes the store (boss only): it leaves the users' store lists. */
    private Object halt(Call c) {
        if (!str(c.user, "role").equalsIgnoreCase("Boss")) {
            throw new ApiError(403, "Only the boss may close the store");
        }
        JsonObject st = db.store(c.bl("storeId") > 0 ? c.bl("storeId") : c.sid);
        if (st == null || !ids(c.user.getAsJsonArray("storeIds")).contains(lng(st, "storeId"))) {
            throw new ApiError(404, "No such store");
        }
        st.addProperty("halted", true);
        for (JsonObject u : db.table("users")) {
            if (lng(u, "currentStoreId") == lng(st, "storeId")) {
                u.addProperty("currentStoreId", 0);
            }
        }
        return obj("storeId", lng(st, "storeId"));
    }

    /**
     * The licence server: registers the device (by MAC and store) and always answers "not authorized". Each
     * login registration uses one of the trial logins the device record holds (seed posTrialTimes to start).
     */
    private Object registerPos(Call c) {
        String mac = c.bs("mac");
        long storeId = c.bl("storeId");
        JsonObject dev = db.table("devices").stream()
                .filter(d -> str(d, "mac").equals(mac) && lng(d, "storeId") == storeId).findFirst().orElse(null);
        if (dev == null) {
            dev = db.insert("devices", obj("mac", mac, "storeId", storeId, "status", "Unauthorized",
                    "loginTimesExtend", lng(db.config, "posTrialTimes"), "forceUpdate", false, "uploadLog", false,
                    "memo1", ""));
        }
        dev.addProperty("posName", c.bs("posName"));
        dev.addProperty("platform", c.bs("platform"));
        dev.addProperty("versionName", c.bs("versionName"));
        if (bool(c.body, "login")) {
            dev.addProperty("loginTimesExtend", Math.max(0, lng(dev, "loginTimesExtend") - 1));
        }
        dev.addProperty("authorized", false);
        return dev.deepCopy();
    }

    /** Takes back only the flags the app resets (forceUpdate, uploadLog, memo1); never the authorisation. */
    private Object updatePos(Call c) {
        JsonObject dev = db.find("devices", c.bl("id"));
        if (dev == null) {
            throw new ApiError(404, "No such device");
        }
        for (String k : new String[]{"forceUpdate", "uploadLog", "memo1"}) {
            if (c.body.has(k)) {
                dev.add(k, c.body.get(k));
            }
        }
        return dev.deepCopy();
    }

    private Object log(Call c) {
        String text = c.body.has("log") ? c.bs("log") : new String(c.raw, StandardCharsets.UTF_8);
        return db.insert("logs", obj("deviceType", c.bs("deviceType"), "userId", lng(c.user, "id"),
                "size", text.length(), "log", text, "createDateTime", Db.now())).deepCopy();
    }
}
