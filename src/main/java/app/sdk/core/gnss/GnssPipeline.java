/*
 * Stores the fix history and the mode flags in volatile fields for other threads to read, and
 * keeps the soft algorithms' requests in a concurrent map keyed by mode number. The GnssEngine
 * overrides start, stop and reset those requests, while the no-argument start and stop only flip
 * running.
 */
package app.sdk.core.gnss;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.location.LocationBase;
import app.location.NetworkLocation;
import app.location.sdk.gnss.GnssEngine;
import gnss.assist.GnssRequest;

/**
 * The GNSS provider's fix pipeline: the latest GNSS fixes and network location, the mode (soft,
 * fast) and the soft algorithms' running requests by mode. The algorithms themselves (soft
 * solver, drift check, 3D mapping aid) are outside the build, so a started mode keeps its request
 * and yields no fix.
 */
public class GnssPipeline implements GnssEngine {
    public volatile boolean softMode;
    public volatile boolean fastMode;
    public volatile boolean running;
    public volatile LocationBase lastFix;
    public volatile LocationBase previousFix;
    public volatile NetworkLocation lastNetwork;
    /**
     * Holds one request per mode number; starting a mode again replaces its request.
     */
    public final Map<Integer, GnssRequest> modes = new ConcurrentHashMap<>();

    public void setSoftMode(boolean soft) {
        softMode = soft;
    }

    public void setFastMode(boolean fast) {
        fastMode = fast;
    }

    /**
     * Locked so that two concurrent fixes can't both shift the same old fix and lose one of the
     * new ones.
     */
    public synchronized void addLocation(LocationBase location) {
        // previousFix takes the old lastFix before it is replaced; GnssCheck compares new fixes
        // against it.
        previousFix = lastFix;
        lastFix = location;
    }

    public void addNetworkLocation(NetworkLocation location) {
        lastNetwork = location;
    }

    public void start() {
        running = true;
    }

    /**
     * Drops every mode's request; a later start() does not bring them back.
     */
    public void stop() {
        running = false;
        modes.clear();
    }

    @Override
    public void start(int mode, GnssRequest request) {
        // A null request is ignored and leaves any earlier request for that mode in place.
        if (request != null) {
            request.setMode(mode);
            modes.put(mode, request);
        }
    }

    @Override
    public void stop(int mode) {
        modes.remove(mode);
    }

    @Override
    public void reset() {
        // Hands the latest fix to every running request; that fix may be null before any
        // addLocation.
        for (GnssRequest request : modes.values()) {
            request.setLastFix(lastFix);
        }
    }
}
