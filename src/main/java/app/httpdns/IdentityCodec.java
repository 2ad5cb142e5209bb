/*
 * A ByteCodec whose transform returns the same input array, unchanged and uncopied.
 */
package app.httpdns;

public class IdentityCodec extends ByteCodec {
  @Override
  public final byte[] transform(byte[] data) {
    return data;
  }
}
