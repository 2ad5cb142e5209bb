/*
 * Receives each NMEA sentence as text, with its timestamp.
 */
package app.location.api.gps;

public interface NmeaListener {
    void onNmeaReceived(long timestamp, String nmeaSentence);
}
