package app.perf.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.location.sdk.core.buffer.BufferedListener;
import d.a.c.o.handler.AppContext;

/**
 * NetworkProvider's network-location requests, with the config they go out under. The request to
 * the location server (RequestBuilder, the response parsers) is not in the build yet, so requests
 * wait here and none is answered.
 */
public class LocationLoader {
    public final LocRequestConfig config;
    public final Map<BufferedListener, AppContext> requests = new ConcurrentHashMap<>();
    public volatile boolean started;

    public LocationLoader(LocRequestConfig config) {
        this.config = config;
    }

    public void start() {
        started = true;
    }

    /** first: the first request since the provider was built, which may not use a cached answer. */
    public void requestNetLocation(BufferedListener listener, boolean first, AppContext handler) {
        if (listener != null && handler != null) {
            requests.put(listener, handler);
        }
    }

    public void cancelRequest(BufferedListener listener) {
        if (listener != null) {
            requests.remove(listener);
        }
    }
}
