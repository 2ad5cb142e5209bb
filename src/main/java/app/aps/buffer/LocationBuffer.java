package app.aps.buffer;

import java.util.LinkedList;

import app.location.LocationBase;

/**
 * The latest fixes of every provider (GNSS and network), newest last, that network-location
 * requests send along as the device's recent track.
 */
public class LocationBuffer {
    public static final int CAPACITY = 10;
    private static final LocationBuffer INSTANCE = new LocationBuffer();

    public final LinkedList<LocationBase> fixes = new LinkedList<>();

    public static LocationBuffer getInstance() {
        return INSTANCE;
    }

    public synchronized void add(LocationBase location) {
        if (location == null) {
            return;
        }
        fixes.addLast(location);
        while (fixes.size() > CAPACITY) {
            fixes.removeFirst();
        }
    }
}
