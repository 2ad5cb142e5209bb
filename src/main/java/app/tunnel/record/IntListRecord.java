/*
 * Builds a four-slot FlatBuffers table and the vectors that go into it. The caller builds any
 * vectors with writeIntVector or writeIdVector first. It then calls startTable, the write methods
 * and endTable, and finally passes the returned offset to finishRoot to make it the buffer's root.
 */
package app.tunnel.record;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class IntListRecord extends Table {
    public static void startTable(FlatBufferBuilder builder) {
        builder.startTable(4);
    }

    public static void writeCode(FlatBufferBuilder builder, int code) {
        // code, id and length go through addOffset, so each must be the offset of an object
        // already built, such as a vector from below.
        builder.addOffset(0, code, 0);
    }

    public static void writeFlag(FlatBufferBuilder builder, byte flag) {
        // The byte flag is widened and stored as a 4-byte int in slot 1.
        builder.addInt(1, flag, 0);
    }

    public static void writeId(FlatBufferBuilder builder, int id) {
        builder.addOffset(2, id, 0);
    }

    public static void writeLength(FlatBufferBuilder builder, int length) {
        builder.addOffset(3, length, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static void finishRoot(FlatBufferBuilder builder, int offset) {
        builder.finish(offset);
    }

    public static int writeIntVector(FlatBufferBuilder builder, int[] list) {
        // Each element goes through addOffset, so it is stored relative to its own position and
        // must be an offset already in the builder. Adding from last to first leaves list[0] at
        // the front.
        builder.startVector(4, list.length, 4);
        for (int i = list.length - 1; i >= 0; i--) {
            builder.addOffset(list[i]);
        }

        return builder.endVector();
    }

    public static int writeIdVector(FlatBufferBuilder builder, int[] ids) {
        builder.startVector(4, ids.length, 4);
        for (int i = ids.length - 1; i >= 0; i--) {
            builder.addOffset(ids[i]);
        }

        return builder.endVector();
    }
}
