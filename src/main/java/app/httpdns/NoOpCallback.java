package app.httpdns;

import app.location.LocationBase;
import app.location.api.gps.GpsSource;

/**
 * Ignores every callback; LocationRequest also routes full results through onLocationResult for
 * this type instead of register.
 */
public class NoOpCallback extends GpsSource {

    @Override
    public void register(LocationBase location) {
    }

    public void onLocationResult(LocationBase location, long errorCode, String errorMessage, String detailMessage) {
    }

    @Override
    public void start(String errorMessage) {
    }

    @Override
    public void startWithPort(String errorMessage, int errorPort) {
    }

    @Override
    public void stop(String errorMessage) {
    }

}
