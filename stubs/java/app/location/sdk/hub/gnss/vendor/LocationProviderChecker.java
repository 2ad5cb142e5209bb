package app.location.sdk.hub.gnss.vendor;

/**
 * Stand-in for the other phone makers' GNSS extensions that SystemGnssProvider starts where a
 * device has one: the host device here supports none.
 */
public class LocationProviderChecker {

    public static boolean isSupported() {
        return false;
    }

    public static boolean isAvailable() {
        return false;
    }

    public static void start() {
    }
}
