package app.location.api.satellite;

import d.a.c.o.model.device.BluetoothDevice2;

import java.util.List;

/**
 * A batch that receives device lists; getCount reports how many it holds.
 */
public interface SatelliteBatch {
    int getCount();

    void notifyDevices(int size, List<BluetoothDevice2> devices);

    /** The name the device's BLE scanner hands its devices by. */
    default void submit(int size, List<BluetoothDevice2> devices) {
        notifyDevices(size, devices);
    }
}
