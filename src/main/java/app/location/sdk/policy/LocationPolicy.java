/*
 * Exposes a policy's checks and limits as getters; setLocationEnabled is the only member that
 * changes it. Members ending in Ms are millisecond values, some long and some int
 * (getMinIntervalMs, getCellFreshMs, getMaxCacheAgeMs), so int values should be widened before
 * arithmetic with the long ones.
 */
package app.location.sdk.policy;

/**
 * The network-location policy a request follows (LocationStrategy is the SDK's): whether it may
 * locate, use its cache or scan WiFi, and its timeouts.
 */
public interface LocationPolicy {
    void setLocationEnabled(boolean enabled);
    boolean isLocatable();
    boolean isCacheUsable();
    boolean isRequestAllowed();
    long getTimeoutMs();
    boolean isSpecialPlatform();
    boolean isSpecialPlatformFallback();
    long getMaxAgeMs();
    long getRequestTimeoutMs();
    long getWaitTimeoutMs();
    int getMinIntervalMs();
    int getCellFreshMs();
    int getMaxCacheAgeMs();
    double getCacheRatio();
    boolean isWifiScanOnColdBoot();
    boolean isFallbackSupported();
    boolean isFallbackEnabled();
    boolean isWifiScanAllowed();
    boolean isWifiScanEnabled();
    boolean isOutdoorAllowed();
    int getMaxBearing();
    long getRefreshIntervalMs();
}
