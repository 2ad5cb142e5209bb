/*
 * Builds one timed location table and returns its offset for a parent's offset slot. The name
 * string must exist before the call, because the table stays open throughout it.
 */
package app.sdk.core.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * A location with the times it was fixed and updated, in GnssAlgoRunner's record: twelve fields,
 * slots in argument order. name is the offset of a string already in the builder.
 */
public final class TimedLocationFields {

    public static int createTimedLocation(FlatBufferBuilder b, long fixTime, long updateTime,
                                          long time, int name, double latitude,
                                          double longitude, double altitude,
                                          boolean hasAccuracy, float accuracy, float bearing,
                                          float speed, int satCount) {
        // Fields equal to their defaults, such as a zero time or a zero satCount, are left out of
        // the buffer and read back as that same default.
        b.startTable(12);
        b.addLong(0, fixTime, 0L);
        b.addLong(1, updateTime, 0L);
        b.addLong(2, time, 0L);
        b.addOffset(3, name, 0);
        b.addDouble(4, latitude, 0);
        b.addDouble(5, longitude, 0);
        b.addDouble(6, altitude, 0);
        b.addBoolean(7, hasAccuracy, false);
        b.addFloat(8, accuracy, 0);
        b.addFloat(9, bearing, 0);
        b.addFloat(10, speed, 0);
        b.addInt(11, satCount, 0);
        return b.endTable();
    }
}
