package app.tunnel.record;

import app.httpdns.BufferTable;
import app.httpdns.ProtoWriter;

public final class CountRecord extends BufferTable {
    public static void writeType(ProtoWriter builder, int type) {
        builder.addInt(0, type, 0);
    }

    public static void writeTime(ProtoWriter builder, long time) {
        builder.addLong(2, time, 0);
    }

    public static void writeValue(ProtoWriter builder, int value) {
        builder.addInt(1, value, 0);
    }

    public static int finish(ProtoWriter builder) {
        return builder.endObject();
    }

    /**
     * Fields are added in reverse slot order (2, 1, 0) inside a three-slot object; slot numbers,
     * not call order, define the layout, so readers depend on slots 0 type, 1 value, 2 time.
     */
    public static int buildRecord(ProtoWriter builder, int type, int value, long logTime) {
        builder.startObject(3);
        writeTime(builder, logTime);
        writeValue(builder, value);
        writeType(builder, type);
        return finish(builder);
    }
}
