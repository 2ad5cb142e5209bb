/*
 * Called by AMapLocationClient.deliver on the client's looper, for refusals as well as locations.
 */
package com.amap.api.location;

/**
 * 定位结果回调。
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
