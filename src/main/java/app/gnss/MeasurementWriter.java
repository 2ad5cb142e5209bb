/*
 * Writes one GNSS measurement table in a single call, with twenty fields in slots 0 to 19 in
 * argument order. It returns the offset for FixRecordWriter.createMeasurementsVector or
 * MeasurementList.write. The codeType string must exist before the call, because the table stays
 * open from startTable to endTable and the builder can't nest another object inside it.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The GNSS measurement table: twenty fields, slots in argument order. codeType is the offset of a
 * string already in the builder. Values equal to 0 are left out.
 */
public final class MeasurementWriter {

    public static int createMeasurement(FlatBufferBuilder b, int accumulatedDeltaRangeState,
                                        double accumulatedDeltaRangeMeters,
                                        double accumulatedDeltaRangeUncertaintyMeters,
                                        double automaticGainControlLevelDb,
                                        float carrierFrequencyHz,
                                        long carrierCycles,
                                        double carrierPhase,
                                        double carrierPhaseUncertainty,
                                        double cn0DbHz,
                                        int codeType,
                                        int constellationType,
                                        int multipathIndicator,
                                        double pseudorangeRateMetersPerSecond,
                                        double pseudorangeRateUncertaintyMetersPerSecond,
                                        long receivedSvTimeNanos,
                                        long receivedSvTimeUncertaintyNanos,
                                        double snrInDb,
                                        int state,
                                        int svid,
                                        double timeOffsetNanos) {
        b.startTable(20);
        // FlatBuffers omits any field whose value equals its default of 0, so a zero state or a
        // zero SNR takes no space and reads back as 0.
        b.addInt(0, accumulatedDeltaRangeState, 0);
        b.addDouble(1, accumulatedDeltaRangeMeters, 0);
        b.addDouble(2, accumulatedDeltaRangeUncertaintyMeters, 0);
        b.addDouble(3, automaticGainControlLevelDb, 0);
        // The carrier frequency is stored as a 32-bit float, which keeps about seven significant
        // digits.
        b.addFloat(4, carrierFrequencyHz, 0);
        b.addLong(5, carrierCycles, 0L);
        b.addDouble(6, carrierPhase, 0);
        b.addDouble(7, carrierPhaseUncertainty, 0);
        b.addDouble(8, cn0DbHz, 0);
        // codeType is an offset, and 0 leaves the field out.
        b.addOffset(9, codeType, 0);
        b.addInt(10, constellationType, 0);
        b.addInt(11, multipathIndicator, 0);
        b.addDouble(12, pseudorangeRateMetersPerSecond, 0);
        b.addDouble(13, pseudorangeRateUncertaintyMetersPerSecond, 0);
        // The received SV time and its uncertainty are kept as 64-bit nanosecond counts.
        b.addLong(14, receivedSvTimeNanos, 0L);
        b.addLong(15, receivedSvTimeUncertaintyNanos, 0L);
        b.addDouble(16, snrInDb, 0);
        b.addInt(17, state, 0);
        b.addInt(18, svid, 0);
        b.addDouble(19, timeOffsetNanos, 0);
        return b.endTable();
    }
}
