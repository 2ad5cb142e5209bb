/*
 * Static, process-wide tuning for the two age caches: a TTL and a capacity each for WiFi and for
 * cells, plus the freshOnly switch. The caches read these fields on every call, so applyConfig
 * takes effect from their next update or persist.
 */
package app.cache;

import org.json.JSONObject;

public class CacheConfig
{
    public static int wifiTtl;
    public static int wifiSize;
    public static int cellTtl;
    public static int cellSize;
    public static boolean freshOnly;

    static {
        // TTLs are compared against differences of SdkContext clock readings in
        // EstimateCache.persist; a capacity of 0 or less turns off trimming there.
        CacheConfig.wifiTtl = 60000;
        CacheConfig.wifiSize = 1000;
        CacheConfig.cellTtl = 600000;
        CacheConfig.cellSize = 100;
        CacheConfig.freshOnly = true;
    }

    /**
     * Missing keys keep the current value, null is ignored and any error is swallowed, so a
     * partial object such as {"wls":500} changes only wifiSize.
     */
    public static void applyConfig(final JSONObject jsonObject)
    {
        if (jsonObject == null) {
            return;
        }
        try {
            CacheConfig.wifiTtl = jsonObject.optInt("wlt", CacheConfig.wifiTtl);
            CacheConfig.wifiSize = jsonObject.optInt("wls", CacheConfig.wifiSize);
            CacheConfig.cellTtl = jsonObject.optInt("clt", CacheConfig.cellTtl);
            CacheConfig.cellSize = jsonObject.optInt("cls", CacheConfig.cellSize);
            CacheConfig.freshOnly = jsonObject.optBoolean("fresh", CacheConfig.freshOnly);
        } catch (Throwable t) {}
    }
}
