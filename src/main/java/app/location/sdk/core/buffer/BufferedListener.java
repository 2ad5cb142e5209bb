/*
 * Base class whose mask is fixed at construction and whose settings are plain fields written by
 * the setters and read by the request side. onLocation does nothing here; subclasses override it
 * to take results.
 */
package app.location.sdk.core.buffer;

import app.location.NetworkLocation;
import d.a.c.o.model.Fingerprint;

/**
 * Receiver of network locations, registered with a mask that says which requests it follows, and
 * carrying the settings of the requests it makes (the RequestQueue and the network loader read
 * them).
 */
public abstract class BufferedListener {

    public final int mask;

    /** Whether its requests go out; a request stays queued while disabled. */
    public volatile boolean enabled = true;
    /**
     * The settings start at Java's defaults, 0 and false, until a setter runs; only enabled starts
     * true.
     */
    public int timeoutMs;
    public boolean blocking;
    public int windowMs;
    public int intervalMs;
    public boolean deferred;
    public int batchMs;
    public boolean wifiEnabled;
    public boolean bluetoothEnabled;
    public int scanIntervalMs;
    public int reqIntervalMs;
    public boolean sortByAge;

    /**
     * The mask can't change later, so a listener that must follow other requests needs a new
     * instance.
     */
    public BufferedListener(int mask) {
        this.mask = mask;
    }

    /** A network location and the fingerprint it was computed from; either may be null. */
    public void onLocation(NetworkLocation location, Fingerprint fingerprint) {
    }

    /**
     * Each setter only stores its value; nothing takes effect until the request side reads the
     * field.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimeout(int ms) {
        this.timeoutMs = ms;
    }

    public void setBlocking(boolean blocking) {
        this.blocking = blocking;
    }

    public void setWindowMs(int ms) {
        this.windowMs = ms;
    }

    public void setIntervalMs(int ms) {
        this.intervalMs = ms;
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    public void setBatchMs(int ms) {
        this.batchMs = ms;
    }

    public void setWifiEnabled(boolean on) {
        this.wifiEnabled = on;
    }

    public void setBluetoothEnabled(boolean on) {
        this.bluetoothEnabled = on;
    }

    public void setScanInterval(int ms) {
        this.scanIntervalMs = ms;
    }

    public void setReqInterval(int ms) {
        this.reqIntervalMs = ms;
    }

    public void setSortByAge(boolean sortByAge) {
        this.sortByAge = sortByAge;
    }
}
