/*
 * Adds one int to the SDK's GNSS clock record to hold the platform object's describeContents
 * value, and fixes the serialization version at 1.
 */
package app.location.sdk.core.model.gnss;

import app.gnss2.GnssClock;

/**
 * The system's GNSS clock as SystemGnssProvider copies it: the SDK's clock record, with the
 * platform object's describeContents value.
 */
public class GnssClockData extends GnssClock {
    public static final long serialVersionUID = 1L;

    public int contents;
}
