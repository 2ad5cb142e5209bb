/*
 * Declares one callback through which a consumer gets all three satellite figures together for
 * each status.
 */
package app.sdk.core.detect.listener;

import java.util.List;

import app.gnss2.GnssSettings;

/**
 * Told the satellites of each GNSS status: how many are used in the fix, their mean C/N0, and the
 * list.
 */
public interface SatelliteListener {
    void onSatelliteChanged(int usedInFix, float cn0, List<GnssSettings> satellites);
}
