// Part of the location server's stand-in (see LocationServer): the SDK's cloud configuration, as
// app.cloud.config.CloudUpdater fetches it (/aloc/updatable). It holds a configuration for each
// provider name (the "cloud" key of locserver-data.json) and answers the modules a request names
// in its "module" parameter ({"opensdk":{"version":...}}) with each one's configuration as a JSON
// string, gzipped, under code 1; a module it holds none for gets status 0. set changes a held
// value, so a client's next fetch gets it.
package locserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import d.a.c.o.util.GZipUtils;

public class CloudConfig {

    public final JSONObject modules;

    public CloudConfig(JSONObject data) {
        this.modules = data.getJSONObject("cloud");
    }

    /** Registers the path on the server and returns the configuration it serves. */
    public static CloudConfig serve(LocationServer server) {
        CloudConfig cloud = new CloudConfig(server.data);
        server.http.createContext("/aloc/updatable", cloud::serve);
        return cloud;
    }

    /** A module's value under key from now on; null removes it. */
    public synchronized void set(String module, String key, Object value) {
        JSONObject config = modules.getJSONObject(module);
        if (config == null) {
            modules.put(module, config = new JSONObject());
        }
        if (value == null) {
            config.remove(key);
        } else {
            config.put(key, value);
        }
    }

    public void serve(HttpExchange ex) throws IOException {
        JSONObject answer = new JSONObject();
        answer.put("timestamp", System.currentTimeMillis());
        String named = null;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("module=")) {
                named = URLDecoder.decode(pair.substring(7), "UTF-8");
            }
        }
        JSONObject requested;
        try {
            requested = named == null ? null : JSON.parseObject(named);
        } catch (RuntimeException e) {
            requested = null;
        }
        if (requested == null || requested.isEmpty()) {
            answer.put("code", 0);
            answer.put("message", "no module requested");
        } else {
            JSONObject data = new JSONObject();
            synchronized (this) {
                for (String module : requested.keySet()) {
                    JSONObject config = modules.getJSONObject(module);
                    JSONObject part = new JSONObject();
                    part.put("status", config == null ? 0 : 1);
                    if (config != null) {
                        part.put("value", config.toJSONString());
                    }
                    data.put(module, part);
                }
            }
            answer.put("code", 1);
            answer.put("data", data);
        }
        byte[] body = GZipUtils.gzipCompress(answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.getResponseHeaders().set("Content-Encoding", "gzip");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
