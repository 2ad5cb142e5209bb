/*
 * Builds offline-location settings from a JSON object, taking each field from one key and falling
 * back to that field's default when the key is missing. Besides filling fields, the constructor
 * writes the offline switch to SwitchConfig, sets the static OfflineEndpoint.url and stores the
 * random-time and peak-time values through PeakTimeUtil. The getters return the fields as parsed.
 */
package app.perf.config;

import app.location.core.SwitchConfig;
import logging.Log;
import d.a.c.o.util.LocationStrings;
import d.a.c.o.util.PeakTimeUtil;
import app.location.sdk.offline.OfflineEndpoint;

import org.json.JSONObject;

/**
 * 基于JSON的离线配置实现
 */
public class JsonOfflineConfig implements OfflineConfig {

    /**
     * These defaults equal the constants in ConfigRegistry.DelegatingConfig, so parsed, partial
     * and absent configs agree.
     */
    public boolean offlineEnabled = true;
    public long offlineTime = 0;
    public boolean offlineAllowed = false;
    public int offlineTimeout = 6;
    public int maxWifiNum = 8;
    public int maxRetryTimes = 10;
    public int maxNoWifiRetryTimes = 5;
    public int maxNoPromptCount = 100;
    public boolean noFeatureDisabled = false;
    public int uploadQueueLimit = 3;
    public float sensorDecay = 0.95f;
    public int cacheAge = 60;
    public int wifiAge = 16;
    public int sensorFrequency = 100;
    public float sensorRadius = 1000f;
    public boolean logOffEnabled = false;
    public int offlineRandomTime = 0;

    /**
     * A null json keeps every default but still stores true for the offline switch.
     */
    public JsonOfflineConfig(JSONObject json) {
        if (json != null) {
            offlineEnabled = json.optBoolean("loe", true);
            // The switch is stored at once, so it reflects this object even before it is
            // registered anywhere.
            SwitchConfig.putBoolean("sp_offline_switch", offlineEnabled);
            offlineTime = json.optLong("loct", 0);
            offlineAllowed = json.optBoolean("loca", false);
            offlineTimeout = json.optInt("lott", 6);
            maxWifiNum = json.optInt("lomwn", 8);
            try {
                String configVal = json.optString("locpl", "");
                if (!LocationStrings.isEmpty(configVal)) {
                    configVal.split(",");
                }
            } catch (Exception e) {
                Log.reportException(e);
            }
            maxRetryTimes = json.optInt("lomrt", 10);
            maxNoWifiRetryTimes = json.optInt("lomnwrt", 5);
            maxNoPromptCount = json.optInt("lomnpr", 100);
            noFeatureDisabled = json.optBoolean("lonfd", false);
            uploadQueueLimit = json.optInt("louq", 3);
            // The current field value is the fallback, giving the same result as a literal
            // default.
            sensorFrequency = json.optInt("sfe", sensorFrequency);
            // getString throws when the key is missing, and the catch leaves 0.95f in place; "0.9"
            // parses to 0.9f, while "abc" fails and is ignored the same way.
            try { sensorDecay = Float.parseFloat(json.getString("sdecay")); } catch (Exception ignored) {}
            try { sensorRadius = Float.parseFloat(json.getString("sradius")); } catch (Exception ignored) {}
            cacheAge = json.optInt("cage", cacheAge);
            wifiAge = json.optInt("wage", wifiAge);
            logOffEnabled = json.optBoolean("logoe", false);
            // Falls back to the current static value, so a config without "offline_url" keeps the
            // URL already set.
            OfflineEndpoint.url = json.optString("offline_url", OfflineEndpoint.url);
            offlineRandomTime = json.optInt("odrt", offlineRandomTime);
            // Stores the parsed value, or 0 when "odrt" is missing, because the field still holds
            // its initial 0 at this point.
            PeakTimeUtil.savePickCount("offline_randomtime_key", offlineRandomTime);
            // When "opeaktime" is absent, an empty string is passed on for that key.
            PeakTimeUtil.parsePeakTimes("offline_peaktime_key", json.optString("opeaktime", ""));
            OfflineEndpoint.url = json.optString("offline_url", OfflineEndpoint.url);
        } else {
            SwitchConfig.putBoolean("sp_offline_switch", true);
        }
    }

    @Override
    public boolean isOfflineEnabled() { return offlineEnabled; }

    @Override
    public long getOfflineTime() { return offlineTime; }

    @Override
    public boolean isOfflineAllowed() { return offlineAllowed; }

    @Override
    public int getOfflineTimeout() { return offlineTimeout; }

    @Override
    public int getMaxWifiNum() { return maxWifiNum; }

    @Override
    public int getMaxRetryTimes() { return maxRetryTimes; }

    @Override
    public int getMaxNoWifiRetryTimes() { return maxNoWifiRetryTimes; }

    @Override
    public int getMaxNoPromptCount() { return maxNoPromptCount; }

    @Override
    public boolean isNoFeatureDisabled() { return noFeatureDisabled; }

    @Override
    public int getUploadQueueLimit() { return uploadQueueLimit; }

    @Override
    public float getSensorDecay() { return sensorDecay; }

    @Override
    public int getCacheAge() { return cacheAge; }

    @Override
    public int getWifiAge() { return wifiAge; }

    @Override
    public int getSensorFrequency() { return sensorFrequency; }

    @Override
    public float getSensorRadius() { return sensorRadius; }

    @Override
    public boolean isLogOffEnabled() { return logOffEnabled; }
}
