/*
 * Assembles one report as a protobuf-lite message from a base-info section, the cells, wifis and
 * bluetooths lists, sensor, content and client sections, a path id and a UTC tick. Each builder
 * method calls copyOnWrite and then a static method that changes the instance. The set methods
 * replace the stored reference, and the addAll methods append to a list that is first swapped for
 * a mutable copy when needed. The static initializer registers DEFAULT_INSTANCE, from which
 * newBuilder starts. dynamicMethod supplies instances, builders, schema info and a lazily created
 * shared parser to the protobuf runtime.
 */
package app.httpdns;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SensorReport extends GeneratedMessageLite<SensorReport, SensorReport.SensorReportBuilder> 
  implements MessageLiteOrBuilder {
  public static volatile Parser<SensorReport> PARSER;
  public static final SensorReport DEFAULT_INSTANCE;

  public BaseInfo baseInfo;

  /**
   * cells, wifis and bluetooths start as the library's shared empty list, which cannot be
   * modified; the addAll methods replace it with a mutable copy before the first append.
   */
  public Internal.ProtobufList<LocationReportMessage> cells = emptyProtobufList();

  public Internal.ProtobufList<WifiReportMessage> wifis = emptyProtobufList();

  public Internal.ProtobufList<BeaconInfo> bluetooths = emptyProtobufList();

  public SensorInfo sensorInfo;

  public ContentInfo contentInfo;

  public ClientInfo clientInfo;

  public long pathId;

  public long utcTick;

  public SensorReport() {
    emptyProtobufList();
    emptyProtobufList();
    emptyProtobufList();
    emptyFloatList();
    emptyFloatList();
    emptyFloatList();
    ByteString emptyBytes = ByteString.EMPTY;
  }

  public static SensorReport getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static SensorReportBuilder newBuilder() {
    return (SensorReportBuilder)DEFAULT_INSTANCE.createBuilder();
  }

  public static void setBaseInfo(SensorReport server, BaseInfo baseinfo) {
    // getClass() throws NullPointerException on a null section before assignment; setSensorInfo,
    // setContentInfo and setClientInfo use the same check, so a section may stay unset but is
    // never set to null through these methods.
    baseinfo.getClass();
    server.baseInfo = baseinfo;
  }

  public static void addAllCells(SensorReport server , 
      Iterable<? extends LocationReportMessage> iterable) {
    // A list that is not modifiable, such as the initial shared empty list, is copied first, so
    // appends never touch DEFAULT_INSTANCE's list. For example, addAllCells(a) then addAllCells(b)
    // copies once on the first call, the second call appends to that copy, and the list ends with
    // a's elements followed by b's.
    if (!server.cells.isModifiable()) {
      server.cells = mutableCopy(server.cells);
    }
    // Elements are appended in the iterable's order after any existing ones.
    AbstractMessageLite.addAll(iterable, server.cells);
  }

  public static void addAllWifis(SensorReport server , 
      Iterable<? extends WifiReportMessage> iterable) {
    // Same copy-before-append rule as addAllCells.
    if (!server.wifis.isModifiable()) {
      server.wifis = mutableCopy(server.wifis);
    }
    AbstractMessageLite.addAll(iterable, server.wifis);
  }
  
  public static void addAllBluetooths(SensorReport server, 
      Iterable<? extends BeaconInfo> iterable) {
    // Same copy-before-append rule as addAllCells.
    if (!server.bluetooths.isModifiable()) {
      server.bluetooths = mutableCopy(server.bluetooths);
    }
    AbstractMessageLite.addAll(iterable, server.bluetooths);
  }
  
  public static void setSensorInfo(SensorReport server, SensorInfo sensorInfo) {
    sensorInfo.getClass();
    server.sensorInfo = sensorInfo;
  }

  public static void setContentInfo(SensorReport server, ContentInfo contentInfo) {
    contentInfo.getClass();
    server.contentInfo = contentInfo;
  }
  
  public static void setClientInfo(SensorReport server, ClientInfo clientInfo) {
    clientInfo.getClass();
    server.clientInfo = clientInfo;
  }

  /**
   * pathId and utcTick are stored as given, with no range check, so 0 or negative values pass
   * through unchanged.
   */
  public static void setPathId(SensorReport server, long pathId) {
    server.pathId = pathId;
  }
  
  public static void setUtcTick(SensorReport server, long utcTick) {
    server.utcTick = utcTick;
  }

  /**
   * As in BeaconInfo's builder, copyOnWrite runs before each change so a message already built
   * from this builder is not altered, and each method returns this for chaining.
   */
  public static final class SensorReportBuilder extends GeneratedMessageLite.Builder<SensorReport, SensorReportBuilder>
      implements MessageLiteOrBuilder {
    public SensorReportBuilder() {
      super(SensorReport.getDefaultInstance());
    }

    /**
     * Ignores its argument; dynamicMethod calls it with null.
     */
    public SensorReportBuilder(SwitchMaps switchMaps) {
      this();
    }

    public SensorReportBuilder addAllCells(Iterable<? extends LocationReportMessage> iterable) {
      copyOnWrite();
      SensorReport.addAllCells(instance, iterable);
      return this;
    }

    public SensorReportBuilder setBaseInfo(BaseInfo baseInfo) {
      copyOnWrite();
      SensorReport.setBaseInfo(instance, baseInfo);
      return this;
    }

    public SensorReportBuilder addAllWifis(Iterable<? extends WifiReportMessage> iterable) {
      copyOnWrite();
      SensorReport.addAllWifis(instance, iterable);
      return this;
    }
    
    public SensorReportBuilder addAllBluetooths(Iterable<? extends BeaconInfo> iterable) {
      copyOnWrite();
      SensorReport.addAllBluetooths(instance, iterable);
      return this;
    }
    
    public SensorReportBuilder setSensorInfo(SensorInfo sensorInfo) {
      copyOnWrite();
      SensorReport.setSensorInfo(instance, sensorInfo);
      return this;
    }
    
    public SensorReportBuilder setContentInfo(ContentInfo contentInfo) {
      copyOnWrite();
      SensorReport.setContentInfo(instance, contentInfo);
      return this;
    }

    public SensorReportBuilder setClientInfo(ClientInfo clientInfo) {
      copyOnWrite();
      SensorReport.setClientInfo(instance, clientInfo);
      return this;
    }
    
    public SensorReportBuilder setPathId(long pathId) {
      copyOnWrite();
      SensorReport.setPathId(instance, pathId);
      return this;
    }
    
    public SensorReportBuilder setUtcTick(long utcTick) {
      copyOnWrite();
      SensorReport.setUtcTick(instance, utcTick);
      return this;
    }
  }

  @Override
  public final Object dynamicMethod(MethodToInvoke method, Object add, Object beforeFirstAccess) {
    // Dispatches through the SwitchMaps table; ordinals not mapped to cases 1 to 7 end in
    // UnsupportedOperationException.
    switch (SwitchMaps.$SwitchMap$app$httpdns$GeneratedMessageLite$MethodToInvoke[method.ordinal()]) {
    case 1:
      return new SensorReport();
    case 2:
      return new SensorReportBuilder((SwitchMaps) null);
    case 3:
      // In this table each repeated message field name is followed by its element class
      // (LocationReportMessage, WifiReportMessage, BeaconInfo), which the runtime uses to create
      // list elements.
      add = new Object[]{"baseInfo_", "cell_", LocationReportMessage.class, "wifi_", WifiReportMessage.class, "bluetooth_", BeaconInfo.class,
          "sensor_", "content_", "clientInfo_", "satStatus_", "", LocationIdMessage.class, "", LocationIdMessage.class, "",
          LocationIdMessage.class, "pressure_", "light_", "compass_", "extField_", "trace_", "lifeid_", "naviid_", "pathid_", "",
          "utcTick_", "naviType_"};
      beforeFirstAccess = "";
      return newMessageInfo(DEFAULT_INSTANCE, (String) beforeFirstAccess, (Object[]) add);
    case 4:
      return DEFAULT_INSTANCE;
    case 5:
      // Same volatile, double-checked lazy creation as in BeaconInfo, so concurrent first calls
      // still yield a single shared parser.
      Parser<SensorReport> defaultInstanceBasedParser = PARSER;
      if (defaultInstanceBasedParser == null) {
        synchronized (SensorReport.class) {
          defaultInstanceBasedParser = PARSER;
          if (defaultInstanceBasedParser == null) {
            defaultInstanceBasedParser = new DefaultInstanceBasedParser<SensorReport>(DEFAULT_INSTANCE);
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
    // Creates and registers DEFAULT_INSTANCE at class initialization, before newBuilder,
    // getDefaultInstance or the builder constructor reads it.
    SensorReport server;
    server = new SensorReport();
    DEFAULT_INSTANCE = server;
    registerDefaultInstance(SensorReport.class, server);
  }
}
