/*
 * Lazily builds and caches the six location components this hub exposes. Each getter creates its
 * concrete implementation on first use, using double-checked locking on a volatile field and one
 * monitor shared by all six getters. retry reaches five of them through their getters, so each
 * exists before it is used. It asks the listener-backed ones to re-check their registrations and
 * the location provider to refresh, and leaves the sensor manager out. init does nothing, so no
 * setup call is needed before the getters.
 */
package app.hub;

import app.hub.bluetooth.BluetoothController;
import app.hub.probe.ProbeController;
import app.listener.ListenerRegistry;
import app.location.api.LocationComponents;
import app.location.api.fence.FenceController;
import app.location.api.gps.LocationProvider;
import app.location.api.satellite.SatelliteController;
import app.location.api.sensor.SensorManager2;
import app.location.api.track.TrackSession;
import app.sensor.motion.MotionHost;
import app.sdk.core.hub.sensor.SensorHost;
import app.sdk.core.hub.fence.FenceHost;
import app.location.sdk.core.api.recording.RecordingState;
import gnss.locmgr.GnssLocationProvider;
import d.a.c.o.handler.AppContext;
import logging.Log;

public class ManagerHub implements LocationComponents {
    /**
     * Each field holds the instance its matching getter creates; for example, bluetoothManager
     * holds the SatelliteController from getSatelliteController. Volatile makes the object built
     * inside the lock visible to threads that read the field without locking.
     */
    public volatile LocationProvider dataManager;
    public volatile FenceController netManager;
    public volatile SatelliteController bluetoothManager;
    public volatile TrackSession probeManager;
    public volatile RecordingState scanManager;
    public volatile SensorManager2 sensorManager;

    @Override
    public void retry() {
        Log.info("sigmgr", "retry start");
        ((ListenerRegistry) getFenceController()).onChanged();
        ((ListenerRegistry) getTrackSession()).onChanged();
        getLocationProvider().refresh();
        ((ListenerRegistry) getRecordingState()).onChanged();
        ((ListenerRegistry) getSatelliteController()).onChanged();
    }

    @Override
    public void init(AppContext context) {
    }

    @Override
    public SatelliteController getSatelliteController() {
        // The first check without the lock keeps the common path lock-free. The second check
        // inside the lock stops two racing threads from both constructing a controller. The other
        // five getters repeat this pattern.
        if (this.bluetoothManager == null) {
            synchronized (this) {
                if (this.bluetoothManager == null) {
                    this.bluetoothManager = new BluetoothController();
                }
            }
        }
        return this.bluetoothManager;
    }

    @Override
    public TrackSession getTrackSession() {
        if (this.probeManager == null) {
            synchronized (this) {
                if (this.probeManager == null) {
                    this.probeManager = new ProbeController();
                }
            }
        }
        return this.probeManager;
    }

    @Override
    public SensorManager2 getSensorManager() {
        if (this.sensorManager == null) {
            synchronized (this) {
                if (this.sensorManager == null) {
                    this.sensorManager = new SensorHost();
                }
            }
        }
        return this.sensorManager;
    }

    @Override
    public FenceController getFenceController() {
        if (this.netManager == null) {
            synchronized (this) {
                if (this.netManager == null) {
                    this.netManager = new FenceHost();
                }
            }
        }
        return this.netManager;
    }

    @Override
    public RecordingState getRecordingState() {
        if (this.scanManager == null) {
            synchronized (this) {
                if (this.scanManager == null) {
                    this.scanManager = new MotionHost();
                }
            }
        }
        return this.scanManager;
    }

    @Override
    public LocationProvider getLocationProvider() {
        if (this.dataManager == null) {
            synchronized (this) {
                if (this.dataManager == null) {
                    this.dataManager = new GnssLocationProvider();
                }
            }
        }
        return this.dataManager;
    }
}
