package app.location.api;

import app.location.api.fence.FenceController;
import app.location.api.gps.LocationProvider;
import app.location.api.sensor.SensorManager2;
import app.location.api.satellite.SatelliteController;
import app.location.api.track.TrackSession;
import app.location.sdk.core.api.recording.RecordingState;
import d.a.c.o.handler.AppContext;

/**
 * Entry point that hands out the location sub-components; init(AppContext) is deprecated in favour
 * of the no-argument init().
 */
public interface LocationComponents {
    @Deprecated
    void init(AppContext appContext);
    void init();


    RecordingState recording();

    LocationProvider gps();

    FenceController fence();

    SensorManager2 sensor();

    SatelliteController satellite();

    TrackSession track();
}
