/*
 * Builds one location table in a FlatBufferBuilder and returns its offset for a parent's offset
 * slot. The provider and extras strings must be created before this call, since nothing may be
 * built while the table is open.
 */
package app.sdk.core.gnss;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The location table of GnssAlgoRunner's record: seven fields, slots in argument order. provider
 * and extras are offsets of strings already in the builder.
 */
public final class LocationFields {

    public static int createLocation(FlatBufferBuilder b, long time, double latitude,
                                     double longitude, boolean hasAccuracy, float accuracy,
                                     int provider, int extras) {
        b.startTable(7);
        b.addLong(0, time, 0L);
        b.addDouble(1, latitude, 0);
        b.addDouble(2, longitude, 0);
        // False and zero values match the defaults, so they are left out and still read back the
        // same.
        b.addBoolean(3, hasAccuracy, false);
        b.addFloat(4, accuracy, 0);
        b.addOffset(5, provider, 0);
        b.addOffset(6, extras, 0);
        return b.endTable();
    }
}
