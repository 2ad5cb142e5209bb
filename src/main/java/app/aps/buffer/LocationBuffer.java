/*
 * Keeps the newest fixes in arrival order, at most CAPACITY of them, in one shared instance. Every
 * method locks that instance, so adds, takes and GNSS lookups from different threads don't
 * interleave. add appends at the tail and trims the head, takeFirst drains from the head, and
 * getRecentGps only reads.
 */
package app.aps.buffer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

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
        // Each add past ten drops the oldest fix, so after twelve adds the first two are gone and
        // the ten newest remain.
        while (fixes.size() > CAPACITY) {
            fixes.removeFirst();
        }
    }

    /** Takes out up to count of the oldest fixes, for a request to send; null when there are none. */
    public synchronized List<LocationBase> takeFirst(int count) {
        if (fixes.isEmpty() || count <= 0) {
            return null;
        }
        List<LocationBase> taken = new ArrayList<>();
        // Taken fixes leave the buffer: asking for 3 when 2 are stored returns both and leaves it
        // empty.
        while (!fixes.isEmpty() && taken.size() < count) {
            taken.add(fixes.removeFirst());
        }
        return taken;
    }

    /** The newest GNSS fix ("gps" provider), or null. */
    public synchronized LocationBase getRecentGps() {
        // Walks from the tail, so the newest match wins.
        for (int i = fixes.size() - 1; i >= 0; i--) {
            if ("gps".equals(fixes.get(i).getProvider())) {
                return fixes.get(i);
            }
        }
        return null;
    }
}
