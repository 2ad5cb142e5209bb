/*
 * Schedules offline downloads on the SDK executor and turns each outcome into a retry or a
 * next-due time through Callback. The running flag is set before the task is queued and cleared
 * after download returns, while failures counts consecutive failed attempts across calls until a
 * success resets it. download matches the server's answer to the request by position, so the order
 * in which MACs and cell keys are sent must match the order in which the answer's two lists are
 * read.
 */
package offline.request;

import android.os.Build;

import app.header.HeaderConfig;
import app.location.sdk.offline.OfflineEndpoint;
import app.location.sdk.offline.OfflineSettings;
import app.net.http.HttpRequest2;
import app.net.http.HttpResponse;
import app.offline.core.MiniOfflineDatabase;
import app.offline.core.model.CandidateEntry;
import app.perf.config.ConfigRegistry;
import app.perf.config.LocationLoader;
import app.wifi.model.WifiInfo;
import d.a.c.o.SdkContext;
import d.a.c.o.model.Fingerprint;
import d.a.c.o.model.cell.Cell;
import d.a.c.o.util.LocationExecutor;
import logging.Log;
import offline.schema.MacRegistry;
import sdk.app.core.collect.RequestConfig;
import sdk.app.core.collect.SensorFeature;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs the downloads of the offline database that OfflineDownloader asks for, one at a time on the
 * SDK's executor. A download asks the offline server (OfflineEndpoint.url) about the access points
 * (at most the offline settings' maxWifiNum) and cells the device has now, as ManagerHub's hubs
 * read them, in a RequestBufferBuilder request; of the answer (RequestListTable) it keeps the id
 * the server gives each one it knows (MacRegistry) and each such cell's position, accuracy and
 * confidence with the ids of the access points heard beside it (MiniOfflineDatabase), where
 * MiniOfflineCore finds the cell while the network is off. A failed download is tried again
 * (Callback.onRetry) up to the settings' retry count (over mobile data: their no-WiFi count); after
 * one that succeeds, the next is due when the data has reached the settings' cache age, in minutes
 * (Callback.onLimit).
 */
public class RequestScheduler {
    private static final String TAG = "OfflineDownloader";

    public interface Callback {
        void onRetry();

        void onLimit(long limitTime);
    }

    public final SensorFeature feature;
    public final RequestConfig config;
    public final Callback callback;
    /**
     * It is written on the executor thread and read through isRunning; volatile makes the cleared
     * value visible across threads.
     */
    public volatile boolean running;
    /**
     * Counts consecutive failed downloads; a successful download resets it to 0.
     */
    public int failures;

    public RequestScheduler(SensorFeature feature, RequestConfig config, Callback callback) {
        this.feature = feature;
        this.config = config;
        this.callback = callback;
    }

    public boolean isRunning() {
        return running;
    }

    /** type: 0 a download at a WiFi peak time, 1 another; network: 2 WiFi, 1 mobile. */
    public void request(final byte type, final int network) {
        // This is set before the task is queued, so isRunning is already true while the task waits
        // for the executor.
        running = true;
        LocationExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    // A thrown error is logged and counted as a failure, the same as download
                    // returning false.
                    done = download(type, network);
                } catch (Throwable t) {
                    Log.errorException(TAG, t);
                }
                running = false;
                OfflineSettings settings = ConfigRegistry.getDefaultConfig();
                if (done) {
                    failures = 0;
                    // The cache age in minutes becomes milliseconds: 1440 gives 86400000.
                    callback.onLimit(settings.getCacheAge() * 60000L);
                } else if (++failures <= (network == 2 ? settings.getMaxRetryTimes() : settings.getMaxNoWifiRetryTimes())) {
                    callback.onRetry();
                }
            }
        });
    }

    /** Whether the server answered; what it knows is kept. */
    public boolean download(byte type, int network) {
        Fingerprint fingerprint = LocationLoader.collect();
        List<Long> macs = new ArrayList<>();
        for (WifiInfo wifi : fingerprint.wifiList) {
            // The limit is checked for each access point, so only the first maxWifiNum entries of
            // wifiList are sent.
            if (macs.size() < ConfigRegistry.getDefaultConfig().getMaxWifiNum()) {
                macs.add(wifi.mac);
            }
        }
        List<Cell> cells = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (Cell cell : fingerprint.cellList) {
            // Invalid cells are left out of cells and keys together, so index i in both lists
            // refers to the same cell.
            if (cell.isValid()) {
                cells.add(cell);
                keys.add(cell.getKey());
            }
        }
        // Having nothing to ask about counts as success, so onLimit schedules the next download
        // instead of a retry.
        if (macs.isEmpty() && keys.isEmpty()) {
            return true;
        }
        HttpRequest2 request = new HttpRequest2();
        request.url = OfflineEndpoint.url;
        // network is sent as its decimal string, "2" for WiFi or "1" for mobile.
        request.body = new RequestBufferBuilder().build(type, HeaderConfig.getAppKey(), (byte) 1,
                HeaderConfig.getProductVersion(), HeaderConfig.getSdkVersion(), (byte) 0, HeaderConfig.getDeviceId(),
                Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, fingerprint.wifiUpdateTime,
                Locale.getDefault().getCountry(), HeaderConfig.getLanguage(), HeaderConfig.getChannel(),
                String.valueOf(network), macs, keys);
        HttpResponse response = SdkContext.getHttpClient().execute(request);
        // No response or a status other than 200 leaves body null, which is treated like an empty
        // body and counts as a failure.
        byte[] body = response == null || response.statusCode != 200 ? null : response.readContent(response.content, true);
        if (body == null || body.length == 0) {
            Log.info(TAG, "offline download failed:" + (response == null ? "no answer" : response.statusCode));
            return false;
        }
        RequestListTable answer = RequestListTable.getRootAs(ByteBuffer.wrap(body));
        MacRegistry registry = MacRegistry.getInstance();
        StringBuilder heard = new StringBuilder();
        // The i-th entry of the first list answers the i-th MAC sent; the bound on macs.size()
        // keeps a longer answer from indexing past the request.
        for (int i = 0; i < answer.getFirstLength() && i < macs.size(); i++) {
            long id = answer.getFirstEntry(i).getId();
            // An id of 0 or less means the server does not know the access point; only known ones
            // are registered and added to heard.
            if (id > 0) {
                registry.put(WifiInfo.longToMac(macs.get(i)), id);
                heard.append(heard.length() > 0 ? "," : "").append(id);
            }
        }
        Map<Long, CandidateEntry> records = new HashMap<>();
        StringBuilder ids = new StringBuilder();
        // The clock value divided by 1000 gives every record from this download the same stamp.
        long now = SdkContext.getClock().now() / 1000;
        // Cells are matched by position in the same way; heard is complete by now, so each cell
        // record carries the ids of every known access point from this scan.
        for (int i = 0; i < answer.getSecondLength() && i < keys.size(); i++) {
            RequestEntry entry = answer.getSecondEntry(i);
            if (entry.getId() > 0) {
                registry.put(keys.get(i), entry.getId());
                // The map is keyed by server id, so if two cells share an id, only the later one
                // is kept.
                records.put(entry.getId(), new CandidateEntry(cells.get(i).main, false, entry.getId(), entry.getLatitude(),
                        entry.getLongitude(), entry.getAccuracy(), entry.getConfidence(), heard.toString(), now));
                ids.append(ids.length() > 0 ? "," : "").append(entry.getId());
            }
        }
        // The database is written only when at least one cell was known; access-point ids alone
        // end up only in MacRegistry.
        if (ids.length() > 0) {
            // records already held are updated, unless they are more confident
            MiniOfflineDatabase.getInstance().markSynced(ids.toString(), records);
            MiniOfflineDatabase.getInstance().saveLocations(records);
        }
        Log.info(TAG, "offline download:" + records.size() + " cells, " + heard);
        // This returns true once an answer body has arrived, even if the server knew nothing from
        // it.
        return true;
    }
}
