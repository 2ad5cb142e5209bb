/*
 * Base for locators run as managed tasks: it holds each locator's type, key, level and listener,
 * and it makes start and stop call onStart and onStop only when the started flag changes. It also
 * rates each fix against the location center's current status. updateState tries the type check
 * first and the key check second, and logs the resulting state when it changes or after more than
 * 5000 clock units. Its result decides shouldSkip, and fixes go out through notifyListener to the
 * listener's register.
 */
package locator;

import d.a.c.o.SdkContext;
import app.location.core.LocationCenter;
import app.location.core.ManagedTask;
import app.location.LocationBase;
import logging.Log;
import d.a.c.o.util.LocationStrings;

public abstract class AbstractLocator implements ManagedTask {
    public boolean started = false;
    public int type;
    public LocationListener listener;
    public String key;
    public int level;
    /**
     * State code from the previous updateState call; a different code forces a log line.
     */
    public int lastState = 0;
    public long lastTime;

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    public boolean updateState(LocationBase loc) {
        // 1: valid, 2: fallback, 0: unavailable
        boolean available = true;
        // Local state code; it shadows the type field, which getType still reads.
        int type = 0;
        if (this.isValid()) {
            type = 1;
        } else if (this.isFallback()) {
            type = 2;
        } else {
            available = false;
        }

        long t = SdkContext.getClock().now();
        // Example: the state stays 1, the last log was at 1000 and now is 6001; the gap of 5001
        // exceeds 5000, so it logs.
        if (this.lastState != type || t - this.lastTime > 5000L) {
            this.lastTime = t;
            Log.trace("AbstractLocator", "get loc:" + LocationStrings.toCacheString(loc, String.valueOf(type)));
        }

        this.lastState = type;
        return available;
    }

    public int getType() {
        return type;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void notifyListener(LocationBase loc) {
        if (this.listener != null) {
            this.listener.register(loc);
        }
    }

    /** Runs the locator's pending work; a locator that has none to resume does nothing. */
    public void execute() {
        onResume();
    }

    public void onResume() {
    }

    /** Prepares a locator built by name (LocatorFactory) before its listener is set. */
    public void init() {
    }

    /** A fix that comes while the locator is unavailable in the current scene is skipped. */
    public boolean shouldSkip(LocationBase loc) {
        return !updateState(loc);
    }

    /** A fix of this locator, handed to its listener. */
    public void reportLocation(LocationBase loc) {
        notifyListener(loc);
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isValid() {
        return getType() != -2 && getType() != LocationCenter.getStatus();
    }

    public boolean isFallback() {
        // Needs a non-null key, and is reached only when isValid is false. Example: with status 3,
        // key a_3_b contains _3_, so it is no fallback; key a_5_b is one.
        return !key.contains("_0_") && !key.contains("_" + LocationCenter.getStatus() + "_");
    }

    public void start() {
        if (!started) {
            onStart();
        }
        started = true;
    }

    public abstract void onStart();

    public void stop() {
        if (started) {
            onStop();
        }
        started = false;
    }

    public abstract void onStop();
}
