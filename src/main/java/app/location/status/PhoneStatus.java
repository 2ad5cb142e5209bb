/*
 * A mutable record with one public int per state and a plain setter for each; every field reads 0
 * until it is set. toString joins them in a fixed order, for example
 * gps=1,wifi=1,bt=0,net=3,scan=2,cell=1,loc=1.
 */
package app.location.status;

/**
 * The phone's state as StatusReporter logs it: GPS, WiFi and Bluetooth on (1) or off (0), the
 * network type (DeviceState.getType), the scanning state (2 full, 1 partial, 0 none), the SIM
 * ready (1) and the location setting on (1).
 */
public class PhoneStatus {
    public int gpsState;
    public int wifiState;
    public int bluetoothState;
    public int networkType;
    public int sensorState;
    public int cellState;
    public int locationState;

    public void setGpsState(int value) {
        gpsState = value;
    }

    public void setWifiState(int value) {
        wifiState = value;
    }

    public void setBluetoothState(int value) {
        bluetoothState = value;
    }

    public void setNetworkType(int value) {
        networkType = value;
    }

    public void setSensorState(int value) {
        sensorState = value;
    }

    public void setCellState(int value) {
        cellState = value;
    }

    public void setLocationState(int value) {
        locationState = value;
    }

    @Override
    public String toString() {
        // The labels differ from the field names: sensorState prints as scan and cellState as
        // cell, so log readers must map them back.
        return "gps=" + gpsState + ",wifi=" + wifiState + ",bt=" + bluetoothState + ",net=" + networkType
                + ",scan=" + sensorState + ",cell=" + cellState + ",loc=" + locationState;
    }
}
