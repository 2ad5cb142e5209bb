package app.location.sdk.core.buffer;

import app.location.NetworkLocation;
import d.a.c.o.model.Fingerprint;

/**
 * Receiver of network locations, registered with a mask that says which requests it follows.
 */
public abstract class BufferedListener {

    public final int mask;

    public BufferedListener(int mask) {
        this.mask = mask;
    }

    /** A network location and the fingerprint it was computed from; either may be null. */
    public void onLocation(NetworkLocation location, Fingerprint fingerprint) {
    }
}
