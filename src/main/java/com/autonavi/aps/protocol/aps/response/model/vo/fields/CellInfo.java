/*
 * Plain holder of a position's longitude, latitude and accuracy; the fields are public, so callers
 * may set them directly, and they start at 0.
 */
package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * A position a response gives: degrees and its accuracy in metres.
 */
public class CellInfo {
    public double longitude;
    public double latitude;
    public double accuracy;

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAccuracy() {
        return accuracy;
    }
}
