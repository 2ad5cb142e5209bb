/*
 * Exposes the signal strength, fix use and constellation type of each satellite to GNSS status
 * readers.
 */
package geo.sdk.location.model.gnss;

/**
 * One satellite of a GNSS status: its signal (C/N0, dB-Hz), whether the fix uses it, and its
 * constellation.
 */
public interface Satellite {
    float getSignalStrength();

    boolean isUsedInFix();

    int getType();
}
