/*
 * Every live request stays in pending, keyed by listener with its AppContext, plus optional
 * headers. Before a loader is registered, requests only wait there, and register then sends them
 * all. Sending doesn't remove an entry, so a later register resends it; only remove drops a
 * request and cancels it.
 */
package app.location.sdk.core.buffer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.location.NetworkLocation;
import app.location.core.LocationCenter;
import app.perf.config.LocationLoader;
import d.a.c.o.handler.AppContext;
import d.a.c.o.model.Fingerprint;
import location.result.LocationResult;

/**
 * The network-location requests of the SDK's parts (heartbeat, indoor check, fences, restrictor):
 * each is a BufferedListener with the handler it is answered on. The network loader that
 * NetworkProvider registers sends them; requests made before it exists wait for it. The callers
 * name its calls in several ways: enable, add and requestLocation ask, remove, removeLocation and
 * removeListener drop.
 */
public class RequestQueue {

    public final Map<BufferedListener, AppContext> pending = new ConcurrentHashMap<>();
    public final Map<BufferedListener, Map<String, String>> headers = new ConcurrentHashMap<>();
    public volatile LocationLoader loader;
    public volatile NetworkLocation lastLocation;

    public synchronized void register(LocationLoader networkLoader) {
        loader = networkLoader;
        // Replays each request with first set to false. Because register, enable and remove share
        // the lock, a concurrent request is either already in pending for this replay or sees the
        // new loader, never neither.
        for (Map.Entry<BufferedListener, AppContext> request : pending.entrySet()) {
            networkLoader.requestNetLocation(request.getKey(), false, request.getValue());
        }
    }

    public synchronized boolean enable(BufferedListener listener, boolean first, AppContext context) {
        // A null listener or context is refused with false, and nothing is stored.
        if (listener == null || context == null) {
            return false;
        }
        // A listener that is already pending keeps a single entry, with its context replaced by
        // the newer one.
        pending.put(listener, context);
        if (loader != null) {
            loader.requestNetLocation(listener, first, context);
        }
        return true;
    }

    public boolean add(BufferedListener listener, boolean first, AppContext context) {
        return enable(listener, first, context);
    }

    public boolean requestLocation(BufferedListener listener, boolean first, AppContext context) {
        return enable(listener, first, context);
    }

    /** A request that carries extra header fields for the server. */
    public boolean submit(BufferedListener listener, AppContext context, Map<String, String> header) {
        // Headers are kept only when both the listener and the header are present; the request
        // itself always goes out marked first.
        if (listener != null && header != null) {
            headers.put(listener, header);
        }
        return enable(listener, true, context);
    }

    public synchronized void remove(BufferedListener listener) {
        if (listener == null) {
            return;
        }
        pending.remove(listener);
        headers.remove(listener);
        if (loader != null) {
            loader.cancelRequest(listener);
        }
    }

    public void removeLocation(BufferedListener listener) {
        remove(listener);
    }

    public void removeListener(BufferedListener listener) {
        remove(listener);
    }

    /** The last result delivered: the client's latest main location, else the latest network location a request got. */
    public LocationResult getLastLocation() {
        LocationResult delivered = LocationCenter.getSource();
        // A NetworkLocation stands in as a LocationResult, so the fallback keeps the declared
        // return type.
        return delivered != null ? delivered : lastLocation;
    }

    /** Hands a network location to the request it answers. */
    public void dispatch(BufferedListener listener, NetworkLocation location, Fingerprint fingerprint) {
        // A null location leaves the last one unchanged but is still delivered, so listeners must
        // accept null.
        if (location != null) {
            lastLocation = location;
        }
        if (listener != null) {
            listener.onLocation(location, fingerprint);
        }
    }
}
