/*
 * One shared instance holds the latest GNSS fix, the latest network location and an on/off flag,
 * each in a volatile field so readers on any thread see the newest write. Each submit just
 * replaces the previous value; nothing is queued or merged.
 */
package app.iod;

import app.location.LocationBase;
import app.location.NetworkLocation;

/**
 * Where the providers hand their fixes for indoor/outdoor discernment: the latest GNSS fix and
 * network location, and whether a fence has switched discernment on.
 */
public class DiscernApi {
    private static final DiscernApi INSTANCE = new DiscernApi();

    public volatile boolean active;
    public volatile LocationBase lastLocation;
    public volatile NetworkLocation lastNetwork;

    public static DiscernApi getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean on) {
        active = on;
    }

    public void submitLocation(LocationBase location) {
        lastLocation = location;
    }

    public void submitNetwork(NetworkLocation location) {
        lastNetwork = location;
    }
}
