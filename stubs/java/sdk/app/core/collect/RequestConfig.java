package sdk.app.core.collect;

import app.perf.config.ConfigRegistry;

/**
 * Stand-in for the maker's collection module, which is not in the sources: the offline download's
 * settings. They come from the SDK's offline settings (ConfigRegistry, the cloud config's keys):
 * downloads are on with "loe" and allowed with "loca". No extra upload, no download at WiFi peak
 * times and no allowance of mobile data are set here, so downloads go over WiFi.
 */
public class RequestConfig {

    public boolean isEnabled() {
        return ConfigRegistry.getDefaultConfig().isOfflineEnabled();
    }

    public boolean getDownloadSetting() {
        return ConfigRegistry.getDefaultConfig().isOfflineAllowed();
    }

    /** Bytes of mobile data a download may use. */
    public long getMobileLimit() {
        return 0;
    }

    public boolean isWifiPeakEnabled() {
        return false;
    }

    public boolean isExtraUploadEnabled() {
        return false;
    }

    public boolean getExtraUploadSetting() {
        return false;
    }
}
