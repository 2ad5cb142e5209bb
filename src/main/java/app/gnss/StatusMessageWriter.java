/*
 * Builds the status message. The fixes and svids vectors, the locations and the strings are made
 * first. Then come startStatusMessage, the adds, and endStatusMessage, which returns the offset.
 * Each add writes a fixed slot from 0 to 8.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The status message (log type 100542). Slots in the order GnssReportEncoder.writeStatusMessage
 * adds them: 0 sysTime, 1 lastLocation, 2 fixes, 3 source, 4 kind, 5 svids, 6 location,
 * 7 batteryLevel, 8 productKey.
 */
public final class StatusMessageWriter {

    /**
     * Offsets of finished fix tables, kept in array order.
     */
    public static int createFixesVector(FlatBufferBuilder b, int[] fixes) {
        return b.createVectorOfTables(fixes);
    }

    public static int createSvidsVector(FlatBufferBuilder b, int[] svids) {
        return FixMessageWriter.createSvidsVector(b, svids);
    }

    public static void startStatusMessage(FlatBufferBuilder b) {
        b.startTable(9);
    }

    public static void addSysTime(FlatBufferBuilder b, long sysTime) {
        b.addLong(0, sysTime, 0L);
    }

    public static void addLastLocation(FlatBufferBuilder b, int lastLocation) {
        b.addOffset(1, lastLocation, 0);
    }

    public static void addFixes(FlatBufferBuilder b, int fixes) {
        b.addOffset(2, fixes, 0);
    }

    public static void addSource(FlatBufferBuilder b, int source) {
        b.addOffset(3, source, 0);
    }

    public static void addKind(FlatBufferBuilder b, byte kind) {
        b.addByte(4, kind, 0);
    }

    public static void addSvids(FlatBufferBuilder b, int svids) {
        b.addOffset(5, svids, 0);
    }

    public static void addLocation(FlatBufferBuilder b, int location) {
        b.addOffset(6, location, 0);
    }

    public static void addBatteryLevel(FlatBufferBuilder b, double batteryLevel) {
        // batteryLevel is stored as a double; 0 is omitted and reads back as 0.
        b.addDouble(7, batteryLevel, 0);
    }

    public static void addProductKey(FlatBufferBuilder b, int productKey) {
        b.addOffset(8, productKey, 0);
    }

    public static int endStatusMessage(FlatBufferBuilder b) {
        return b.endTable();
    }
}
