/*
 * Callback interface: a single method receives the path and checksum of a new ephemeris file.
 */
package app.ephemeris;

/**
 * Told of each new ephemeris file: its path and its checksum.
 */
public interface EphemerisListener {
    void onEphemerisReady(String filePath, String checkSum);
}
