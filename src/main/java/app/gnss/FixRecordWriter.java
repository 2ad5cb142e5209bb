/*
 * Writes one fix record. The measurements vector, made with createMeasurementsVector, and the
 * location table must be built before startFixRecord. The add calls come next, and endFixRecord
 * returns the record's offset.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * One measurement event. Slots: 0 sysTime, 1 clockTime, 2 location, 3 measurements (a vector of
 * MeasurementWriter tables).
 */
public final class FixRecordWriter {

    public static void startFixRecord(FlatBufferBuilder b) {
        b.startTable(4);
    }

    public static void addSysTime(FlatBufferBuilder b, long sysTime) {
        // Times equal to 0 are left out and read back as 0.
        b.addLong(0, sysTime, 0L);
    }

    public static void addClockTime(FlatBufferBuilder b, long clockTime) {
        b.addLong(1, clockTime, 0L);
    }

    public static void addLocation(FlatBufferBuilder b, int location) {
        b.addOffset(2, location, 0);
    }

    public static void addMeasurements(FlatBufferBuilder b, int measurements) {
        b.addOffset(3, measurements, 0);
    }

    public static int endFixRecord(FlatBufferBuilder b) {
        return b.endTable();
    }

    public static int createMeasurementsVector(FlatBufferBuilder b, int[] measurements) {
        // createVectorOfTables stores the given table offsets in array order.
        return b.createVectorOfTables(measurements);
    }
}
