/*
 * Holds the settings a caller passes to the location client: identity and key strings, a log
 * callback, an optional HTTP client, cloud and debug switches, and a mode that defaults to
 * STANDARD.
 */
package app.location.client;

import logging.Logger;
import app.net.http.HttpClient;

/**
 * 万象Client选项
 */
public class ClientOptions {
    // uuid
    public String uuid;
    // 应用包名
    public String packageName;
    // API KEY
    public String secretKey;
    // license
    public String license;
    // APP的唯一标识符
    public String appKey;
    // 日志上传回调
    public Logger callback;
    // 额外的网络代理模块
    public HttpClient extraConfig;
    // 禁止使用云控
    public boolean cloudDisabled;
    // 上传云控日志标志
    public boolean cloudToken;
    // Debug模式
    public boolean debugMode;
    // client模式
    public ClientMode mode = ClientMode.STANDARD;

    /**
     * Copies each field across, sharing the Logger and HttpClient by reference, so init keeps its
     * own snapshot even if the caller later reassigns fields on the original.
     */
    @Override
    public ClientOptions clone() {
        ClientOptions clientOptions = new ClientOptions();
        clientOptions.uuid = uuid;
        clientOptions.packageName = packageName;
        clientOptions.secretKey = secretKey;
        clientOptions.license = license;
        clientOptions.appKey = appKey;
        clientOptions.callback = callback;
        clientOptions.extraConfig = extraConfig;
        clientOptions.cloudDisabled = cloudDisabled;
        clientOptions.cloudToken = cloudToken;
        clientOptions.debugMode = debugMode;
        clientOptions.mode = mode;
        return clientOptions;
    }

    /**
     * SdkInit writes WANXIANG or STANDARD into the header's build type from this value.
     */
    public enum ClientMode {

        STANDARD, WANXIANG
    }
}
