/*
 * Serializable record of one scanned Wi-Fi access point, with the MAC held as a long and static
 * helpers that convert it through MacUtils. cacheKey gives a lookup key and clone gives an
 * independent copy.
 */
package app.wifi.model;

import d.a.c.o.util.MacUtils;

import java.io.Serializable;

public class WifiInfo implements Serializable {

    public static final long serialVersionUID = 1L;
    public long mac;
    public String ssid;
    /**
     * Starts at -113 until a reading is stored.
     */
    public int rssi = -113;
    public int frequency;
    public long timestamp;
    public long lastUpdateUtcMills = 0;
    public short freshness;
    public boolean connected;

    public WifiInfo() {
    }

    public WifiInfo(boolean connected) {
        this.connected = connected;
    }

    public static long macToLong(String mac) {
        return MacUtils.macToLong(mac);
    }

    public static String longToMac(long val) {
        return MacUtils.longToMac(val);
    }

    /**
     * The connection state comes first, so one MAC seen as connected and as scanned gives two
     * keys: mac 17 gives "true#17" and "false#17".
     */
    public String cacheKey() {
        return connected + "#" + mac;
    }

    /**
     * Builds the copy by hand instead of calling super.clone, so Cloneable is not needed.
     * connected is set through the constructor and the other fields are copied one by one.
     */
    @Override
    public WifiInfo clone() {
        WifiInfo cloned = new WifiInfo(connected);
        cloned.mac = mac;
        cloned.ssid = ssid;
        cloned.rssi = rssi;
        cloned.frequency = frequency;
        cloned.timestamp = timestamp;
        cloned.lastUpdateUtcMills = lastUpdateUtcMills;
        cloned.freshness = freshness;
        return cloned;
    }

    @Override
    public String toString() {
        return "AmapWifi{" +
                "mac=" + mac +
                ", ssid=" + ssid +
                ", rssi=" + rssi +
                ", frequency=" + frequency +
                ", timestamp=" + timestamp +
                ", lastUpdateUtcMills=" + lastUpdateUtcMills +
                ", freshness=" + freshness +
                ", connected=" + connected +
                '}';
    }
}
