package app.location.sdk.wifi;

/**
 * The device's WiFi as SdkInit registers it with the SDK. The WiFi scans of network location come
 * with that part; the GNSS path does not read it.
 */
public class WifiModule {
}
