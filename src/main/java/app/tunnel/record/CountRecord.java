/*
 * Writes a FlatBuffers table of three scalars: int type in slot 0, int value in slot 1 and long
 * time in slot 2. buildRecord opens the table, fills it and returns the table's offset.
 */
package app.tunnel.record;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class CountRecord extends Table {
    public static void writeType(FlatBufferBuilder builder, int type) {
        builder.addInt(0, type, 0);
    }

    public static void writeTime(FlatBufferBuilder builder, long time) {
        builder.addLong(2, time, 0);
    }

    public static void writeValue(FlatBufferBuilder builder, int value) {
        builder.addInt(1, value, 0);
    }

    public static int finish(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int buildRecord(FlatBufferBuilder builder, int type, int value, long logTime) {
        builder.startTable(3);
        // The long goes in first, ahead of the 4-byte ints, to keep alignment padding small.
        writeTime(builder, logTime);
        writeValue(builder, value);
        writeType(builder, type);
        return finish(builder);
    }
}
