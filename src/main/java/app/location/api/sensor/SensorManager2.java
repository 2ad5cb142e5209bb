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

    /** registerListener stops a sink's sensor of a type; this type stops every one of them. */
    int ALL_SENSORS = -1;

    /** The names some callers use: a sensor's info, start a sensor for a sink, stop one or all. */
    default SensorInfo getSensor(int sensorType) {
        return getSensorInfo(sensorType);
    }

    default boolean register(SensorSink sink, int sensorType, int rate, int maxLatency, LocationProvider handler) {
        addListener(sink);
        return startSensor(sink, sensorType, rate, maxLatency, handler);
    }

    default void unregister(SensorSink sink, int sensorType) {
        registerListener(sink, sensorType);
    }

    default void unregister(SensorSink sink) {
        registerListener(sink, ALL_SENSORS);
    }
}
