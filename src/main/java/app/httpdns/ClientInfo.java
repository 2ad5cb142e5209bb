/*
 * A protobuf-lite message that holds repeated location readings as packed lists of ints or longs,
 * so one message can carry a series of samples with one entry per call. The static set* helpers
 * never overwrite a value; each appends one, first replacing the shared immutable empty list with
 * a mutable copy. LocationInfoBuilder wraps these helpers: each of its methods calls copyOnWrite
 * so that only the builder's own instance changes, then returns the builder for chaining.
 * dynamicMethod is the hook GeneratedMessageLite calls to get new instances, builders, schema
 * info, the default instance and the parser.
 */
package app.httpdns;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ClientInfo extends GeneratedMessageLite<ClientInfo, ClientInfo.LocationInfoBuilder> implements MessageLiteOrBuilder {
  /**
   * Built lazily by GET_PARSER; volatile so other threads see a fully constructed parser once it
   * is published.
   */
  public static volatile Parser<ClientInfo> PARSER;

  /**
   * Shared prototype that is never modified. The static block registers it by class, and builders
   * start from it.
   */
  public static final ClientInfo DEFAULT_INSTANCE = new ClientInfo();

  /**
   * Every list starts as the library's shared empty list, which can't be modified, so the set*
   * methods copy it before the first add.
   */
  public Internal.IntList lon = GeneratedMessageLite.emptyIntList();

  public Internal.IntList lat = GeneratedMessageLite.emptyIntList();

  public Internal.IntList field3 = GeneratedMessageLite.emptyIntList();

  public Internal.IntList type = GeneratedMessageLite.emptyIntList();

  public Internal.IntList speed = GeneratedMessageLite.emptyIntList();

  public Internal.IntList dir = GeneratedMessageLite.emptyIntList();

  public Internal.IntList field7 = GeneratedMessageLite.emptyIntList();

  /**
   * The three tick lists hold longs; the other eleven fields hold ints.
   */
  public Internal.LongList sourceTick = GeneratedMessageLite.emptyLongList();

  public Internal.LongList localTick = GeneratedMessageLite.emptyLongList();

  public Internal.LongList utcTick = GeneratedMessageLite.emptyLongList();

  public Internal.IntList subtype = GeneratedMessageLite.emptyIntList();

  public Internal.IntList speedAcc = GeneratedMessageLite.emptyIntList();

  public Internal.IntList directionAcc = GeneratedMessageLite.emptyIntList();

  public Internal.IntList field14 = GeneratedMessageLite.emptyIntList();

  static {
    // Must run at class load, before any parsing or building, so the runtime can find this class's
    // default instance.
    GeneratedMessageLite.registerDefaultInstance(ClientInfo.class, DEFAULT_INSTANCE);
  }

  public static ClientInfo defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static LocationInfoBuilder newBuilder() {
    return (LocationInfoBuilder)DEFAULT_INSTANCE.createBuilder();
  }

  /**
   * Despite its name this appends: setLon(m, 1) followed by setLon(m, 2) leaves lon as [1, 2]. The
   * mutable copy is needed because the initial empty list rejects adds.
   */
  public static void setLon(ClientInfo message, int value) {
    if (!message.lon.isModifiable())
      message.lon = GeneratedMessageLite.mutableCopy(message.lon); 
    message.lon.addInt(value);
  }

  public static void setLat(ClientInfo message, int value) {
    if (!message.lat.isModifiable())
      message.lat = GeneratedMessageLite.mutableCopy(message.lat); 
    message.lat.addInt(value);
  }

  public static void setField3(ClientInfo message, int value) {
    if (!message.field3.isModifiable())
      message.field3 = GeneratedMessageLite.mutableCopy(message.field3); 
    message.field3.addInt(value);
  }

  public static void setType(ClientInfo message, int value) {
    if (!message.type.isModifiable())
      message.type = GeneratedMessageLite.mutableCopy(message.type); 
    message.type.addInt(value);
  }

  public static void setSpeed(ClientInfo message, int value) {
    if (!message.speed.isModifiable())
      message.speed = GeneratedMessageLite.mutableCopy(message.speed); 
    message.speed.addInt(value);
  }

  public static void setDir(ClientInfo message, int value) {
    if (!message.dir.isModifiable())
      message.dir = GeneratedMessageLite.mutableCopy(message.dir); 
    message.dir.addInt(value);
  }

  public static void setField7(ClientInfo message, int value) {
    if (!message.field7.isModifiable())
      message.field7 = GeneratedMessageLite.mutableCopy(message.field7); 
    message.field7.addInt(value);
  }

  public static void setSubtype(ClientInfo message, int value) {
    if (!message.subtype.isModifiable())
      message.subtype = GeneratedMessageLite.mutableCopy(message.subtype); 
    message.subtype.addInt(value);
  }

  public static void setSpeedAcc(ClientInfo message, int value) {
    if (!message.speedAcc.isModifiable())
      message.speedAcc = GeneratedMessageLite.mutableCopy(message.speedAcc); 
    message.speedAcc.addInt(value);
  }

  public static void setDirectionAcc(ClientInfo message, int value) {
    if (!message.directionAcc.isModifiable())
      message.directionAcc = GeneratedMessageLite.mutableCopy(message.directionAcc); 
    message.directionAcc.addInt(value);
  }

  public static void setField14(ClientInfo message, int value) {
    if (!message.field14.isModifiable())
      message.field14 = GeneratedMessageLite.mutableCopy(message.field14); 
    message.field14.addInt(value);
  }

  /**
   * Same append-after-copy pattern as the int setters, here on a long list.
   */
  public static void setSourceTick(ClientInfo message, long value) {
    if (!message.sourceTick.isModifiable())
      message.sourceTick = GeneratedMessageLite.mutableCopy(message.sourceTick); 
    message.sourceTick.addLong(value);
  }

  public static void setLocalTick(ClientInfo message, long value) {
    if (!message.localTick.isModifiable())
      message.localTick = GeneratedMessageLite.mutableCopy(message.localTick); 
    message.localTick.addLong(value);
  }

  public static void setUtcTick(ClientInfo message, long value) {
    if (!message.utcTick.isModifiable())
      message.utcTick = GeneratedMessageLite.mutableCopy(message.utcTick); 
    message.utcTick.addLong(value);
  }

  /**
   * Any operation not handled below throws UnsupportedOperationException.
   */
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE:
        return new ClientInfo();
      case NEW_BUILDER:
        return new LocationInfoBuilder();
      case BUILD_MESSAGE_INFO: {
        // The runtime consumes these entries in order alongside the info string, each naming one
        // Java field above, so reordering them or the fields breaks parsing and serialization.
        Object[] fieldNames = {"lon", "lat", "", "type", "speed", "dir", "", "sourceTick",
            "localTick", "utcTick", "subtype", "speedAcc", "directionAcc", ""};
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
            "",
            fieldNames);
      }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
        // The volatile field is read once into a local on the fast path; the second check inside
        // the lock stops two threads from each building a parser.
        Parser<ClientInfo> parser = PARSER;
        if (parser == null)
          synchronized (ClientInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new GeneratedMessageLite.DefaultInstanceBasedParser<ClientInfo>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        return parser;
      }
      // Reports the message as always initialized, so the SET request has nothing to memoize and
      // returns null.
      case GET_MEMOIZED_IS_INITIALIZED:
        return Byte.valueOf((byte)1);
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  /**
   * Builder that works on its own copy of the default instance; each setter appends one value to
   * the matching list.
   */
  public static final class LocationInfoBuilder extends GeneratedMessageLite.Builder<ClientInfo, ClientInfo.LocationInfoBuilder> implements MessageLiteOrBuilder {
    public LocationInfoBuilder() {
      super(ClientInfo.defaultInstance());
    }

    public LocationInfoBuilder setField7(int value) {
      // copyOnWrite makes instance a private mutable copy before the list changes, so messages
      // already built from this builder are not altered.
      copyOnWrite();
      ClientInfo.setField7(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setLocalTick(long value) {
      copyOnWrite();
      ClientInfo.setLocalTick(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setField14(int value) {
      copyOnWrite();
      ClientInfo.setField14(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setSourceTick(long value) {
      copyOnWrite();
      ClientInfo.setSourceTick(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setDir(int value) {
      copyOnWrite();
      ClientInfo.setDir(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setUtcTick(long value) {
      copyOnWrite();
      ClientInfo.setUtcTick(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setDirectionAcc(int value) {
      copyOnWrite();
      ClientInfo.setDirectionAcc(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setLat(int value) {
      copyOnWrite();
      ClientInfo.setLat(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setLon(int value) {
      copyOnWrite();
      ClientInfo.setLon(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setField3(int value) {
      copyOnWrite();
      ClientInfo.setField3(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setSpeed(int value) {
      copyOnWrite();
      ClientInfo.setSpeed(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setSpeedAcc(int value) {
      copyOnWrite();
      ClientInfo.setSpeedAcc(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setSubtype(int value) {
      copyOnWrite();
      ClientInfo.setSubtype(this.instance, value);
      return this;
    }

    public LocationInfoBuilder setType(int value) {
      copyOnWrite();
      ClientInfo.setType(this.instance, value);
      return this;
    }

    /*
     * RequestBuilder's names for the fields of the latest location: where a field's own name says
     * what it holds (lon, lat, dir, type, speed, the three ticks) it is that one, the others follow
     * the fields' order.
     */

    public LocationInfoBuilder setLongitude(int value) {
      return setLon(value);
    }

    public LocationInfoBuilder setLatitude(int value) {
      return setLat(value);
    }

    public LocationInfoBuilder setBearing(int value) {
      return setDir(value);
    }

    public LocationInfoBuilder setFixType(int value) {
      return setType(value);
    }

    public LocationInfoBuilder setAccuracy(int value) {
      return setField3(value);
    }

    public LocationInfoBuilder setAltitude(int value) {
      return setField7(value);
    }

    /**
     * Like the setters it calls, each alias appends, so calling it twice stores two samples.
     */
    public LocationInfoBuilder setBootElapsed(long value) {
      return setSourceTick(value);
    }

    public LocationInfoBuilder setElapsedRealtime(long value) {
      return setLocalTick(value);
    }

    public LocationInfoBuilder setUtcTime(long value) {
      return setUtcTick(value);
    }

    public LocationInfoBuilder setSatCount(int value) {
      return setSubtype(value);
    }

    public LocationInfoBuilder setSensorType(int value) {
      return setSpeedAcc(value);
    }

    public LocationInfoBuilder setFixMode(int value) {
      return setDirectionAcc(value);
    }

    public LocationInfoBuilder setConfidence(int value) {
      return setField14(value);
    }
  }
}
