/*
 * Wraps the FlatBufferBuilder calls that build one algorithm record table. Every vector, string
 * and nested table must be created first, because the builder lets no object start while a table
 * is open. Then begin opens the table, the write methods fill slots in any order, and finish
 * closes it and returns its offset. Offset slots take the values returned by those earlier builds.
 */
package app.sdk.core.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The record GnssAlgoRunner writes per run (log type 100212). Slots in the order writeRecord adds
 * them: 0 runCount, 1 lastRunTime, 2 result, 3 inDrift, 4 runMode, 5 modelVersion, 6 mode,
 * 7 tagId, 8 deviceCount, 9 nearCount, 10 satCount, 11 size, 12 solverId, 13 indices,
 * 14 features, 15 vector, 16 timedFix, 17 prevFix, 18 measurements, 19 clock, 20 source,
 * 21 models, 22 product.
 */
public final class AlgoFields {

    public static int writeModelIds(FlatBufferBuilder b, int[] models) {
        // Takes the offsets of tables already finished in the same builder and returns the
        // vector's offset.
        return b.createVectorOfTables(models);
    }

    public static int writeMeasurementIds(FlatBufferBuilder b, int[] measurements) {
        return b.createVectorOfTables(measurements);
    }

    public static int writeIndexArray(FlatBufferBuilder b, int[] values) {
        // Elements are 4 bytes with 4-byte alignment. The builder grows from the back, so values
        // are added last to first: {7, 8, 9} is added as 9, 8, 7 and reads back as 7, 8, 9.
        b.startVector(4, values.length, 4);
        for (int i = values.length - 1; i >= 0; i--) {
            b.addInt(values[i]);
        }
        return b.endVector();
    }

    public static int writeFeatureArray(FlatBufferBuilder b, double[] values) {
        return writeDoubles(b, values);
    }

    public static int writeVectorArray(FlatBufferBuilder b, double[] values) {
        return writeDoubles(b, values);
    }

    private static int writeDoubles(FlatBufferBuilder b, double[] values) {
        // Uses the same back-to-front order as writeIndexArray, with 8-byte elements and 8-byte
        // alignment for doubles.
        b.startVector(8, values.length, 8);
        for (int i = values.length - 1; i >= 0; i--) {
            b.addDouble(values[i]);
        }
        return b.endVector();
    }

    public static void begin(FlatBufferBuilder b) {
        // 23 slots, one for each slot number from 0 to 22 used below; a slot number of 23 or more
        // would fall outside the table.
        b.startTable(23);
    }

    public static void writeRunCount(FlatBufferBuilder b, int runCount) {
        // A value equal to the default given here, 0, is left out of the buffer unless the builder
        // forces defaults, and it reads back as 0 anyway.
        b.addInt(0, runCount, 0);
    }

    public static void writeLastRunTime(FlatBufferBuilder b, long lastRunTime) {
        b.addLong(1, lastRunTime, 0L);
    }

    public static void writeResult(FlatBufferBuilder b, int result) {
        b.addInt(2, result, 0);
    }

    public static void writeInDrift(FlatBufferBuilder b, int inDrift) {
        b.addInt(3, inDrift, 0);
    }

    public static void writeRunMode(FlatBufferBuilder b, int runMode) {
        b.addInt(4, runMode, 0);
    }

    public static void writeModelVersion(FlatBufferBuilder b, int modelVersion) {
        // Slot 5 is written as an offset, so modelVersion must be the offset of an object already
        // built, not a plain number.
        b.addOffset(5, modelVersion, 0);
    }

    public static void writeMode(FlatBufferBuilder b, int mode) {
        b.addInt(6, mode, 0);
    }

    public static void writeTagId(FlatBufferBuilder b, int tag) {
        // Like modelVersion, the tag goes in as the offset of an object built before begin.
        b.addOffset(7, tag, 0);
    }

    public static void writeDeviceCount(FlatBufferBuilder b, int deviceCount) {
        b.addInt(8, deviceCount, 0);
    }

    public static void writeNearCount(FlatBufferBuilder b, int nearCount) {
        b.addInt(9, nearCount, 0);
    }

    public static void writeSatCount(FlatBufferBuilder b, int satCount) {
        b.addInt(10, satCount, 0);
    }

    public static void writeSize(FlatBufferBuilder b, int size) {
        b.addInt(11, size, 0);
    }

    public static void writeSolverId(FlatBufferBuilder b, int solverId) {
        b.addInt(12, solverId, 0);
    }

    public static void writeIndicesRef(FlatBufferBuilder b, int indices) {
        // Offset slots 13 to 22 take the values returned by the vector and table builders, run
        // before begin. An offset of 0 equals the default and leaves the slot empty.
        b.addOffset(13, indices, 0);
    }

    public static void writeFeaturesRef(FlatBufferBuilder b, int features) {
        b.addOffset(14, features, 0);
    }

    public static void writeVectorRef(FlatBufferBuilder b, int vector) {
        b.addOffset(15, vector, 0);
    }

    public static void writeTimedFixRef(FlatBufferBuilder b, int timedFix) {
        b.addOffset(16, timedFix, 0);
    }

    public static void writePrevFixRef(FlatBufferBuilder b, int prevFix) {
        b.addOffset(17, prevFix, 0);
    }

    public static void writeMeasurementsRef(FlatBufferBuilder b, int measurements) {
        b.addOffset(18, measurements, 0);
    }

    public static void writeClockRef(FlatBufferBuilder b, int clock) {
        b.addOffset(19, clock, 0);
    }

    public static void writeSourceRef(FlatBufferBuilder b, int source) {
        b.addOffset(20, source, 0);
    }

    public static void writeModelsRef(FlatBufferBuilder b, int models) {
        b.addOffset(21, models, 0);
    }

    public static void writeProductRef(FlatBufferBuilder b, int product) {
        b.addOffset(22, product, 0);
    }

    public static int finish(FlatBufferBuilder b) {
        // Returns the record's offset, which builder.finish or a parent table takes next.
        return b.endTable();
    }
}
