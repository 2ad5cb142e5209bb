/*
 * Registered through AMapLocationClient.addSatelliteListener on the shared LocationServiceAdapter,
 * not on a single client.
 */
package com.amap.api.location;

import java.util.List;

/**
 * Told the satellites of each GNSS status: how many, their mean signal, and each one.
 */
public interface IGnssSatelliteListenerDelegate {
    void onSatelliteChanged(int satelliteCount, float power, List<a_2> satellites);
}
