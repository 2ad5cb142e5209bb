/*
 * Writes one satellite entry of the satellite report and returns its offset for
 * SatelliteEnvelope.writeSatellites. Nothing else may be open in the builder during the call.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * One satellite of GnssSignalCollector's report: nine fields, slots in argument order (named
 * after the GnssSettings getters the caller reads); the byte fields are 0 or 1.
 */
public final class SatelliteEntry {

    public static int write(FlatBufferBuilder b, byte onceOnly, int sensorType,
                            float horizontalAccuracy, float distanceThreshold, float timeout,
                            int level, byte cache, byte gpsFirst, float bearing) {
        b.startTable(9);
        // The flags go in as bytes; 0 is omitted and reads back as 0.
        b.addByte(0, onceOnly, 0);
        b.addInt(1, sensorType, 0);
        b.addFloat(2, horizontalAccuracy, 0);
        b.addFloat(3, distanceThreshold, 0);
        b.addFloat(4, timeout, 0);
        b.addInt(5, level, 0);
        b.addByte(6, cache, 0);
        b.addByte(7, gpsFirst, 0);
        b.addFloat(8, bearing, 0);
        return b.endTable();
    }
}
