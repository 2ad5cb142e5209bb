/*
 * Turns the offsets of finished measurement tables into one vector and returns its offset. It must
 * be called before MeasurementEnvelope.begin.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The vector of MeasurementWriter tables in GnssSignalCollector's measurement report.
 */
public final class MeasurementList {

    public static int write(FlatBufferBuilder b, int[] measurements) {
        return b.createVectorOfTables(measurements);
    }
}
