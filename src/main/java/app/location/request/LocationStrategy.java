/*
 * Answers LocationPolicy queries with a mix of caller-set flags, values read from cloud config at
 * construction and fixed constants. The two request timeouts and the cell freshness come from
 * config, falling back to the field defaults. The navigating and indoor flags change several
 * answers: whether locating and cache use are allowed, the request timeout and the cache ratio.
 */
package app.location.request;

import app.cloud.config.CloudConfig;
import app.header.HeaderConfig;
import logging.Log;
import app.location.sdk.policy.LocationPolicy;

import org.json.JSONObject;

public class LocationStrategy implements LocationPolicy {

    public boolean cacheEnabled = true;
    public boolean wifiScanOnColdBoot = false;
    public boolean fallbackEnabled = false;
    public boolean wifiScanEnabled = true;
    public boolean locationEnabled = true;
    public int cellFreshMs = 10000;
    public boolean navigating = false;
    public boolean indoor = false;
    public boolean forceOnline = false;
    public int naviTimeoutMs = 5000;
    public int noNaviTimeoutMs = 20000;

    public LocationStrategy(boolean force) {
        forceOnline = force;
        // Cloud values replace the defaults only when present; otherwise 5000 ms, 20000 ms and
        // 10000 ms stay.
        setTimeout(CloudConfig.getInstance().getObject("forceOnline", new JSONObject()));
        cellFreshMs = CloudConfig.getInstance().getObject("sdkLocationStrategy",
                new JSONObject()).optInt("cellFresh", cellFreshMs);
    }

    public final void setTimeout(JSONObject object) {
        try {
            // optInt falls back to the current value when a key is missing or not numeric; a null
            // object throws inside the try and leaves both timeouts unchanged.
            naviTimeoutMs = object.optInt("onNavi", naviTimeoutMs);
            noNaviTimeoutMs = object.optInt("noNavi", noNaviTimeoutMs);
        } catch (Exception e) {
        }
    }

    @Override
    public void setLocationEnabled(boolean enabled) {
        this.locationEnabled = enabled;
    }

    @Override
    public boolean isLocatable() {
        // All three must hold, so a strategy built with force false never reports itself
        // locatable.
        return this.locationEnabled && !this.navigating && forceOnline;
    }

    public void setNavigating(boolean val) {
        this.navigating = val;
    }

    @Override
    public boolean isCacheUsable() {
        // The cache is refused while navigating, even when cacheEnabled is set.
        return cacheEnabled && !this.navigating;
    }

    public void setIndoor(boolean indoor) {
        this.indoor = indoor;
        // Only the request timeout reads this flag here.
        Log.info("SdkLocationStrategy","updateIndoorStatus:"+indoor);
    }

    @Override
    public boolean isRequestAllowed() {
        return true;
    }

    @Override
    public long getTimeoutMs() {
        return 1000 * 12;
    }

    @Override
    public boolean isSpecialPlatform() {
        // Platform codes 2 and 7 both qualify; the fallback variant below uses the same test.
        return HeaderConfig.getPlatform() == 2
                || HeaderConfig.getPlatform() == 7;
    }

    @Override
    public boolean isSpecialPlatformFallback() {
        return HeaderConfig.getPlatform() == 2
                || HeaderConfig.getPlatform() == 7;
    }

    @Override
    public long getMaxAgeMs() {
        return Long.MAX_VALUE;
    }

    @Override
    public long getRequestTimeoutMs() {
        // Example: with the defaults, navigating or indoor gives 5000 ms, otherwise 20000 ms.
        return (navigating || indoor)?naviTimeoutMs : noNaviTimeoutMs;
    }

    @Override
    public long getWaitTimeoutMs() {
        return 3000;
    }

    @Override
    public int getMinIntervalMs() {
        return 1500;
    }

    public void setCacheEnabled(boolean val) {
        this.cacheEnabled = val;
    }

    @Override
    public int getCellFreshMs() {
        return cellFreshMs;
    }

    @Override
    public int getMaxCacheAgeMs() {
        // Ten hours, that is 36,000,000 ms.
        return 1000 * 3600 * 10;
    }

    @Override
    public double getCacheRatio() {
        // Navigating uses the full ratio of 1.0; otherwise 0.618 applies.
        double tempCacheRatio = navigating ? 1.0 : 0.618;

        return tempCacheRatio;
    }

    @Override
    public boolean isWifiScanOnColdBoot() {
        return wifiScanOnColdBoot;
    }

    public void setWifiScanOnColdBoot(boolean val) {
        this.wifiScanOnColdBoot = val;
    }

    @Override
    public boolean isFallbackSupported() {
        return true;
    }

    @Override
    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public void setFallbackEnabled(boolean val) {
        this.fallbackEnabled = val;
    }

    @Override
    public boolean isWifiScanAllowed() {
        return true;
    }

    @Override
    public boolean isWifiScanEnabled() {
        return wifiScanEnabled;
    }

    public void setWifiScanEnabled(boolean val) {
        this.wifiScanEnabled = val;
    }

    @Override
    public boolean isOutdoorAllowed() {
        return true;
    }

    @Override
    public int getMaxBearing() {
        return 360;
    }

    @Override
    public long getRefreshIntervalMs() {
        return 20 * 1000;
    }
}
