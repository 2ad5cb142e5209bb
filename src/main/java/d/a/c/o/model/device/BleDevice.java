/*
 * Extends the Bluetooth device record with a transmit power, which defaults to 0x7F like rssi, and
 * the raw scan record bytes; toString lists these with the inherited fields.
 */
package d.a.c.o.model.device;

import java.io.Serializable;

public class BleDevice extends BluetoothDevice2 implements Serializable  {

    public int txPower = 0x7F;
    public byte[] scanRecord;

    @Override
    public String toString() {
        return "AmapBLEDevice{" +
                ", name=" + name +
                ", mac=" + mac  +
                ", bonded=" + bonded +
                ", connected=" + connected +
                ", rssi=" + rssi +
                ", txPower=" + txPower +
                ", type=" + deviceType +
                ", mainDeviceType=" + mainDeviceType +
                ", subDeviceType=" + subDeviceType +
                ", systemUtcTime=" + systemUtcTime +
                ", systemTickTime=" + systemTickTime +
                '}';
    }
}
