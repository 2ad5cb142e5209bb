/*
 * Keeps the current ConfigSource and OfflineConfig in static fields and exposes one shared
 * OfflineSettings object. That object reads the current config on every call, so setConfig changes
 * what it returns without rebuilding it. While no config is set, each of its getters returns a
 * built-in constant instead. Nothing here is synchronized; all reads and writes are plain static
 * field accesses.
 */
package app.perf.config;

import app.location.sdk.offline.OfflineSettings;

/**
 * 静态持有当前的 OfflineConfig 与 ConfigSource,并提供带默认值的委托配置。
 */
public class ConfigRegistry {

    /**
     * Public and static, so it can be set directly or through setSource; getSource returns
     * whatever was last stored, or null.
     */
    public static ConfigSource source;
    /**
     * Null until setConfig runs, and DelegatingConfig falls back to its constants while this is
     * null.
     */
    public static OfflineConfig config;
    /**
     * Created once when the class loads and holds no values itself; every answer comes from config
     * at call time.
     */
    public static OfflineSettings defaultConfig = new DelegatingConfig();

    /** 获取配置数据源 */
    public static ConfigSource getSource() { return source; }

    /** 写入配置实现 */
    public static void setConfig(OfflineConfig cfg) { config = cfg; }

    /** 写入配置数据源 */
    public static void setSource(ConfigSource js) { source = js; }

    /** 获取配置实现 */
    public static OfflineConfig getConfig() { return config; }

    /** 默认配置(委托层) */
    public static OfflineSettings getDefaultConfig() { return defaultConfig; }

    /** 取当前配置实现,同 getConfig */
    public static OfflineConfig getCurrentConfig() { return config; }

    /**
     * 委托实现:已设置配置时转发到当前配置,否则返回默认值。
     */
    public static class DelegatingConfig implements OfflineSettings {
        @Override
        public boolean isOfflineEnabled() {
            // Every getter below follows this pattern: forward when a config is set, else return a
            // constant that matches the JsonOfflineConfig field default (true here, like
            // offlineEnabled).
            if (getCurrentConfig() != null) return getCurrentConfig().isOfflineEnabled();
            return true;
        }
        @Override
        public long getOfflineTime() {
            if (getCurrentConfig() != null) return getCurrentConfig().getOfflineTime();
            return 0;
        }
        @Override
        public boolean isOfflineAllowed() {
            if (getCurrentConfig() != null) return getCurrentConfig().isOfflineAllowed();
            return false;
        }
        @Override
        public int getOfflineTimeout() {
            if (getCurrentConfig() != null) return getCurrentConfig().getOfflineTimeout();
            // The fallback 6 is the same value JsonOfflineConfig uses for a missing "lott" key, so
            // a missing config and a missing key give the same timeout.
            return 6;
        }
        @Override
        public int getMaxWifiNum() {
            if (getCurrentConfig() != null) return getCurrentConfig().getMaxWifiNum();
            return 8;
        }
        @Override
        public int getMaxRetryTimes() {
            if (getCurrentConfig() != null) return getCurrentConfig().getMaxRetryTimes();
            return 10;
        }
        @Override
        public int getMaxNoWifiRetryTimes() {
            if (getCurrentConfig() != null) return getCurrentConfig().getMaxNoWifiRetryTimes();
            return 5;
        }
        @Override
        public int getMaxNoPromptCount() {
            if (getCurrentConfig() != null) return getCurrentConfig().getMaxNoPromptCount();
            return 100;
        }
        @Override
        public boolean isNoFeatureDisabled() {
            if (getCurrentConfig() != null) return getCurrentConfig().isNoFeatureDisabled();
            return false;
        }
        @Override
        public float getSensorDecay() {
            if (getCurrentConfig() != null) return getCurrentConfig().getSensorDecay();
            return 0.95f;
        }
        @Override
        public int getSensorFrequency() {
            if (getCurrentConfig() != null) return getCurrentConfig().getSensorFrequency();
            return 100;
        }
        @Override
        public int getWifiAge() {
            if (getCurrentConfig() != null) return getCurrentConfig().getWifiAge();
            return 16;
        }
        @Override
        public boolean isLogOffEnabled() {
            if (getCurrentConfig() != null) return getCurrentConfig().isLogOffEnabled();
            return false;
        }
        @Override
        public float getSensorRadius() {
            if (getCurrentConfig() != null) return getCurrentConfig().getSensorRadius();
            // Same default as JsonOfflineConfig.sensorRadius, so behaviour doesn't change when a
            // config without "sradius" is later installed.
            return 1000f;
        }
        @Override
        public int getCacheAge() {
            if (getCurrentConfig() != null) return getCurrentConfig().getCacheAge();
            return 60;
        }
    }
}
