/*
 * Defines a protobuf-lite message with five int fields (cell id, lac, mcc, mnc, signal) that code
 * fills through the Builder. Each Builder setter calls copyOnWrite and then a static setter on the
 * builder's own instance. dynamicMethod is the hook the protobuf runtime calls to create instances
 * and builders, fetch the message info and default instance, and get a lazily built parser. The
 * default instance is created and registered with the runtime when the class loads.
 */
package app.httpdns;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class LocationFix extends GeneratedMessageLite<LocationFix, LocationFix.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared by getDefaultInstance and by every builder as its start, so it has to keep all fields
     * at zero; the static setters write in place and would change it for every reader.
     */
    public static final LocationFix defaultInstance;
    /**
     * Volatile so that other threads see the parser built under the lock in GET_PARSER fully
     * constructed.
     */
    public static volatile Parser<LocationFix> parser;
    public int cellId_;
    public int lac_;
    public int mcc_;
    public int mnc_;
    public int signal_;

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new LocationFix();
            case NEW_BUILDER:
                return new Builder((SwitchMaps) null);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"", "", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Double-checked locking: the field is read once without the lock, then re-read
                // under the class lock, so only one parser is created and stored.
                Parser<LocationFix> parser2 = parser;
                if (parser2 == null) {
                    synchronized (LocationFix.class) {
                        parser2 = parser;
                        if (parser2 == null) {
                            parser2 = new DefaultInstanceBasedParser<>(defaultInstance);
                            parser = parser2;
                        }
                    }
                }
                return parser2;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1, which the runtime reads as already initialized, so initialization
                // checks pass without inspecting fields.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        LocationFix locationFix = new LocationFix();
        defaultInstance = locationFix;
        GeneratedMessageLite.registerDefaultInstance(LocationFix.class, locationFix);
    }

    public LocationFix() {
    }

    /**
     * Writes straight into the given message without copying; callers outside the Builder must own
     * the instance they pass.
     */
    public static void setCellId(LocationFix message, int value) {
        message.cellId_ = value;
    }

    public static void setLac(LocationFix message, int value) {
        message.lac_ = value;
    }

    public static void setMcc(LocationFix message, int value) {
        message.mcc_ = value;
    }

    public static void setMnc(LocationFix message, int value) {
        message.mnc_ = value;
    }

    public static void setSignal(LocationFix message, int value) {
        message.signal_ = value;
    }

    public static LocationFix getDefaultInstance() {
        return defaultInstance;
    }

    public static Builder newBuilder() {
        return (Builder) defaultInstance.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LocationFix, Builder> implements MessageLiteOrBuilder {
        public Builder(SwitchMaps switchMaps) {
            this();
        }

        public Builder() {
            super(LocationFix.getDefaultInstance());
        }

        public Builder setMcc(int value) {
            // copyOnWrite gives the builder a private instance before the write, so messages
            // already built from it keep their values.
            copyOnWrite();
            LocationFix.setMcc(instance, value);
            return this;
        }

        public Builder setSignal(int value) {
            copyOnWrite();
            LocationFix.setSignal(instance, value);
            return this;
        }

        public Builder setMnc(int value) {
            copyOnWrite();
            LocationFix.setMnc(instance, value);
            return this;
        }

        public Builder setLac(int value) {
            copyOnWrite();
            LocationFix.setLac(instance, value);
            return this;
        }

        public Builder setCellId(int value) {
            copyOnWrite();
            LocationFix.setCellId(instance, value);
            return this;
        }
    }
}
