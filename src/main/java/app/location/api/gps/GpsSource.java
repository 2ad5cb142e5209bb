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

    public abstract void register(LocationBase registry);

    /**
     * No-op by default, so subclasses only override it when unregistering needs work.
     */
    public void unregister(LocationBase registry) {
    }

    public abstract void start(String providerName);

    public abstract void startWithPort(String providerName, int priority);

    public abstract void stop(String providerName);
}
