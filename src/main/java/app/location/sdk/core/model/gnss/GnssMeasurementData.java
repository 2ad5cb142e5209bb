/*
 * Extends the SDK's measurement record with one int that carries the platform object's
 * describeContents value, and pins the serialization version at 1.
 */
package app.location.sdk.core.model.gnss;

import app.gnss2.GnssMeasurement;

/**
 * One system GNSS measurement as SystemGnssProvider copies it: the SDK's measurement record, with
 * the platform object's describeContents value.
 */
public class GnssMeasurementData extends GnssMeasurement {
    public static final long serialVersionUID = 1L;

    public int contents;
}
