// The location server stand-in's fence files, for the SDK's GNSS restrictor (app.gnss.GnssRestrictor,
// which downloads <its url>/<the device's city>/fence.blds through FenceLoader): a GET under
// /gnss-2fence/ of <city>/fence.blds is answered with a JSON array of a rule for each entry of
// "fences" in locserver-data.json whose place is in that city (its citycode): "gps", the rectangle
// that holds the place's access points with their radius, "net", the one that holds its cells with
// theirs (each as minimum and maximum latitude, then longitude, in Base64 text), and "md5id", the
// MD5 of the two. The file's ETag is the MD5 of its text; a request that names it is answered 304.
package locserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import org.apache.commons.codec.digest.DigestUtils;

public class Fences {
    /** Metres in a degree of latitude. */
    public static final double METRES_PER_DEGREE = 111320;

    public static void register(LocationServer server) {
        server.http.createContext("/gnss-2fence/", ex -> serve(server.data, ex));
    }

    public static void serve(JSONObject data, HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        if (!"GET".equals(ex.getRequestMethod()) || path.length != 4 || !"fence.blds".equals(path[3])) {
            LocationServer.send(ex, 404, "no such fence file");
            return;
        }
        byte[] file = file(data, path[2]).getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + DigestUtils.md5Hex(file) + "\"";
        ex.getResponseHeaders().set("ETag", etag);
        if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
            ex.sendResponseHeaders(304, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file);
        }
    }

    /** The rules of the city's fences. */
    public static String file(JSONObject data, String city) {
        JSONArray rules = new JSONArray();
        for (JSONObject fence : data.getJSONArray("fences").toJavaList(JSONObject.class)) {
            String place = fence.getString("place");
            if (!city.equals(data.getJSONObject("places").getJSONObject(place).getString("citycode"))) {
                continue;
            }
            String gps = rectangle(data.getJSONArray("aps"), place);
            String net = rectangle(data.getJSONArray("cells"), place);
            JSONObject rule = new JSONObject(true);
            rule.put("gps", gps);
            rule.put("net", net);
            rule.put("md5id", DigestUtils.md5Hex(gps + net));
            rules.add(rule);
        }
        return rules.toJSONString();
    }

    /** The rectangle that holds the place's entries with their radius, as the restrictor reads it. */
    public static String rectangle(JSONArray entries, String place) {
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (JSONObject entry : entries.toJavaList(JSONObject.class)) {
            if (place.equals(entry.getString("place"))) {
                double lat = entry.getDoubleValue("lat"), lon = entry.getDoubleValue("lon");
                double dLat = entry.getDoubleValue("radius") / METRES_PER_DEGREE;
                double dLon = dLat / Math.cos(Math.toRadians(lat));
                minLat = Math.min(minLat, lat - dLat);
                maxLat = Math.max(maxLat, lat + dLat);
                minLon = Math.min(minLon, lon - dLon);
                maxLon = Math.max(maxLon, lon + dLon);
            }
        }
        String text = String.format(Locale.US, "%.6f,%.6f,%.6f,%.6f", minLat, maxLat, minLon, maxLon);
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.US_ASCII));
    }
}
