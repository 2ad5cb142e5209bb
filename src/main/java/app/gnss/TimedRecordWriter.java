/*
 * Writes one location record, with the times it was fixed and updated, in a single call and
 * returns its offset. The source string must be created before the call, since the builder can't
 * nest objects while this table is open.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * A location with the times it was fixed and updated: twelve fields, slots in argument order.
 * source is the offset of a string already in the builder.
 */
public final class TimedRecordWriter {

    public static int createTimedRecord(FlatBufferBuilder b, long fixTime, long updateTime,
                                        double latitude, int source, double longitude,
                                        float accuracy, double altitude, float bearing,
                                        long time, float speed, long localTime,
                                        long elapsedTime) {
        // Twelve slots in argument order, so source sits in slot 3, between latitude and
        // longitude. Values equal to 0 are omitted and read back as 0.
        b.startTable(12);
        b.addLong(0, fixTime, 0L);
        b.addLong(1, updateTime, 0L);
        b.addDouble(2, latitude, 0);
        b.addOffset(3, source, 0);
        b.addDouble(4, longitude, 0);
        b.addFloat(5, accuracy, 0);
        b.addDouble(6, altitude, 0);
        b.addFloat(7, bearing, 0);
        b.addLong(8, time, 0L);
        b.addFloat(9, speed, 0);
        b.addLong(10, localTime, 0L);
        b.addLong(11, elapsedTime, 0L);
        return b.endTable();
    }
}
