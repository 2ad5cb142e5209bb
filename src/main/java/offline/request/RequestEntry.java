package offline.request;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * One access point or cell of the offline server's answer (RequestListTable): the id the server
 * gives it (0 for one it doesn't know), its latitude and longitude in millionths of a degree, its
 * accuracy in metres and the server's confidence in it (0 to 100).
 */
public final class RequestEntry extends Table {
    public RequestEntry() {
    }

    /**
     * Each getter reads its field through the vtable slot; a slot of 0 means the field is absent,
     * and the getter returns 0.
     */
    public long getId() {
        int o = this.__offset(4);
        return o != 0 ? this.bb.getLong(o + this.bb_pos) : 0L;
    }

    /**
     * Rebinds this accessor to another table position, so one object can be reused across entries.
     */
    public void reset(int position, ByteBuffer bb) {
        __reset(position, bb);
    }

    public int getLatitude() {
        int o = this.__offset(6);
        return o != 0 ? this.bb.getInt(o + this.bb_pos) : 0;
    }

    public RequestEntry init(int position, ByteBuffer bb) {
        this.reset(position, bb);
        return this;
    }

    public int getLongitude() {
        int o = this.__offset(8);
        return o != 0 ? this.bb.getInt(o + this.bb_pos) : 0;
    }

    public short getAccuracy() {
        int o = this.__offset(10);
        return o != 0 ? this.bb.getShort(o + this.bb_pos) : 0;
    }

    public byte getConfidence() {
        int o = this.__offset(12);
        return o != 0 ? this.bb.get(o + this.bb_pos) : 0;
    }
}
