package app.location.sdk.hub.gnss.vendor;

import java.util.HashMap;

/**
 * Stand-in for a phone maker's own GNSS extension (the one SystemGnssProvider starts on Xiaomi
 * devices): the host device here has none, so it is never available and holds no data.
 */
public class GpsLocationProvider {

    public static boolean isAvailable() {
        return false;
    }

    public static void start() {
    }

    public static boolean hasCachedData() {
        return false;
    }

    public static HashMap<String, Object> getCachedData() {
        return null;
    }
}
