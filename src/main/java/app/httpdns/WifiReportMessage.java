/*
 * Mutable value built through WifiReportMessageBuilder, which sets one field per call and returns
 * itself so calls can be chained.
 */
package app.httpdns;

/**
 * An access point in a location request: its MAC as a number, signal, age in seconds, frequency,
 * SSID and flags. A plain value with the builder RequestBuilder fills.
 */
public final class WifiReportMessage {
    public long mac;
    public int rssi;
    public int age;
    public int frequency;
    /**
     * Starts empty rather than null, though setSsid stores whatever it is given, null included.
     */
    public String ssid = "";
    public int flags;

    public static WifiReportMessageBuilder newBuilder() {
        return new WifiReportMessageBuilder();
    }

    public static final class WifiReportMessageBuilder {
        /**
         * Each builder owns one message from the start, and its setters write to it directly.
         */
        public final WifiReportMessage instance = new WifiReportMessage();

        public WifiReportMessageBuilder setMac(long value) {
            instance.mac = value;
            return this;
        }

        public WifiReportMessageBuilder setRssi(int value) {
            instance.rssi = value;
            return this;
        }

        public WifiReportMessageBuilder setAge(int value) {
            instance.age = value;
            return this;
        }

        public WifiReportMessageBuilder setFrequency(int value) {
            instance.frequency = value;
            return this;
        }

        public WifiReportMessageBuilder setSsid(String value) {
            instance.ssid = value;
            return this;
        }

        public WifiReportMessageBuilder setFlags(int value) {
            instance.flags = value;
            return this;
        }

        public WifiReportMessage build() {
            // Returns the builder's own message, not a copy, so setters called after build still
            // change it and a second build returns the same object.
            return instance;
        }
    }
}
