package app.tunnel.record;

import app.httpdns.BufferTable;
import app.httpdns.ProtoWriter;

public final class IntListRecord extends BufferTable {
    public static void startTable(ProtoWriter builder) {
        // Four slots; writeCode, writeId and writeLength store offsets into slots 0, 2 and 3, so
        // their vectors must be built before startTable, since nested objects cannot be written
        // mid-table.
        builder.startObject(4);
    }

    public static void writeCode(ProtoWriter builder, int code) {
        builder.addOffset(0, code, 0);
    }

    public static void writeFlag(ProtoWriter builder, byte flag) {
        builder.addInt(1, flag, 0);
    }

    public static void writeId(ProtoWriter builder, int id) {
        builder.addOffset(2, id, 0);
    }

    public static void writeLength(ProtoWriter builder, int length) {
        builder.addOffset(3, length, 0);
    }

    public static int endTable(ProtoWriter builder) {
        return builder.endObject();
    }

    public static void finishRoot(ProtoWriter builder, int offset) {
        builder.finish(offset);
    }

    /**
     * Elements are added in reverse so the finished vector keeps the array order; element size and
     * alignment are both 4 bytes.
     */
    public static int writeIntVector(ProtoWriter builder, int[] list) {
        builder.startVector(4, list.length, 4);
        for (int i = list.length - 1; i >= 0; i--) {
            builder.addOffset(list[i]);
        }

        return builder.endVector();
    }

    public static int writeIdVector(ProtoWriter builder, int[] ids) {
        builder.startVector(4, ids.length, 4);
        for (int i = ids.length - 1; i >= 0; i--) {
            builder.addOffset(ids[i]);
        }

        return builder.endVector();
    }
}
