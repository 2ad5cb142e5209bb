/*
 * Copies the status, headers, body and length of a response, field by field, into a cache entry
 * stamped with the time it was stored.
 */
package app.sdk.core.common.http.cache;

import app.net.http.HttpResponse;

/**
 * An answer the gateway cache kept, with the time it came in.
 */
public class CachedResponse extends HttpResponse {
    /**
     * Milliseconds of SystemClock.elapsedRealtime, the same monotonic clock LocalCache's age check
     * reads, so wall-clock changes don't expire entries.
     */
    public final long storedAt;

    public CachedResponse(HttpResponse response, long storedAt) {
        this.statusCode = response.statusCode;
        this.headers = response.headers;
        this.data = response.data;
        this.bodyLength = response.bodyLength;
        this.storedAt = storedAt;
    }
}
