// Part of the location server's stand-in (see LocationServer): the SDK's log uploads, as its log
// module (app.sdk.core.module.manager.ModuleManager) sends them to /log: a JSON body of records
// (code, time, text) and counts of codes. It keeps every record in arrival order and adds up the
// counts by code, and answers with how many records it took; a body that isn't such JSON is
// refused with 400 and nothing is kept. Records and totals are in memory only.
package locserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Uploads {

    public final List<JSONObject> records = new ArrayList<>();
    public final Map<Integer, Integer> counts = new TreeMap<>();

    /** Registers the path on the server and returns the store. */
    public static Uploads serve(LocationServer server) {
        Uploads uploads = new Uploads();
        server.http.createContext("/log", uploads::serve);
        return uploads;
    }

    /** The records of a code, oldest first. */
    public synchronized List<JSONObject> records(int code) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : records) {
            if (record.getIntValue("code") == code) {
                found.add(record);
            }
        }
        return found;
    }

    public synchronized int count(int code) {
        Integer count = counts.get(code);
        return count == null ? 0 : count;
    }

    public void serve(HttpExchange ex) throws IOException {
        JSONArray sent;
        JSONObject counted;
        try {
            JSONObject body = JSON.parseObject(new String(LocationServer.read(ex.getRequestBody()), StandardCharsets.UTF_8));
            sent = body.getJSONArray("records");
            counted = body.getJSONObject("counts");
            if (sent == null || counted == null) {
                throw new IllegalArgumentException("records and counts expected");
            }
            for (int i = 0; i < sent.size(); i++) {
                JSONObject record = sent.getJSONObject(i);
                if (!record.containsKey("code") || !record.containsKey("time")) {
                    throw new IllegalArgumentException("a record without code or time");
                }
            }
        } catch (RuntimeException e) {
            LocationServer.send(ex, 400, "not a log upload: " + e.getMessage());
            return;
        }
        synchronized (this) {
            for (int i = 0; i < sent.size(); i++) {
                records.add(sent.getJSONObject(i));
            }
            for (String code : counted.keySet()) {
                counts.merge(Integer.valueOf(code), counted.getIntValue(code), Integer::sum);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 1);
        answer.put("stored", sent.size());
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
