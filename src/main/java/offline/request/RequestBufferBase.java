/*
 * Owns a fixed-capacity little-endian heap buffer and a SafeFlatBufferBuilder over it, which
 * subclasses reuse for every message.
 */
package offline.request;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class RequestBufferBase {
    public ByteBuffer buffer;
    public SafeFlatBufferBuilder builder;

    public RequestBufferBase(int capacity) {
        this.buffer = ByteBuffer.allocate(capacity);
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.builder = new SafeFlatBufferBuilder(this.buffer);
    }

    /**
     * Resets the builder onto the original buffer, so each new message starts empty.
     */
    public RequestBufferBase begin() {
        builder.init(buffer, FlatBufferBuilder.HeapByteBufferFactory.INSTANCE);
        return this;
    }
}
