/*
 * Every method synchronizes on the cache, so adding, picking and removing from different threads
 * never interleave.
 */
package app.httpdns;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Results held back until their address comes (a once-location that needs one); the best is the
 * most accurate.
 */
public class LocationResultCache {

    /** One held-back result. */
    public static class Entry {
        public final AMapLocation location;

        public Entry(AMapLocation location) {
            this.location = location;
        }

        public AMapLocation getLocation() {
            return location;
        }
    }

    public final List<Entry> entries = new ArrayList<>();

    public synchronized void add(AMapLocation location) {
        // Null locations are dropped, so getBestEntry never meets an entry without a location.
        if (location != null) {
            entries.add(new Entry(location));
        }
    }

    public synchronized Entry getBestEntry() {
        Entry best = null;
        for (Entry entry : entries) {
            // A strict less-than keeps the earliest of equal accuracies: with 30, 10 and 10, the
            // first 10 wins. An empty cache returns null.
            if (best == null || entry.location.getAccuracy() < best.location.getAccuracy()) {
                best = entry;
            }
        }
        return best;
    }

    public synchronized boolean remove(Entry entry) {
        // Entry does not override equals, so only the exact object that getBestEntry returned is
        // removed.
        return entries.remove(entry);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
