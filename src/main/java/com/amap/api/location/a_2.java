/*
 * Immutable record of one satellite, built from a LocationOption and handed to
 * IGnssSatelliteListenerDelegate in its list.
 */
package com.amap.api.location;

import location.option.LocationOption;

/**
 * One satellite as a caller's satellite listener gets it.
 */
public class a_2 {
    /**
     * All six fields are final and set once in the constructor, so one instance can go to many
     * listeners unchanged.
     */
    public final int svid;
    public final int constellationType;
    public final float cn0DbHz;
    public final boolean usedInFix;
    public final float elevationDegrees;
    public final float azimuthDegrees;

    public a_2(LocationOption satellite) {
        // A satellite travels as GnssSettings, whose LocationOption fields hold these values.
        this.svid = satellite.getSensorType();
        this.constellationType = satellite.getLevel();
        this.cn0DbHz = satellite.getTimeout();
        this.usedInFix = satellite.isOnceOnly();
        this.elevationDegrees = satellite.getHorizontalAccuracy();
        this.azimuthDegrees = satellite.getDistanceThreshold();
    }
}
