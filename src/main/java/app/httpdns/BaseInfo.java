/*
 * The builder fills the public fields one setter at a time, and build() hands back that same
 * object for a request to carry. Unset strings stay empty and unset numbers stay 0.
 */
package app.httpdns;

/**
 * The status part of a location request (SensorReport): network type, charging and screen flags,
 * the SDK's header fields and the device's last buffered GNSS fix. Like every message of this
 * package its wire schema is not in the sources, so it is a plain value with the builder
 * RequestBuilder fills.
 */
public final class BaseInfo {
    public int networkType;
    public int status;
    public int mode;
    public int flags;
    public String networkTypeName = "";
    public String productVersion = "";
    public String versionName = "";
    public String serverHost = "";
    public String uid = "";
    /**
     * longitude and latitude are long here, unlike LocationPoint's int coordinates; the shown code
     * does no conversion between the two.
     */
    public long longitude;
    public long latitude;
    public int bearing;
    public int accuracy;
    public int speed;
    public int altitude;

    public static BaseInfoBuilder newBuilder() {
        return new BaseInfoBuilder();
    }

    public static final class BaseInfoBuilder {
        /**
         * The builder wraps exactly one BaseInfo. build() returns it without copying, so setters
         * called after build() change the message already handed out, and a second build() returns
         * the same object.
         */
        public final BaseInfo instance = new BaseInfo();

        public BaseInfoBuilder setNetworkType(int value) {
            instance.networkType = value;
            return this;
        }

        public BaseInfoBuilder setStatus(int value) {
            instance.status = value;
            return this;
        }

        public BaseInfoBuilder setMode(int value) {
            instance.mode = value;
            return this;
        }

        public BaseInfoBuilder setFlags(int value) {
            instance.flags = value;
            return this;
        }

        public BaseInfoBuilder setNetworkTypeName(String value) {
            // A null passed to a string setter is stored as is; only fields that are never set are
            // certain to read as empty strings.
            instance.networkTypeName = value;
            return this;
        }

        public BaseInfoBuilder setProductVersion(String value) {
            instance.productVersion = value;
            return this;
        }

        public BaseInfoBuilder setVersionName(String value) {
            instance.versionName = value;
            return this;
        }

        public BaseInfoBuilder setServerHost(String value) {
            instance.serverHost = value;
            return this;
        }

        public BaseInfoBuilder setUid(String value) {
            instance.uid = value;
            return this;
        }

        public BaseInfoBuilder setLongitude(long value) {
            instance.longitude = value;
            return this;
        }

        public BaseInfoBuilder setLatitude(long value) {
            instance.latitude = value;
            return this;
        }

        public BaseInfoBuilder setBearing(int value) {
            instance.bearing = value;
            return this;
        }

        public BaseInfoBuilder setAccuracy(int value) {
            instance.accuracy = value;
            return this;
        }

        public BaseInfoBuilder setSpeed(int value) {
            instance.speed = value;
            return this;
        }

        public BaseInfoBuilder setAltitude(int value) {
            instance.altitude = value;
            return this;
        }

        public BaseInfo build() {
            return instance;
        }
    }
}
