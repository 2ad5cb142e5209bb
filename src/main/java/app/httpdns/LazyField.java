/*
 * Holds one protobuf-lite message together with a cached ByteString form, shared across threads
 * through volatile fields and synchronized blocks. getOrSetValue fills the message only when none
 * is stored, and swapValue replaces it and drops the cached bytes. getBytes serializes on demand
 * and caches the result, while getSerializedSize and equals read whichever form is present.
 */
package app.httpdns;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

public class LazyField {
  public volatile MessageLite value;
  public volatile ByteString bytes;
  
  /**
   * The null check is repeated under the lock so concurrent callers settle on one message; bytes
   * becomes ByteString.EMPTY at the same time, so getSerializedSize returns 0 until swapValue
   * clears it.
   */
  public MessageLite getOrSetValue(MessageLite value) {
    if (this.value == null) {
      synchronized (this) {
        if (this.value == null) {
          try {
            if (false) {
              throw (InvalidProtocolBufferException) null;
            }
            this.value = value;
            this.bytes = ByteString.EMPTY;
          } catch (InvalidProtocolBufferException unused) {
            this.value = value;
            this.bytes = ByteString.EMPTY;
          }
        }
      }
    }
    return this.value;
  }

  public MessageLite swapValue(MessageLite value) {
    MessageLite messageLite = this.value;
    this.bytes = null;
    this.value = value;
    return messageLite;
  }

  public int getSerializedSize() {
    if (bytes != null) {
      return bytes.size();
    }
    if (value != null) {
      return value.getSerializedSize();
    }
    return 0;
  }
  
  public ByteString getBytes() {
    if (bytes != null) {
      return bytes;
    }
    synchronized (this) {
      if (bytes != null) {
        return bytes;
      }
      // With no message stored, the cached form is ByteString.EMPTY.
      bytes = value == null ? ByteString.EMPTY : value.toByteString();
      return bytes;
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof LazyField)) {
      return false;
    }
    LazyField lazyField = (LazyField) obj;
    MessageLite messageLite = this.value;
    MessageLite messageLite2 = lazyField.value;
    if (messageLite == null && messageLite2 == null) {
      return getBytes().equals(lazyField.getBytes());
    }
    if (messageLite == null || messageLite2 == null) {
      // When only one side holds a message, the other side is filled with that message's default
      // instance through getOrSetValue before comparing, so this check can change the other field.
      return messageLite != null ? messageLite
          .equals(lazyField.getOrSetValue(messageLite.getDefaultInstanceForType())) : getOrSetValue(messageLite2.getDefaultInstanceForType()).equals(messageLite2);
    }
    return messageLite.equals(messageLite2);
  }

  @Override
  public int hashCode() {
    return 1;
  }
  
  static {
    ExtensionRegistryLite.getEmptyRegistry();
  }
}
