/*
 * Holds one immutable snapshot of the gateway cache settings; create reads the cloud config anew
 * on every call.
 */
package app.sdk.core.common.http.cache;

import org.json.JSONObject;

import app.cloud.config.CloudConfig;

/**
 * The gateway cache's settings from the cloud's "gateway" object: "enable" (off unless 1) and
 * "ttl", how long an answer is reused, in seconds (60 by default).
 */
public class CacheContext {
    public final boolean enabled;
    public final long ttlMs;

    public CacheContext(boolean enabled, long ttlMs) {
        this.enabled = enabled;
        this.ttlMs = ttlMs;
    }

    public static CacheContext create() {
        JSONObject config = CloudConfig.getInstance().getObject("gateway", new JSONObject());
        // A ttl of 30 becomes 30000 ms. An enable of 2, or a missing key, leaves caching off, and
        // a missing gateway object gives off with 60000 ms.
        return new CacheContext(config.optInt("enable", 0) == 1, config.optLong("ttl", 60) * 1000L);
    }
}
