/*
 * Declares a protobuf-lite message type whose Builder starts from the shared default instance.
 * dynamicMethod answers the runtime's requests for new instances, builders, message info, the
 * default instance and a lazily created parser. The default instance is created and registered
 * during class loading.
 */
package app.httpdns;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Polygon extends GeneratedMessageLite<Polygon, Polygon.Builder> implements MessageLiteOrBuilder {
    public static final Polygon defaultInstance;
    public static volatile Parser<Polygon> parser;

    public Polygon() {
        GeneratedMessageLite.emptyProtobufList();
    }

    public static Polygon getDefaultInstance() {
        return defaultInstance;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Polygon, Builder> implements MessageLiteOrBuilder {
        /**
         * Delegates to the no-argument constructor; the SwitchMaps argument is ignored.
         */
        public Builder(SwitchMaps switchMaps) {
            this();
        }

        public Builder() {
            super(Polygon.getDefaultInstance());
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Polygon();
            case NEW_BUILDER:
                return new Builder((SwitchMaps) null);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"", "name_", "points_", GeoPoint.class, "categoryIds_"};
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Checked once without the lock and again inside it, so at most one parser is
                // stored even if threads race here.
                Parser<Polygon> parser2 = parser;
                if (parser2 == null) {
                    synchronized (Polygon.class) {
                        parser2 = parser;
                        if (parser2 == null) {
                            parser2 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            parser = parser2;
                        }
                    }
                }
                return parser2;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports initialized; the set case below has nothing to memoize and
                // returns null.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Runs at class load, so getDefaultInstance and every Builder see a registered default.
        Polygon polygon = new Polygon();
        defaultInstance = polygon;
        GeneratedMessageLite.registerDefaultInstance(Polygon.class, polygon);
    }
}
