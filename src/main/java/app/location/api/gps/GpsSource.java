package app.location.api.gps;

import app.location.LocationBase;

/**
 * Base for GPS sources; the fields are public and start as empty name, zero time and speed, and
 * disabled.
 */
public abstract class GpsSource {
    public String name = "";
    public long time = 0L;
    public double speed = 0.0;
    public boolean enabled = false;

    /**
     * Leaves name as the empty string.
     */
    public GpsSource() {
    }

    public GpsSource(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public double getSpeed() {
        return speed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * A result fix; a source that takes results under another name (onLocation) need not
     * override it.
     */
    public void register(LocationBase registry) {
    }

    /**
     * No-op by default, so subclasses only override it when unregistering needs work.
     */
    public void unregister(LocationBase registry) {
    }

    public abstract void start(String providerName);

    public abstract void startWithPort(String providerName, int priority);

    public abstract void stop(String providerName);

    /** A main location: what register takes. */
    public void onLocation(LocationBase location) {
        register(location);
    }

    /** A location beside the main one: what unregister takes. */
    public void onSubLocation(LocationBase location) {
        unregister(location);
    }

    /** A fix the priority filter let through, handed on as a main location. */
    public void notifyAccepted(LocationBase location) {
        onLocation(location);
    }

    /** A fix the priority filter held back, handed on as a location beside the main one. */
    public void notifyRejected(LocationBase location) {
        onSubLocation(location);
    }
}
