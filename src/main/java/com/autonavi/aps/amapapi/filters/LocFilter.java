/*
 * Stateful filter that compares each location with the one from the previous call and may
 * overwrite its coordinates in place.
 */
package com.autonavi.aps.amapapi.filters;

import com.autonavi.aps.amapapi.model.AMapLocationServer;

/**
 * Holds a standing device's position still: a fix that moves less than its own accuracy from the
 * previous one, at under 0.5 m/s, keeps the previous coordinates.
 */
public class LocFilter {
    public static final float STILL_SPEED_MPS = 0.5f;

    public AMapLocationServer last;

    public synchronized AMapLocationServer filterShake(AMapLocationServer location) {
        AMapLocationServer previous = last;
        // Example: accuracy 10 m and 3 m from the previous location at 0.2 m/s keeps the old
        // coordinates; at 0.6 m/s or 12 m away it stays as is. The adjusted location is stored, so
        // a still device stays pinned.
        if (previous != null && location.getSpeed() < STILL_SPEED_MPS
                && previous.distanceTo(location) < location.getAccuracy()) {
            location.setLatitude(previous.getLatitude());
            location.setLongitude(previous.getLongitude());
        }
        last = location;
        return location;
    }

    public synchronized void reset() {
        // The next location then passes unchanged.
        last = null;
    }
}
