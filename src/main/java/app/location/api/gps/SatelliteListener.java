/*
 * Receives satellite events: the first-fix time, changes with a count, a value and the satellite
 * list, and start and stop.
 */
package app.location.api.gps;

import app.gnss2.GnssSettings;

import java.util.List;

public interface SatelliteListener {
    void onFirstFix(int time);

    void onSatelliteChanged(int count, float value, List<GnssSettings> satellites);

    void onStarted();

    void onStopped();
}
