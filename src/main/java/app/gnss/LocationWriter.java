/*
 * Writes one location table and returns its offset. Both strings must be created before the call,
 * because the table stays open from startTable to endTable.
 */
package app.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The location table of the GNSS reports: seven fields, slots in argument order. The two last
 * ones are offsets of strings already in the builder.
 */
public final class LocationWriter {

    public static int createLocation(FlatBufferBuilder b, double latitude, double longitude,
                                     float accuracy, float bearing, long time,
                                     int firstString, int secondString) {
        b.startTable(7);
        b.addDouble(0, latitude, 0);
        b.addDouble(1, longitude, 0);
        b.addFloat(2, accuracy, 0);
        b.addFloat(3, bearing, 0);
        b.addLong(4, time, 0L);
        // Passing 0 for a string offset leaves that field out.
        b.addOffset(5, firstString, 0);
        b.addOffset(6, secondString, 0);
        return b.endTable();
    }
}
