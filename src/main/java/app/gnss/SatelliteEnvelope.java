/*
 * Builds the satellite report. writeSatellites makes the vector from the entries' offsets first;
 * then come begin, the write calls, and end, which returns the report's offset.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The satellite report of GnssSignalCollector (log type 100712). Slots: 0 elapsed, 1 time,
 * 2 the vector of SatelliteEntry tables.
 */
public final class SatelliteEnvelope {

    public static int writeSatellites(FlatBufferBuilder b, int[] satellites) {
        return b.createVectorOfTables(satellites);
    }

    public static void begin(FlatBufferBuilder b) {
        b.startTable(3);
    }

    public static void writeElapsed(FlatBufferBuilder b, long elapsed) {
        b.addLong(0, elapsed, 0L);
    }

    public static void writeTime(FlatBufferBuilder b, long time) {
        b.addLong(1, time, 0L);
    }

    public static void writeSatelliteCount(FlatBufferBuilder b, int satellites) {
        // Stores the vector offset returned by writeSatellites in slot 2.
        b.addOffset(2, satellites, 0);
    }

    public static int end(FlatBufferBuilder b) {
        return b.endTable();
    }
}
