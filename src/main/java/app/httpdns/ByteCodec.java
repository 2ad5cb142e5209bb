/*
 * Base for one step that turns a byte array into another; subclasses define the step.
 */
package app.httpdns;

/**
 * A conversion of bytes to bytes.
 */
public abstract class ByteCodec {
    public abstract byte[] transform(byte[] data);
}
