package offline.request;

import app.httpdns.b1;
import logging.Log;

import java.nio.ByteBuffer;

public class SafeFlatBufferBuilder extends b1 {
    public SafeFlatBufferBuilder(ByteBuffer buffer) {
        super(buffer);
    }

    /**
     * If encoding a string throws, the error is reported and an empty string is written instead,
     * so its offset is still valid.
     */
    @Override
    public int a(CharSequence sequence) {
        try {
            return super.a(sequence);
        } catch (Throwable ex) {
            Log.reportException(ex);
            return super.a("");
        }
    }
}
