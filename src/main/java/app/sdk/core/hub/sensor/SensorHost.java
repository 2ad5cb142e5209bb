/*
 * Keeps a set of sinks and, for each sink, the SensorEventListener it registered with the device
 * for each sensor type. startSensor stops any earlier listener for that sink and type, registers a
 * new one on the caller's looper, and records it only on success. registerListener unregisters one
 * type or all of them, and for all it also forgets the sink. The device SensorManager is looked up
 * from the SDK context on every call. computeAngle stands alone and uses no state.
 */
package app.sdk.core.hub.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.location.api.sensor.SensorManager2;
import app.location.api.sensor.SensorSink;
import app.sensor.model.SensorInfo;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.LocationProvider;

/**
 * The motion-sensor hub of ManagerHub, on the device's SensorManager: a sensor type is Android's
 * (1 accelerometer, 2 magnetic field, 3 orientation, 6 pressure, ...) and a rate its
 * SENSOR_DELAY_* value. Each started sensor hands its samples to the sink on the handler's looper;
 * it also computes the azimuth from a gravity and a magnetic vector.
 */
public class SensorHost implements SensorManager2 {

    /**
     * Every sink that has started at least one sensor or was added directly; a copy-on-write set,
     * so iteration never sees a concurrent change.
     */
    public final Set<SensorSink> sinks = new CopyOnWriteArraySet<>();
    /** The device listener of each sink's started sensors, by sensor type. */
    public final Map<SensorSink, Map<Integer, SensorEventListener>> started = new ConcurrentHashMap<>();

    public SensorManager device() {
        Context context = SdkContext.getContext();
        // Null while the SDK has no context, in which case every caller reports no sensor or does
        // nothing.
        return context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public SensorInfo getSensorInfo(int sensorType) {
        SensorManager device = device();
        // getDefaultSensor gives null for a type the device lacks, and getSensorInfo passes that
        // on as null.
        Sensor sensor = device == null ? null : device.getDefaultSensor(sensorType);
        if (sensor == null) {
            return null;
        }
        SensorInfo info = new SensorInfo();
        info.name = sensor.getName();
        info.vendor = sensor.getVendor();
        info.version = sensor.getVersion();
        info.sensorType = sensor.getType();
        info.sensorId = sensor.getId();
        info.maxRange = sensor.getMaximumRange();
        info.resolution = sensor.getResolution();
        info.power = sensor.getPower();
        info.minDelay = sensor.getMinDelay();
        info.maxDelay = sensor.getMaxDelay();
        info.fifoReservedEventCount = sensor.getFifoReservedEventCount();
        info.fifoMaxEventCount = sensor.getFifoMaxEventCount();
        info.stringType = sensor.getStringType();
        return info;
    }

    @Override
    public void addListener(SensorSink listener) {
        if (listener != null) {
            sinks.add(listener);
        }
    }

    /** Stops one sensor of a sink, or (ALL_SENSORS) every one and forgets the sink. */
    @Override
    public void registerListener(SensorSink listener, int sensorType) {
        Map<Integer, SensorEventListener> sensors = listener == null ? null : started.get(listener);
        if (sensors == null) {
            return;
        }
        SensorManager device = device();
        // Removing from a ConcurrentHashMap while iterating its key set is allowed; the iterator
        // doesn't throw.
        for (Integer type : sensors.keySet()) {
            if (sensorType == ALL_SENSORS || type == sensorType) {
                SensorEventListener running = sensors.remove(type);
                // Without a device the entry is still dropped from the map.
                if (running != null && device != null) {
                    device.unregisterListener(running);
                }
            }
        }
        if (sensorType == ALL_SENSORS) {
            // Only ALL_SENSORS forgets the sink; stopping single types can leave it in sinks with
            // an empty map.
            started.remove(listener);
            sinks.remove(listener);
        }
    }

    /**
     * Starts a sensor for a sink (again, if it ran already); false when the device has no such
     * sensor.
     */
    @Override
    public boolean startSensor(final SensorSink listener, final int sensorType, int rate, int maxLatency, LocationProvider handler) {
        SensorManager device = device();
        Sensor sensor = device == null || listener == null ? null : device.getDefaultSensor(sensorType);
        if (sensor == null) {
            return false;
        }
        // Stops any listener this sink already has for the type, so the device never holds two for
        // one sink and type.
        registerListener(listener, sensorType);
        SensorEventListener samples = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // The type passed to startSensor is reported with every sample.
                listener.onSensorData(sensorType, event.accuracy, event.timestamp, event.values);
            }

            @Override
            public void onAccuracyChanged(Sensor changed, int accuracy) {
                listener.onEvent(sensorType, accuracy);
            }
        };
        // A null handler, or a looper object that isn't an Android Looper, gives a null Handler,
        // and SensorManager then delivers events on the main thread.
        Object looper = handler == null ? null : handler.getLooperHandle().getLooperObject();
        Handler target = looper instanceof Looper ? new Handler((Looper) looper) : null;
        // rate is the sampling period and maxLatency the batching delay, in microseconds, as
        // SensorManager's five-argument registerListener takes them. On failure the earlier
        // listener is already stopped and the sink is not recorded.
        if (!device.registerListener(samples, sensor, rate, maxLatency, target)) {
            return false;
        }
        // Only a registered sensor adds the sink and its listener, so that registerListener can
        // later unregister it.
        addListener(listener);
        Map<Integer, SensorEventListener> sensors = started.get(listener);
        if (sensors == null) {
            sensors = new ConcurrentHashMap<>();
            started.put(listener, sensors);
        }
        sensors.put(sensorType, samples);
        return true;
    }

    /**
     * The azimuth in radians (-pi to pi, as SensorManager.getOrientation gives it) from the
     * accelerometer's and the magnetometer's values; 0 while they give no rotation.
     */
    @Override
    public float computeAngle(float[] gravity, float[] magnetic) {
        // Holds the 3x3 rotation matrix; the inclination output is passed as null.
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the vectors can't give a rotation, such as in free
        // fall, and that case yields 0.
        if (gravity == null || magnetic == null || !SensorManager.getRotationMatrix(rotation, null, gravity, magnetic)) {
            return 0f;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // Index 0 is the azimuth about the z axis; indexes 1 and 2, pitch and roll, are dropped.
        return orientation[0];
    }
}
