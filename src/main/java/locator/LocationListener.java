/*
 * Adapts the GpsSource callbacks into listener hooks: register forwards a fix to onRawLocation,
 * and startWithPort forwards its two arguments as provider and status to onStatusChanged. Start
 * and stop by session do nothing. Subclasses must implement onLocation, and every other hook
 * defaults to empty.
 */
package locator;

import app.location.LocationBase;
import app.location.api.gps.GpsSource;

public abstract class LocationListener extends GpsSource {
    @Override
    public void start(String sessionId) {
    }

    @Override
    public void stop(String sessionId) {
    }

    public abstract void onLocation(LocationBase loc);

    /** A locator's own fix (what AbstractLocator.notifyListener hands on). */
    @Override
    public void register(LocationBase loc) {
        onRawLocation(loc);
    }

    public void onRawLocation(LocationBase loc) {
    }

    /** A provider's status, as a locator reports it. */
    @Override
    public void startWithPort(String provider, int status) {
        onStatusChanged(provider, status);
    }

    public void onStatusChanged(String provider, int status) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
}
