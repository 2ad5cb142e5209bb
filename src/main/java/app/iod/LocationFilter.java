/*
 * Holds one reference fix and the code of the last filter call, both under the instance lock.
 */
package app.iod;

import app.location.NetworkLocation;

/**
 * Smooths network-location jitter: a new fix that lies inside the previous fix's accuracy circle,
 * with a worse accuracy, within 30 s of it, is replaced by the previous fix (code 1); any other
 * fix passes and becomes the reference (code 0).
 */
public class LocationFilter {
    public static final long MAX_AGE_MS = 30000L;

    public NetworkLocation last;
    public int code;

    public synchronized NetworkLocation filter(NetworkLocation location) {
        code = 0;
        NetworkLocation previous = last;
        // For example, with a reference 30 m accurate at t=0, a new fix 40 m accurate at t=10 s
        // and 12 m away passes every test, so the reference is returned; a 25 m fix, or one at
        // t=30 s, passes through.
        if (previous != null && location != null
                && location.getAccuracy() > previous.getAccuracy()
                && location.getTimeMillis() - previous.getTimeMillis() < MAX_AGE_MS
                && previous.distanceTo(location) < previous.getAccuracy()) {
            code = 1;
            return previous;
        }
        // A held-back fix never becomes the reference, so the 30 s window keeps counting from the
        // older fix; a null location passes and clears the reference.
        last = location;
        return location;
    }

    public synchronized int getCode() {
        return code;
    }

    /** Takes a fix as the reference without filtering it. */
    public synchronized void update(NetworkLocation location) {
        last = location;
    }

    public synchronized void reset() {
        last = null;
        code = 0;
    }
}
