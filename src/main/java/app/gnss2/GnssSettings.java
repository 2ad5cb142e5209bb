/*
 * Lets a LocationOption serve as a Satellite: each satellite getter returns one of the inherited
 * option fields, such as level for the constellation type and sensorType for the svid. getCn0DbHz
 * and getSnr read the same field. getSignalStrength passes through to getCn0DbHz, and getType
 * passes through to getConstellationType.
 */
package app.gnss2;

import geo.sdk.location.model.gnss.Satellite;
import location.option.LocationOption;

import java.io.Serializable;

public class GnssSettings extends LocationOption implements Serializable, Satellite {
    public static final long serialVersionUID = 1L;

    /**
     * All ten arguments go unchanged, in the same order, to the LocationOption constructor; which
     * inherited field each one fills is decided there.
     */
    public GnssSettings(int sampleFrequency, int sampleNumbers, float signalListenerInterval,
                        boolean isEnabledNetworkMock, float currentEpoch, float otaThreshold,
                        boolean maximumMemoryUsed, boolean isLimitedValue,
                        boolean isMaximumMaxSatCount, float maximumTotalMeasurementsCount) {
        super(sampleFrequency, sampleNumbers, signalListenerInterval, isEnabledNetworkMock,
                currentEpoch, otaThreshold, maximumMemoryUsed, isLimitedValue,
                isMaximumMaxSatCount, maximumTotalMeasurementsCount);
    }

    /**
     * One satellite as the system reports it; the constructor's arguments in that role are
     * constellation type, svid, C/N0, used in fix, elevation, azimuth, has ephemeris, has almanac,
     * has carrier frequency (not kept) and carrier frequency.
     */
    public int getConstellationType() {
        return level;
    }

    public int getSvid() {
        return sensorType;
    }

    public float getCn0DbHz() {
        return timeout;
    }

    /**
     * Returns timeout, exactly as getCn0DbHz does, so SNR and C/N0 are one number here and so is
     * getSignalStrength.
     */
    public float getSnr() {
        return timeout;
    }

    @Override
    public boolean isUsedInFix() {
        return onceOnly;
    }

    public float getElevationDegrees() {
        return horizontalAccuracy;
    }

    public float getAzimuthDegrees() {
        return distanceThreshold;
    }

    public boolean hasEphemerisData() {
        return cache;
    }

    public boolean hasAlmanacData() {
        return gpsFirst;
    }

    public float getCarrierFrequencyHz() {
        return bearing;
    }

    @Override
    public float getSignalStrength() {
        return getCn0DbHz();
    }

    @Override
    public int getType() {
        return getConstellationType();
    }
}
