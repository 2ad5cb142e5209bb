package app.location.api;

import app.location.api.fence.FenceController;
import app.location.api.gps.LocationProvider;
import app.location.api.sensor.SensorManager2;
import app.location.api.satellite.SatelliteController;
import app.location.api.track.TrackSession;
import app.location.sdk.core.api.recording.RecordingState;
import d.a.c.o.handler.AppContext;

/**
 * Entry point that hands out the location sub-components; init(AppContext) is deprecated, and
 * retry() re-evaluates the components' registrations.
 */
public interface LocationComponents {
    @Deprecated
    void init(AppContext appContext);
    void retry();


    RecordingState getRecordingState();

    LocationProvider getLocationProvider();

    FenceController getFenceController();

    SensorManager2 getSensorManager();

    SatelliteController getSatelliteController();

    TrackSession getTrackSession();

    /** The names FpsSensorManager reads the sensors and the satellites by. */
    default SensorManager2 sensorManager() {
        return getSensorManager();
    }

    default LocationProvider gnssMonitor() {
        return getLocationProvider();
    }
}
