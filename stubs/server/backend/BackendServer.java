// Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// serves the paths the app calls (under /124/), with the conventions its callbacks read: form
// bodies and queries in GBK, JSON replies in GBK with RETURNCODE "000" on success, ERRORMSG in
// Base64 on failure, code LGN_002 for a missing or expired session token (tt2). It keeps real state
// (users, sessions, codes, vehicles ...) and computes each answer from the request and that state;
// what a real backend would already hold comes from backend-data.json beside this file.
// Start: see README (mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final Charset GBK = Charset.forName("GBK");

    /** One request: its path (without /124) and its query and form parameters, decoded. */
    public static class Req {
        public String path;
        /** This server's address as the client reached it, with /124: for the addresses it hands out. */
        public String base;
        public final Map<String, String> params = new LinkedHashMap<>();

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public interface Handler {
        JSONObject handle(Req req) throws Exception;
    }

    /** A path answered with bytes (an image, a file, a page) instead of JSON; null for none. */
    public interface FileHandler {
        byte[] handle(Req req) throws Exception;
    }

    /** A refused request: its message goes back Base64-encoded in ERRORMSG. */
    public static class Refused extends Exception {
        public final String code;
        /** Fields sent beside ERRORMSG. */
        public final JSONObject extra = new JSONObject();

        public Refused(String message) {
            this("001", message);
        }

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The session token is missing or expired. */
    public static class NoSession extends Exception {
    }

    public final Map<String, Handler> routes = new HashMap<>();
    public final Map<String, FileHandler> files = new HashMap<>();
    public final JSONObject data;
    public final Accounts accounts;
    public final WindowBooking windowBooking;
    public final MainContent mainContent;
    public final Violations violations;
    public final Vehicles vehicles;
    public final Appointments appointments;
    public final Reviews reviews;
    public HttpServer http;

    public BackendServer(JSONObject data) {
        this.data = data;
        accounts = new Accounts(this);
        accounts.register(routes);
        new MainScreen(this).register(routes);
        (windowBooking = new WindowBooking(this)).register(routes);
        new Information(this).register(routes, files);
        (mainContent = new MainContent(this)).register(routes, files);
        (violations = new Violations(this)).register(routes, files);
        (vehicles = new Vehicles(this)).register(routes);
        (appointments = new Appointments(this)).register(routes, files);
        (reviews = new Reviews(this)).register(routes);
    }

    public static JSONObject loadData(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    public static BackendServer start(int port, File dataFile) throws IOException {
        BackendServer server = new BackendServer(loadData(dataFile));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newFixedThreadPool(4));
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("port", "8082"));
        File data = new File(System.getProperty("data", "stubs/server/backend-data.json"));
        BackendServer server = start(port, data);
        System.out.println("backend stand-in on http://127.0.0.1:" + server.port() + "/124/ (data " + data + ")");
    }

    public void serve(HttpExchange ex) throws IOException {
        JSONObject reply;
        try {
            Req req = parse(ex);
            if (files.containsKey(req.path)) {
                sendFile(ex, files.get(req.path).handle(req));
                return;
            }
            Handler h = routes.get(req.path);
            if (h == null) {
                send(ex, 404, "{}");
                return;
            }
            reply = h.handle(req);
            reply.put("RETURNCODE", "000");
        } catch (NoSession e) {
            reply = new JSONObject();
            reply.put("code", "LGN_002");
        } catch (Refused e) {
            reply = error(e.code, e.getMessage());
            reply.putAll(e.extra);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error("999", "系统繁忙,请稍后再试");
        }
        send(ex, 200, reply.toJSONString());
    }

    public static JSONObject error(String code, String message) {
        JSONObject r = new JSONObject();
        r.put("RETURNCODE", code);
        r.put("ERRORMSG", b64(message));
        return r;
    }

    public static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(GBK));
    }

    public static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(GBK);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=GBK");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void sendFile(HttpExchange ex, byte[] bytes) throws IOException {
        if (bytes == null) {
            send(ex, 404, "{}");
            return;
        }
        if (ex.getRequestURI().getPath().endsWith(".html")) {
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/124";
        String path = ex.getRequestURI().getRawPath();
        req.path = path.startsWith("/124/") ? path.substring(4) : path;
        decodeInto(ex.getRequestURI().getRawQuery(), req.params);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            decodeInto(new String(body.toByteArray(), "ISO-8859-1"), req.params);
        }
        return req;
    }

    public static void decodeInto(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "GBK"), URLDecoder.decode(value, "GBK"));
        }
    }
}
