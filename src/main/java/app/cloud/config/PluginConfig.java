/*
 * Second settings section, "sp_plugin_cloud", read through the shared BaseConfig getters and
 * setJson, with a singleton built on first use. It creates no listener entries and does nothing on
 * change, so its setJson notifies no items.
 */
package app.cloud.config;

import app.listener.ListenerEntry;
import d.a.c.o.handler.AppContext;

public class PluginConfig extends BaseConfig {
    public PluginConfig() {
        super("sp_plugin_cloud");
    }

    public static class PluginConfigHolder {
        public static final PluginConfig INSTANCE = new PluginConfig();

        public static PluginConfig getInstance() {
            return INSTANCE;
        }
    }

    public static PluginConfig getInstance() {
        return PluginConfigHolder.getInstance();
    }

    @Override
    public ListenerEntry<CloudConfigItem> createEntry(CloudConfigItem cloudConfigItem, AppContext androidContext) {
        return null;
    }

    @Override
    public void onChanged() {
    }
}
