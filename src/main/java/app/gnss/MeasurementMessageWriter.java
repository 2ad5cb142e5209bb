/*
 * Builds the measurement message. The fixes and svids vectors, the locations, and the strings for
 * source, reason and productKey are made first. Then come startMeasurementMessage, the adds in any
 * order, and endMeasurementMessage, which returns the offset. Each add writes a fixed slot from 0
 * to 15, and values equal to 0 are not stored.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The measurement message (log type 100541). Slots in the order
 * GnssReportEncoder.writeMeasurementMessage adds them: 0 sysTime, 1 algoType, 2 lastLocation,
 * 3 nlpLocation, 4 count, 5 rate, 6 level, 7 fixes, 8 source, 9 kind, 10 svids, 11 location,
 * 12 fixed, 13 reason, 14 expireTime, 15 productKey.
 */
public final class MeasurementMessageWriter {

    public static int createFixesVector(FlatBufferBuilder b, int[] fixes) {
        // Offsets of finished fix tables, kept in array order.
        return b.createVectorOfTables(fixes);
    }

    public static int createSvidsVector(FlatBufferBuilder b, int[] svids) {
        return FixMessageWriter.createSvidsVector(b, svids);
    }

    public static void startMeasurementMessage(FlatBufferBuilder b) {
        // Sixteen slots, matching the add methods below.
        b.startTable(16);
    }

    public static void addSysTime(FlatBufferBuilder b, long sysTime) {
        b.addLong(0, sysTime, 0L);
    }

    public static void addAlgoType(FlatBufferBuilder b, byte algoType) {
        // algoType, kind and fixed are single bytes; 0 is omitted and reads back as 0.
        b.addByte(1, algoType, 0);
    }

    public static void addLastLocation(FlatBufferBuilder b, int lastLocation) {
        b.addOffset(2, lastLocation, 0);
    }

    public static void addNlpLocation(FlatBufferBuilder b, int nlpLocation) {
        b.addOffset(3, nlpLocation, 0);
    }

    public static void addCount(FlatBufferBuilder b, short count) {
        // count, rate and level are stored as shorts, so each holds a value from -32768 to 32767.
        b.addShort(4, count, 0);
    }

    public static void addRate(FlatBufferBuilder b, short rate) {
        b.addShort(5, rate, 0);
    }

    public static void addLevel(FlatBufferBuilder b, short level) {
        b.addShort(6, level, 0);
    }

    public static void addFixes(FlatBufferBuilder b, int fixes) {
        b.addOffset(7, fixes, 0);
    }

    public static void addSource(FlatBufferBuilder b, int source) {
        b.addOffset(8, source, 0);
    }

    public static void addKind(FlatBufferBuilder b, byte kind) {
        b.addByte(9, kind, 0);
    }

    public static void addSvids(FlatBufferBuilder b, int svids) {
        b.addOffset(10, svids, 0);
    }

    public static void addLocation(FlatBufferBuilder b, int location) {
        b.addOffset(11, location, 0);
    }

    public static void addFixed(FlatBufferBuilder b, byte fixed) {
        b.addByte(12, fixed, 0);
    }

    public static void addReason(FlatBufferBuilder b, int reason) {
        // reason takes an offset, made before the table is started; 0 leaves it out.
        b.addOffset(13, reason, 0);
    }

    public static void addExpireTime(FlatBufferBuilder b, long expireTime) {
        // An expireTime of 0 is left out and reads back as 0.
        b.addLong(14, expireTime, 0L);
    }

    public static void addProductKey(FlatBufferBuilder b, int productKey) {
        b.addOffset(15, productKey, 0);
    }

    public static int endMeasurementMessage(FlatBufferBuilder b) {
        return b.endTable();
    }
}
