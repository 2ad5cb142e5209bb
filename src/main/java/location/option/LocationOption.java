/*
 * Carries the settings for one location request as public serializable fields, each with a getter.
 * Defaults for a no-arg instance are level -1, sensorType 0, timeout -1, bearing -1, 9999 for
 * horizontalAccuracy and distanceThreshold, and false for every flag.
 */
package location.option;

import java.io.Serializable;

/**
 * Encapsulates the configuration options for location requests.
 * <p>
 * 指定定位选项
 *
 */
public class LocationOption implements Serializable {

    /**
     * A fixed serialVersionUID lets Java serialization accept instances written by other builds,
     * as long as the fields stay compatible.
     */
    public static final long serialVersionUID = 0x1L;

    public int level = -1;

    public int sensorType = 0;
    public float timeout = -1;
    public float horizontalAccuracy = 9999;

    public boolean onceOnly = false;

    public float distanceThreshold = 9999;
    public boolean cache = false;
    public boolean gpsFirst = false;

    public float bearing = -1;

    public LocationOption() {

    }

    /**
     * Copies each stored option straight from its argument with no range checks. Negative, zero or
     * NaN values pass through unchanged and override the field defaults.
     */
    public LocationOption(int level, int sensorType, float timeout, boolean onceOnly,
                          float horizontalAccuracy, float distanceThreshold,
                          boolean cache, boolean gpsFirst, boolean cellFirst, float bearing) {
        this.level = level;
        this.sensorType = sensorType;
        this.horizontalAccuracy = horizontalAccuracy;
        this.onceOnly = onceOnly;
        this.distanceThreshold = distanceThreshold;
        this.timeout = timeout;
        this.cache = cache;
        this.gpsFirst = gpsFirst;
        this.bearing = bearing;
    }

    public float getTimeout() {
        return timeout;
    }

    public float getBearing() {
        return bearing;
    }

    public float getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }

    public int getSensorType() {
        return sensorType;
    }

    public int getLevel() {
        return level;
    }

    public boolean isGpsFirst() {
        return gpsFirst;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isOnceOnly() {
        return onceOnly;
    }

}
