/*
 * Defines a protobuf-lite message with three byte-string fields and three repeated lists of
 * LocationPoint and LocationReportMessage values. The static setters and adders change a given
 * instance in place. Each Builder method first calls copyOnWrite and then passes the builder's
 * instance to them, so messages already built stay unchanged. The repeated lists begin as the
 * runtime's shared empty list and are swapped for a mutable copy on the first add. The Builder
 * also offers alias methods that forward to the field-named ones.
 */
package app.httpdns;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class SensorInfo extends GeneratedMessageLite<SensorInfo, SensorInfo.Builder> implements MessageLiteOrBuilder {
    /**
     * Registered with the runtime at class load and used as every builder's starting point.
     */
    public static final SensorInfo defaultInstance;
    public static volatile Parser<SensorInfo> parser;
    /**
     * Holds the runtime's immutable empty list until the first add replaces it with a modifiable
     * copy.
     */
    public Internal.ProtobufList<LocationPoint> hisLocCtx_;
    public ByteString serverContext_;
    public ByteString clientContext_;
    public ByteString upContent_;
    public Internal.ProtobufList<LocationReportMessage> historyCells_;
    public Internal.ProtobufList<LocationPoint> trackPoints_;

    public static SensorInfo getDefaultInstance() {
        return defaultInstance;
    }

    // Each setter and adder rejects a null value.
    public static void setServerContext(SensorInfo message, ByteString value) {
        value.getClass();
        message.serverContext_ = value;
    }

    public static void setClientContext(SensorInfo message, ByteString value) {
        value.getClass();
        message.clientContext_ = value;
    }

    public static void setUpContent(SensorInfo message, ByteString value) {
        value.getClass();
        message.upContent_ = value;
    }

    public static void addAllHistoryCells(SensorInfo message, Iterable values) {
        // On a fresh message the first call copies the shared empty list;
        // AbstractMessageLite.addAll then appends the values to that copy.
        if (!message.historyCells_.isModifiable()) {
            message.historyCells_ = GeneratedMessageLite.mutableCopy(message.historyCells_);
        }
        AbstractMessageLite.addAll(values, message.historyCells_);
    }

    public static void addHisLocCtx(SensorInfo message, LocationPoint value) {
        value.getClass();
        // Example: on a new message the list is not modifiable, so it is copied before the add and
        // holds one point afterwards; a second add finds it modifiable and appends directly.
        if (!message.hisLocCtx_.isModifiable()) {
            message.hisLocCtx_ = GeneratedMessageLite.mutableCopy(message.hisLocCtx_);
        }
        message.hisLocCtx_.add(value);
    }

    public static void addTrackPoints(SensorInfo message, LocationPoint value) {
        value.getClass();
        if (!message.trackPoints_.isModifiable()) {
            message.trackPoints_ = GeneratedMessageLite.mutableCopy(message.trackPoints_);
        }
        message.trackPoints_.add(value);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SensorInfo, Builder> implements MessageLiteOrBuilder {
        public Builder(SwitchMaps switchMaps) {
            this();
        }

        public Builder() {
            super(SensorInfo.getDefaultInstance());
        }

        public Builder setClientContext(ByteString value) {
            // copyOnWrite must come before the static call, or the write would land on an instance
            // that an earlier build() may already have returned.
            copyOnWrite();
            SensorInfo.setClientContext(instance, value);
            return this;
        }

        public Builder addHisLocCtx(LocationPoint value) {
            copyOnWrite();
            SensorInfo.addHisLocCtx(instance, value);
            return this;
        }

        public Builder addAllHistoryCells(Iterable<? extends LocationReportMessage> values) {
            copyOnWrite();
            SensorInfo.addAllHistoryCells(instance, values);
            return this;
        }

        public Builder setServerContext(ByteString value) {
            copyOnWrite();
            SensorInfo.setServerContext(instance, value);
            return this;
        }

        public Builder addTrackPoints(LocationPoint value) {
            copyOnWrite();
            SensorInfo.addTrackPoints(instance, value);
            return this;
        }

        /**
         * RequestBuilder's names for the fields: the server's cached context (park info), the
         * session, the scan bytes, the history cells, the recent records and the buffered fixes.
         */
        public Builder setCache(ByteString value) {
            // Forwards to the field-named method, so the alias gets the same copy-on-write step
            // and null check.
            return setServerContext(value);
        }

        public Builder setSession(ByteString value) {
            return setClientContext(value);
        }

        public Builder setScanBytes(ByteString value) {
            return setUpContent(value);
        }

        public Builder addAllCellMeasurements(Iterable<? extends LocationReportMessage> values) {
            return addAllHistoryCells(values);
        }

        public Builder addRecord(LocationPoint value) {
            return addHisLocCtx(value);
        }

        public Builder addTowerRecord(LocationPoint value) {
            return addTrackPoints(value);
        }

        public Builder setUpContent(ByteString value) {
            copyOnWrite();
            SensorInfo.setUpContent(instance, value);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new SensorInfo();
            case NEW_BUILDER:
                return new Builder((SwitchMaps) null);
            case BUILD_MESSAGE_INFO:
                // Each repeated message field name is followed by its element class; trackPoints_
                // and hisLocCtx_ both hold LocationPoint.
                Object[] objArr = {"serverContext_", "clientContext_", "upContent_", "historyCells_", LocationReportMessage.class, "trackPoints_", LocationPoint.class, "hisLocCtx_", LocationPoint.class};
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Double-checked locking over the volatile parser field builds the parser at most
                // once across threads.
                Parser<SensorInfo> parser2 = parser;
                if (parser2 == null) {
                    synchronized (SensorInfo.class) {
                        parser2 = parser;
                        if (parser2 == null) {
                            parser2 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            parser = parser2;
                        }
                    }
                }
                return parser2;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1, so the runtime treats every instance as already initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        SensorInfo sensorInfo = new SensorInfo();
        defaultInstance = sensorInfo;
        GeneratedMessageLite.registerDefaultInstance(SensorInfo.class, sensorInfo);
    }

    public SensorInfo() {
        // Every byte-string field starts as ByteString.EMPTY, so a fresh message holds no null
        // byte strings.
        serverContext_ = clientContext_ = upContent_ = ByteString.EMPTY;
        // These shared empty lists cannot be changed, which is why each adder checks isModifiable
        // first.
        historyCells_ = GeneratedMessageLite.emptyProtobufList();
        trackPoints_ = GeneratedMessageLite.emptyProtobufList();
        hisLocCtx_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static Builder newBuilder() {
        // createBuilder on the default instance gives a Builder whose instance starts with every
        // field empty.
        return (Builder) defaultInstance.createBuilder();
    }
}
