/*
 * All LogModule state, meaning the record list, the per-code counts and the last write times, is
 * guarded by the module's own lock. flush takes a snapshot and empties the lists under that lock,
 * then sends on LocationExecutor so that the network call holds no lock; a failed send merges the
 * snapshot back through keep. LOG_SINK is a static, replaceable instance that getLogSink hands
 * out.
 */
package app.sdk.core.module.manager;

import app.aps.config.ApsConfig;
import app.logging.LogSink;
import app.net.http.HttpRequest2;
import app.net.http.HttpResponse;
import d.a.c.o.SdkContext;
import d.a.c.o.util.LocationExecutor;
import logging.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's modules. Its log module keeps the SDK's telemetry: a record is a code with its text
 * and time (write; writeSegment keeps one a code within the interval it is given), and setLevel
 * counts a code. flush sends the records and counts kept so far to the location server
 * (ApsConfig.serverHost, path /log) as JSON through the SDK's transport, off the caller's thread,
 * and keeps them for the next flush when the server doesn't take them; writeImmediate records and
 * flushes at once.
 */
public class ModuleManager {
    public static final String PATH = "/log";
    /** The most records kept while the server can't be reached; older ones are dropped. */
    public static final int CAPACITY = 500;

    /**
     * Volatile, so every thread calling getLogSink sees a replacement instance.
     */
    public static volatile LogModule LOG_SINK = new LogModule();

    public static LogSink getLogSink() {
        return LOG_SINK;
    }

    public static class LogModule implements LogSink {
        public final List<JSONObject> records = new ArrayList<>();
        public final Map<Integer, Integer> counts = new HashMap<>();
        /**
         * Holds the time of the last record writeSegment kept for each code; write itself never
         * updates it.
         */
        public final Map<Integer, Long> lastTimes = new HashMap<>();

        @Override
        public synchronized void write(int code, byte[] data) {
            try {
                JSONObject record = new JSONObject();
                record.put("code", code);
                record.put("time", System.currentTimeMillis());
                // A null data array becomes empty text rather than a failed record.
                record.put("text", data == null ? "" : new String(data, StandardCharsets.UTF_8));
                records.add(record);
                // Drops the oldest records first: with 500 kept, a new record evicts the one at
                // index 0.
                while (records.size() > CAPACITY) {
                    records.remove(0);
                }
            } catch (Exception e) {
                Log.reportException(e);
            }
        }

        @Override
        public synchronized void writeSegment(int code, byte[] data, int intervalMs) {
            long now = System.currentTimeMillis();
            Long last = lastTimes.get(code);
            // With a 1000 ms interval and a kept write at 5000, a call at 5600 is dropped and one
            // at 6000 passes. Dropped calls don't move lastTimes, so the window runs from the last
            // kept record.
            if (last != null && now - last < intervalMs) {
                return;
            }
            lastTimes.put(code, now);
            write(code, data);
        }

        @Override
        public void writeImmediate(int code, byte[] data) {
            write(code, data);
            flush();
        }

        @Override
        public synchronized void setLevel(int code) {
            Integer count = counts.get(code);
            // Counts keep only a per-code total with no time, and they go out with the next flush.
            counts.put(code, count == null ? 1 : count + 1);
        }

        @Override
        public void flush() {
            final List<JSONObject> sent;
            final Map<Integer, Integer> counted;
            synchronized (this) {
                // With nothing to send, no task is queued.
                if (records.isEmpty() && counts.isEmpty()) {
                    return;
                }
                // Copies are taken and the lists cleared under the lock, so writes made during the
                // send go into the emptied lists, apart from this batch.
                sent = new ArrayList<>(records);
                counted = new HashMap<>(counts);
                records.clear();
                counts.clear();
            }
            LocationExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on LocationExecutor, so the caller has already returned whatever the
                    // outcome.
                    if (!send(sent, counted)) {
                        keep(sent, counted);
                    }
                }
            });
        }

        public final boolean send(List<JSONObject> sent, Map<Integer, Integer> counted) {
            try {
                JSONObject body = new JSONObject();
                // The body holds records as an array and counts as an object keyed by each code's
                // decimal string, for example {"7": 3}.
                body.put("records", new JSONArray(sent));
                JSONObject codes = new JSONObject();
                for (Map.Entry<Integer, Integer> count : counted.entrySet()) {
                    codes.put(String.valueOf(count.getKey()), count.getValue());
                }
                body.put("counts", codes);
                HttpRequest2 request = new HttpRequest2();
                request.url = "https://" + ApsConfig.serverHost + PATH;
                request.headers.put("Content-Type", "application/json;charset=UTF-8");
                request.body = body.toString().getBytes(StandardCharsets.UTF_8);
                HttpResponse response = SdkContext.getHttpClient().execute(request);
                // Only status 200 counts as taken. A null response, any other status or an
                // exception returns false, and the batch is kept.
                return response != null && response.statusCode == 200;
            } catch (Exception e) {
                Log.reportException(e);
                return false;
            }
        }

        /** Records and counts the server didn't take go back before the ones written since. */
        public final synchronized void keep(List<JSONObject> sent, Map<Integer, Integer> counted) {
            // Sent records are older than those written since the flush, so they go to the front
            // to keep oldest-first order.
            records.addAll(0, sent);
            // Trimming then drops the oldest: 100 returned plus 480 new make 580, and the 80
            // oldest returned records go.
            while (records.size() > CAPACITY) {
                records.remove(0);
            }
            for (Map.Entry<Integer, Integer> count : counted.entrySet()) {
                Integer now = counts.get(count.getKey());
                // Counts add up: 3 returned for code 7 plus 2 counted since then make 5.
                counts.put(count.getKey(), count.getValue() + (now == null ? 0 : now));
            }
        }
    }
}
