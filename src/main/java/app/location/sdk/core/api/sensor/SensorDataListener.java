package app.location.sdk.core.api.sensor;

import app.location.api.sensor.SensorEventListener2;

/**
 * A caller's listener of the engine's sensor samples.
 */
public interface SensorDataListener extends SensorEventListener2 {
}
