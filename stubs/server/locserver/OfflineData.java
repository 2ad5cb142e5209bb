// The location server stand-in's offline data, for the SDK's offline downloader
// (offline.request.RequestScheduler): a POST to /offline whose body is the downloader's request
// (offline.request.RequestBufferBuilder: the access points by MAC as a number, the cells by key) is
// answered with an entry for each of them in the order asked (offline.request.RequestListTable),
// from the table of locserver-data.json: its id (its place in the table, the access points first),
// its position in millionths of a degree, its radius as the accuracy and a confidence that falls
// with the radius beyond a kilometre. One the table lacks gets an empty entry (no id).
package locserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import d.a.c.o.util.MacUtils;

public class OfflineData {

    public static void register(LocationServer server) {
        server.http.createContext("/offline", ex -> serve(server.data, ex));
    }

    public static void serve(JSONObject data, HttpExchange ex) throws IOException {
        byte[] answer;
        try {
            answer = answer(data, Request.read(LocationServer.read(ex.getRequestBody())));
        } catch (RuntimeException e) {
            LocationServer.send(ex, 400, "not an offline request: " + e);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    public static byte[] answer(JSONObject data, Request request) {
        JSONArray aps = data.getJSONArray("aps");
        JSONArray cells = data.getJSONArray("cells");
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int[] apEntries = new int[request.count(Request.MACS)];
        for (int i = 0; i < apEntries.length; i++) {
            int found = -1;
            for (int j = 0; j < aps.size() && found < 0; j++) {
                found = MacUtils.macToLong(aps.getJSONObject(j).getString("mac")) == request.mac(i) ? j : -1;
            }
            apEntries[i] = entry(builder, found + 1, found < 0 ? null : aps.getJSONObject(found));
        }
        int[] cellEntries = new int[request.count(Request.CELLS)];
        for (int i = 0; i < cellEntries.length; i++) {
            // type#mcc#mnc#lac#cid, as the SDK's cells key themselves ("4#460#00#4136#123456")
            String[] key = request.cell(i).split("#");
            int found = -1;
            for (int j = 0; j < cells.size() && found < 0 && key.length >= 5; j++) {
                JSONObject cell = cells.getJSONObject(j);
                found = number(key[1]) == cell.getLongValue("mcc") && number(key[2]) == cell.getLongValue("mnc")
                        && number(key[3]) == cell.getLongValue("lac") && number(key[4]) == cell.getLongValue("cid") ? j : -1;
            }
            cellEntries[i] = entry(builder, found < 0 ? 0 : aps.size() + found + 1, found < 0 ? null : cells.getJSONObject(found));
        }
        int apVector = builder.createVectorOfTables(apEntries);
        int cellVector = builder.createVectorOfTables(cellEntries);
        builder.startTable(2);
        builder.addOffset(0, apVector, 0);
        builder.addOffset(1, cellVector, 0);
        builder.finish(builder.endTable());
        return builder.sizedByteArray();
    }

    public static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int entry(FlatBufferBuilder builder, long id, JSONObject known) {
        builder.startTable(5);
        if (known != null) {
            double radius = known.getDoubleValue("radius");
            builder.addLong(0, id, 0);
            builder.addInt(1, (int) Math.round(known.getDoubleValue("lat") * 1e6), 0);
            builder.addInt(2, (int) Math.round(known.getDoubleValue("lon") * 1e6), 0);
            builder.addShort(3, (short) radius, 0);
            builder.addByte(4, (byte) (radius <= 1000 ? 100 : 100000 / radius), 0);
        }
        return builder.endTable();
    }

    /** The downloader's request: field 4 the access points' MACs, field 5 the cells' keys. */
    public static class Request extends Table {
        /** The vtable offsets of fields 4 and 5. */
        public static final int MACS = 12, CELLS = 14;

        public static Request read(byte[] body) {
            ByteBuffer bb = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
            Request request = new Request();
            request.__reset(bb.getInt(0), bb);
            return request;
        }

        /** The length of the vector at that vtable offset (0 when it is absent). */
        public int count(int field) {
            int o = __offset(field);
            return o == 0 ? 0 : __vector_len(o);
        }

        public long mac(int i) {
            return bb.getLong(__vector(__offset(MACS)) + i * 8);
        }

        public String cell(int i) {
            return __string(__vector(__offset(CELLS)) + i * 4);
        }
    }
}
