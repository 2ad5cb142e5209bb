/*
 * A read-only view of the offline settings. Every member is a getter, so implementations decide
 * where the values come from, and callers cannot change them through this type.
 */
package app.location.sdk.offline;

/**
 * The offline database's settings as the parts that download and use it read them.
 */
public interface OfflineSettings {
    boolean isOfflineEnabled();
    long getOfflineTime();
    boolean isOfflineAllowed();
    int getOfflineTimeout();
    int getMaxWifiNum();
    int getMaxRetryTimes();
    int getMaxNoWifiRetryTimes();
    int getMaxNoPromptCount();
    boolean isNoFeatureDisabled();
    float getSensorDecay();
    int getSensorFrequency();
    int getWifiAge();
    boolean isLogOffEnabled();
    float getSensorRadius();
    int getCacheAge();
}
