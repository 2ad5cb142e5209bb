/*
 * Hands out the six location sub-component types that LocationComponents returns, here under short
 * names and without the init and retry calls.
 */
package app.location.api;

import app.location.api.fence.FenceController;
import app.location.api.gps.LocationProvider;
import app.location.api.sensor.SensorManager2;
import app.location.api.satellite.SatelliteController;
import app.location.api.track.TrackSession;
import app.location.sdk.core.api.recording.RecordingState;

public interface LocationProviders {

    RecordingState recording();
    LocationProvider gps();
    FenceController fence();
    SensorManager2 sensor();

    SatelliteController satellite();

    TrackSession track();
}
