/*
 * Declares a sensor feature that is set up with init, reports a status, count and timestamp, and
 * fills a Fingerprint from a response and a request config.
 */
package app.perf.config;

import app.location.sdk.response.ResponseInfo;
import app.location.sdk.core.model.request.RequestConfig;
import d.a.c.o.model.Fingerprint;

/**
 * 传感器功能接口
 */
public interface SensorFeature {

    void init();

    int getStatus();

    int getCount();

    long getTimestamp();

    /**
     * 更新指纹数据
     */
    void update(ResponseInfo resInfo, RequestConfig config, Fingerprint fping);
}
