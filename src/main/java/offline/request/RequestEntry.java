package offline.request;

import app.httpdns.l1;

import java.nio.ByteBuffer;

public final class RequestEntry extends l1 {
    public RequestEntry() {
    }

    /**
     * Each getter reads its field through the vtable slot; a slot of 0 means the field is absent,
     * and the getter returns 0.
     */
    public long getTimestamp() {
        int o = this.b(4);
        return o != 0 ? this.b.getLong(o + this.a) : 0L;
    }

    /**
     * Rebinds this accessor to another table position, so one object can be reused across entries.
     */
    public void reset(int position, ByteBuffer bb) {
        this.a = position;
        this.b = bb;
    }

    public int getCount() {
        int o = this.b(6);
        return o != 0 ? this.b.getInt(o + this.a) : 0;
    }

    public RequestEntry init(int position, ByteBuffer bb) {
        this.reset(position, bb);
        return this;
    }

    public int getRetryCount() {
        int o = this.b(8);
        return o != 0 ? this.b.getInt(o + this.a) : 0;
    }

    public short getPriority() {
        int o = this.b(10);
        return o != 0 ? this.b.getShort(o + this.a) : 0;
    }

    public byte getFlag() {
        int o = this.b(12);
        return o != 0 ? this.b.get(o + this.a) : 0;
    }
}
