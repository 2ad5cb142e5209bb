/*
 * Immutable pair: both values are final, set only by the constructor, with no range check.
 */
package com.amap.api.location;

/**
 * A point by latitude and longitude, in degrees.
 */
public class DPoint {
    public final double latitude;
    public final double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
