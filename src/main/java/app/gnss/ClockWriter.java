/*
 * Writes one clock table in a single call and returns its offset. It must be called while no other
 * table or vector is open in the builder.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The GNSS clock table: eleven fields, slots in argument order. Values equal to 0 are left out.
 */
public final class ClockWriter {

    public static int createClock(FlatBufferBuilder b, double biasNanos,
                                  double biasUncertaintyNanos,
                                  double driftNanosPerSecond,
                                  double driftUncertaintyNanosPerSecond,
                                  long fullBiasNanos,
                                  int discontinuityCount,
                                  int leapSecond,
                                  long timeNanos,
                                  double timeUncertaintyNanos,
                                  long elapsedRealtimeNanos,
                                  double elapsedRealtimeUncertaintyNanos) {
        // Eleven slots are reserved, and each add below names its slot, from 0 to 10.
        b.startTable(11);
        // FlatBuffers skips a field whose value equals its default, so a zero bias or drift takes
        // no space and reads back as 0.
        b.addDouble(0, biasNanos, 0);
        b.addDouble(1, biasUncertaintyNanos, 0);
        b.addDouble(2, driftNanosPerSecond, 0);
        b.addDouble(3, driftUncertaintyNanosPerSecond, 0);
        // Nanosecond counts are written as 64-bit longs, so they keep their full range.
        b.addLong(4, fullBiasNanos, 0L);
        b.addInt(5, discontinuityCount, 0);
        b.addInt(6, leapSecond, 0);
        b.addLong(7, timeNanos, 0L);
        b.addDouble(8, timeUncertaintyNanos, 0);
        b.addLong(9, elapsedRealtimeNanos, 0L);
        b.addDouble(10, elapsedRealtimeUncertaintyNanos, 0);
        return b.endTable();
    }
}
