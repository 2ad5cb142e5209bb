/*
 * Mutable settings with public fields and setters that return this. Defaults: Hight_Accuracy mode,
 * 2000 ms interval, 30000 ms HTTP timeout, address and offset on, mocked locations allowed,
 * one-off location and sensors off. A client keeps the object it is given, not a copy, so later
 * setter calls change what its next startLocation sends.
 */
package com.amap.api.location;

/**
 * How a client locates: the mode (which sources), how often, whether once, and what a result
 * carries (address, offset coordinates, mocked fixes).
 */
public class AMapLocationClientOption {

    /** Battery_Saving: network only; Device_Sensors: the device's GNSS only; Hight_Accuracy: both. */
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP, HTTPS
    }

    public enum GeoLanguage {
        DEFAULT, ZH, EN
    }

    public AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    /**
     * Geo language, protocol, HTTP timeout and one-off location have getters but no setter here,
     * so they change only through their public fields.
     */
    public GeoLanguage geoLanguage = GeoLanguage.DEFAULT;
    public AMapLocationProtocol locationProtocol = AMapLocationProtocol.HTTP;
    public long interval = 2000;
    public long httpTimeOut = 30000;
    public boolean needAddress = true;
    public boolean onceLocation;
    public boolean sensorEnable;
    public boolean mockEnable = true;
    public boolean offset = true;
    public boolean sysNetworkLocEnable;
    /**
     * Starts at 0 and has no setter in this class.
     */
    public float deviceModeDistanceFilter;

    /** The app's key for the location service; none is set in code, so the app's own is used. */
    public static String getAPIKEY() {
        return "";
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    /**
     * No null check: a null mode is stored as given.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        // Returning this lets calls chain, as in setLocationMode(mode).setInterval(5000).
        return this;
    }

    public GeoLanguage getGeoLanguage() {
        return geoLanguage;
    }

    public AMapLocationProtocol getLocationProtocol() {
        return locationProtocol;
    }

    /** Time between fixes, in ms. */
    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setInterval(long interval) {
        // Stored as given, with no check for zero or negative values.
        this.interval = interval;
        return this;
    }

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public boolean isSensorEnable() {
        return sensorEnable;
    }

    /** Whether fixes carry the device's heading as bearing and its barometric altitude. */
    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }

    /** Whether fixes the system marks as mocked are handed out. */
    public boolean isMockEnable() {
        return mockEnable;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    /** Whether fixes in China are moved into the map's coordinate system (GCJ-02). */
    public boolean isOffset() {
        return offset;
    }

    public AMapLocationClientOption setOffset(boolean offset) {
        this.offset = offset;
        return this;
    }

    public boolean isSysNetworkLocEnable() {
        return sysNetworkLocEnable;
    }

    /** The least move between two GNSS fixes, in m. */
    public float getDeviceModeDistanceFilter() {
        return deviceModeDistanceFilter;
    }
}
