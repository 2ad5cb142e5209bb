/*
 * Receives sensor readings, each with a timestamp and an int count. The accelerometer, magnetic
 * and gyroscope callbacks carry three values plus three bias values, orientation three values, and
 * pressure and temperature one. Heading carries an accuracy int and a confidence float.
 */
package app.location.api.sensor;

public interface SensorEventListener2 {
    void onSetAccelerometer(long timestamp, int sampleCount, float x, float y, float z, float biasX, float biasY, float biasZ);

    void onSetMagnetic(long timestamp, int sampleCount, float x, float y, float z, float biasX, float biasY, float biasZ);

    void onSetGyroscope(long timestamp, int sampleCount, float x, float y, float z, float biasX, float biasY, float biasZ);

    void onSetOrientation(long timestamp, int sampleCount, float x, float y, float z);

    void onSetPressure(long timestamp, int sampleCount, float x);

    void onSetTemperature(long timestamp, int sampleCount, float x);

    void onSetHeading(long timestamp, int accuracy, float confidence);
}
