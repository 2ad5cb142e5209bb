package app.telephony;

import com.sdk.location.core.api.gps.LocationProvider;

/**
 * The device's own services, as SdkInit registers them: the system GNSS (SystemGnssProvider, on
 * the platform's LocationManager), built on first use.
 */
public class SensorProvider {

    private volatile LocationProvider locationProvider;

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
}
