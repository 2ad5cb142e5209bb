/*
 * Static helpers that write one batch table with FlatBuffers. The satellites vector must be made
 * with createSatellitesVector before startBatch, because the builder can't nest objects. The add
 * calls then go between startBatch and endBatch, and endBatch returns the batch's offset.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * A batch of satellite observations between two times. Slots: 0 endTime, 1 startTime,
 * 2 satellites (a vector of SatelliteWriter tables).
 */
public final class BatchWriter {

    public static void startBatch(FlatBufferBuilder b) {
        b.startTable(3);
    }

    public static void addEndTime(FlatBufferBuilder b, long endTime) {
        // A time equal to the default of 0 is left out, and readers get 0 back.
        b.addLong(0, endTime, 0L);
    }

    public static void addStartTime(FlatBufferBuilder b, long startTime) {
        b.addLong(1, startTime, 0L);
    }

    public static void addSatellites(FlatBufferBuilder b, int satellites) {
        b.addOffset(2, satellites, 0);
    }

    public static int endBatch(FlatBufferBuilder b) {
        return b.endTable();
    }

    public static int createSatellitesVector(FlatBufferBuilder b, int[] satellites) {
        return b.createVectorOfTables(satellites);
    }
}
