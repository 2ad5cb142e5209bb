/*
 * The builder sets the five public fields, and build() returns its one instance without copying. A
 * setter called after build() therefore still changes the built value, and a second build()
 * returns the same object.
 */
package app.httpdns;

/**
 * A CDMA cell's ids and the base station's position, as a location request's cell carries them.
 * A plain value with the builder RequestBuilder fills.
 */
public final class CdmaInfo {
    public int sid;
    public int nid;
    public int bid;
    /**
     * The base-station position is stored as int, like the ids; the shown code applies no scaling
     * to these fields.
     */
    public int latitude;
    public int longitude;

    public static CdmaInfoBuilder newBuilder() {
        return new CdmaInfoBuilder();
    }

    public static final class CdmaInfoBuilder {
        public final CdmaInfo instance = new CdmaInfo();

        public CdmaInfoBuilder setSid(int value) {
            instance.sid = value;
            return this;
        }

        public CdmaInfoBuilder setNid(int value) {
            instance.nid = value;
            return this;
        }

        public CdmaInfoBuilder setBid(int value) {
            instance.bid = value;
            return this;
        }

        public CdmaInfoBuilder setLatitude(int value) {
            instance.latitude = value;
            return this;
        }

        public CdmaInfoBuilder setLongitude(int value) {
            instance.longitude = value;
            return this;
        }

        public CdmaInfo build() {
            return instance;
        }
    }
}
