/*
 * Base class a sensor consumer extends: onEvent gets type and code events, and onSensorData gets
 * the readings.
 */
package app.location.api.sensor;

public abstract class SensorSink {
    public abstract void onEvent(int type, int code);

    public abstract void onSensorData(int type, int value, long timestamp, float[] data);
}
