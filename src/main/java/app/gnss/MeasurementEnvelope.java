/*
 * Builds the measurement report. The vector from MeasurementList.write and the clock from
 * ClockWriter come first, then begin, the write calls, and end, which returns the report's offset.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The measurement report of GnssSignalCollector (log type 100713). Slots: 0 elapsed, 1 time,
 * 2 the vector of measurements (MeasurementList), 3 the clock (ClockWriter).
 */
public final class MeasurementEnvelope {

    public static void begin(FlatBufferBuilder b) {
        b.startTable(4);
    }

    public static void writeElapsed(FlatBufferBuilder b, long elapsed) {
        b.addLong(0, elapsed, 0L);
    }

    public static void writeTime(FlatBufferBuilder b, long time) {
        b.addLong(1, time, 0L);
    }

    /**
     * Takes the vector offset returned by MeasurementList.write and stores it in slot 2.
     */
    public static void writeMeasurementCount(FlatBufferBuilder b, int measurements) {
        b.addOffset(2, measurements, 0);
    }

    /**
     * Takes the clock table's offset from ClockWriter.createClock and stores it in slot 3.
     */
    public static void writeLocation(FlatBufferBuilder b, int clock) {
        b.addOffset(3, clock, 0);
    }

    public static int end(FlatBufferBuilder b) {
        return b.endTable();
    }
}
