/*
 * Forwards each GpsSource hook to an empty, overridable method: start goes to onProviderDisabled,
 * stop to onProviderEnabled, startWithPort to onStatusChanged and unregister to onLocationChanged.
 */
package app.httpdns;

import app.location.LocationBase;
import app.location.api.gps.GpsSource;

public class NoOpCallback extends GpsSource {

    @Override
    public void register(LocationBase location) {
    }

    /**
     * LocationRequest.notifyLocationResult calls this directly for this type, with the error code
     * and messages, instead of register, which is why register does nothing here.
     */
    public void onLocationResult(LocationBase location, long errorCode, String errorMessage, String detailMessage) {
    }

    /** A provider turned off. */
    @Override
    public void start(String errorMessage) {
        onProviderDisabled(errorMessage);
    }

    @Override
    public void startWithPort(String errorMessage, int errorPort) {
        onStatusChanged(errorMessage, errorPort);
    }

    /** A provider turned on. */
    @Override
    public void stop(String errorMessage) {
        onProviderEnabled(errorMessage);
    }

    /** A location beside the results (what LocationRequest.notifyLocation hands on). */
    @Override
    public void unregister(LocationBase location) {
        onLocationChanged(location);
    }

    public void onLocationChanged(LocationBase location) {
    }

    public void onProviderDisabled(String provider) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status) {
    }

}
