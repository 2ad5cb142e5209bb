package app.telephony;

import com.sdk.location.core.api.gps.LocationProvider;

import app.location.api.track.TrackSession;

/**
 * The device's own services, as SdkInit registers them: the system GNSS (SystemGnssProvider, on
 * the platform's LocationManager) and the cells the phone sees (CellScanner, on its
 * TelephonyManager), each built on first use.
 */
public class SensorProvider {

    private volatile LocationProvider locationProvider;
    private volatile TrackSession cells;

    public LocationProvider getLocationProvider() {
        if (locationProvider == null) {
            synchronized (this) {
                if (locationProvider == null) {
                    locationProvider = new SystemGnssProvider();
                }
            }
        }
        return locationProvider;
    }

    public TrackSession getTrackSession() {
        if (cells == null) {
            synchronized (this) {
                if (cells == null) {
                    cells = new CellScanner();
                }
            }
        }
        return cells;
    }
}
