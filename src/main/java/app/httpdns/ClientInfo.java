package app.httpdns;

public final class ClientInfo extends GeneratedMessage<ClientInfo, ClientInfo.LocationInfoBuilder> implements ConfigProvider {
  public static volatile Parser<ClientInfo> PARSER;

  public static final ClientInfo DEFAULT_INSTANCE = new ClientInfo();

  public Internal.IntList lon = GeneratedMessage.emptyIntList();

  public Internal.IntList lat = GeneratedMessage.emptyIntList();

  public Internal.IntList field3 = GeneratedMessage.emptyIntList();

  public Internal.IntList type = GeneratedMessage.emptyIntList();

  public Internal.IntList speed = GeneratedMessage.emptyIntList();

  public Internal.IntList dir = GeneratedMessage.emptyIntList();

  public Internal.IntList field7 = GeneratedMessage.emptyIntList();

  public Internal.LongList sourceTick = GeneratedMessage.emptyLongList();

  public Internal.LongList localTick = GeneratedMessage.emptyLongList();

  public Internal.LongList utcTick = GeneratedMessage.emptyLongList();

  public Internal.IntList subtype = GeneratedMessage.emptyIntList();

  public Internal.IntList speedAcc = GeneratedMessage.emptyIntList();

  public Internal.IntList directionAcc = GeneratedMessage.emptyIntList();

  public Internal.IntList field14 = GeneratedMessage.emptyIntList();

  static {
    GeneratedMessage.registerDefaultInstance(ClientInfo.class, DEFAULT_INSTANCE);
  }

  public static ClientInfo defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static LocationInfoBuilder newBuilder() {
    return (LocationInfoBuilder)DEFAULT_INSTANCE.createBuilder();
  }

  public static void setLon(ClientInfo message, int value) {
    if (!message.lon.isModifiable())
      message.lon = GeneratedMessage.mutableIntCopy(message.lon); 
    message.lon.addInt(value);
  }

  public static void setLat(ClientInfo message, int value) {
    if (!message.lat.isModifiable())
      message.lat = GeneratedMessage.mutableIntCopy(message.lat); 
    message.lat.addInt(value);
  }

  public static void setField3(ClientInfo message, int value) {
    if (!message.field3.isModifiable())
      message.field3 = GeneratedMessage.mutableIntCopy(message.field3); 
    message.field3.addInt(value);
  }

  public static void setType(ClientInfo message, int value) {
    if (!message.type.isModifiable())
      message.type = GeneratedMessage.mutableIntCopy(message.type); 
    message.type.addInt(value);
  }

  public static void setSpeed(ClientInfo message, int value) {
    if (!message.speed.isModifiable())
      message.speed = GeneratedMessage.mutableIntCopy(message.speed); 
    message.speed.addInt(value);
  }

  public static void setDir(ClientInfo message, int value) {
    if (!message.dir.isModifiable())
      message.dir = GeneratedMessage.mutableIntCopy(message.dir); 
    message.dir.addInt(value);
  }

  public static void setField7(ClientInfo message, int value) {
    if (!message.field7.isModifiable())
      message.field7 = GeneratedMessage.mutableIntCopy(message.field7); 
    message.field7.addInt(value);
  }

  public static void setSubtype(ClientInfo message, int value) {
    if (!message.subtype.isModifiable())
      message.subtype = GeneratedMessage.mutableIntCopy(message.subtype); 
    message.subtype.addInt(value);
  }

  public static void setSpeedAcc(ClientInfo message, int value) {
    if (!message.speedAcc.isModifiable())
      message.speedAcc = GeneratedMessage.mutableIntCopy(message.speedAcc); 
    message.speedAcc.addInt(value);
  }

  public static void setDirectionAcc(ClientInfo message, int value) {
    if (!message.directionAcc.isModifiable())
      message.directionAcc = GeneratedMessage.mutableIntCopy(message.directionAcc); 
    message.directionAcc.addInt(value);
  }

  public static void setField14(ClientInfo message, int value) {
    if (!message.field14.isModifiable())
      message.field14 = GeneratedMessage.mutableIntCopy(message.field14); 
    message.field14.addInt(value);
  }

  public static void setSourceTick(ClientInfo message, long value) {
    if (!message.sourceTick.isModifiable())
      message.sourceTick = GeneratedMessage.mutableLongCopy(message.sourceTick); 
    message.sourceTick.addLong(value);
  }

  public static void setLocalTick(ClientInfo message, long value) {
    if (!message.localTick.isModifiable())
      message.localTick = GeneratedMessage.mutableLongCopy(message.localTick); 
    message.localTick.addLong(value);
  }

  public static void setUtcTick(ClientInfo message, long value) {
    if (!message.utcTick.isModifiable())
      message.utcTick = GeneratedMessage.mutableLongCopy(message.utcTick); 
    message.utcTick.addLong(value);
  }

  @Override
  public final Object dynamicMethod(GeneratedMessage.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
    switch (methodToInvoke) {
      case NEW_MUTABLE_INSTANCE:
        return new ClientInfo();
      case NEW_BUILDER:
        return new LocationInfoBuilder();
      case BUILD_MESSAGE_INFO: {
        Object[] fieldNames = {"lon_", "lat_", "", "type_", "speed_", "dir_", "", "sourceTick_",
            "localTick_", "utcTick_", "subtype_", "speedAcc_", "directionAcc_", ""};
        return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE,
            "",
            fieldNames);
      }
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER: {
        Parser<ClientInfo> parser = PARSER;
        if (parser == null)
          synchronized (ClientInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new GeneratedMessage.DefaultInstanceParser<ClientInfo>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED:
        return Byte.valueOf((byte)1);
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class LocationInfoBuilder extends GeneratedMessage.GeneratedBuilder<ClientInfo, ClientInfo.LocationInfoBuilder> implements ConfigProvider {
    public LocationInfoBuilder() {
      super(ClientInfo.defaultInstance());
    }

    public LocationInfoBuilder setField7(int value) {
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
  }
}
