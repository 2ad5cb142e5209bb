/*
 * A protobuf-lite message for a location report: scalar counters, a timestamp, an extra
 * ByteString, one cell's identifiers and signal readings, and an optional CdmaInfo. Callers get a
 * builder from newBuilder and chain its setters. Each builder setter first calls copyOnWrite, so
 * the write lands on the builder's own instance and not on DEFAULT_INSTANCE. The static setters
 * write straight into whatever instance they are given. dynamicMethod answers the library's
 * requests for instances, builders, message info, the default instance and a lazily created
 * parser.
 */
package app.httpdns;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class LocationReportMessage extends GeneratedMessageLite<LocationReportMessage, LocationReportMessage.LocationReportMessageBuilder>
        implements MessageLiteOrBuilder {
    /**
     * Every int and long field stays 0 until a setter writes it.
     */
    public int level;

    public int source;

    public int code;

    public int flags;

    public int total;

    /**
     * Held as a long, unlike the counters, so it keeps values beyond the int range.
     */
    public long timestamp;

    public int count;

    public int type;

    public int status;

    public int accuracy;

    /**
     * Stays null until setExtra, which rejects null.
     */
    public ByteString extra;

    /** A cell of a location request (RequestBuilder.buildCellList): its ids, signal and age. */
    public int mcc;
    public int mnc;
    public long lac;
    public long cid;
    public int rssi;
    public int age;
    public int errorRate;
    public int signalQuality;
    public int timingAdvance;
    /**
     * Set only through the builder, and may stay null.
     */
    public CdmaInfo cdmaInfo;

    /**
     * LocationReportMessage实例构造器
     */
    public static LocationReportMessageBuilder newBuilder() {
        // The cast holds because dynamicMethod answers NEW_BUILDER with a
        // LocationReportMessageBuilder.
        return (LocationReportMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Assigned and registered with the library in the static block below; newBuilder and every
     * builder depend on it.
     */
    public static final LocationReportMessage DEFAULT_INSTANCE;

    /**
     * Created on the first GET_PARSER request and then reused; volatile for the double-checked
     * lock in dynamicMethod.
     */
    public volatile static Parser<LocationReportMessage> parser;

    /**
     * LocationReportMessage默认构造器
     */
    public LocationReportMessage() {

    }

    /**
     * These static setters do no copying, so they must only be given an instance that is not yet
     * shared, such as a builder's copied instance.
     */
    public static void setType(final LocationReportMessage instance, final int value) {
        instance.type = value;
    }

    public static void setStatus(final LocationReportMessage instance, final int value) {
        instance.status = value;
    }

    public static void setCount(final LocationReportMessage instance, final int value) {
        instance.count = value;
    }

    public static void setAccuracy(final LocationReportMessage instance, final int value) {
        instance.accuracy = value;
    }

    public static void setLevel(final LocationReportMessage instance, final int value) {
        instance.level = value;
    }

    public static void setSource(final LocationReportMessage instance, final int value) {
        instance.source = value;
    }

    public static void setCode(final LocationReportMessage instance, final int value) {
        instance.code = value;
    }

    public static void setFlags(final LocationReportMessage instance, final int value) {
        instance.flags = value;
    }

    public static void setTotal(final LocationReportMessage instance, final int value) {
        instance.total = value;
    }

    public static void setTimestamp(final LocationReportMessage instance, final long value) {
        instance.timestamp = value;
    }

    public static void setExtra(final LocationReportMessage instance, final ByteString value) {
        // getClass throws NullPointerException on null, so a null ByteString fails here before the
        // field is written.
        value.getClass();
        instance.extra = value;
    }

    /**
     * LocationReportMessage构造器
     */
    public static final class LocationReportMessageBuilder extends
            GeneratedMessageLite.Builder<LocationReportMessage, LocationReportMessage.LocationReportMessageBuilder>
            implements MessageLiteOrBuilder {
        /**
         * LocationReportMessageBuilder默认构造器
         */
        public LocationReportMessageBuilder() {
            // The builder begins on the shared default instance; copyOnWrite in each setter moves
            // it to a private copy before the first change.
            super(LocationReportMessage.getDefaultInstance());
        }

        /**
         * Returns this so calls can chain, e.g. newBuilder().setType(1).setCount(2).
         */
        public LocationReportMessage.LocationReportMessageBuilder setType(final int value) {
            // Must run before the write; without it, the first setter would change
            // DEFAULT_INSTANCE and therefore every message built later.
            this.copyOnWrite();
            LocationReportMessage.setType(this.instance, value);
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setStatus(final int value) {
            this.copyOnWrite();
            LocationReportMessage.setStatus(this.instance, value);
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setCount(final int value) {
            this.copyOnWrite();
            LocationReportMessage.setCount(this.instance, value);
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setAccuracy(final int value) {
            this.copyOnWrite();
            LocationReportMessage.setAccuracy(this.instance, value);
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setLevel(final int value) {
            this.copyOnWrite();
            LocationReportMessage.setLevel(this.instance, value);
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setSource(final int value) {
            this.copyOnWrite();
            LocationReportMessage.setSource(this.instance, value);
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setCode(final int value) {
            this.copyOnWrite();
            LocationReportMessage.setCode(this.instance, value);
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setFlags(final int value) {
            this.copyOnWrite();
            LocationReportMessage.setFlags(this.instance, value);
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setTotal(final int value) {
            this.copyOnWrite();
            LocationReportMessage.setTotal(this.instance, value);
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setTimestamp(final long value) {
            this.copyOnWrite();
            LocationReportMessage.setTimestamp(this.instance, value);
            return this;
        }

        /**
         * Passes the value on to the static setExtra, so a null value throws after copyOnWrite has
         * already run.
         */
        public LocationReportMessage.LocationReportMessageBuilder setExtra(final ByteString value) {
            this.copyOnWrite();
            LocationReportMessage.setExtra(this.instance, value);
            return this;
        }

        /**
         * The cell setters below write the field directly rather than through a static setter, but
         * they still copy first for the same reason.
         */
        public LocationReportMessage.LocationReportMessageBuilder setMcc(final int value) {
            this.copyOnWrite();
            this.instance.mcc = value;
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setMnc(final int value) {
            this.copyOnWrite();
            this.instance.mnc = value;
            return this;
        }

        /**
         * lac and cid take long values, unlike the int cell fields.
         */
        public LocationReportMessage.LocationReportMessageBuilder setLac(final long value) {
            this.copyOnWrite();
            this.instance.lac = value;
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setCid(final long value) {
            this.copyOnWrite();
            this.instance.cid = value;
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setRssi(final int value) {
            this.copyOnWrite();
            this.instance.rssi = value;
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setAge(final int value) {
            this.copyOnWrite();
            this.instance.age = value;
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setErrorRate(final int value) {
            this.copyOnWrite();
            this.instance.errorRate = value;
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setSignalQuality(final int value) {
            this.copyOnWrite();
            this.instance.signalQuality = value;
            return this;
        }

        public LocationReportMessage.LocationReportMessageBuilder setTimingAdvance(final int value) {
            this.copyOnWrite();
            this.instance.timingAdvance = value;
            return this;
        }

        /**
         * Accepts null, unlike setExtra, because no null check is made.
         */
        public LocationReportMessage.LocationReportMessageBuilder setCdmaInfo(final CdmaInfo value) {
            this.copyOnWrite();
            this.instance.cdmaInfo = value;
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        // There is one case for each MethodToInvoke the library may pass; anything else reaches
        // the UnsupportedOperationException at the end.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LocationReportMessage();
            case NEW_BUILDER:
                return new LocationReportMessage.LocationReportMessageBuilder();
            case BUILD_MESSAGE_INFO:
                // Eleven entries handed to newMessageInfo together with the info string.
                final Object[] objects = new Object[] { "", "", "",
                        "", "", "", "",
                        "", "", "", "" };
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Reads the volatile field once into a local, locks only when it is still null,
                // and checks again inside the lock so two threads cannot both create a parser.
                Parser<LocationReportMessage> parser = LocationReportMessage.parser;
                if (parser == null) {
                    synchronized (LocationReportMessage.class) {
                        parser = LocationReportMessage.parser;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<LocationReportMessage>(DEFAULT_INSTANCE);
                            LocationReportMessage.parser = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports every instance to the library as initialized.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // Nothing is memoized, so the set request is ignored.
                return null;
            default:
                break;
        }
        throw new UnsupportedOperationException();
    }

    static {
        // Runs when the class loads, so DEFAULT_INSTANCE exists before newBuilder or any builder
        // constructor reads it.
        registerDefaultInstance(LocationReportMessage.class, DEFAULT_INSTANCE = new LocationReportMessage());
    }

    public static LocationReportMessage getDefaultInstance() {
        // Returns the registered shared instance; treat it as read-only, because the static
        // setters would change it for every user.
        return DEFAULT_INSTANCE;
    }

}
