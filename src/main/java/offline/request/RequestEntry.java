package offline.request;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class RequestEntry extends Table {
    public RequestEntry() {
    }

    /**
     * Each getter reads its field through the vtable slot; a slot of 0 means the field is absent,
     * and the getter returns 0.
     */
    public long getTimestamp() {
        int o = this.__offset(4);
        return o != 0 ? this.bb.getLong(o + this.bb_pos) : 0L;
    }

    /**
     * Rebinds this accessor to another table position, so one object can be reused across entries.
     */
    public void reset(int position, ByteBuffer bb) {
        this.bb_pos = position;
        this.bb = bb;
    }

    public int getCount() {
        int o = this.__offset(6);
        return o != 0 ? this.bb.getInt(o + this.bb_pos) : 0;
    }

    public RequestEntry init(int position, ByteBuffer bb) {
        this.reset(position, bb);
        return this;
    }

    public int getRetryCount() {
        int o = this.__offset(8);
        return o != 0 ? this.bb.getInt(o + this.bb_pos) : 0;
    }

    public short getPriority() {
        int o = this.__offset(10);
        return o != 0 ? this.bb.getShort(o + this.bb_pos) : 0;
    }

    public byte getFlag() {
        int o = this.__offset(12);
        return o != 0 ? this.bb.get(o + this.bb_pos) : 0;
    }
}
