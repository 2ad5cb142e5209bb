package sdk.app.core.collect.config;

import app.cloud.config.CloudConfig;
import app.perf.config.ConfigRegistry;
import app.perf.config.JsonOfflineConfig;

/**
 * Stand-in for the maker's collection module, which is not in the sources: it reads the offline
 * settings afresh from the cloud config the SDK holds.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void update() {
        ConfigRegistry.setConfig(new JsonOfflineConfig(CloudConfig.getInstance().getJsonLocked()));
    }
}
