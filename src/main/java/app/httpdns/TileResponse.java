/*
 * Holds a protobuf-lite tile response exposing a link id, a not-modified flag and a version
 * number. linkId_ starts as an empty string and the other two start at their Java defaults. A
 * default instance registered at class load backs every Builder. dynamicMethod answers the
 * library's requests for new instances, builders, the schema description and a lazily created,
 * shared parser.
 */
package app.httpdns;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TileResponse extends GeneratedMessageLite<TileResponse, TileResponse.Builder> implements MessageLiteOrBuilder {
    public static final TileResponse DEFAULT_INSTANCE;
    /**
     * Stays null until the first GET_PARSER request; volatile so the double-checked locking
     * publishes a fully built parser.
     */
    public static volatile Parser<TileResponse> PARSER;
    public String linkId_;
    public boolean notModified_;
    public long version_;

    public static final class Builder extends GeneratedMessageLite.Builder<TileResponse, TileResponse.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(TileResponse.getDefaultInstance());
        }
    }

    static {
        TileResponse tileResponse = new TileResponse();
        DEFAULT_INSTANCE = tileResponse;
        // Registration lets the runtime find this default instance by class when parsing or
        // building.
        GeneratedMessageLite.registerDefaultInstance(TileResponse.class, tileResponse);
    }

    public TileResponse() {
        GeneratedMessageLite.emptyProtobufList();
        this.linkId_ = "";
        ByteString byteString = ByteString.EMPTY;
    }

    public static TileResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new TileResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"linkId_", "adcode_", "tileId_", "notModified_", "version_", "yawRejectIdList_", "fileModel_", "textModel_", "modelName_", "byteData_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The local variable ends up holding either the cached parser or the one made
                // under the lock, so a single return serves both paths.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (TileResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized; no field is validated.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getLinkId() {
        return this.linkId_;
    }

    /**
     * Returns 0 when no version was set.
     */
    public long getVersion() {
        return this.version_;
    }

    /**
     * Is false unless it was set, so a fresh or default response reads as modified.
     */
    public boolean isNotModified() {
        return this.notModified_;
    }
}
