/*
 * Protobuf-lite message whose behaviour comes from dynamicMethod, which the protobuf runtime calls
 * to make instances, builders, the parser and the message info. The static block creates and
 * registers the default instance, and parseFrom and the parser are built from that instance. The
 * object getters return null until a field is assigned, while the two lists start empty and
 * parkInfo starts as ByteString.EMPTY.
 */
package app.httpdns;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.ArrayList;
import java.util.List;

/**
 * The location server's answer in the protobuf form (the WANXIANG build type reads it): a code
 * (1 is success), the result, positions, address, floor, indoor state, semantic items and park
 * info. A lite message like the package's others; like theirs (hidden: see README), its schema is
 * not in the sources, so parsing it throws.
 */
public final class LocationMessage extends GeneratedMessageLite<LocationMessage, LocationMessage.Builder>
        implements MessageLiteOrBuilder {
    /**
     * Assigned in the static block; the parser and every Builder start from it, so it exists
     * before either can be used.
     */
    public static final LocationMessage DEFAULT_INSTANCE;
    /**
     * Volatile, so a parser published in GET_PARSER is seen fully built by other threads.
     */
    public static volatile Parser<LocationMessage> parser;
    public int code;
    public AddressInfo addressInfo;
    public List<LocationPoint> locations = new ArrayList<>();
    public LocationDetail detail;
    public FloorInfo floorInfo;
    public IndoorStatus indoorStatus;
    public List<SemanticItem> semanticItems = new ArrayList<>();
    public ByteString parkInfo = ByteString.EMPTY;

    public static LocationMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public int getCode() {
        return code;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public int getLocationCount() {
        return locations.size();
    }

    /**
     * index must lie within 0 to getLocationCount() - 1, or the list throws.
     */
    public LocationPoint getLocation(int index) {
        return locations.get(index);
    }

    public LocationDetail getDetail() {
        return detail;
    }

    public FloorInfo getFloorInfo() {
        return floorInfo;
    }

    public IndoorStatus getIndoorStatus() {
        return indoorStatus;
    }

    public List<SemanticItem> getSemanticItems() {
        return semanticItems;
    }

    public ByteString getParkInfo() {
        return parkInfo;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<LocationMessage, Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LocationMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the field is read once outside the lock and again inside
                // it, so only one parser is created even when several first calls run at once.
                Parser<LocationMessage> p = parser;
                if (p == null) {
                    synchronized (LocationMessage.class) {
                        p = parser;
                        if (p == null) {
                            p = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            parser = p;
                        }
                    }
                }
                return p;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized (1), so the runtime never rejects a
                // build or parse of it for missing required fields.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            // Any other request from the runtime is not supported here and throws.
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        registerDefaultInstance(LocationMessage.class, DEFAULT_INSTANCE = new LocationMessage());
    }
}
