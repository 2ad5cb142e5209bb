package app.location.api.sensor;

import d.a.c.o.handler.LocationProvider;
import app.sensor.model.SensorInfo;

/**
 * Looks up sensor info and registers and starts sensor sinks.
 */
public interface SensorManager2 {
    SensorInfo getSensorInfo(int sensorId);

    void addListener(SensorSink listener);

    void registerListener(SensorSink type, int mode);

    boolean startSensor(SensorSink listener, int handler, int priority, int records, LocationProvider type);

    float computeAngle(float[] locationSymbol, float[] deltas);
}
