/*
 * A protobuf-lite message class with no accessors of its own. The library's dynamicMethod hook
 * supplies new instances, builders, message info, the shared default instance and a lazily created
 * parser. The static block creates DEFAULT_INSTANCE and registers it before any builder can ask
 * for it through getDefaultInstance.
 */
package app.httpdns;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class LocationIdMessage
        extends GeneratedMessageLite<LocationIdMessage, LocationIdMessage.LocationIdMessageBuilder>
        implements MessageLiteOrBuilder {

    public static final LocationIdMessage DEFAULT_INSTANCE;

    public volatile static Parser<LocationIdMessage> parser;

    /**
     * LocationIdMessage 构造器
     */
    public LocationIdMessage() {
        // The empty lists these calls return are discarded; the constructor stores nothing.
        GeneratedMessageLite.emptyProtobufList();
        GeneratedMessageLite.emptyFloatList();
    }

    /**
     * LocationIdMessage构造器
     */
    public static final class LocationIdMessageBuilder
            extends GeneratedMessageLite.Builder<LocationIdMessage, LocationIdMessageBuilder>
            implements MessageLiteOrBuilder {

        /**
         * LocationIdMessageBuilder默认构造器
         */
        public LocationIdMessageBuilder() {
            // Each builder starts from the shared default instance.
            super(LocationIdMessage.getDefaultInstance());
        }
    }

    @Override
    public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        // The library calls this hook with one MethodToInvoke value; any value without a case
        // below falls through to UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LocationIdMessage();
            case NEW_BUILDER:
                return new LocationIdMessage.LocationIdMessageBuilder();
            case BUILD_MESSAGE_INFO:
                final Object[] objects = new Object[] { "value_", "" };
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking on the volatile field builds one parser that all callers
                // share; the local copy saves a second volatile read on the fast path.
                Parser<LocationIdMessage> parser = LocationIdMessage.parser;
                if (parser == null) {
                    synchronized (LocationIdMessage.class) {
                        parser = LocationIdMessage.parser;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<LocationIdMessage>(DEFAULT_INSTANCE);
                            LocationIdMessage.parser = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returning 1 makes the library treat every instance as already initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                break;
        }
        throw new UnsupportedOperationException();
    }

    static {
        registerDefaultInstance(LocationIdMessage.class, DEFAULT_INSTANCE = new LocationIdMessage());
    }

    public static LocationIdMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

}
