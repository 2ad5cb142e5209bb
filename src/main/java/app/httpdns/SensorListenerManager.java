/*
 * Keeps, on one shared instance, the latest heading and an altitude derived from pressure, taken
 * from the engine's sensor callbacks; the other sample types are ignored. Volatile fields let any
 * thread read the newest value, and the copy-on-write list lets delegates be iterated while others
 * are added or removed.
 */
package app.httpdns;

import android.hardware.SensorManager;

import com.amap.api.location.ISensorListenerDelegate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.location.api.sensor.SensorEventListener2;

/**
 * The engine's sensor samples as the location source uses them: the heading as the bearing and
 * the barometric altitude, for the callers that enable sensors.
 */
public class SensorListenerManager implements SensorEventListener2 {
    private static final SensorListenerManager INSTANCE = new SensorListenerManager();

    public final List<ISensorListenerDelegate> listeners = new CopyOnWriteArrayList<>();
    public volatile double altitude;
    public volatile float bearing;
    public volatile double speed;

    public static SensorListenerManager getInstance() {
        return INSTANCE;
    }

    public void addSensorListener(ISensorListenerDelegate listener) {
        // Null and a delegate that is already present are ignored, so each delegate is held at
        // most once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSensorListener(ISensorListenerDelegate listener) {
        listeners.remove(listener);
    }

    public float getBearing() {
        return bearing;
    }

    public double getSpeed() {
        return speed;
    }

    @Override
    public void onSetHeading(long timestamp, int accuracy, float confidence) {
        bearing = confidence;
    }

    @Override
    public void onSetPressure(long timestamp, int sampleCount, float hPa) {
        // Converts pressure to metres against the standard sea-level pressure of 1013.25 hPa, so
        // 1013.25 hPa gives 0 m and 900 hPa gives about 989 m; weather changes in pressure shift
        // the result.
        altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, hPa);
    }

    @Override
    public void onSetAccelerometer(long timestamp, int sampleCount, float x, float y, float z, float biasX, float biasY, float biasZ) {
    }

    @Override
    public void onSetMagnetic(long timestamp, int sampleCount, float x, float y, float z, float biasX, float biasY, float biasZ) {
    }

    @Override
    public void onSetGyroscope(long timestamp, int sampleCount, float x, float y, float z, float biasX, float biasY, float biasZ) {
    }

    @Override
    public void onSetOrientation(long timestamp, int sampleCount, float x, float y, float z) {
    }

    @Override
    public void onSetTemperature(long timestamp, int sampleCount, float x) {
    }
}
