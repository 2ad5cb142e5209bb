package app.sdk.core.base.api.gps;

import app.location.api.gps.SatelliteListener;

/**
 * A GNSS status listener (start, stop, first fix, satellites), as a location provider registers
 * one with the GNSS registry.
 */
public interface GnssStatusListener extends SatelliteListener {
}
