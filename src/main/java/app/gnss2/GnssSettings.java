package app.gnss2;

import location.option.LocationOption;

import java.io.Serializable;

/**
 * Adds no state of its own; it exists to give LocationOption a Serializable type in this package,
 * and every argument is passed through unchanged.
 */
public class GnssSettings extends LocationOption implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Argument order must match the parent constructor exactly, because several neighbouring
     * parameters share the same type and a swap would still compile.
     */
    public GnssSettings(int sampleFrequency, int sampleNumbers, float signalListenerInterval,
                        boolean isEnabledNetworkMock, float currentEpoch, float otaThreshold,
                        boolean maximumMemoryUsed, boolean isLimitedValue,
                        boolean isMaximumMaxSatCount, float maximumTotalMeasurementsCount) {
        super(sampleFrequency, sampleNumbers, signalListenerInterval, isEnabledNetworkMock,
                currentEpoch, otaThreshold, maximumMemoryUsed, isLimitedValue,
                isMaximumMaxSatCount, maximumTotalMeasurementsCount);
    }
}
