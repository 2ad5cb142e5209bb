/*
 * Builds the fix message table. Its sub-objects (fix record, observations, locations, strings and
 * the svids vector) are finished first, and their offsets are passed to the add methods. Those are
 * called between startFixMessage and endFixMessage, in any order, because each one writes a fixed
 * slot. A value equal to 0 is not stored.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The fix message (log type 100840). Slots in the order GnssReportEncoder.writeFixMessage adds
 * them: 0 sysTime, 1 fixRecord, 2 observations, 3 algoType, 4 lastLocation, 5 count, 6 rate,
 * 7 source, 8 kind, 9 svids, 10 location, 11 productKey, 12 tag.
 */
public final class FixMessageWriter {

    public static int createSvidsVector(FlatBufferBuilder b, int[] svids) {
        // A vector of four-byte ints, aligned to 4.
        b.startVector(4, svids.length, 4);
        // The builder writes back to front, so the elements are added in reverse to read back in
        // array order. For example, {3, 7, 12} is added as 12, 7, 3 and read as 3, 7, 12. An empty
        // array gives an empty vector.
        for (int i = svids.length - 1; i >= 0; i--) {
            b.addInt(svids[i]);
        }
        return b.endVector();
    }

    public static void startFixMessage(FlatBufferBuilder b) {
        // Thirteen slots, numbered 0 to 12 as the add methods below use them.
        b.startTable(13);
    }

    public static void addSysTime(FlatBufferBuilder b, long sysTime) {
        b.addLong(0, sysTime, 0L);
    }

    public static void addFixRecord(FlatBufferBuilder b, int fixRecord) {
        // An offset of 0 equals the default, so the field is left out, as when there is no such
        // object.
        b.addOffset(1, fixRecord, 0);
    }

    public static void addObservations(FlatBufferBuilder b, int observations) {
        b.addOffset(2, observations, 0);
    }

    public static void addAlgoType(FlatBufferBuilder b, byte algoType) {
        b.addByte(3, algoType, 0);
    }

    public static void addLastLocation(FlatBufferBuilder b, int lastLocation) {
        b.addOffset(4, lastLocation, 0);
    }

    public static void addCount(FlatBufferBuilder b, short count) {
        b.addShort(5, count, 0);
    }

    public static void addRate(FlatBufferBuilder b, short rate) {
        b.addShort(6, rate, 0);
    }

    public static void addSource(FlatBufferBuilder b, int source) {
        b.addOffset(7, source, 0);
    }

    public static void addKind(FlatBufferBuilder b, byte kind) {
        b.addByte(8, kind, 0);
    }

    public static void addSvids(FlatBufferBuilder b, int svids) {
        b.addOffset(9, svids, 0);
    }

    public static void addLocation(FlatBufferBuilder b, int location) {
        b.addOffset(10, location, 0);
    }

    public static void addProductKey(FlatBufferBuilder b, int productKey) {
        b.addOffset(11, productKey, 0);
    }

    public static void addTag(FlatBufferBuilder b, int tag) {
        b.addOffset(12, tag, 0);
    }

    /**
     * Returns the message's offset, which the caller uses to finish the buffer or to nest the
     * message in another object.
     */
    public static int endFixMessage(FlatBufferBuilder b) {
        return b.endTable();
    }
}
