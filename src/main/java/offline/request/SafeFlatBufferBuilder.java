/*
 * Reports any string that throws while encoding, such as a null, and writes an empty string in its
 * place, so one bad field does not abort the whole request.
 */
package offline.request;

import com.google.flatbuffers.FlatBufferBuilder;
import logging.Log;

import java.nio.ByteBuffer;

public class SafeFlatBufferBuilder extends FlatBufferBuilder {
    public SafeFlatBufferBuilder(ByteBuffer buffer) {
        super(buffer);
    }

    @Override
    public int createString(CharSequence sequence) {
        try {
            return super.createString(sequence);
        } catch (Throwable ex) {
            Log.reportException(ex);
            return super.createString("");
        }
    }
}
