/*
 * Extends the BLE device record with a beacon uuid, major and minor numbers and a distance, and
 * can be cloned; Fingerprint keeps one instance and clones it when copying.
 */
package d.a.c.o.model.device;

import java.io.Serializable;

public class BeaconDevice extends BleDevice implements Serializable, Cloneable  {

    public String uuid;
    public int major;
    public int minor;
    public double distance;

    /** A field-by-field copy; the scan record array is shared. */
    @Override
    public BeaconDevice clone() {
        try {
            // Works because this class implements Cloneable. Object.clone skips constructors, so
            // the clone keeps the source's time stamps instead of reading the clock again, and the
            // AssertionError branch is not reached.
            return (BeaconDevice) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "AmapIBeaconDevice{" +
                "uuid=" + uuid +
                ", major=" + major +
                ", minor=" + minor +
                ", name=" + name +
                ", mac=" + mac +
                ", bonded=" + bonded +
                ", connected=" + connected +
                ", rssi=" + rssi +
                ", txPower=" + txPower +
                ", distance=" + distance +
                ", type=" + deviceType +
                ", mainDeviceType=" + mainDeviceType +
                ", subDeviceType=" + subDeviceType +
                ", systemUtcTime=" + systemUtcTime +
                ", systemTickTime=" + systemTickTime +
                '}';
    }
}
