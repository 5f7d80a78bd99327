// Stand-in for the shop back end (the SSO host /api/user/** and the main host /b/api/**) that the app calls.
// It is not the real server: a small HTTPS server on 127.0.0.1 that does the work on its own in-memory store
// (seed.json), for runs and tests. See the README's "Stand-ins".
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The server. {@link #start(int)} starts one on 127.0.0.1 (port 0 picks a free port) and returns the bound port;
 * {@link #stop()} stops it; {@link #get()} is the running one, whose {@link #db()} is its store for in-process code.
 * Files are read from stubs/backend: backend.p12 (password pos-test) and seed.json.
 */
public class BackendServer {
    public static final String KEYSTORE_PASSWORD = "pos-test";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static BackendServer running;
    /** ApiError data of a path this server does not serve (answered with HTTP 404). */
    private static final Object NO_ROUTE = new Object();

    interface Route {
        Object handle(Call c) throws Exception;
    }

    /** An error answered in the envelope, with the code the app reads; data is sent along when set. */
    static class ApiError extends RuntimeException {
        final int code;
        final Object data;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** A response sent as it is, outside the envelope (a bare array, a page, a file). */
    static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpsServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final Db db;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Route> openRoutes = new HashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final boolean log = System.getProperty("backend.log") != null;

    private BackendServer(int port) throws Exception {
        File dir = new File("stubs/backend");
        try (InputStream in = new FileInputStream(new File(dir, "seed.json"))) {
            db = new Db(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "backend.p12"))) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        new Sso(this).register();
        new Catalog(this).register();
        Orders orders = new Orders(this);
        orders.register();
        new Restaurant(this, orders).register();
        new StockOrders(this).register();
    }

    /** Starts the server on 127.0.0.1 (0 = a free port) and returns the port it listens on. */
    public static synchronized int start(int port) throws Exception {
        stop();
        running = new BackendServer(port);
        running.http.start();
        return running.port();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The running server, or null. */
    public static BackendServer get() {
        return running;
    }

    /** The server's store: its tables of JSON records, for in-process code such as tests. */
    public Db db() {
        return db;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8443));
        System.out.println("Backend stand-in listening on https://127.0.0.1:" + port);
        System.out.println("Hosts: eu.pos.test:" + port + " (main), sso.pos.test:" + port + " (SSO), euadmin.pos.test:"
                + port + " (admin)");
    }

    /** A route that needs a logged-in user (a token). */
    void on(String key, Route r) {
        routes.put(key, r);
    }

    /** A route open without a token. */
    void open(String key, Route r) {
        openRoutes.put(key, r);
    }

    String newSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, Db.lng(user, "id"));
        return token;
    }

    private void exchange(HttpExchange ex) {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Call c = new Call(this, ex);
            if (log) {
                System.err.println("[backend] " + c.method + " " + c.path + " token=" + (c.token != null) + " "
                        + ex.getRequestHeaders().keySet());
            }
            Object result;
            synchronized (db) {
                result = dispatch(c);
            }
            if (result instanceof Raw) {
                type = ((Raw) result).type;
                out = ((Raw) result).body;
            } else {
                out = envelope(0, "", result);
            }
        } catch (ApiError e) {
            status = e.data == NO_ROUTE ? 404 : 200;
            out = envelope(e.code, e.getMessage(), e.data == NO_ROUTE ? null : e.data);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(500, String.valueOf(e), null);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Call c) throws Exception {
        String key = c.method + " " + c.path;
        Route r = openRoutes.get(key);
        if (r == null && (r = routes.get(key)) != null) {
            c.requireUser();
        }
        if (r != null) {
            return r.handle(c);
        }
        if (c.method.equals("GET")) {
            Object page = new Pages(this).page(c);
            if (page != null) {
                return page;
            }
        }
        throw new ApiError(404, "No such endpoint: " + key, NO_ROUTE);
    }

    static byte[] envelope(int code, String message, Object data) {
        JsonObject env = new JsonObject();
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message == null ? "" : message);
        env.add("error", err);
        env.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
    }

    /** One request: method, path, query, JSON body (or multipart parts), and the caller's user and store. */
    static class Call {
        final BackendServer server;
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] raw;
        JsonObject body = new JsonObject();
        JsonArray bodyArray;
        final String token;
        JsonObject user;
        JsonObject store;
        long sid;

        Call(BackendServer server, HttpExchange ex) throws Exception {
            this.server = server;
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getPath();
            String qs = ex.getRequestURI().getRawQuery();
            if (qs != null) {
                for (String kv : qs.split("&")) {
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                    query.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(bo);
            }
            raw = bo.toByteArray();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (raw.length > 0 && (ct == null || !ct.startsWith("multipart"))) {
                try {
                    JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) {
                        body = e.getAsJsonObject();
                    } else if (e.isJsonArray()) {
                        bodyArray = e.getAsJsonArray();
                    }
                } catch (Exception ignored) {
                    // not JSON: the raw bytes stay available
                }
            }
            token = findToken();
            Long uid = token == null ? null : server.sessions.get(token);
            if (uid != null) {
                setUser(server.db.find("users", uid));
            }
        }

        private String findToken() {
            String t = ex.getRequestHeaders().getFirst("X-Auth-Token");
            if (empty(t)) {
                t = ex.getRequestHeaders().getFirst("Authorization");
                if (t != null && t.regionMatches(true, 0, "Bearer ", 0, 7)) {
                    t = t.substring(7);
                }
            }
            if (empty(t)) {
                t = query.get("token");
            }
            return empty(t) ? null : t.trim();
        }

        void setUser(JsonObject u) {
            user = u;
            sid = u == null ? 0 : Db.lng(u, "currentStoreId");
            store = sid > 0 ? server.db.store(sid) : null;
        }

        /** A missing or unknown token gets code 401 ("login expired"); a user without a store gets 22001. */
        void requireUser() {
            if (user == null) {
                throw new ApiError(401, "Login expired, please log in again");
            }
            if (store == null && path.startsWith("/b/api/") && !path.startsWith("/b/api/my/")) {
                throw new ApiError(22001, "No store selected");
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String q(String k) {
            String v = query.get(k);
            return v == null ? "" : v;
        }

        long ql(String k) {
            return (long) Db.toNum(q(k));
        }

        long bl(String k) {
            return Db.lng(body, k);
        }

        double bd(String k) {
            return Db.num(body, k);
        }

        String bs(String k) {
            return Db.str(body, k);
        }

        JsonArray ba(String k) {
            JsonElement e = body.get(k);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        /** The ids of body key k (a JSON array of numbers). */
        long[] ids(String k) {
            JsonArray a = ba(k);
            long[] r = new long[a.size()];
            for (int i = 0; i < r.length; i++) {
                r[i] = (long) Db.toNum(a.get(i).getAsString());
            }
            return r;
        }

        /** "https://" + the host the request came to, for URLs that point back at this server. */
        String base() {
            String h = header("Host");
            return "https://" + (empty(h) ? "127.0.0.1:" + server.port() : h);
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
