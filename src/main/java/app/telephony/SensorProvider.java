/*
 * Lazily creates and caches one instance of each device service, so all callers of a getter share
 * the same object. Each getter uses double-checked locking on this object. The unlocked null check
 * keeps later calls cheap, and the second check inside the lock stops two threads from each
 * building one.
 */
package app.telephony;

import com.sdk.location.core.api.gps.LocationProvider;

import app.location.api.satellite.SatelliteController;
import app.location.api.track.TrackSession;

/**
 * The device's own services, as SdkInit registers them: the system GNSS (SystemGnssProvider, on
 * the platform's LocationManager), the cells the phone sees (CellScanner, on its
 * TelephonyManager) and the Bluetooth devices and beacons near it (BleBeaconScanner, on its
 * BluetoothAdapter), each built on first use.
 */
public class SensorProvider {

    /**
     * Volatile is what makes the double-checked locking hold: without it a thread could see a
     * reference to an object not yet fully built.
     */
    private volatile LocationProvider locationProvider;
    private volatile TrackSession cells;
    private volatile SatelliteController bluetooth;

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

    public SatelliteController getSatelliteController() {
        if (bluetooth == null) {
            synchronized (this) {
                if (bluetooth == null) {
                    bluetooth = new BleBeaconScanner();
                }
            }
        }
        return bluetooth;
    }
}
