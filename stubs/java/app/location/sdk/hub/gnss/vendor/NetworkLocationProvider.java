package app.location.sdk.hub.gnss.vendor;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Stand-in for a phone maker's own GNSS extension (the one SystemGnssProvider starts on Vivo
 * devices): the host device here has none, so it is never available and adds no extras.
 */
public class NetworkLocationProvider {

    public static boolean isAvailable() {
        return false;
    }

    public static void start() {
    }

    public static boolean hasExtras() {
        return false;
    }

    public static HashMap<String, Object> parseExtras(Bundle extras) {
        return null;
    }
}
