/*
 * Defines a protobuf-lite message for a location record: id, name, address, category ids,
 * latitude, longitude, floor and a confidence value, each readable through a plain getter. It has
 * no setters, and its Builder adds nothing to the runtime's base builder. dynamicMethod is the
 * hook through which the protobuf runtime creates instances and builders, gets the message info
 * and default instance, and lazily builds the parser.
 */
package app.httpdns;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PoiInfo extends GeneratedMessageLite<PoiInfo, PoiInfo.Builder> implements MessageLiteOrBuilder {
    public static final PoiInfo defaultInstance;
    public static volatile Parser<PoiInfo> parser;
    /**
     * Strings start empty and numbers at zero, so on a fresh or default instance every getter
     * returns a value rather than null.
     */
    public String address_ = "";
    public String id_ = "";
    public String categoryIds_ = "";
    public int extConfidence_;
    public int floor_;
    public double lat_;
    public double lon_;
    public String name_ = "";

    public static PoiInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PoiInfo, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(PoiInfo.getDefaultInstance());
        }

        public Builder(SwitchMaps switchMaps) {
            this();
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PoiInfo();
            case NEW_BUILDER:
                return new Builder((SwitchMaps) null);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"", "name_", "lon_", "lat_", "categoryIds_", "extConfidence_", "floor_"};
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Double-checked locking on the volatile field: once a parser exists, the read
                // without the lock skips locking, and the re-read under the lock keeps two threads
                // from each storing one.
                Parser<PoiInfo> parser2 = parser;
                if (parser2 == null) {
                    synchronized (PoiInfo.class) {
                        parser2 = parser;
                        if (parser2 == null) {
                            parser2 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            parser = parser2;
                        }
                    }
                }
                return parser2;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1, which the runtime takes as already initialized, so no field check
                // runs.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Built and registered when the class loads, so the runtime can find the default by class.
        PoiInfo poiInfo = new PoiInfo();
        defaultInstance = poiInfo;
        GeneratedMessageLite.registerDefaultInstance(PoiInfo.class, poiInfo);
    }

    public PoiInfo() {
    }

    public String getId() {
        return id_;
    }

    public String getName() {
        return this.name_;
    }

    public double getLon() {
        return this.lon_;
    }

    public double getLat() {
        return this.lat_;
    }

    public String getCategoryIds() {
        return this.categoryIds_;
    }

    public String getAddress() {
        return this.address_;
    }

    public int getExtConfidence() {
        return this.extConfidence_;
    }

    public int getFloor() {
        return this.floor_;
    }

    /**
     * Returns the same shared default as getDefaultInstance, not a new message.
     */
    public static PoiInfo getInstance() {
        return defaultInstance;
    }
}
