/*
 * Delivers config events to one CloudConfigItem, using the item's name to choose between onEnabled
 * and onDisabled. Event 1 is acted on every time. Event 2 is acted on only until the item has been
 * told once.
 */
package app.cloud.config;

import app.listener.ListenerEntry;
import d.a.c.o.handler.AppContext;
import d.a.c.o.util.LocationStrings;
import logging.Log;

import org.json.JSONObject;

public class CloudConfigObserver extends ListenerEntry<CloudConfigItem> {

    /**
     * Becomes true once an item with a non-empty name has been told; from then on it stops event 2
     * from repeating.
     */
    public boolean distributed = false;

    public CloudConfigObserver(CloudConfigItem cloudConfigItem, AppContext androidContext) {
        super(cloudConfigItem, androidContext);
    }

    @Override
    public void onEvent(int event, int param1, int param2, Object jsonValue) {
        if (jsonValue == null) {
            return;
        }
        Log.info("AmapCloudWrapper", "what: " + event + " mDistributed:" + distributed);
        JSONObject json = (JSONObject) jsonValue;
        CloudConfigItem item = getItem();

        // An item whose name is a key in the object is disabled, and any other item is enabled:
        // with {"x":1}, an item named "x" gets onDisabled and one named "y" gets onEnabled.
        if (event == 1 || (event == 2 && !distributed)) {
            String name = item.getName();
            if (LocationStrings.isEmpty(name)) return;
            distributed = true;
            if (json.has(name)) {
                item.onDisabled();
            } else {
                item.onEnabled();
            }
        }
    }

}
