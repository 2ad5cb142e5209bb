package app.perf.config;

/**
 * 离线相关配置接口
 */
public interface OfflineConfig {

    /** 离线定位是否启用 */
    boolean isOfflineEnabled();

    /** 离线定位时间阈值 */
    long getOfflineTime();

    /** 离线定位是否允许 */
    boolean isOfflineAllowed();

    /** 离线定位超时时间 */
    int getOfflineTimeout();

    /** 最大WiFi数量 */
    int getMaxWifiNum();

    /** 最大重试次数 */
    int getMaxRetryTimes();

    /** 无WiFi最大重试次数 */
    int getMaxNoWifiRetryTimes();

    /** 无提示最大次数 */
    int getMaxNoPromptCount();

    /** 无功能是否禁用 */
    boolean isNoFeatureDisabled();

    /** 上传队列限制 */
    int getUploadQueueLimit();

    /** 传感器衰减系数 */
    float getSensorDecay();

    /** 缓存有效期 */
    int getCacheAge();

    /** WiFi有效期 */
    int getWifiAge();

    /** 传感器采样频率 */
    int getSensorFrequency();

    /** 传感器半径 */
    float getSensorRadius();

    /** 日志记录是否启用 */
    boolean isLogOffEnabled();
}
