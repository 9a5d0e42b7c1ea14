package backend;

/*
 * Stand-in for the app's backend, for tests and local runs. A small HTTP server on
 * localhost:8089 (the JDK's com.sun.net.httpserver) that answers the form POSTs the app sends
 * with the JSON its parsers read. Data lives in memory (Store), seeded from JSON files in
 * stubs/backend/. Each area adds its routes from an XxxRoutes.register(this) line below.
 * Run alone: java -cp <classes>:<gson.jar> backend.BackendServer
 */

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    public static final int PORT = 8089;

    /** One endpoint: gets the form fields, returns the JSON text of the reply. */
    public interface Route {
        String handle(Map<String, String> form) throws Exception;
    }

    /** Thrown by a route to answer with this HTTP status instead of 200. */
    public static class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        public final int code;

        public HttpError(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, String> pictures = new HashMap<>();
    private HttpServer http;

    public BackendServer() {
        store.loadSeed("/backend/users.json");
        store.loadSeed("/backend/transactions.json");
        AuthRoutes.register(this);
        UpiRoutes.register(this);
        IPayRoutes.register(this);
        InfoRoutes.register(this);
        RechargeRoutes.register(this);
        MenuRoutes.register(this);
        RemitRoutes.register(this);
        DealerRoutes.register(this);
        AccountRoutes.register(this);
        ClRoutes.register(this);
        EkoRoutes.register(this);
        HomeRoutes.register(this);
        WalletRoutes.register(this);
    }

    public static BackendServer start() {
        return start(PORT);
    }

    public static BackendServer start(int port) {
        BackendServer server = new BackendServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public static void main(String[] args) {
        start();
        // The server's own thread keeps the process alive.
        System.out.println("Backend stand-in running at http://localhost:" + PORT);
    }

    /** Adds (or replaces) the route for a path such as "/api/login". */
    public synchronized void on(String path, Route route) {
        routes.put(path, route);
    }

    /** Adds a path that answers with a picture: a PNG resource of stubs/, e.g. "/backend/banners/x.png". */
    public synchronized void picture(String path, String resource) {
        pictures.put(path, resource);
    }

    /** Test hook: the next request to this path answers with this HTTP status. */
    public synchronized void failNext(String path, int code) {
        failures.put(path, code);
    }

    /** The standard reply {"statuscode":..., "status":...}; add more keys to it as needed. */
    public static JsonObject reply(String statuscode, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("statuscode", statuscode);
        o.addProperty("status", status);
        return o;
    }

    // One request at a time, so tests see a fixed order.
    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (pictures.containsKey(path)) {
            byte[] png;
            try (InputStream in = BackendServer.class.getResourceAsStream(pictures.get(path))) {
                png = in.readAllBytes();
            }
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(png);
            }
            return;
        }
        int code = 200;
        String body;
        try {
            Route route = routes.get(path);
            Integer fail = failures.remove(path);
            if (fail != null) throw new HttpError(fail);
            if (route == null) throw new HttpError(404);
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            form.putAll(parseForm(new String(raw, StandardCharsets.UTF_8)));
            body = route.handle(form);
            if (body == null) body = "";
        } catch (HttpError e) {
            code = e.code;
            body = reply("ERROR", "HTTP " + e.code).toString();
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = reply("ERROR", "HTTP 500 " + e).toString();
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Parses "a=1&b=x%20y" (form or query string, UTF-8) into a map. */
    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
