package app.aps.config;

/**
 * Process-wide settings of the network-location requests, set from request options and cloud
 * config.
 */
public class ApsConfig {
    /** The request may be answered for a place abroad ("isoverseas"). */
    public static volatile boolean enabled;
    /** How many recent WiFi scans a request carries ("wifi_window"). */
    public static volatile int maxCount = 5;
    /** The location server's host, as the request reports it. */
    public static volatile String serverHost = "";
    /** "mix" orders a request's signals by their tick. */
    public static volatile String mixType = "";
}
