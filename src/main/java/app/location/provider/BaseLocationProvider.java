/*
 * Base for the providers LocationController drives, holding a request interval in milliseconds
 * plus pause, retry, foreground and location hooks that each subclass fills in.
 */
package app.location.provider;

import app.location.LocationBase;
import locator.AbstractLocator;

public abstract class BaseLocationProvider extends AbstractLocator {
    public long intervalMs = 1000;

    public void setInterval(long j) {
        this.intervalMs = j;
    }

    public long getInterval() {
        return this.intervalMs;
    }

    public abstract void setPaused(boolean z);

    public abstract void onLocation(LocationBase locationBase);

    public abstract void onPause();

    public abstract void retry();

    public abstract void setForeground(boolean z);
}
