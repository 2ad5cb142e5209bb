/*
 * Writes a three-slot FlatBuffers table: int key in slot 0, an offset called flags in slot 1 and
 * long time in slot 2. Call writeBytes before buildRecord, because a vector cannot be started
 * inside an open table, and pass its offset as flags.
 */
package app.tunnel.record;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class BlobRecord extends Table {
    public static void writeKey(FlatBufferBuilder builder, int key) {
        builder.addInt(0, key, 0);
    }

    public static void writeTime(FlatBufferBuilder builder, long time) {
        builder.addLong(2, time, 0);
    }

    public static void writeFlags(FlatBufferBuilder builder, int flags) {
        builder.addOffset(1, flags, 0);
    }

    public static int writeBytes(FlatBufferBuilder builder, byte[] data) {
        builder.startVector(1, data.length, 1);
        // The builder grows backwards, so adding from the last byte leaves data[0] first.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addByte(data[i]);
        }

        return builder.endVector();
    }

    public static int finish(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static int buildRecord(FlatBufferBuilder builder, int key, int flags, long logTime) {
        builder.startTable(3);
        // The 8-byte time is added before the 4-byte fields to keep alignment padding small.
        writeTime(builder, logTime);
        writeFlags(builder, flags);
        writeKey(builder, key);
        return finish(builder);
    }
}
