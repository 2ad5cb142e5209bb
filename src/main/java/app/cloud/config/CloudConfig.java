/*
 * Process-wide settings section "sp_basic_cloud" that also tells registered CloudConfigItem
 * objects about changes. Each item is wrapped in a CloudConfigObserver. setJson stores the object
 * and dispatches event 1 with it. After the first setJson, every onChanged dispatches event 2 with
 * the current object.
 */
package app.cloud.config;

import android.content.Context;

import app.listener.ListenerEntry;
import d.a.c.o.SdkContext;
import d.a.c.o.handler.AppContext;

import org.json.JSONObject;

public class CloudConfig extends BaseConfig {

    public CloudConfig() {
        super("sp_basic_cloud");
    }
    /**
     * The holder's static field is built when the holder class is first initialised, which happens
     * on the first getInstance call.
     */
    public static class CloudConfigHolder {
        public static final CloudConfig INSTANCE = new CloudConfig();

        public static CloudConfig getInstance() {
            return INSTANCE;
        }
    }

    public static CloudConfig getInstance() {
        return CloudConfigHolder.getInstance();
    }

    /**
     * Set by setJson and never cleared here; until it is set, onChanged dispatches nothing.
     */
    public boolean pendingSave;

    /** The names the SDK's parts register a config item by; the item is told on the handler. */
    public boolean createTask(CloudConfigItem item, AppContext handler) {
        return add(item, handler);
    }

    public boolean registerItem(CloudConfigItem item, AppContext handler) {
        return add(item, handler);
    }

    /** An item registered with the application context is told on the SDK's looper. */
    public boolean createTask(CloudConfigItem item, Context context) {
        // The context argument is not used.
        return add(item, SdkContext.getLooper());
    }

    @Override
    public ListenerEntry<CloudConfigItem> createEntry(CloudConfigItem cloudConfigItem, AppContext androidContext) {
        return new CloudConfigObserver(cloudConfigItem, androidContext);
    }

    @Override
    public void onChanged() {
        if (pendingSave) {
            dispatch(2, getJsonLocked());
        }
    }

    @Override
    public void setJson(JSONObject json) {
        super.setJson(json);
        // Event 1 carries the object exactly as given, including null, which the observer ignores.
        dispatch(1, json);
        pendingSave = true;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
