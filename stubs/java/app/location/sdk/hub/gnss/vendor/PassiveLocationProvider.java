package app.location.sdk.hub.gnss.vendor;

/**
 * Stand-in for a phone maker's own GNSS extension (the one SystemGnssProvider starts on Huawei
 * devices): the host device here has none, so it is never available.
 */
public class PassiveLocationProvider {

    public static boolean isAvailable() {
        return false;
    }

    public static void start() {
    }
}
