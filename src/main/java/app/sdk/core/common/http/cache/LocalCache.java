/*
 * Keys gateway answers by URL and body hash in a concurrent map. put stores only fresh 200
 * answers, get removes and withholds an entry once it is older than the current ttl, and
 * updateConfig swaps the settings and empties the map when caching is turned off.
 */
package app.sdk.core.common.http.cache;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.net.http.HttpRequest2;
import app.net.http.HttpResponse;

/**
 * The gateway's answers by request (address and body), reused while younger than the configured
 * time; off until the cloud's "gateway" settings turn it on. Only successful answers (200) are
 * kept.
 */
public class LocalCache {
    /**
     * Starts disabled with ttl 0 until updateConfig supplies the cloud's settings.
     */
    public volatile CacheContext context = new CacheContext(false, 0);
    public final Map<String, CachedResponse> entries = new ConcurrentHashMap<>();

    public void updateConfig(CacheContext newContext) {
        context = newContext;
        // Turning caching on keeps any existing entries; only turning it off clears them.
        if (!newContext.enabled) {
            entries.clear();
        }
    }

    public boolean isEnabled() {
        return context.enabled;
    }

    public static String keyOf(HttpRequest2 request) {
        // A null body hashes to 0, so requests to one URL without a body share one key.
        return request.url + "#" + Arrays.hashCode(request.body);
    }

    public CachedResponse get(HttpRequest2 request) {
        CachedResponse cached = entries.get(keyOf(request));
        // With ttl 60000, an entry stored at 1000 is still returned at 61000 and removed at 61001.
        // ttl is read from the current context, so a shorter new ttl ages out existing entries
        // sooner.
        if (cached != null && SystemClock.elapsedRealtime() - cached.storedAt > context.ttlMs) {
            entries.remove(keyOf(request));
            return null;
        }
        return cached;
    }

    public void put(HttpResponse response, HttpRequest2 request) {
        // Skipping CachedResponse keeps a cache hit that is passed back through put from resetting
        // its storage time.
        if (response != null && response.statusCode == 200 && !(response instanceof CachedResponse)) {
            entries.put(keyOf(request), new CachedResponse(response, SystemClock.elapsedRealtime()));
        }
    }
}
