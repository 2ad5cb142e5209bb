// Stand-in for the SDK's location server, which can't be had here: a small HTTP server on
// 127.0.0.1 that reads a network-location request as the SDK's loader (app.perf.config.LocationLoader)
// encodes it: a POST whose query names the answer's format (rt=xml) and whose header says the body
// is gzipped ("gzipped: 1"), the body being the request report (app.httpdns.SensorReport) that the
// SDK's own message classes read. It answers from the cells and access points of
// locserver-data.json beside this file: the known access points of the request, weighted by signal,
// else its first known cell, give the position, the accuracy and the address of their place; a
// request with none known gets the result description 1 (no position). The report's schema string
// is hidden in the sources (see README), so no report can be read here either: such a request is
// answered 400 with the reason.
// Start: see README (mvn -q compile exec:java -Dexec.mainClass=locserver.LocationServer).
package locserver;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import app.httpdns.LocationReportMessage;
import app.httpdns.SensorReport;
import app.httpdns.WifiReportMessage;
import d.a.c.o.util.GZipUtils;
import d.a.c.o.util.MacUtils;

public class LocationServer {

    public final JSONObject data;
    public HttpServer http;
    public CloudConfig cloud;
    public Uploads uploads;

    public LocationServer(JSONObject data) {
        this.data = data;
    }

    public static LocationServer start(int port, File dataFile) throws IOException {
        LocationServer server = new LocationServer(JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        Fences.register(server);
        OfflineData.register(server);
        server.cloud = CloudConfig.serve(server);
        server.uploads = Uploads.serve(server);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("port", "8090"));
        File data = new File(System.getProperty("data", "stubs/server/locserver-data.json"));
        LocationServer server = start(port, data);
        System.out.println("location server stand-in on http://127.0.0.1:" + server.http.getAddress().getPort() + "/ (data " + data + ")");
    }

    public void serve(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        if (!"POST".equals(ex.getRequestMethod()) || query == null || !query.contains("rt=xml")) {
            send(ex, 400, "a location request is a POST that asks for rt=xml");
            return;
        }
        SensorReport report;
        try {
            byte[] body = read(ex.getRequestBody());
            if ("1".equals(ex.getRequestHeaders().getFirst("gzipped"))) {
                body = GZipUtils.gzipDecompress(body);
            }
            report = SensorReport.getDefaultInstance().getParserForType().parseFrom(body);
        } catch (Exception e) {
            send(ex, 400, "request not readable: " + e);
            return;
        }
        send(ex, 200, answer(report));
    }

    /** The answer to a report, from the known access points it carries, else its first known cell. */
    public String answer(SensorReport report) {
        double lon = 0, lat = 0, accuracy = 0, weights = 0, strongest = Double.MAX_VALUE;
        String place = null;
        for (WifiReportMessage wifi : report.wifis) {
            JSONObject ap = find(wifi);
            if (ap == null) {
                continue;
            }
            // a stronger signal weighs more: -40 dBm counts 80, -110 dBm counts 10
            double weight = Math.max(1, 120 + wifi.rssi);
            lon += ap.getDoubleValue("lon") * weight;
            lat += ap.getDoubleValue("lat") * weight;
            accuracy += ap.getDoubleValue("radius") * weight;
            weights += weight;
            if (-wifi.rssi < strongest) {
                strongest = -wifi.rssi;
                place = ap.getString("place");
            }
        }
        if (weights == 0) {
            for (LocationReportMessage cell : report.cells) {
                JSONObject known = find(cell);
                if (known != null) {
                    lon = known.getDoubleValue("lon");
                    lat = known.getDoubleValue("lat");
                    accuracy = known.getDoubleValue("radius");
                    weights = 1;
                    place = known.getString("place");
                    break;
                }
            }
        }
        if (weights == 0) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response rt=\"xml\" rdesc=\"1\"/>";
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response rt=\"xml\" rdesc=\"0\">");
        xml.append(String.format(Locale.US, "<location lon=\"%.6f\" lat=\"%.6f\" accuracy=\"%.0f\"/>", lon / weights, lat / weights, accuracy / weights));
        JSONObject address = data.getJSONObject("places").getJSONObject(place);
        xml.append("<detail");
        for (String key : address.keySet()) {
            xml.append(' ').append(key).append("=\"").append(escape(address.getString(key))).append('"');
        }
        return xml.append("/></response>").toString();
    }

    /** The table entry of an access point, by its MAC; null for an unknown one. */
    public JSONObject find(WifiReportMessage wifi) {
        for (JSONObject ap : data.getJSONArray("aps").toJavaList(JSONObject.class)) {
            if (MacUtils.macToLong(ap.getString("mac")) == wifi.mac) {
                return ap;
            }
        }
        return null;
    }

    /** The table entry of a cell, by MCC, MNC, LAC and cell id; null for an unknown one. */
    public JSONObject find(LocationReportMessage cell) {
        for (JSONObject known : data.getJSONArray("cells").toJavaList(JSONObject.class)) {
            if (known.getIntValue("mcc") == cell.mcc && known.getIntValue("mnc") == cell.mnc
                    && known.getLongValue("lac") == cell.lac && known.getLongValue("cid") == cell.cid) {
                return known;
            }
        }
        return null;
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    public static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml;charset=UTF-8" : "text/plain;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
