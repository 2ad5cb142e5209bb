/*
 * Declares read access to a group of feature switches, time values and numeric limits.
 */
package app.perf.config;

/**
 * 功能开关集合
 */
public interface FeatureSwitches {

    boolean isAddressUploadEnabled();

    /**
     * This is the only setter in the interface; every other member is a read-only getter.
     */
    void setAddressUploadEnabled(boolean value);

    boolean isSatellitePositionEnabled();

    boolean isPseudorangeEnabled();

    int getSpeedCheckMode();

    int getMaxDiscardCount();

    boolean isWifiUpdateEnabled();

    boolean isCompressOnConnected();

    boolean isPressureEnabled();

    boolean isResultCompressed();

    long getRequestTimeout();

    long getRetryInterval();

    long getCacheCleanTime();

    int getMaxRequestCount();

    long getPackInterval();

    long getInactiveTimeout();

    int getVersion();

    boolean isSensorCountEnabled();

    boolean isChargingCountEnabled();

    boolean isWifiUpdateDisabled();

    boolean isSensorPermissionGranted();

    double getRatio();
}
