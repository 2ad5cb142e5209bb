package app.sdk.core.hub.sensor;

import android.hardware.SensorManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.location.api.sensor.SensorManager2;
import app.location.api.sensor.SensorSink;
import app.sensor.model.SensorInfo;
import d.a.c.o.handler.LocationProvider;

/**
 * The motion-sensor hub of ManagerHub. No device layer feeds it sensors yet, so it lists none and
 * starts none; it keeps its sinks and computes the heading from a gravity and a magnetic vector.
 */
public class SensorHost implements SensorManager2 {

    public final Set<SensorSink> sinks = new CopyOnWriteArraySet<>();

    @Override
    public SensorInfo getSensorInfo(int sensorId) {
        return null;
    }

    @Override
    public void addListener(SensorSink listener) {
        if (listener != null) {
            sinks.add(listener);
        }
    }

    /** Drops a sink from every sensor. */
    @Override
    public void registerListener(SensorSink listener, int mode) {
        sinks.remove(listener);
    }

    @Override
    public boolean startSensor(SensorSink listener, int sensorType, int rate, int maxLatency, LocationProvider handler) {
        return false;
    }

    /** The azimuth in degrees (0-360) from the accelerometer's and the magnetometer's values. */
    @Override
    public float computeAngle(float[] gravity, float[] magnetic) {
        float[] rotation = new float[9];
        if (gravity == null || magnetic == null || !SensorManager.getRotationMatrix(rotation, null, gravity, magnetic)) {
            return -1f;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        return (float) ((Math.toDegrees(orientation[0]) + 360.0) % 360.0);
    }
}
