package locator;

import app.location.LocationBase;
import app.location.api.gps.GpsSource;

/**
 * Start and stop do nothing here; subclasses only need to supply onLocation and dispatch handling.
 */
public abstract class LocationListener extends GpsSource {
    @Override
    public void start(String sessionId) {
    }

    @Override
    public void stop(String sessionId) {
    }

    public abstract void onLocation(LocationBase loc);
}
