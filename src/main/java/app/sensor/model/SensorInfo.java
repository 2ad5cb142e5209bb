/*
 * Serializable record describing one sensor, covering its identity, vendor, range, resolution,
 * power, delays and FIFO sizes, with a one-line text form for logging.
 */
package app.sensor.model;

import java.io.Serializable;

public class SensorInfo implements Serializable {

    public static final long serialVersionUID = 1L;

    public String name;
    public String vendor;
    public int version;
    public int sensorType;
    public int sensorId;
    public float maxRange;
    public float resolution;
    public float power;
    public int minDelay;
    public int fifoReservedEventCount;
    public int fifoMaxEventCount;
    public String stringType;
    public int maxDelay;

    /**
     * Prints sensorType under the label "type", and prints sensorId last under "id", so the output
     * does not follow field order.
     */
    @Override
    public String toString() {
        return "AmapSensor{" +
                "name='" + name + '\'' +
                ", vendor='" + vendor + '\'' +
                ", version=" + version +
                ", type=" + sensorType +
                ", maxRange=" + maxRange +
                ", resolution=" + resolution +
                ", power=" + power +
                ", minDelay=" + minDelay +
                ", fifoReservedEventCount=" + fifoReservedEventCount +
                ", fifoMaxEventCount=" + fifoMaxEventCount +
                ", stringType='" + stringType + '\'' +
                ", maxDelay=" + maxDelay +
                ", id=" + sensorId +
                '}';
    }
}
