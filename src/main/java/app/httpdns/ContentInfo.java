/*
 * The builder writes each string field, and build() returns the builder's single instance, so one
 * builder cannot produce two independent messages. Every field starts as an empty string. A field
 * that is never set goes out empty, while a setter given null stores null.
 */
package app.httpdns;

/**
 * The device and application part of a location request: ids, SDK info, versions and the
 * connected network. A plain value with the builder RequestBuilder fills (its wire schema, like
 * those of the package's messages, is not in the sources).
 */
public final class ContentInfo {
    public String oaid = "";
    public String platformTag = "";
    public String deviceInfo = "";
    public String sdkVersion = "";
    public String deviceId = "";
    public String ssid = "";
    public String productId = "";
    public String channel = "";
    public String appName = "";
    public String mac = "";
    public String token = "";
    public String packageName = "";

    public static ContentInfoBuilder newBuilder() {
        return new ContentInfoBuilder();
    }

    public static final class ContentInfoBuilder {
        /**
         * Every setter writes straight into this one object, and each setter returns the builder
         * so the calls can be chained.
         */
        public final ContentInfo instance = new ContentInfo();

        public ContentInfoBuilder setOaid(String value) {
            instance.oaid = value;
            return this;
        }

        public ContentInfoBuilder setPlatformTag(String value) {
            instance.platformTag = value;
            return this;
        }

        public ContentInfoBuilder setDeviceInfo(String value) {
            instance.deviceInfo = value;
            return this;
        }

        public ContentInfoBuilder setSdkVersion(String value) {
            instance.sdkVersion = value;
            return this;
        }

        public ContentInfoBuilder setDeviceId(String value) {
            instance.deviceId = value;
            return this;
        }

        public ContentInfoBuilder setSsid(String value) {
            instance.ssid = value;
            return this;
        }

        public ContentInfoBuilder setProductId(String value) {
            instance.productId = value;
            return this;
        }

        public ContentInfoBuilder setChannel(String value) {
            instance.channel = value;
            return this;
        }

        public ContentInfoBuilder setAppName(String value) {
            instance.appName = value;
            return this;
        }

        /**
         * mac, ssid and token are stored exactly as given; nothing here formats, checks or trims
         * them.
         */
        public ContentInfoBuilder setMac(String value) {
            instance.mac = value;
            return this;
        }

        public ContentInfoBuilder setToken(String value) {
            instance.token = value;
            return this;
        }

        public ContentInfoBuilder setPackageName(String value) {
            instance.packageName = value;
            return this;
        }

        /**
         * No copy and no checks are made: the returned object is the one the setters wrote to, and
         * later setter calls keep changing it.
         */
        public ContentInfo build() {
            return instance;
        }
    }
}
