/*
 * Holds one beacon reading as a protobuf-lite message: an identifier number, UUID bytes, major and
 * minor numbers, signal strength, power, a name and several integer type and connection codes. The
 * static setters on the message write the fields. The nested builder calls each one after
 * copyOnWrite, so callers chain builder setters and then build an instance. The static initializer
 * creates and registers DEFAULT_INSTANCE, which getDefaultInstance and newBuilder hand out, and
 * dynamicMethod answers the protobuf runtime's requests for new instances, builders, schema info
 * and a shared parser.
 */
package app.httpdns;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class BeaconInfo extends GeneratedMessageLite<BeaconInfo, BeaconInfo.BeaconInfoBuilder> 
  implements MessageLiteOrBuilder {
  public long macNum;

  public ByteString uuid;

  public int major;
  public int minor;
  public int rssi;
  public int power;
  
  public String name;
  
  public int type;
  public int connect;
  public int mainDeviceType;
  public int subDeviceType;
  
  public static volatile Parser<BeaconInfo> PARSER;
  public static final BeaconInfo DEFAULT_INSTANCE;

  /**
   * uuid and name start as ByteString.EMPTY and an empty string rather than null, and setUuid and
   * setName keep them non-null.
   */
  public BeaconInfo() {
    uuid = ByteString.EMPTY;
    name = "";
  }

  public static BeaconInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Starts from DEFAULT_INSTANCE, so every new builder begins with all numeric fields at 0 and an
   * empty uuid and name.
   */
  public static BeaconInfoBuilder newBuilder() {
    return (BeaconInfoBuilder)DEFAULT_INSTANCE.createBuilder();
  }

  public static void setMacNum(BeaconInfo beaconInfo, long macNum) {
    beaconInfo.macNum = macNum;
  }

  public static void setUuid(BeaconInfo iBeaconInfo, ByteString uuid) {
    // getClass() acts as a null check: a null uuid throws NullPointerException here, before the
    // field is assigned, so this method never stores null.
    uuid.getClass();
    iBeaconInfo.uuid = uuid;
  }

  public static void setMajor(BeaconInfo beaconInfo, int major) {
    beaconInfo.major = major;
  }

  public static void setMinor(BeaconInfo beaconInfo , int minior){
    beaconInfo.minor = minior;
  }

  public static void setRssi(BeaconInfo beaconInfo , int rssi) {
    beaconInfo.rssi = rssi;
  }

  public static void setPower(BeaconInfo beaconInfo , int power) {
    beaconInfo.power = power;
  }

  public static void setName(BeaconInfo iBeaconInfo, String name) {
    // Same null check as setUuid, so name is never set to null through this method.
    name.getClass();
    iBeaconInfo.name = name;
  }

  public static void setType(BeaconInfo beaconInfo , int type) {
    beaconInfo.type = type;
  }

  public static void setConnect(BeaconInfo beaconInfo , int connect) {
    beaconInfo.connect = connect;
  }

  public static void setMainDeviceType(BeaconInfo beaconInfo , int mainDeviceType) {
    beaconInfo.mainDeviceType = mainDeviceType;
  }

  public static void setSubDeviceType(BeaconInfo beaconInfo , int subDeviceType) {
    beaconInfo.subDeviceType = subDeviceType;
  }

  /**
   * Each setter calls copyOnWrite() before delegating to the matching static setter, so the
   * instance being edited belongs to this builder and a message already built from it is not
   * changed; each setter returns this for chaining.
   */
  public static final class BeaconInfoBuilder extends GeneratedMessageLite.Builder<BeaconInfo, BeaconInfoBuilder>
    implements MessageLiteOrBuilder {
    public BeaconInfoBuilder() {
      super(BeaconInfo.getDefaultInstance());
    }

    /**
     * The SwitchMaps argument is ignored; dynamicMethod passes null to reach this constructor.
     */
    public BeaconInfoBuilder(SwitchMaps switchMaps) {
      this();
    }

    public BeaconInfoBuilder setMacNum(long macNum) {
      copyOnWrite();
      BeaconInfo.setMacNum(instance, macNum);
      return this;
    }

    public BeaconInfoBuilder setUuid(ByteString uuid) {
      copyOnWrite();
      BeaconInfo.setUuid(instance, uuid);
      return this;
    }

    public BeaconInfoBuilder setMajor(int major) {
      copyOnWrite();
      BeaconInfo.setMajor(instance, major);
      return this;
    }

    public BeaconInfoBuilder setMinor(int minor) {
      copyOnWrite();
      BeaconInfo.setMinor(instance, minor);
      return this;
    }

    public BeaconInfoBuilder setRssi(int rssi) {
      copyOnWrite();
      BeaconInfo.setRssi(instance, rssi);
      return this;
    }

    public BeaconInfoBuilder setPower(int power) {
      copyOnWrite();
      BeaconInfo.setPower(instance, power);
      return this;
    }

    public BeaconInfoBuilder setName(String name) {
      copyOnWrite();
      BeaconInfo.setName(instance, name);
      return this;
    }

    public BeaconInfoBuilder setType(int type) {
      copyOnWrite();
      BeaconInfo.setType(instance, type);
      return this;
    }

    public BeaconInfoBuilder setConnect(int connect) {
      copyOnWrite();
      BeaconInfo.setConnect(instance, connect);
      return this;
    }

    public BeaconInfoBuilder setMainDeviceType(int mainDeviceType) {
      copyOnWrite();
      BeaconInfo.setMainDeviceType(instance, mainDeviceType);
      return this;
    }

    /** RequestBuilder's name for the field it fills last (the device type). */
    public BeaconInfoBuilder setAccuracy(int deviceType) {
      // Writes subDeviceType, so whichever of setAccuracy or setSubDeviceType runs last decides
      // the stored value.
      return setSubDeviceType(deviceType);
    }

    public BeaconInfoBuilder setSubDeviceType(int subDeviceType) {
      copyOnWrite();
      BeaconInfo.setSubDeviceType(instance, subDeviceType);
      return this;
    }
  }

  @Override
  public final Object dynamicMethod(MethodToInvoke method, Object add, Object beforeFirstAccess) {
    // The request's ordinal is mapped through SwitchMaps to cases 1 to 7; any ordinal mapped
    // elsewhere falls through to UnsupportedOperationException.
    switch (SwitchMaps.$SwitchMap$app$httpdns$GeneratedMessageLite$MethodToInvoke[method.ordinal()]) {
      case 1:
        return new BeaconInfo();
      case 2:
        return new BeaconInfoBuilder((SwitchMaps) null);
      case 3:
        // Field-name table passed to newMessageInfo together with the info string below; the
        // runtime reads the two together to describe the message layout.
        add = new Object[]{"macNum_", "uuid_", "major_", "minor_", "rssi_", "power_", "accuracy_", "name_", "type_", "connect_", "mainDeviceType_", "subDeviceType_"};
        beforeFirstAccess = "";
        return newMessageInfo(DEFAULT_INSTANCE, (String) beforeFirstAccess, (Object[]) add);
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        // Double-checked lazy creation: PARSER is volatile and read into a local, then re-read
        // under the class lock, so concurrent first calls create only one parser and every caller
        // gets the same one.
        Parser<BeaconInfo> defaultInstanceBasedParser = PARSER;
        if (defaultInstanceBasedParser == null) {
          synchronized (BeaconInfo.class) {
            defaultInstanceBasedParser = PARSER;
            if (defaultInstanceBasedParser == null) {
              defaultInstanceBasedParser = new DefaultInstanceBasedParser<BeaconInfo>(DEFAULT_INSTANCE);
              PARSER = defaultInstanceBasedParser;
            }
          }
        }

        return defaultInstanceBasedParser;
      case 6:
        return Byte.valueOf((byte) 1);
      case 7:
        return null;
    }

    throw new UnsupportedOperationException();
  }

  static {
    // Runs at class initialization, so DEFAULT_INSTANCE exists and is registered with the runtime
    // before getDefaultInstance, newBuilder or a builder constructor can read it.
    BeaconInfo iBeaconInfo;
    iBeaconInfo = new BeaconInfo();
    DEFAULT_INSTANCE = iBeaconInfo;
    registerDefaultInstance(BeaconInfo.class , iBeaconInfo);
  }
}
