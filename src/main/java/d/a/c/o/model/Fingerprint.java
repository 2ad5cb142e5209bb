/*
 * Collects one snapshot of radio and sensor readings: cell, Wi-Fi and Bluetooth lists with their
 * main entries and update times, plus pressure, light, a two-slot count array and a beacon. The
 * three clear methods each reset one source by zeroing its time and swapping in fresh lists.
 * copyFrom takes over only the cell part, and clone builds a copy whose lists are new objects
 * holding the same elements.
 */
package d.a.c.o.model;

import d.a.c.o.model.device.BeaconDevice;
import d.a.c.o.model.cell.Cell;
import d.a.c.o.model.device.BluetoothDevice2;
import app.wifi.model.WifiInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fingerprint implements Serializable {

    public static final long serialVersionUID = 1L;

    public long cellUpdateTime;
    public long wifiUpdateTime;
    public long bluetoothUpdateTime;

    public String networkOperator;

    public float pressure; // 气压
    public float light; // 光照

    public int[] cn0Count = new int[]{0, 0};
    public BeaconDevice beacon = new BeaconDevice();

    public Cell mainCell;
    public WifiInfo mainWifi;

    public List<Cell> cellList = new ArrayList<>();
    public List<WifiInfo> wifiList = new ArrayList<>();
    public List<BluetoothDevice2> bluetoothList = new ArrayList<>();
    public List<Cell> historyCellList = new ArrayList<>();

    public void clearCell() {
        this.cellUpdateTime = 0;
        this.networkOperator = null;
        this.mainCell = null;
        // A new list replaces the old one instead of emptying it, so a list shared with another
        // fingerprint through copyFrom keeps its entries.
        this.cellList = new ArrayList<>();
    }

    public void clearWifi() {
        this.wifiUpdateTime = 0;
        this.mainWifi = null;
        this.wifiList = new ArrayList<>();
    }

    public void clearBluetooth() {
        this.bluetoothUpdateTime = 0;
        this.bluetoothList = new ArrayList<>();
    }

    /**
     * Null is ignored. The cell list reference itself is taken over, not its contents, so both
     * fingerprints share one list until either clears it; Wi-Fi, Bluetooth, sensor and history
     * fields stay as they were.
     */
    public void copyFrom(Fingerprint fps) {
        if (null != fps) {
            this.cellUpdateTime = fps.cellUpdateTime;
            this.networkOperator = fps.networkOperator;
            this.mainCell = fps.mainCell;
            this.cellList = fps.cellList;
        }
    }

    @Override
    public Fingerprint clone() {
        Fingerprint res = new Fingerprint();
        res.cellUpdateTime = this.cellUpdateTime;
        res.wifiUpdateTime = this.wifiUpdateTime;
        res.bluetoothUpdateTime = this.bluetoothUpdateTime;
        res.networkOperator = this.networkOperator;
        if (null != this.mainCell) {
            res.mainCell = this.mainCell.clone();
        }
        if (null != this.mainWifi) {
            res.mainWifi = this.mainWifi.clone();
        }
        // Elements are shared, since only mainCell, mainWifi and beacon go through clone();
        // editing a Cell inside cellList shows in both fingerprints.
        res.cellList.addAll(this.cellList);
        res.wifiList.addAll(this.wifiList);
        res.bluetoothList.addAll(this.bluetoothList);
        res.historyCellList.addAll(this.historyCellList);
        res.pressure = this.pressure;
        res.light = this.light;
        // Copied slot by slot because res already owns a fresh two-slot array from its field
        // initializer.
        res.cn0Count[0] = this.cn0Count[0];
        res.cn0Count[1] = this.cn0Count[1];
        res.beacon = this.beacon.clone();
        return res;
    }

    @Override
    public String toString() {
        return "AmapFps{" +
                "cellUpdateSystemTime=" + cellUpdateTime +
                ", wifiUpdateSystemTime=" + wifiUpdateTime +
                ", bluetoothUpdateSystemTime=" + bluetoothUpdateTime +
                ", networkOperator='" + networkOperator + '\'' +
                ", pressureSensorValue=" + pressure +
                ", lightSensorValue=" + light +
                ", cn0Count=" + Arrays.toString(cn0Count) +
                ", mainAmapCell=" + mainCell +
                ", mainAmapWifi=" + mainWifi +
                ", amapCellList=" + cellList +
                ", amapWifiList=" + wifiList +
                ", amapBluetoothList=" + bluetoothList +
                ", historyCellList=" + historyCellList +
                '}';
    }
}
