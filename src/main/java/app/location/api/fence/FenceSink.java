/*
 * Receives a fence result: the Wi-Fi entries and whether the request succeeded.
 */
package app.location.api.fence;

import app.wifi.model.WifiInfo;

import java.util.List;

public interface FenceSink {
    void onResult(List<WifiInfo> items, boolean success);
}
