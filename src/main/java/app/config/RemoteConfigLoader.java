/*
 * Copies a remote JSON config onto local settings, where a key that is missing or cannot be
 * converted falls back to the current value and leaves it as it was. Flags on the CollectConfig
 * groups are written through their setters only when the new value differs. Peak time and drt
 * reach TimeConfig only when their key is present. Filter and tc values are assigned straight to
 * static fields.
 */
package app.config;

import app.config.time.TimeConfig;
import org.json.JSONObject;

/**
 * 远程配置加载器
 * 从远程配置 JSON 对象中提取配置键，更新到本地配置
 */
public class RemoteConfigLoader {

    /**
     * 从远程配置 JSON 提取配置键并应用到本地配置
     * 使用 optXxx 带默认值，缺失 key 时自动回退为当前内存值（不破坏既有配置）
     *
     * @param content 配置 JSON
     * @param config  本地配置
     */
    public static void applyConfig(JSONObject content, CollectConfig config) {
        // A null argument makes the whole call do nothing.
        if (content == null || config == null) {
            return;
        }

        boolean gnssEnabled = content.optBoolean("cls", config.getHotGrid().isGpsEnabled());
        // The setter runs only when the value really changes; the same compare-then-set pattern
        // holds for the flags below.
        if (gnssEnabled != config.getHotGrid().isGpsEnabled()) {
            config.getHotGrid().setGpsEnabled(gnssEnabled);
        }

        boolean colEnabled = content.optBoolean("cts", config.getColConfig().isEnabled());
        if (colEnabled != config.getColConfig().isEnabled()) {
            config.getColConfig().setEnabled(colEnabled);
        }

        // 该键以 0/1 整数下发
        boolean cacheEnabled = optFlag(content, "cnwuss", config.getCacheConfig().isEnabled());
        if (cacheEnabled != config.getCacheConfig().isEnabled()) {
            config.getCacheConfig().setEnabled(cacheEnabled);
        }

        boolean dataUploadEnabled = content.optBoolean("cfup", config.getHotGrid().isUploadEnabled());
        if (dataUploadEnabled != config.getHotGrid().isUploadEnabled()) {
            config.getHotGrid().setUploadEnabled(dataUploadEnabled);
        }

        // A missing key keeps the current peak time, like the flags above.
        if (content.has("peaktime")) {
            String peaktime = content.optString("peaktime", "");
            TimeConfig.setPeakTime(peaktime);
        }

        // A missing key keeps the current drt value.
        if (content.has("drt")) {
            // A present but non-numeric value, such as "abc", makes optInt return 0, so drt is set
            // to 0 rather than kept.
            int realtime = content.optInt("drt", 0);
            TimeConfig.setDrt(realtime);
        }

        // A missing or unconvertible key reassigns the current value, so the field is unchanged.
        FilterSettings.fcmt = content.optLong("fcmt", FilterSettings.fcmt);

        FilterSettings.fcmd = content.optInt("fcmd", FilterSettings.fcmd);

        FilterSettings.wifiSpeed = content.optInt("wifispeed", FilterSettings.wifiSpeed);

        FilterSettings.filterCell = content.optBoolean("filtercell", FilterSettings.filterCell);

        FilterSettings.filterColl = content.optBoolean("filtercoll", FilterSettings.filterColl);

        TcSettings.tcmt = content.optLong("tcmt", TcSettings.tcmt);

        TcSettings.tcmd = content.optInt("tcmd", TcSettings.tcmd);

    }


    public static boolean optFlag(JSONObject obj, String key, boolean def) {
        // A missing key maps the default to 1 or 0, so the default comes back unchanged.
        int v = obj.optInt(key, def ? 1 : 0);
        return v == 1;
    }
}
