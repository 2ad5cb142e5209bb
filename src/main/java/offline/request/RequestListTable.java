package offline.request;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The offline server's answer to a RequestBufferBuilder request: an entry for each access point it
 * asked about (the first vector), then for each cell (the second), in the order asked.
 */
public final class RequestListTable extends Table {
    public static RequestListTable getRootAs(ByteBuffer bb) {
        return getRootAs(bb, new RequestListTable());
    }

    public static RequestListTable getRootAs(ByteBuffer bb, RequestListTable obj) {
        // Forces little-endian reads to match how the request side writes data.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The first int at the buffer position is the offset from there to the root table.
        return obj.init(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public int getFirstLength() {
        // Returns 0 when the vector field is absent.
        int o = this.__offset(4);
        return o != 0 ? this.__vector_len(o) : 0;
    }

    public RequestEntry getFirstEntry(int j) {
        return this.getFirstEntry(new RequestEntry(), j);
    }

    public RequestEntry getFirstEntry(RequestEntry obj, int j) {
        int o = this.__offset(4);
        // Vectors store 4-byte offsets, so entry j is at __vector(o) + j*4, resolved to the table it
        // points at. Returns null when the field is absent.
        return o != 0 ? obj.init(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int getSecondLength() {
        int o = this.__offset(6);
        return o != 0 ? this.__vector_len(o) : 0;
    }

    public RequestEntry getSecondEntry(int j) {
        return this.getSecondEntry(new RequestEntry(), j);
    }

    public RequestEntry getSecondEntry(RequestEntry obj, int j) {
        int o = this.__offset(6);
        return o != 0 ? obj.init(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public void reset(int position, ByteBuffer bb) {
        __reset(position, bb);
    }

    public RequestListTable init(int i, ByteBuffer bb) {
        reset(i, bb);
        return this;
    }

}
