/*
 * Records one seen Bluetooth device: name, address as a long, pairing and connection state,
 * signal, type codes and two timestamps. Creating any instance, including a BleDevice or
 * BeaconDevice, stamps the times from the clock registered with SdkContext.
 */
package d.a.c.o.model.device;

import d.a.c.o.SdkContext;
import d.a.c.o.callback.PluginHost;

import java.io.Serializable;

public class BluetoothDevice2 implements Serializable {

    public static final long serialVersionUID = 1L;

    public String name;
    public long mac;
    public boolean bonded;
    public boolean connected;
    public int rssi = 0x7F;
    public int deviceType;
    public int mainDeviceType;
    public int subDeviceType;
    public long systemUtcTime;
    public long systemTickTime;

    /**
     * Both times stay 0 when no SDK clock is registered at construction.
     */
    public BluetoothDevice2() {
        // systemUtcTime takes now() and systemTickTime takes getElapsedRealtime(), both read from
        // the same host at construction, so later edits never refresh them.
        PluginHost pluginHost = SdkContext.getClock();
        if (null != pluginHost) {
            this.systemUtcTime = pluginHost.now();
            this.systemTickTime = pluginHost.getElapsedRealtime();
        }
    }

    @Override
    public String toString() {
        return "AmapBluetoothDevice{" +
                "name=" + name +
                ", mac=" + mac +
                ", bonded=" + bonded +
                ", connected=" + connected +
                ", type=" + deviceType +
                ", rssi=" + rssi +
                ", mainDeviceType=" + mainDeviceType +
                ", subDeviceType=" + subDeviceType +
                ", systemUtcTime=" + systemUtcTime +
                ", systemTickTime=" + systemTickTime +
                '}';
    }
}
