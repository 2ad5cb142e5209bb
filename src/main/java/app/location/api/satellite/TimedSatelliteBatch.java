/*
 * A satellite batch that also reports a timestamp; it is what the timed register calls take.
 */
package app.location.api.satellite;

public interface TimedSatelliteBatch extends SatelliteBatch {
    long getTimestamp();
}
