/*
 * Static helpers that write the request table and its vectors into a FlatBufferBuilder.
 * RequestBufferBuilder creates every vector first, then calls start, the add methods, end and
 * finishBuffer in that order.
 */
package offline.request;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RequestWriter extends Table {
    public static int writeIntVector(FlatBufferBuilder flatbuffers, int[] offsets) {
        flatbuffers.startVector(4, offsets.length, 4);
        // FlatBuffers fills from the back, so adding elements last to first leaves them in array
        // order when read.
        for (int i = offsets.length - 1; i >= 0; i--) {
            flatbuffers.addOffset(offsets[i]);
        }
        return flatbuffers.endVector();
    }

    public static int writeLongVector(FlatBufferBuilder flatbuffers, long[] offsets) {
        flatbuffers.startVector(8, offsets.length, 8);
        for (int i = offsets.length - 1; i >= 0; i--) {
            flatbuffers.addLong(offsets[i]);
        }
        return flatbuffers.endVector();
    }

    public static void start(FlatBufferBuilder flatbuffers) {
        // Six slots, 0 to 5, one for each add method.
        flatbuffers.startTable(6);
    }

    public static void addByteField(FlatBufferBuilder flatbuffers, byte field) {
        // A value equal to the default 0 is not stored unless forceDefaults is set, so type 0 or a
        // zero offset reads back as the default.
        flatbuffers.addByte(0, field, 0);
    }

    public static void addIntField(FlatBufferBuilder flatbuffers, int field) {
        flatbuffers.addOffset(1, field, 0);
    }

    public static void addLongField(FlatBufferBuilder flatbuffers, long field) {
        flatbuffers.addLong(2, field, 0L);
    }

    public static int end(FlatBufferBuilder flatbuffers) {
        return flatbuffers.endTable();
    }

    public static void addIntFieldAt3(FlatBufferBuilder flatbuffers, int field) {
        flatbuffers.addOffset(3, field, 0);
    }

    public static void addIntFieldAt4(FlatBufferBuilder flatbuffers, int field) {
        flatbuffers.addOffset(4, field, 0);
    }

    public static void addIntFieldAt5(FlatBufferBuilder flatbuffers, int field) {
        flatbuffers.addOffset(5, field, 0);
    }

    public static void finishBuffer(FlatBufferBuilder flatbuffers, int offset) {
        flatbuffers.finish(offset);
    }
}
