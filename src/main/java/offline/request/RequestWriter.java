package offline.request;

import app.httpdns.b1;
import app.httpdns.l1;

public final class RequestWriter extends l1 {
    public static int writeIntVector(b1 flatbuffers, int[] offsets) {
        // Elements are added from last to first because the builder writes from the buffer's end
        // toward its start, leaving the vector in the original order.
        flatbuffers.c(4, offsets.length, 4);
        for (int i = offsets.length - 1; i >= 0; i--) {
            flatbuffers.b(offsets[i]);
        }
        return flatbuffers.b();
    }

    public static int writeLongVector(b1 flatbuffers, long[] offsets) {
        // Longs need 8-byte alignment, so the element size and alignment are both 8.
        flatbuffers.c(8, offsets.length, 8);
        for (int i = offsets.length - 1; i >= 0; i--) {
            flatbuffers.a(offsets[i]);
        }
        return flatbuffers.b();
    }

    public static void start(b1 flatbuffers) {
        // Six field slots are opened, indexes 0 to 5, matching the add methods below.
        flatbuffers.g(6);
    }

    public static void addByteField(b1 flatbuffers, byte field) {
        // The last argument is the default; a value equal to it may be left out of the table.
        flatbuffers.a(0, field, 0);
    }

    public static void addIntField(b1 flatbuffers, int field) {
        flatbuffers.b(1, field, 0);
    }

    public static void addLongField(b1 flatbuffers, long field) {
        flatbuffers.a(2, field, 0L);
    }

    public static int end(b1 flatbuffers) {
        return flatbuffers.a();
    }

    public static void addIntFieldAt3(b1 flatbuffers, int field) {
        flatbuffers.b(3, field, 0);
    }

    public static void addIntFieldAt4(b1 flatbuffers, int field) {
        flatbuffers.b(4, field, 0);
    }

    public static void addIntFieldAt5(b1 flatbuffers, int field) {
        flatbuffers.b(5, field, 0);
    }

    /**
     * Writes the root offset; this must follow end, and the bytes are only complete after it.
     */
    public static void finishBuffer(b1 flatbuffers, int offset) {
        flatbuffers.c(offset);
    }
}
