package app.location.api.gps;

import app.gnss2.GnssNavigation;

/**
 * Receives GNSS navigation data and fix status codes.
 */
public interface FixListener {
    void onNavigation(GnssNavigation navigationInfo);

    void onStatusChanged(int status);

    /** The name the system provider hands navigation data on by. */
    default void start(GnssNavigation navigationInfo) {
        onNavigation(navigationInfo);
    }
}
