/*
 * Callback that receives a satellite type, a cn0 value and a list of candidate location options.
 */
package detect.listener;

import java.util.List;

import location.option.LocationOption;

public interface SatelliteListener {
    void onSatelliteChanged(int satelliteType, float cn0, List<LocationOption> candidates);
}
