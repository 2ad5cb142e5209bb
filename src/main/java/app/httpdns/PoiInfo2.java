/*
 * Holds a protobuf-lite message whose only Java field is parentId_, which starts as an empty
 * string. A single default instance is built and registered with GeneratedMessageLite when the
 * class loads, and every Builder starts from it. The library calls dynamicMethod to get new
 * instances, builders, the schema description and the parser. The parser is created lazily once
 * and then shared by all threads.
 */
package app.httpdns;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PoiInfo2 extends GeneratedMessageLite<PoiInfo2, PoiInfo2.Builder> implements MessageLiteOrBuilder {
    public static final PoiInfo2 DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked locking in dynamicMethod publishes a fully built parser
     * to other threads.
     */
    public static volatile Parser<PoiInfo2> PARSER = null;
    public String parentId_;

    public static final class Builder extends GeneratedMessageLite.Builder<PoiInfo2, PoiInfo2.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(PoiInfo2.getDefaultInstance());
        }
    }

    static {
        // Registering lets the runtime look up the default instance by class, which parsing and
        // building start from.
        PoiInfo2 poiInfo2 = new PoiInfo2();
        DEFAULT_INSTANCE = poiInfo2;
        GeneratedMessageLite.registerDefaultInstance(PoiInfo2.class, poiInfo2);
    }

    public PoiInfo2() {
        this.parentId_ = "";
        ByteString byteString = ByteString.EMPTY;
    }

    public static PoiInfo2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser parser;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PoiInfo2();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "parentId_", "name_", "lon_", "lat_", "score_", "type_", "typeCode_", "tag_", "distance_", "extField_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Read once without the lock. Only callers that see null take the lock, and they
                // recheck before creating, so at most one parser is stored.
                Parser cached = PARSER;
                if (cached == null) {
                    synchronized (PoiInfo2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return cached;
            case GET_MEMOIZED_IS_INITIALIZED:
                // A value of 1 reports the message as initialized without checking any field.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // Nothing is stored here because the answer above never changes.
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getParentId() {
        return this.parentId_;
    }
}
