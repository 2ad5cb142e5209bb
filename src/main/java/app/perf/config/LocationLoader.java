/*
 * Each standing request is a chain of runs posted on the listener's handler. schedule posts a run;
 * send collects a fingerprint and either answers at once from the offline database or builds the
 * request and sends it on LocationExecutor; answer then hands the result to the queue and
 * schedules the next run. requests and tokens together mark which chain is live, and every posted
 * step re-checks both. That lets cancelRequest stop a chain at its next step without removing
 * anything already posted. lastFingerprint and lastError are written by the runs and can be read
 * from any thread.
 */
package app.perf.config;

import android.content.Context;
import android.os.BatteryManager;

import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.FormatType;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.aps.buffer.LocationBuffer;
import app.aps.client.RequestBuilder;
import app.aps.config.ApsConfig;
import app.httpdns.SensorReport;
import app.location.NetworkLocation;
import app.location.api.LocationComponents;
import app.location.response.LocationResponse;
import app.location.sdk.core.buffer.BufferedListener;
import app.offline.core.MiniOfflineManager;
import app.net.http.HttpRequest2;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;
import d.a.c.o.handler.LocationProvider;
import d.a.c.o.model.Fingerprint;
import d.a.c.o.model.cell.Cell;
import d.a.c.o.util.GZipUtils;
import d.a.c.o.util.LocationExecutor;
import logging.Log;

/**
 * NetworkProvider's loader of network locations, with the config they go out under. While a
 * request stands it runs every interval of its listener (one second at least): it takes the
 * device's fingerprint from ManagerHub's cell and WiFi hubs, builds the request (RequestBuilder's
 * report, gzipped, in a RequestMessage that asks for an XML answer), sends it to the location
 * server through the SDK's transport, off the request's looper, and hands the answer
 * (LocationResponse; null when there is none) with the fingerprint to the request's listener on its
 * handler, through the request queue. The offline database (MiniOfflineManager) records each
 * answer with its fingerprint, and gives the answer while the device has no network.
 */
public class LocationLoader {
    /** The location server's path; its host is ApsConfig.serverHost, which loc.server replaces. */
    public static final String PATH = "/location";
    /** The accuracy (m) of an offline location: a kilometre, so that only main cells answer. */
    public static final int OFFLINE_ACCURACY = 1000;

    /**
     * Of the config, only sdkName is read here, in buildRequest.
     */
    public final LocRequestConfig config;
    /**
     * Maps each listener to the handler it was requested on. Callers write it while posted runs
     * read it, hence a concurrent map.
     */
    public final Map<BufferedListener, AppContext> requests = new ConcurrentHashMap<>();
    /** Each standing request's own token, so that runs of a cancelled request do not go on. */
    private final Map<BufferedListener, Object> tokens = new ConcurrentHashMap<>();
    public volatile boolean started;
    /** The last request's fingerprint, and the failure that kept it from being sent (or null). */
    public volatile Fingerprint lastFingerprint;
    public volatile Throwable lastError;

    public LocationLoader(LocRequestConfig config) {
        this.config = config;
    }

    public void start() {
        started = true;
    }

    /** first: the first request since the provider was built, which may not use a cached answer. */
    public void requestNetLocation(BufferedListener listener, boolean first, AppContext handler) {
        // Only the first request for a listener creates a token and an immediate run; a repeat
        // call for a listener already present does not start a second chain.
        if (listener != null && handler != null && requests.put(listener, handler) == null) {
            Object token = new Object();
            tokens.put(listener, token);
            // A delay of 0 posts the first run at once on the handler's looper.
            schedule(listener, handler, token, 0);
        }
    }

    public void cancelRequest(BufferedListener listener) {
        if (listener != null) {
            requests.remove(listener);
            // Removing the token as well means a later request with the same listener and handler
            // gets a new token. Runs still posted for the old chain then find a different token
            // and stop; without this, two chains would run side by side.
            tokens.remove(listener);
        }
    }

    public void schedule(final BufferedListener listener, final AppContext handler, final Object token, long delayMs) {
        // A new messenger is bound to the request's handler for each scheduled run, and send
        // reuses it to post the answer back.
        final LocationProvider messenger = SdkContext.getHandlerFactory().createMessenger(handler, null);
        messenger.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check happens when the delay ends, not at posting time, so a cancel during
                // the wait drops the run.
                if (requests.get(listener) == handler && tokens.get(listener) == token) {
                    send(listener, handler, messenger, token);
                }
            }
        }, delayMs);
    }

    public void send(final BufferedListener listener, final AppContext handler, final LocationProvider messenger, final Object token) {
        final Fingerprint fingerprint = collect();
        lastFingerprint = fingerprint;
        // A negative network class means no network. The answer comes straight from the offline
        // database on the handler's thread, and no request is built.
        if (SdkContext.getModules().getNetworkClass() < 0) {
            answer(listener, handler, offline(fingerprint), fingerprint, token);
            return;
        }
        final HttpRequest2 request;
        try {
            // A build failure is kept in lastError and answered with null, so the listener still
            // hears back and the chain keeps running.
            request = buildRequest(fingerprint);
            lastError = null;
        } catch (Throwable t) {
            lastError = t;
            Log.errorWithCause("netloc", "net request not built", t);
            answer(listener, handler, null, fingerprint, token);
            return;
        }
        // The HTTP call runs on LocationExecutor, off the request's looper. Its result is posted
        // back through the same messenger so that answer runs on the handler's thread.
        LocationExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NetworkLocation location = null;
                try {
                    // Any exception from the transport or the parse leaves location null and skips
                    // recording the visit.
                    location = new LocationResponse(SdkContext.getHttpClient().execute(request)).getResult();
                    MiniOfflineManager.getInstance().recordVisit(fingerprint, location);
                } catch (Throwable t) {
                    Log.errorWithCause("netloc", "net request failed", t);
                }
                final NetworkLocation answer = location;
                messenger.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(listener, handler, answer, fingerprint, token);
                    }
                });
            }
        });
    }

    /** Hands the answer to a request that still stands, and schedules its next run. */
    public void answer(BufferedListener listener, AppContext handler, NetworkLocation location, Fingerprint fingerprint, Object token) {
        // Stale answers are dropped here as well, since the request may have been cancelled or
        // made again while the HTTP call was running.
        if (requests.get(listener) != handler || tokens.get(listener) != token) {
            return;
        }
        SdkContext.getRequestQueue().dispatch(listener, location, fingerprint);
        // The next run waits at least a second: an interval of 500 gives 1000, 5000 gives 5000,
        // and 0 or less gives 1000. The chain goes on after null answers too.
        schedule(listener, handler, token, Math.max(1000, listener.intervalMs));
    }

    /**
     * While the device has no network: the offline database's location of the fingerprint's main
     * cell (MiniOfflineManager), with the accuracy of a cell's range; null if it holds none.
     */
    public static NetworkLocation offline(Fingerprint fingerprint) {
        NetworkLocation location = MiniOfflineManager.getInstance().recommend(fingerprint, OFFLINE_ACCURACY);
        if (location != null) {
            // Tags the result as coming from the mini offline cache rather than the server.
            location.setCacheType("mini");
        }
        return location;
    }

    /** The device's cells and WiFi now, as ManagerHub's hubs read them. */
    public static Fingerprint collect() {
        Fingerprint fingerprint = new Fingerprint();
        LocationComponents hub = SdkContext.getServices();
        fingerprint.cellList = hub.getTrackSession().getPoints();
        fingerprint.networkOperator = hub.getTrackSession().getLabel();
        // Only the first cell flagged main is kept; when none is flagged, mainCell is left unset.
        for (Cell cell : fingerprint.cellList) {
            if (cell.main) {
                fingerprint.mainCell = cell;
                break;
            }
        }
        // The WiFi is read after the cells, but both update times take one clock reading, so the
        // fingerprint shows them as simultaneous.
        fingerprint.wifiList = hub.getFenceController().getItems();
        fingerprint.mainWifi = hub.getFenceController().getFirst();
        fingerprint.cellUpdateTime = SdkContext.getClock().now();
        fingerprint.wifiUpdateTime = fingerprint.cellUpdateTime;
        return fingerprint;
    }

    public HttpRequest2 buildRequest(Fingerprint fingerprint) throws IOException {
        Context context = SdkContext.getContext();
        // A missing battery service counts as not charging.
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        SensorReport report = RequestBuilder.buildRequest(fingerprint, null, null, "", config.sdkName,
                battery != null && battery.isCharging(), SdkContext.getComponents().isScreenOn(), false,
                LocationBuffer.CAPACITY);
        RequestMessage message = new RequestMessage();
        // The header announces a gzipped body and the params ask for XML. Both are copied into the
        // HTTP request below: the params as the query string, the header as headers.
        message.getHeader().setRequestGzipped(true);
        message.getParams().setResponseType(FormatType.XML);
        message.setBody(GZipUtils.gzipCompress(report.toByteArray()));
        HttpRequest2 request = new HttpRequest2();
        // The host is read at call time, so a changed ApsConfig.serverHost applies to the next
        // request.
        StringBuilder url = new StringBuilder("https://").append(ApsConfig.serverHost).append(PATH);
        char separator = '?';
        // The first parameter gets '?' and the rest '&'. Values are URL-encoded but keys are not,
        // so type=xml and v=1 2 give ?type=xml&v=1+2, in the map's iteration order.
        for (Map.Entry<String, String> param : message.getParams().paramsMap.entrySet()) {
            url.append(separator).append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            separator = '&';
        }
        request.url = url.toString();
        request.headers.putAll(message.getHeader().paramsMap);
        // Added after the message headers have been copied in.
        request.addSecurityHeaders();
        // The body is the gzipped report the message already holds.
        request.body = message.getBody();
        return request;
    }
}
